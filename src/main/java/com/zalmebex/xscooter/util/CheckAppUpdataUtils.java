/*
 * Checks for a newer app version by fetching a remote text, pulling a version number out of it and
 * comparing it with the installed versionName, then offers a store link. checkUpdate reads the
 * package info first, then enqueues an asynchronous OkHttp GET. The response callback runs on an
 * OkHttp worker thread and passes the body to showUpdaDialog, which parses and compares on that
 * thread. It then posts the dialog to the UI thread with runOnUiThread. updateApp runs only from
 * the dialog's button.
 */
package com.zalmebex.xscooter.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.zalmebex.xscooter.R;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckAppUpdataUtils {
    public static void checkUpdate(final Activity activity, String updateUrl) {
        /**
         * 获取当前的应用包名
         */
        try {
            final String packageName = activity.getPackageName();
            /**
             * 获取当前的应用的版本号
             */
            final PackageInfo info = activity.getPackageManager().getPackageInfo(packageName, 0);

            Request request = new Request.Builder().url(
                    updateUrl).build();
            OkHttpClient okHttpClient = new OkHttpClient();
            //设置读取超时的时间
            okHttpClient.setReadTimeout(10, TimeUnit.SECONDS);
            // A network failure is only logged: no retry and no dialog follow.
            okHttpClient.newCall(request).enqueue(new Callback() {

                @Override
                public void onResponse(final Response rsp) throws IOException {
                    // string() reads the whole body into memory on the callback thread, before any
                    // UI work is posted.
                    showUpdaDialog(rsp.body().string(), packageName, info, activity);
                }

                @Override
                public void onFailure(Request arg0, IOException arg1) {
                    Log.i("responseJSON", "responseJSON---------onFailure");
                }
            });
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static void showUpdaDialog(String rsp, final String packageName, PackageInfo info,
                                       final Activity activity) {
        Log.i("responseJSON", "responseJSON---------" + rsp);
        String softwareVersion = "";
        // Matches the first "softwareVersion" key, skips the non-word characters after it (quotes,
        // colon, spaces) and captures the run of digits and dots. For "softwareVersion": "2.1.3"
        // it captures 2.1.3. With no match, the method does nothing.
        String regex = "\"softwareVersion\"\\W*([\\d\\.]+)";
        Pattern encodePattern = Pattern.compile(regex);
        Matcher encodeMatcher = encodePattern.matcher(rsp);
        if (encodeMatcher.find()) {
            softwareVersion = encodeMatcher.group(1);
            Log.v("ids", "ver.:" + softwareVersion + "".compareTo(info.versionName));
            // 按数字逐段比较，"1.10" 新于 "1.9"
            String[] remote = softwareVersion.split("\\."), local = info.versionName.split("\\.");
            int newer = 0;
            // Compares numerically segment by segment, counting missing segments as 0, and stops
            // at the first difference. Remote 1.10 against local 1.9 gives 10 > 9, so it is newer;
            // 1.2 against 1.2.0 is equal, so no dialog is shown. A non-numeric segment, such as in
            // a local "1.0-beta", makes parseInt throw NumberFormatException.
            for (int i = 0; newer == 0 && i < Math.max(remote.length, local.length); i++) {
                newer = Integer.compare(i < remote.length ? Integer.parseInt(remote[i]) : 0,
                        i < local.length ? Integer.parseInt(local[i]) : 0);
            }
            if (newer > 0) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // setCancelable(false) means back or an outside touch won't close it; the
                        // only button opens the store.
                        AlertDialog ad = new AlertDialog.Builder(activity, R.style.MyDialog)
                                .setCancelable(false)
                                .setTitle("Update").setMessage("App have update,please update!")
                                .setPositiveButton("update", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        updateApp(activity, packageName);
                                    }
                                }).create();
                        ad.show();
                    }
                });
            }
        }
    }

    private static void updateApp(Activity activity, String packageName) {
        Log.i("ids", "packageName--" + packageName);
        Intent it = new Intent(Intent.ACTION_VIEW);
        // Builds a market: URI for the app's own package. startActivity throws
        // ActivityNotFoundException if nothing on the device handles that scheme.
        it.setData(Uri.parse("market://details?id=" + packageName));
        activity.startActivity(it);
    }
}
