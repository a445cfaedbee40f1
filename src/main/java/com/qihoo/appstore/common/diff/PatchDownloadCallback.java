/*
 * Download listener for DiffUpdater's base and patch files. When a finished download's md5
 * matches, it moves the file into the library location and posts a PatchApplyRunnable to record
 * it. A file whose md5 does not match is never recorded.
 */
package com.qihoo.appstore.common.diff;

import com.qihoo.appstore.common.utils.FileUtil;
import com.qihoo.appstore.common.utils.LibUtil;
import com.qihoo.appstore.common.utils.Md5Util;
import com.qihoo.appstore.common.utils.httpdownload.DownloadListener;
import com.qihoo.appstore.common.utils.httpdownload.DownloadTask;

import java.io.File;

class PatchDownloadCallback implements DownloadListener {
    final DiffUpdater updater;
    final String md5;
    final boolean isBase;

    PatchDownloadCallback(DiffUpdater updater, final String md5, boolean isBase){
        this.updater = updater;
        this.md5 = md5;
        this.isBase = isBase;
    }

    @Override
    public int onFinished(DownloadTask task, boolean success) {
        // The success flag is not read; the md5 check alone decides whether the file is kept.
        if (Md5Util.check(new File(task.savePath),
                md5)) {
            final String fileName = FileUtil
                    .getFileName(task.savePath);

            // 先删除目标文件再复制
            String apkPath = LibUtil
                    .getPath(fileName);
            FileUtil.delete(new File(apkPath));

            FileUtil.copy(
                    new File(task.savePath),
                    new File(apkPath));

            // The download copy is deleted once the library copy exists. Only the file name is
            // passed on, because PatchApplyRunnable rebuilds the path with LibUtil.getPath.
            FileUtil.delete(task.savePath);

            updater.handler.post(new PatchApplyRunnable(this, fileName));
        }
        return 0;
    }

    @Override
    public boolean onStart(DownloadTask task) {
        return false;
    }

    @Override
    public int onError(DownloadTask task) {
        return 0;
    }
};
