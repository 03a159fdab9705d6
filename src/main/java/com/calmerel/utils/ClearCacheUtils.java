/*
 * Measures and empties the app's cache directories. getTotalCacheSize walks both trees, sums the
 * file lengths and formats the total. clearAllCache walks the same trees and deletes what it
 * finds. The external dir is used only when storage reports mounted, so both methods cover the
 * same dirs.
 */
package com.calmerel.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Size and clearing of the app's caches: the internal cache dir and, when external storage is
 * mounted, the external cache dir.
 */
public class ClearCacheUtils {

    /**
     * Total size of both caches as text, e.g. "0.0KB", "12.5KB", "1.2MB", "1.0GB".
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        // External storage counts only when mounted; otherwise the total is the internal cache
        // alone.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    /**
     * Deletes the contents of both caches; the cache dirs themselves stay.
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied first because File.delete fails on a non-empty directory; a
            // failed delete is ignored and the file just stays.
            deleteContents(child);
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        // A plain file counts its own length; a directory adds only the sum of what it contains,
        // not its own entry size.
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Bytes as KB below 1 MB, MB below 1 GB, else GB, with one decimal (rounded half up).
     */
    private static String getFormatSize(long bytes) {
        // Worked example: 1,310,720 bytes gives kb 1280, which is not below 1024, so mb is 1.25,
        // shown as "1.3MB" after half-up rounding.
        double kb = bytes / 1024.0;
        if (kb < 1024) {
            return oneDecimal(kb) + "KB";
        }
        double mb = kb / 1024.0;
        if (mb < 1024) {
            return oneDecimal(mb) + "MB";
        }
        return oneDecimal(mb / 1024.0) + "GB";
    }

    private static String oneDecimal(double value) {
        // Building the BigDecimal from Double.toString rounds the shortest decimal form, so 0.15
        // becomes "0.2" rather than being rounded from its slightly smaller binary value.
        return new BigDecimal(Double.toString(value)).setScale(1, RoundingMode.HALF_UP).toPlainString();
    }
}
