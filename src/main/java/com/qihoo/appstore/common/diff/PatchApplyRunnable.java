/*
 * Main-thread step that stores a verified download's library path and md5 into the base or patch
 * slot of DiffUpdater.pending, then saves and reloads it; the next isReady call checks and loads
 * that file.
 */
package com.qihoo.appstore.common.diff;

import com.qihoo.appstore.common.utils.LibUtil;

class PatchApplyRunnable implements Runnable {
    final PatchDownloadCallback callback;
    final String path;

    PatchApplyRunnable(PatchDownloadCallback callback, final String path) {
        this.callback = callback;
        this.path = path;
    }

    @Override
    public void run() {
        if (callback.isBase) {
            callback.updater.pending.basePath = LibUtil
                    .getPath(path);
            callback.updater.pending.baseMd5 = callback.md5;
        } else {
            callback.updater.pending.patchPath = LibUtil
                    .getPath(path);
            callback.updater.pending.patchMd5 = callback.md5;
        }
        callback.updater.pending.save();

        callback.updater.pending.load();
    }
}
