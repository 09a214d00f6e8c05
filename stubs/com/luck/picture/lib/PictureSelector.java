/*
 * Stand-in for PictureSelector 2.x's PictureSelector (the served 2.7.3 lacks glideOverride and the one-argument
 * deleteCacheDirFile): instead of its own gallery it starts the platform's image picker
 * (Intent.ACTION_GET_CONTENT, image/*) for the request code, and obtainMultipleResult copies the picked images
 * into the picker cache (PictureFileUtils) and, when compress(true) was asked, re-encodes each copy there as a
 * JPEG given as its compressPath.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    private static final int JPEG_QUALITY = 80;

    // The result comes back as a bare Intent, so the last request's context and compress choice are kept here.
    private static Context sContext;
    private static boolean sCompress;

    private final Activity mActivity;
    private final Fragment mFragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.requireActivity(), fragment);
    }

    /** Only images are picked, whatever the mime type. */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this);
    }

    /** There is no camera screen here: the same platform picker is started (its providers may offer a camera). */
    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this);
    }

    void startPicker(boolean multiple, boolean compress, int requestCode) {
        sContext = mActivity.getApplicationContext();
        sCompress = compress;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        if (mFragment != null) {
            mFragment.startActivityForResult(intent, requestCode);
        } else {
            mActivity.startActivityForResult(intent, requestCode);
        }
    }

    /** The picked images, copied into the picker cache; empty when the result carries none. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        File dir = PictureFileUtils.getCacheDir(sContext);
        dir.mkdirs();
        for (int i = 0; i < uris.size(); i++) {
            String name = System.currentTimeMillis() + "_" + i;
            File file = new File(dir, name);
            copy(sContext.getContentResolver(), uris.get(i), file);
            String compressPath = null;
            if (sCompress) {
                File jpeg = new File(dir, name + ".jpg");
                compress(file, jpeg);
                compressPath = jpeg.getPath();
            }
            result.add(new LocalMedia(file.getPath(), compressPath));
        }
        return result;
    }

    private static void copy(ContentResolver resolver, Uri uri, File target) {
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static void compress(File source, File target) {
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath());
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
