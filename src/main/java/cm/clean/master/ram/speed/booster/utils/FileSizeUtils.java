/*
 * Picks a 1024-based unit for a byte count and formats it with DecimalFormat.
 */
package cm.clean.master.ram.speed.booster.utils;

import java.text.DecimalFormat;

/**
 * Turns byte counts into readable sizes.
 */
public class FileSizeUtils {

    /**
     * A byte count in the largest 1024-based unit below it, with two decimals: 1536 gives
     * "1.50KB", 3221225472 gives "3.00GB".
     */
    public static String FormetFileSize(long fileS) {
        // A DecimalFormat built from a pattern uses the default locale's symbols, so some locales
        // print a comma, as in "1,50KB".
        DecimalFormat df = new DecimalFormat("0.00");
        // Negative counts also take this branch, so -5 gives "-5.00B".
        if (fileS < 1024) {
            return df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            return df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            return df.format((double) fileS / 1048576) + "MB";
        } else {
            return df.format((double) fileS / 1073741824) + "GB";
        }
    }
}
