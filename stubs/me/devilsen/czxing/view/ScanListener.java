/*
 * Stand-in for CZXing 0.9/1.0's ScanListener (not served by any registry here): what a ScanView reports to.
 */
package me.devilsen.czxing.view;

import me.devilsen.czxing.code.BarcodeFormat;

public interface ScanListener {

    void onScanSuccess(String result, BarcodeFormat format);

    void onOpenCameraError();
}
