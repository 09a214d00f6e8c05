/*
 * Loads a URL into an ImageView with Glide, bound to the given context's lifecycle. Images are
 * shown as they are, centre-cropped or circle-cropped, each with an optional placeholder drawable
 * id from the caller. Every variant uses one drawable for both the loading and the failure state,
 * and ends with the same cross-fade from getDrawableCrossFadeFactory.
 */
package com.app.lib_common.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.app.lib_common.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.request.transition.TransitionFactory;

public class GlideUtils {

    public static void loadImage(Context context, String url, ImageView imageView) {
        // Default shape: the library's rectangular placeholder covers both the loading state and a
        // failed load.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.placeholder_iv_shape)
                .error(R.drawable.placeholder_iv_shape);

        Glide.with(context)
                .load(url)
                .apply(options)
                .transition(DrawableTransitionOptions.with(getDrawableCrossFadeFactory()))
                .into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int placeholder) {
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .error(placeholder);

        Glide.with(context)
                .load(url)
                .apply(options)
                .transition(DrawableTransitionOptions.with(getDrawableCrossFadeFactory()))
                .into(imageView);
    }

    public static void loadImageCenterCrop(Context context, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.placeholder_iv_shape)
                .error(R.drawable.placeholder_iv_shape);

        Glide.with(context)
                .load(url)
                .apply(options)
                .transition(DrawableTransitionOptions.with(getDrawableCrossFadeFactory()))
                .into(imageView);
    }

    public static void loadImageCenterCrop(Context context, String url, ImageView imageView, int placeholder) {
        // Same as the three-argument centre crop, but the caller's drawable is used for
        // placeholder and error.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(placeholder)
                .error(placeholder);

        Glide.with(context)
                .load(url)
                .apply(options)
                .transition(DrawableTransitionOptions.with(getDrawableCrossFadeFactory()))
                .into(imageView);
    }


    public static void loadCircleImage(Context context, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .placeholder(R.drawable.placeholder_iv_circle_shape)
                .error(R.drawable.placeholder_iv_circle_shape);

        Glide.with(context)
                .load(url)
                .apply(options)
                .transition(DrawableTransitionOptions.with(getDrawableCrossFadeFactory()))
                .into(imageView);
    }

    public static void loadCircleImage(Context context, String url, ImageView imageView, int placeholder) {
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .placeholder(placeholder)
                .error(placeholder);

        Glide.with(context)
                .load(url)
                .apply(options)
                .transition(DrawableTransitionOptions.with(getDrawableCrossFadeFactory()))
                .into(imageView);
    }

    /**
     * Builds a new factory on each call. With cross-fade enabled, the placeholder fades out while
     * the loaded image fades in, instead of staying drawn underneath a partly transparent image.
     */
    private static TransitionFactory<Drawable> getDrawableCrossFadeFactory() {
        return new DrawableCrossFadeFactory.Builder()
                .setCrossFadeEnabled(true)
                .build();
    }
}
