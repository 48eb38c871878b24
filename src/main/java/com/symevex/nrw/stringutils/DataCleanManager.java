/*
 * Measures and empties the app's internal cache directory, and the external one when external
 * storage is mounted. Both the size walk and the delete walk recurse through subdirectories. The
 * size is summed in bytes and shown in KB, MB or GB.
 */
package com.symevex.nrw.stringutils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's cache directories (internal, and external when mounted).
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /** Deletes what the directory holds; the directory itself stays. */
    private static void deleteDir(File dir) {
        // listFiles gives null for a plain file or an unreadable directory, and that ends the
        // recursion there.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteDir(child);
            // A child is emptied first because File.delete fails on a non-empty directory; a
            // failed delete is ignored.
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null) {
            return 0;
        }
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    /** Bytes as "0.00KB", "12.50KB", "3.21MB" or "1.02GB". */
    private static String getFormatSize(long size) {
        double value = size / 1024.0;
        String[] units = {"KB", "MB", "GB"};
        int i = 0;
        // Example: 3,365,929 bytes is 3287.04 KB, which is at least 1024, so one division gives
        // "3.21MB". The loop stops at GB, so larger sizes show as thousands of GB.
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[i]);
    }
}
