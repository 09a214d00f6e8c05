/*
 * Formats a byte count as a size string in B, KB, MB or GB, stepping by 1024.
 */
package com.app.lib_common.utils;

import java.text.DecimalFormat;

public class CommonUtils {

    /**
     * 获得格式化之后的单位
     */
    public static String getNetFileSizeDescription(long size) {
        StringBuffer bytes = new StringBuffer();
        // Units above bytes get one decimal: 1536 gives 1.5KB and 1048576 gives 1.0MB. 500 gives
        // 500B, and zero or less gives 0B.
        DecimalFormat format = new DecimalFormat("###.0");
        if (size >= 1024 * 1024 * 1024) {
            double i = (size / (1024.0 * 1024.0 * 1024.0));
            bytes.append(format.format(i)).append("GB");
        } else if (size >= 1024 * 1024) {
            double i = (size / (1024.0 * 1024.0));
            bytes.append(format.format(i)).append("MB");
        } else if (size >= 1024) {
            double i = (size / (1024.0));
            bytes.append(format.format(i)).append("KB");
        } else if (size < 1024) {
            if (size <= 0) {
                bytes.append("0B");
            } else {
                bytes.append((int) size).append("B");
            }
        }
        return bytes.toString();
    }

}
