/*
 * Checks InstallManager and DiffUpdater against local files and the local back end. A full APK
 * install starts only for this app's own package. A patch is merged with the installed APK into a
 * new APK before install, and a broken patch gives a failure toast. Library downloads are fetched
 * once and accepted only while their MD5 matches. Install requests are seen as
 * ACTION_INSTALL_PACKAGE intents on the application shadow, and background work is waited for by
 * running the main looper through Ui.
 */
package com.qihoo.appstore.common.diff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.qihoo.appstore.common.InstallManager;
import com.qihoo.appstore.common.download.model.DownloadMission;
import com.qihoo.appstore.common.utils.LibUtil;
import com.qihoo.appstore.common.utils.Md5Util;
import com.zalmebex.xscooter.LocalServices;
import com.zalmebex.xscooter.Ui;

import io.sigpipe.jbsdiff.Diff;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import backend.BackEndServer;

@RunWith(RobolectricTestRunner.class)
public class DiffUpdateTest {
    private static final String PACKAGE = "com.zalmebex.xscooter";
    /** An APK of this app's package: the resources the build made with aapt. */
    private static final File APK = new File("target/resources.ap_");
    private final Application app = RuntimeEnvironment.getApplication();

    /** FileProvider caches the app's folders in a static field, and every test here has new ones. */
    @Before
    public void forgetOtherTestsFolders() throws Exception {
        // The private field can only be emptied through reflection; if the library renames it,
        // getDeclaredField throws NoSuchFieldException and every test fails in setup.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private File file(String name, byte[] bytes) throws Exception {
        // Files go under files/download/, the same folder where the merged APK is expected.
        File file = new File(app.getFilesDir(), "download/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        return file;
    }

    private DownloadMission mission(String packageName, File file, boolean diff) {
        DownloadMission mission = new DownloadMission();
        mission.packageName = packageName;
        mission.filePath = file.getAbsolutePath();
        // The key is the file name, and the merged APK's name is built from it: key
        // xscooter-1.1.patch gives merged_xscooter-1.1.patch.apk.
        mission.key = file.getName();
        mission.title = "XScooter";
        mission.versionName = "1.1";
        mission.diffUpdate = diff;
        return mission;
    }

    private Intent installIntent() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Takes the next started activity off the queue, so each call consumes one intent; an
        // intent that is not an install request is returned as null and not seen again.
        return intent != null && Intent.ACTION_INSTALL_PACKAGE.equals(intent.getAction()) ? intent : null;
    }

    @Test
    public void fullApkOfThePackageIsInstalledAndAnotherIsNot() throws Exception {
        File apk = file("xscooter.apk", Files.readAllBytes(APK.toPath()));
        // A mission for another package must start no install; the sleep and the short looper run
        // give background work time to finish before the check.
        InstallManager.getInstance().install(app, mission("com.example.other", apk, false));
        Thread.sleep(500);
        Ui.run(java.time.Duration.ofMillis(10));
        assertNull(installIntent());

        InstallManager.getInstance().install(app, mission(PACKAGE, apk, false));
        Intent[] install = new Intent[1];
        // The one-element array lets the lambda keep the intent it found.
        Ui.waitUntil(() -> (install[0] = installIntent()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // A content scheme shows that the APK is shared through FileProvider rather than as a file
        // URI.
        assertEquals("content", install[0].getData().getScheme());
    }

    @Test
    public void patchIsMergedWithTheInstalledApkOrReportedAsFailed() throws Exception {
        byte[] newApk = Files.readAllBytes(APK.toPath());
        // The old APK is the new one minus its last 100 bytes, so the merge must rebuild those
        // bytes exactly.
        byte[] oldApk = Arrays.copyOf(newApk, newApk.length - 100);
        File installed = file("installed.apk", oldApk);
        PackageInfo info = app.getPackageManager().getPackageInfo(PACKAGE, PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA);
        // Pointing sourceDir at the truncated copy makes the package manager report that copy as
        // the installed APK the patch applies to.
        info.applicationInfo.sourceDir = installed.getAbsolutePath();
        shadowOf(app.getPackageManager()).installPackage(info);

        ByteArrayOutputStream patch = new ByteArrayOutputStream();
        // Diff writes a bsdiff patch that turns oldApk into newApk.
        Diff.diff(oldApk, newApk, patch);
        File patchFile = file("xscooter-1.1.patch", patch.toByteArray());
        InstallManager.getInstance().install(app, mission(PACKAGE, patchFile, true));
        Intent[] install = new Intent[1];
        Ui.waitUntil(() -> (install[0] = installIntent()) != null);
        File merged = new File(app.getFilesDir(), "download/merged_xscooter-1.1.patch.apk");
        assertTrue(Arrays.equals(newApk, Files.readAllBytes(merged.toPath())));
        // After a successful merge the patch file is gone.
        assertFalse(patchFile.exists());

        // Bytes that are not a patch must fail the merge, show a toast with the mission title and
        // start no install.
        File broken = file("xscooter-1.2.patch2", "not a patch".getBytes());
        InstallManager.getInstance().install(app, mission(PACKAGE, broken, true));
        Ui.waitUntil(() -> "Update of XScooter failed".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(installIntent());
    }

    @Test
    public void librariesAreDownloadedOnceAndLoadedOnlyWhenTheirMd5Checks() throws Exception {
        BackEndServer server = LocalServices.startBackEnd();
        File jdkLibs = new File(System.getProperty("java.home"), "lib");
        // Two real binary files from the running JDK serve as library contents.
        byte[] base = Files.readAllBytes(new File(jdkLibs, "libjimage.so").toPath());
        byte[] patch = Files.readAllBytes(new File(jdkLibs, "libzip.so").toPath());
        server.files.put("libs/base.so", base);
        server.files.put("libs/patch.so", patch);
        // The expected MD5 travels as a query parameter and is computed from a local copy of the
        // same bytes.
        String baseUrl = server.baseUrl() + "libs/base.so?md5=" + Md5Util.md5(file("b", base));
        String patchUrl = server.baseUrl() + "libs/patch.so?md5=" + Md5Util.md5(file("p", patch));

        DiffUpdater updater = DiffUpdater.getInstance();
        updater.download(baseUrl, patchUrl);
        UpdatePaths recorded = new UpdatePaths();
        Ui.waitUntil(() -> {
            recorded.load();
            return recorded.patchMd5 != null && recorded.baseMd5 != null;
        });
        assertEquals(LibUtil.getPath("base.so"), recorded.basePath);
        assertTrue(Arrays.equals(base, Files.readAllBytes(new File(recorded.basePath).toPath())));
        // The copy under download/ is removed once the library sits at its final path.
        assertFalse(new File(app.getFilesDir(), "download/base.so").exists());

        updater.download(baseUrl, patchUrl);
        Thread.sleep(300);
        // Only two requests reached /libs/ in all, so the repeated download call fetched nothing
        // new.
        assertEquals(2, server.calls.stream().filter(path -> path.startsWith("/libs/")).count());

        // Changing the patch file's bytes must make isReady false and clear patchReady, and
        // restoring them makes it ready again, so the MD5 is checked on each isReady call.
        Files.write(new File(recorded.patchPath).toPath(), "changed".getBytes());
        assertFalse(updater.isReady());
        assertFalse(updater.patchReady);
        Files.write(new File(recorded.patchPath).toPath(), patch);
        assertTrue(updater.isReady());
        server.stop();
    }
}
