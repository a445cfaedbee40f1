/*
 * Singleton that keeps two md5-verified library files, a base and a patch, and merges downloaded
 * patch files into full apks. download fetches each file only when its URL's md5 differs from the
 * one recorded in pending. PatchDownloadCallback and PatchApplyRunnable then record the new path
 * and md5, and isReady loads each file once its md5 matches. mergeApk patches the installed apk,
 * points the mission at the merged apk on success, and removes the patch and its work directories.
 */
package com.qihoo.appstore.common.diff;

import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qihoo.appstore.common.download.DownloadPathManager;
import com.qihoo.appstore.common.download.Downloader;
import com.qihoo.appstore.common.download.model.DownloadMission;
import com.qihoo.appstore.common.utils.ContextHolder;
import com.qihoo.appstore.common.utils.FileUtil;
import com.qihoo.appstore.common.utils.LibUtil;
import com.qihoo.appstore.common.utils.LogUtil;
import com.qihoo.appstore.common.utils.PackageUtil;
import com.qihoo.appstore.common.utils.UrlUtil;
import com.qihoo360.mobilesafe.util.PatchUtil;

import java.io.File;

public class DiffUpdater {
    String tag = "DiffUpdate";

    /**
     * Once a file loads, its flag stays true and isReady stops rechecking it.
     */
    public boolean baseReady;
    public boolean patchReady;
    private boolean initialized = false;

    /**
     * Recorded paths and md5s, written on the main thread by PatchApplyRunnable and read here.
     */
    UpdatePaths pending = new UpdatePaths();

    Handler handler = new Handler(Looper.getMainLooper());

    private static DiffUpdater instance = new DiffUpdater();

    public static DiffUpdater getInstance() {
        return instance;
    }

    /**
     * Loads pending at most once per instance; isReady and download both call this first.
     */
    public void init(){
        if(initialized)return;
        initialized = true;

        pending.load();
    }

    public boolean isReady() {

        init();

        // A file is loaded only after its md5 matches the recorded one, so a missing or stale file
        // leaves its flag false and is tried again on the next call.
        if(!baseReady && FileUtil.checkMd5(pending.basePath, pending.baseMd5)){
            baseReady = LibUtil.load(pending.basePath);
        }

        if(!patchReady && FileUtil.checkMd5(pending.patchPath, pending.patchMd5)){
            patchReady = LibUtil.load(pending.patchPath);
        }

        return baseReady && patchReady;
    }

    //合并成功后 mission.filePath 指向生成的新 apk
    public boolean mergeApk(DownloadMission mission) {
        boolean mergeResult = false;
        String appPath = "";
        PackageInfo info = PackageUtil.getPackageInfo(ContextHolder.getContext(),
                mission.packageName);
        if (info != null) {
            // The installed copy of the package is the old apk that the patch is applied to.
            appPath = info.applicationInfo.sourceDir;
        }

        LogUtil.log(
                tag,
                "mergeApk "
                        + mission.title
                        + " "
                        + mission.versionName
                        + " " + mission.filePath);

        // Without an installed copy there is nothing to patch, so the patch file is deleted and
        // false is returned.
        if (TextUtils.isEmpty(appPath)) {
            FileUtil.delete(mission.filePath);
            return mergeResult;
        }

        File patchFile = new File(mission.filePath);

        // For a patch at dir/x.patch, the output path is built by FileUtil.buildPath from
        // dir/merged_x.patch and .apk.
        String apkOutPath = FileUtil.buildPath(
                patchFile.getParent() + "/merged_" + patchFile.getName(), ".apk");
        String patchPath = mission.filePath;

        // Type 0 takes the old-format call, which returns one code; other types return an array
        // whose first entry is used as the result code, with the rest only logged.
        int patchType = PatchUtil.getPatchType(patchPath);
        int mergeRslt;
        if (patchType == 0) {
            mergeRslt = PatchUtil.applyOldPatch(appPath, apkOutPath,
                    patchPath);

            LogUtil.log(tag, "oldPatch error " + mergeRslt + " "
                    + mission.title + " " + mission.filePath);
        } else {
            long[] errCodes = PatchUtil.applyNewPatch(appPath, apkOutPath,
                    patchPath);

            mergeRslt = (int) errCodes[0];
            LogUtil.log(
                    tag,
                    "newPatch error "
                            + errCodes[0] + " "
                            + errCodes[1] + " "
                            + errCodes[2] + " "
                            + errCodes[3] + " "
                            + errCodes[4] + " "
                            + errCodes[5] + " "
                            + mission.title + " " + mission.filePath);
        }

        // PatchUtil.isSuccess judges success from both the patch type and the code.
        mergeResult = PatchUtil
                .isSuccess(patchType, mergeRslt);

        LogUtil.log(tag, "mergeApk mergeResult: " + mergeResult);

        // On success, mission.filePath names the merged apk, which InstallManager then checks and
        // installs.
        if (mergeResult && FileUtil.exists(mission.filePath)) {
            mission.filePath = apkOutPath;
        } else {
            FileUtil.delete(mission.filePath);
        }

        // Runs on every path past the installed-apk check, so the patch file is deleted after
        // every merge attempt.
        cleanup(patchPath);

        return mergeResult;
    }

    private void cleanup(String patchPath){
        FileUtil.delete(patchPath);

        String name = FileUtil.getFileName(patchPath);

        File file = new File(patchPath);
        // Directories in the same folder whose path starts with parent/patch_merged_<name> are
        // removed, and then that exact directory too.
        String parent = file.getParentFile().getAbsolutePath();

        String path = parent + "/patch_merged_" + name;
        File dir = new File(parent);
        File[] files = dir.listFiles();
        if(files != null){
            for (File f : files) {
                if(f.isDirectory()){
                    if(f.getAbsolutePath().startsWith(path)){
                        FileUtil.deleteDir(f.getAbsolutePath());
                    }
                }
            }
        }

        FileUtil.deleteDir(parent + "/patch_merged_" + name);
    }

    public void download(String baseApkUrl, String patchUrl){
        init();

        downloadIfChanged(baseApkUrl, pending.baseMd5, true);

        downloadIfChanged(patchUrl, pending.patchMd5, false);
    }

    public void downloadIfChanged(String downloadUrl, final String currentMd5, final boolean isBase){
        // 只有 md5 与当前记录不同时才下载
        String md5 = UrlUtil.getMd5(downloadUrl);
        // An empty md5 from the URL, or one equal ignoring case to the recorded value, skips the
        // download.
        if(!TextUtils.isEmpty(md5) &&
                !md5
                        .equalsIgnoreCase(currentMd5)
        ) {
            if (!TextUtils.isEmpty(downloadUrl)) {
                final String path = DownloadPathManager.getInstance().getDownloadDir()
                        + "/"
                        + UrlUtil.getFileName(downloadUrl);

                FileUtil.delete(path);

                Downloader.getInstance().download(downloadUrl, path,

                  new PatchDownloadCallback(
                          this, md5, isBase));
            }
        }
    }
}
