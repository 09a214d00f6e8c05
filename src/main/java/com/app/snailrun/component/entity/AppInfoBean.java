package com.app.snailrun.component.entity;

/**
 * App settings: service QQ, service phone, website (without scheme) and WeChat official account.
 */
public class AppInfoBean {
    private String qq;
    private String phone;
    /**
     * Has no scheme, so add one before opening it as a URL.
     */
    private String agreement;//官网地址(不带http://)
    private String mp;//微信公众号

    public String getQq() {
        return qq;
    }

    public String getPhone() {
        return phone;
    }

    public String getAgreement() {
        return agreement;
    }

    public String getMp() {
        return mp;
    }
}
