/*
 * Robolectric tests of CheckAppUpdataUtils.checkUpdate against a local back end that serves
 * version.json. A served version equal to the app's own must show no dialog. A higher one must
 * show an alert whose positive button starts the Play store market link for the app. Version parts
 * must also compare as numbers rather than text.
 */
package com.zalmebex.xscooter.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.zalmebex.xscooter.LocalServices;
import com.zalmebex.xscooter.Ui;
import com.zalmebex.xscooter.ui.VersionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackEndServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Test
    public void aHigherVersionOffersTheStoreAndAnEqualOneDoesNot() throws Exception {
        BackEndServer server = LocalServices.startBackEnd();
        VersionActivity activity = Robolectric.buildActivity(VersionActivity.class).setup().get();

        // Taken as equal to the app's own version name, so no dialog may appear.
        server.softwareVersion = "1.0";
        CheckAppUpdataUtils.checkUpdate(activity, server.baseUrl() + "version.json");
        Ui.waitUntil(() -> server.calls.size() == 1);
        // After the request is seen, a 300 ms sleep and a short run give a late dialog time to
        // show before the null check.
        Thread.sleep(300);
        Ui.run(java.time.Duration.ofMillis(10));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        server.softwareVersion = "1.1";
        CheckAppUpdataUtils.checkUpdate(activity, server.baseUrl() + "version.json");
        Ui.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Ui.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent store = shadowOf(activity).getNextStartedActivity();
        // The intent data must be the market URI with the app's package id.
        assertEquals("market://details?id=com.zalmebex.xscooter", store.getDataString());
        server.stop();
    }

    @Test
    public void versionPartsCompareAsNumbers() throws Exception {
        BackEndServer server = LocalServices.startBackEnd();
        VersionActivity activity = Robolectric.buildActivity(VersionActivity.class).setup().get();
        // Sets the installed version name through the shadow package manager. 1.10 sorts below 1.9
        // as text, but 10 > 9 as numbers, so a dialog is expected.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "1.9";
        server.softwareVersion = "1.10";
        CheckAppUpdataUtils.checkUpdate(activity, server.baseUrl() + "version.json");
        Ui.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        server.stop();
    }
}
