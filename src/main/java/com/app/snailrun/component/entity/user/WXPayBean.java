/*
 * Holds the seven string fields of a WeChat pay request, which Gson fills from JSON; the class has
 * only getters, so nothing in it sets them, and the @SerializedName on packageX maps the JSON key
 * "package" onto that field.
 */
package com.app.snailrun.component.entity.user;

import com.google.gson.annotations.SerializedName;

/**
 * The fields of a WeChat pay request; "package" is a Java keyword, hence packageX.
 */
public class WXPayBean {
    private String appid;
    private String partnerid;
    private String prepayid;
    @SerializedName("package")
    private String packageX;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
