/*
 * Singleton that queues apk installs on one worker thread, started on first use, and hands the
 * final install step back to the main thread. install posts an InstallMissionRunnable to the
 * worker. For diff missions that runnable calls mergeApk, which merges and checks the apk and then
 * posts either InstallRunnable or MergeFailedRunnable to the main-thread handler.
 */
package com.qihoo.appstore.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qihoo.appstore.common.diff.DiffUpdater;
import com.qihoo.appstore.common.download.ApkChecker;
import com.qihoo.appstore.common.download.model.DownloadMission;
import com.qihoo.appstore.common.utils.LogUtil;
import com.qihoo.appstore.common.utils.app.InstallNotifier;
import com.qihoo.appstore.common.utils.thread.TaskThread;

public class InstallManager {
	private static InstallManager instance = new InstallManager();
	/**
	 * Main-looper handler shared with the runnables, so installer calls and merge-failure handling
	 * run on the UI thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper());
	
	TaskThread installer = null;

	public static InstallManager getInstance() {
		return instance;
	}

	public void install(Context context, DownloadMission mission) {
        if(installer == null) {
            installer = new TaskThread("install_thread");
            installer.start();
        }

		installer.post(new InstallMissionRunnable(this, context, mission));
		
		// The install notice goes out right after queueing, before the worker has checked or
		// installed anything.
		if (!TextUtils.isEmpty(mission.packageName)) {
			InstallNotifier.notifyInstall(context, mission.packageName);
		}
	}	

	void mergeApk(Context context, DownloadMission mission) {
		LogUtil.log(
				"DiffUpdate",
				"mergeApk run() begin " + this.hashCode());
		boolean bDownInstallOk = false;
		if (DiffUpdater.getInstance().mergeApk(mission)) {
            LogUtil.log("DiffUpdate", "mergeApk merge ok ");

			bDownInstallOk = ApkChecker.getInstance()
					.check(mission);
		}

		if (!bDownInstallOk) {
			handler.post(new MergeFailedRunnable(this,
					mission));
		} else {
            LogUtil.log("DiffUpdate", "mergeApk check ok 2 ");

			handler.post(new InstallRunnable(this, context,
					mission));
		}
	}
}
