package com.app.snailrun.component.entity;

/**
 * Key of a sent verification code, sent back as verification_key with the code.
 */
public class VerificationCodeBean {
    /**
     * Send it back unchanged alongside the code the user enters.
     */
    private String key;

    public String getKey() {
        return key;
    }
}
