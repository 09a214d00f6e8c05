/*
 * Stand-in for PictureSelector 2.x's PictureSelectionModel (the served 2.7.3 lacks glideOverride): the builder
 * the app configures. Only selectionMode (MULTIPLE lets the platform picker return several images) and
 * compress take effect; the other settings belong to the library's own gallery, crop and preview screens,
 * which the platform picker replaces, so they just return this.
 */
package com.luck.picture.lib;

import com.luck.picture.lib.config.PictureConfig;

public final class PictureSelectionModel {

    private final PictureSelector mSelector;
    private int mSelectionMode = PictureConfig.MULTIPLE;
    private boolean mCompress;

    PictureSelectionModel(PictureSelector selector) {
        mSelector = selector;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        mSelectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        mCompress = compress;
        return this;
    }

    /** Starts the picker; the result arrives in onActivityResult under requestCode. */
    public void forResult(int requestCode) {
        mSelector.startPicker(mSelectionMode == PictureConfig.MULTIPLE, mCompress, requestCode);
    }

    /**
     * Ignored here, so a MULTIPLE pick from the platform picker can return any number of images.
     * PictureSelector's own gallery stops selection at maxSelectNum and, with minSelectNum, will
     * not confirm fewer than that.
     */
    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enable) {
        return this;
    }

    public PictureSelectionModel enablePreviewAudio(boolean enable) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean hide) {
        return this;
    }

    public PictureSelectionModel isGif(boolean isGif) {
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean enabled) {
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean circle) {
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean show) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean show) {
        return this;
    }

    public PictureSelectionModel openClickSound(boolean open) {
        return this;
    }

    public PictureSelectionModel previewEggs(boolean previewEggs) {
        return this;
    }

    public PictureSelectionModel cropCompressQuality(int quality) {
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int size) {
        return this;
    }

    public PictureSelectionModel rotateEnabled(boolean enabled) {
        return this;
    }

    public PictureSelectionModel scaleEnabled(boolean enabled) {
        return this;
    }
}
