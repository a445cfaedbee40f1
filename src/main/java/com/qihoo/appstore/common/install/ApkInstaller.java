/*
 * Starts the system package installer for a mission's file. The file is passed as a content URI
 * from the app's FileProvider, under the authority "<package>.fileprovider", with temporary read
 * permission so the installer can open a file in private storage.
 */
package com.qihoo.appstore.common.install;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.qihoo.appstore.common.download.model.DownloadMission;

import java.io.File;

/** Hands a mission's APK to the system installer. */
public class ApkInstaller {
    public static void install(Context context, DownloadMission mission) {
        Uri apk = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(mission.filePath));
        Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE)
                .setDataAndType(apk, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
