package com.qihoo.appstore.common.utils;

import android.net.Uri;

/** A download address names its file in its path and the file's MD5 in its "md5" parameter. */
public class UrlUtil {
    public static String getMd5(String url) {
        return url == null ? null : Uri.parse(url).getQueryParameter("md5");
    }

    public static String getFileName(String url) {
        return Uri.parse(url).getLastPathSegment();
    }
}
