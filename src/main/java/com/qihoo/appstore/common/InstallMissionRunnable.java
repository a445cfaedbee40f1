/*
 * Worker-thread task that decides how a downloaded mission becomes installable. Diff-update
 * missions whose file ends in .patch or .patch2 go to InstallManager.mergeApk, which does its own
 * checking and posting. Any other mission is checked with ApkChecker, and an
 * InstallFollowUpRunnable is posted to the owner's main-thread handler only if that check passes.
 */
package com.qihoo.appstore.common;

import android.content.Context;

import com.qihoo.appstore.common.download.ApkChecker;
import com.qihoo.appstore.common.download.model.DownloadMission;
import com.qihoo.appstore.common.utils.LogUtil;

class InstallMissionRunnable implements Runnable {
    public InstallMissionRunnable(InstallManager owner, Context context, DownloadMission mission) {
        this.owner = owner;
        this.context = context;
        this.mission = mission;

        LogUtil.log("DiffUpdate",
                "InstallMissionRunable() " + this.hashCode());
    }

    final InstallManager owner;
    Context context;
    DownloadMission mission;

    @Override
    public void run() {
        boolean needInstall = true;
        // A diff-update mission with any other file ending falls through to the plain check below.
        if (mission.isDiffUpdate()) {
            if (mission.filePath.endsWith(".patch")
                    || mission.filePath.endsWith(".patch2")) {
                owner.mergeApk(context, mission);
                needInstall = false;
            }
        }

        if (needInstall) {
            boolean bDownInstallOk = ApkChecker.getInstance()
                    .check(mission);
            if (bDownInstallOk) {

                owner.handler.post(new InstallFollowUpRunnable(
                        this));
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        boolean ret = false;
        if (o == null) {
            return false;
        }
        if (mission == null) {
            return false;
        }
        // The argument is cast to DownloadMission and matched by key, so equality means the same
        // mission key.
        DownloadMission m = (DownloadMission) o;
        if (m != null) {
            ret = mission.key.equals(m.key);
        }
        return ret;
    }
}
