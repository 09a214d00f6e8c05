/*
 * Stand-in for PictureSelector 2.x's PictureFileUtils (the served 2.7.3 has no one-argument
 * deleteCacheDirFile): the picker cache, where PictureSelector.obtainMultipleResult puts its files.
 */
package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;

public final class PictureFileUtils {

    private PictureFileUtils() {
    }

    public static File getCacheDir(Context context) {
        return new File(context.getCacheDir(), "picture");
    }

    /** Empties the picker cache. */
    public static void deleteCacheDirFile(Context context) {
        File[] files = getCacheDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
