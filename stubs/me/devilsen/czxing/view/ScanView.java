/*
 * Stand-in for CZXing 0.9/1.0's ScanView (not served by any registry here; the camera is a device): a plain
 * FrameLayout with no camera. It keeps its ScanListener and reports to it each text fed through feed(), as
 * the scanner would report a decoded QR code; the camera and scan calls do nothing.
 */
package me.devilsen.czxing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import me.devilsen.czxing.code.BarcodeFormat;

public class ScanView extends FrameLayout {

    private ScanListener mScanListener;

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanListener(ScanListener listener) {
        mScanListener = listener;
    }

    /** A scanned QR code's text, reported to the listener as the scanner would. */
    public void feed(String result) {
        mScanListener.onScanSuccess(result, BarcodeFormat.QR_CODE);
    }

    public void openCamera() {
    }

    public void startScan() {
    }

    public void stopScan() {
    }

    public void closeCamera() {
    }

    public void onDestroy() {
    }
}
