/*
 * Main-thread step posted by InstallManager.mergeApk after a patch has merged and the result has
 * passed ApkChecker; by then the mission's filePath names the merged apk.
 */
package com.qihoo.appstore.common;

import android.content.Context;

import com.qihoo.appstore.common.download.model.DownloadMission;
import com.qihoo.appstore.common.install.ApkInstaller;
import com.qihoo.appstore.common.utils.LogUtil;

class InstallRunnable implements Runnable {
    final InstallManager owner;
    final Context context;
    final DownloadMission mission;

    InstallRunnable(InstallManager owner, Context context, DownloadMission mission) {
        this.owner = owner;
        this.context = context;
        this.mission = mission;
    }

    @Override
    public void run() {

        LogUtil.log(
                "DiffUpdate",
                "InstallMissionRunable() install 2");

        ApkInstaller.install(context, mission);
    }
}
