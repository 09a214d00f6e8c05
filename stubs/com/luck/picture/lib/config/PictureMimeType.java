/*
 * Stand-in for PictureSelector 2.x's PictureMimeType (the served 2.7.3 lacks members the app calls elsewhere
 * in the library): the media type the app asks for.
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private static final int TYPE_IMAGE = 1;

    private PictureMimeType() {
    }

    public static int ofImage() {
        return TYPE_IMAGE;
    }
}
