package com.app.snailrun.component.entity;

/**
 * Login result; only the token is kept.
 */
public class AuthBean {
    /**
     * Named after the server's JSON key, because Gson maps by field name.
     */
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
