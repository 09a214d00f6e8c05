/*
 * Stand-in for PictureSelector 2.x's LocalMedia (the served 2.7.3 lacks members the app calls elsewhere in the
 * library): one picked image, as a file in the picker cache, and its compressed JPEG when compression was asked.
 */
package com.luck.picture.lib.entity;

public class LocalMedia {

    private final String mPath;
    private final String mCompressPath;

    public LocalMedia(String path, String compressPath) {
        mPath = path;
        mCompressPath = compressPath;
    }

    public String getPath() {
        return mPath;
    }

    public String getCompressPath() {
        return mCompressPath;
    }

    public boolean isCompressed() {
        return mCompressPath != null;
    }
}
