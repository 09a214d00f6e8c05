package com.app.snailrun.component.entity.user;

/**
 * A coupon. Times are "yyyy-MM-dd HH:mm:ss". The receive flag is read both as the field is_receive
 * and through isIs_receive, so the field is public.
 */
public class CouponDetailBean {
    private String id;
    private String name;
    private String desc;
    private String day;//有效天数(显示文字)
    private String not_before;
    private String not_after;
    /**
     * Other code reads this field directly as well as through isIs_receive, so it must stay
     * public. setIs_receive changes only the local object.
     */
    public boolean is_receive;//是否已领取

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getDay() {
        return day;
    }

    public String getNot_before() {
        return not_before;
    }

    public String getNot_after() {
        return not_after;
    }

    public boolean isIs_receive() {
        return is_receive;
    }

    public void setIs_receive(boolean is_receive) {
        this.is_receive = is_receive;
    }
}
