package com.qihoo.appstore.common.diff;

import com.qihoo.appstore.common.utils.FileUtil;
import com.qihoo.appstore.common.utils.LibUtil;
import com.qihoo.appstore.common.utils.Md5Util;
import com.qihoo.appstore.common.utils.httpdownload.DownloadListener;
import com.qihoo.appstore.common.utils.httpdownload.DownloadTask;

import java.io.File;

class PatchDownloadCallback implements DownloadListener {
    final DiffUpdater outer;
    final String md5;
    final boolean flag;

    PatchDownloadCallback(DiffUpdater outer, final String md5, boolean flag){
        this.outer = outer;
        this.md5 = md5;
        this.flag = flag;
    }

    @Override
    public int onFinished(DownloadTask arg0, boolean arg1) {
        if (Md5Util.check(new File(arg0.savePath),
                md5)) {
            final String tmp = FileUtil
                    .getFileName(arg0.savePath);

            // 先删除目标文件再复制
            String apkPath = LibUtil
                    .getPath(tmp);
            FileUtil.delete(new File(apkPath));

            FileUtil.copy(
                    new File(arg0.savePath),
                    new File(apkPath));

            FileUtil.delete(arg0.savePath);

            outer.handler.post(new PatchApplyRunnable(this, tmp));
        }
        return 0;
    }

    @Override
    public boolean onStart(DownloadTask arg0) {
        return false;
    }

    @Override
    public int onError(DownloadTask arg0) {
        return 0;
    }
};
