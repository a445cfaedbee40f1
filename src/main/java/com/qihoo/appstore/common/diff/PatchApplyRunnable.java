package com.qihoo.appstore.common.diff;

import com.qihoo.appstore.common.utils.LibUtil;

class PatchApplyRunnable implements Runnable {
    final PatchDownloadCallback outer;
    final String path;

    PatchApplyRunnable(PatchDownloadCallback outer, final String path) {
        this.outer = outer;
        this.path = path;
    }

    @Override
    public void run() {
        if (outer.flag) {
            outer.outer.pending.basePath = LibUtil
                    .getPath(path);
            outer.outer.pending.baseMd5 = outer.md5;
        } else {
            outer.outer.pending.patchPath = LibUtil
                    .getPath(path);
            outer.outer.pending.patchMd5 = outer.md5;
        }
        outer.outer.pending.save();

        outer.outer.pending.load();
    }
}
