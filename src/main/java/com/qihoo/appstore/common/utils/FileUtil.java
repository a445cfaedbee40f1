/*
 * File helpers that take string paths and treat a null or empty path as absent: checkMd5 and
 * exists return false for it, and delete does nothing.
 */
package com.qihoo.appstore.common.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
    public static boolean checkMd5(String path, String md5) {
        return !TextUtils.isEmpty(path) && !TextUtils.isEmpty(md5) && Md5Util.check(new File(path), md5);
    }

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static void delete(String path) {
        if (!TextUtils.isEmpty(path)) {
            delete(new File(path));
        }
    }

    /**
     * Only plain files are removed; a directory is left in place, and deleteDir handles
     * directories.
     */
    public static void delete(File file) {
        if (file.isFile()) {
            file.delete();
        }
    }

    /**
     * Deletes depth first, emptying each subfolder before removing the folder itself; the results
     * of delete are ignored.
     */
    public static void deleteDir(String path) {
        File dir = new File(path);
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDir(child.getAbsolutePath());
                } else {
                    child.delete();
                }
            }
        }
        dir.delete();
    }

    /** base with the extension ext, unless it already ends with it. */
    public static String buildPath(String base, String ext) {
        // Example: buildPath("a.apk", ".apk") gives "a.apk", and buildPath("a", ".apk") also gives
        // "a.apk".
        return base.endsWith(ext) ? base : base + ext;
    }

    public static String getFileName(String path) {
        // With no '/' in the path, lastIndexOf returns -1, so the whole path comes back.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static boolean copy(File from, File to) {
        // Parent folders are created first. Both streams close automatically, and any IOException
        // is logged and reported as false.
        to.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            LogUtil.log("FileUtil", "copy failed " + e);
            return false;
        }
    }
}
