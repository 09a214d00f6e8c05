package com.app.snailrun.component.entity;

/**
 * Address of an uploaded image.
 */
public class ImageUrlBan {
    /**
     * Null when the response lacks the key.
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
