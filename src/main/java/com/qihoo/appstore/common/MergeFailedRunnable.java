package com.qihoo.appstore.common;

import android.widget.Toast;

import com.qihoo.appstore.common.download.model.DownloadMission;
import com.qihoo.appstore.common.utils.ContextHolder;
import com.qihoo.appstore.common.utils.LogUtil;

/** Reports, on the main thread, that a patch could not be merged into an installable APK. */
class MergeFailedRunnable implements Runnable {
    final InstallManager owner;
    final DownloadMission mission;

    MergeFailedRunnable(InstallManager owner, DownloadMission mission) {
        this.owner = owner;
        this.mission = mission;
    }

    @Override
    public void run() {
        LogUtil.log("DiffUpdate", "mergeApk failed " + mission.packageName + " " + mission.versionName);
        Toast.makeText(ContextHolder.getContext(), "Update of " + mission.title + " failed", Toast.LENGTH_LONG).show();
    }
}
