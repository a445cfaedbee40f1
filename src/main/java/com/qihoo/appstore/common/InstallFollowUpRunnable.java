/*
 * Main-thread step that installs a mission's apk after InstallMissionRunnable has checked a
 * download that needed no merge; it reads the context and mission through its owner.
 */
package com.qihoo.appstore.common;

import com.qihoo.appstore.common.install.ApkInstaller;
import com.qihoo.appstore.common.utils.LogUtil;

class InstallFollowUpRunnable implements Runnable {
    final InstallMissionRunnable owner;

    InstallFollowUpRunnable(InstallMissionRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        LogUtil.log(
                "DiffUpdate",
                "InstallMissionRunable() install 3");



        ApkInstaller.install(owner.context, owner.mission);
    }
}
