/*
 * Stand-in for CZXing's BarcodeFormat (not served by any registry here): the format reported with a scan.
 */
package me.devilsen.czxing.code;

public enum BarcodeFormat {
    /**
     * The library's enum lists more formats than this.
     */
    QR_CODE
}
