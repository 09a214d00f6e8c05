package com.app.snailrun.component.entity.user;

/**
 * The user's profile; an empty realname means not verified.
 */
public class UserInfoBean {
    private String phone;
    private String nickname;
    private String avatar;
    private String sex;//男 女
    /**
     * Empty means not verified. A missing key leaves null, so check for null too.
     */
    private String realname;

    public String getPhone() {
        return phone;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSex() {
        return sex;
    }

    public String getRealname() {
        return realname;
    }
}
