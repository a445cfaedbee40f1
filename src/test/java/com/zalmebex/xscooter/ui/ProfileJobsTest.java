/*
 * Drives the profile, feedback, sign-up and More-tab screens under Robolectric against a local
 * back-end server, then checks both what the screens show and what reached the server's account,
 * files, call log and mailbox. Before each test, loggedIn builds a logged-in user that the server
 * account and the app's shared preferences describe alike, and stopServer shuts the server after
 * each test. Dialog steps always act on the latest shown dialog, so each click must reach the
 * dialog that the previous click opened. Requests finish later on the main looper, so the tests
 * wait with Ui.waitUntil before they read server state.
 */
package com.zalmebex.xscooter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalmebex.xscooter.LocalServices;
import com.zalmebex.xscooter.R;
import com.zalmebex.xscooter.Ui;
import com.zalmebex.xscooter.account.LoginActivity;
import com.zalmebex.xscooter.account.SignUpActivity;
import com.zalmebex.xscooter.util.MyApplication;
import com.zalmebex.xscooter.util.ServiceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import backend.BackEndServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    private BackEndServer server;
    private BackEndServer.Account account;
    /**
     * Taken once per test instance; the shown age is expected to be this year minus the stored
     * birth year, e.g. year - 1990 for the account below.
     */
    private final int year = Calendar.getInstance().get(Calendar.YEAR);

    @Before
    public void loggedIn() throws Exception {
        // A new server per test, stopped in stopServer, so accounts, calls and mail start empty
        // each time.
        server = LocalServices.startBackEnd();
        account = new BackEndServer.Account("7", "rider@example.com", null, "secret1", "Rider");
        account.token = "token-7";
        account.gender = "2";
        account.age = "1990";
        server.accounts.add(account);
        // The preferences repeat the server account's id, token, name, sex and birth year, and
        // hold the password only as its pwd_digest, so later steps can compare digests with what
        // the screen stores.
        MyApplication.preferences.edit().putBoolean("isLogin", true).putString("id", "7").putString("token", "token-7")
                .putString("name", "Rider").putString("sex", "2").putString("age", "1990").putString("pwd", ServiceUtils.pwd_digest("secret1"))
                .putString("account", "rider@example.com").commit();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * ShadowDialog keeps the most recently shown dialog, so each call right after a click reaches
     * the dialog that click opened.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void profileShowsAndChangesTheAccount() throws Exception {
        PersonalProfileActivity profile = Robolectric.buildActivity(PersonalProfileActivity.class).setup().get();
        assertEquals("Rider", text(profile, R.id.personal_name));
        // Sex "2" is shown with the female label, and "1" is what the male choice stores further
        // on.
        assertEquals(profile.getString(R.string.female_text), text(profile, R.id.personal_gender));
        assertEquals(String.valueOf(year - 1990), text(profile, R.id.personal_age));

        Ui.click(profile.findViewById(R.id.liner_name));
        ((EditText) dialog().findViewById(R.id.personal_modify_name_edit)).setText("Ann");
        dialog().findViewById(R.id.personal_modify_name_ok).performClick();
        // The server account is read only after the stored name has changed, so the request has
        // completed before account.name is checked.
        Ui.waitUntil(() -> "Ann".equals(MyApplication.preferences.getString("name", null)));
        assertEquals("Ann", account.name);

        Ui.click(profile.findViewById(R.id.liner_gender));
        dialog().findViewById(R.id.avatar_male).performClick();
        Ui.waitUntil(() -> "1".equals(MyApplication.preferences.getString("sex", null)));
        assertEquals("1", account.gender);

        Ui.click(profile.findViewById(R.id.liner_age));
        // The age dialog is confirmed without input, and the test expects an age of 48: stored on
        // the server as the birth year year - 48 and shown as "48".
        dialog().findViewById(R.id.personal_modify_name_ok).performClick();
        Ui.waitUntil(() -> String.valueOf(year - 48).equals(account.age));
        assertEquals("48", text(profile, R.id.personal_age));

        Ui.click(profile.findViewById(R.id.liner_change_pwd));
        ((EditText) dialog().findViewById(R.id.personal_modify_old_pwd_edit)).setText("secret1");
        ((EditText) dialog().findViewById(R.id.personal_modify_new_pwd_edit)).setText("newpass1");
        ((EditText) dialog().findViewById(R.id.personal_modify_confirm_pwd_edit)).setText("newpass1");
        // The password dialog's confirm button uses the same id as the name dialog's.
        dialog().findViewById(R.id.personal_modify_name_ok).performClick();
        // After the change, the preferences hold the digest of the new password while the server
        // account holds it as plain text.
        Ui.waitUntil(() -> ServiceUtils.pwd_digest("newpass1").equals(MyApplication.preferences.getString("pwd", null)));
        assertEquals("newpass1", account.password);

        Ui.click(profile.findViewById(R.id.exit_btn));
        // The exit confirmation also uses the shared ok id; logout is checked with no wait, so
        // clearing isLogin and finishing the activity happen within the click.
        dialog().findViewById(R.id.personal_modify_name_ok).performClick();
        assertFalse(MyApplication.preferences.getBoolean("isLogin", true));
        assertTrue(profile.isFinishing());
    }

    @Test
    public void wrongOldPasswordAndEmptyNameAreRefusedBeforeAnyRequest() {
        PersonalProfileActivity profile = Robolectric.buildActivity(PersonalProfileActivity.class).setup().get();
        Ui.click(profile.findViewById(R.id.liner_change_pwd));
        ((EditText) dialog().findViewById(R.id.personal_modify_old_pwd_edit)).setText("notmine1");
        ((EditText) dialog().findViewById(R.id.personal_modify_new_pwd_edit)).setText("newpass1");
        ((EditText) dialog().findViewById(R.id.personal_modify_confirm_pwd_edit)).setText("newpass1");
        dialog().findViewById(R.id.personal_modify_name_ok).performClick();
        assertEquals(profile.getString(R.string.old_pwd_error_text), ShadowToast.getTextOfLatestToast());

        Ui.click(profile.findViewById(R.id.liner_name));
        dialog().findViewById(R.id.personal_modify_name_ok).performClick();
        assertEquals(profile.getString(R.string.modify_name_emapt_text), ShadowToast.getTextOfLatestToast());
        // The looper runs 300 ms, so any request that had been sent would show in server.calls
        // before the test checks that the list is empty.
        Ui.run(java.time.Duration.ofMillis(300));
        assertTrue(server.calls.isEmpty());
        // The server password is still the one set in loggedIn.
        assertEquals("secret1", account.password);
    }

    /**
     * Writes a 64x64 PNG of one solid colour to the app cache, so any pixel of the uploaded image,
     * such as (10, 10), must equal that colour after decoding.
     */
    private static File picture() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(0x2E, 0x9B, 0xE6));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarFromGalleryOrCameraIsUploadedAndLoaded() throws Exception {
        // Granted up front, so the avatar click opens the chooser dialog rather than the
        // permission request that avatarNeedsTheImagePermission covers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        PersonalProfileActivity profile = Robolectric.buildActivity(PersonalProfileActivity.class).setup().get();
        Ui.click(profile.findViewById(R.id.liner_change_avatar));
        dialog().findViewById(R.id.avatar_select).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the pick intent with the picture's file URI, as a gallery would.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        Ui.waitUntil(() -> !account.portraitUrl.isEmpty());
        String uploaded = account.portraitUrl;
        // server.files is keyed by the URL given to the account, so decoding those bytes shows
        // which image was uploaded.
        Bitmap sent = BitmapFactory.decodeByteArray(server.files.get(uploaded), 0, server.files.get(uploaded).length);
        assertEquals(64, sent.getWidth());
        assertEquals(Color.rgb(0x2E, 0x9B, 0xE6), sent.getPixel(10, 10));
        Ui.waitUntil(() -> uploaded.equals(MyApplication.preferences.getString("portraitUrl", null)));
        // The new avatar is then loaded by requesting "/" + URL from the same server.
        Ui.waitUntil(() -> server.calls.contains("/" + uploaded));

        Ui.click(profile.findViewById(R.id.liner_change_avatar));
        dialog().findViewById(R.id.avatar_photo).performClick();
        Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
        // The camera result carries a bitmap in the "data" extra; uploading it must give the
        // account a URL other than the gallery one.
        Intent thumbnail = new Intent().putExtra("data", Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888));
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, thumbnail);
        Ui.waitUntil(() -> !uploaded.equals(account.portraitUrl));
    }

    @Test
    public void avatarNeedsTheImagePermission() {
        PersonalProfileActivity profile = Robolectric.buildActivity(PersonalProfileActivity.class).setup().get();
        Ui.click(profile.findViewById(R.id.liner_change_avatar));
        // The first click without the permission only asks for READ_MEDIA_IMAGES.
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, shadowOf(profile).getLastRequestedPermission().requestedPermissions[0]);
        // Request code 1 with result -1, the value of PackageManager.PERMISSION_DENIED, must
        // produce the denial toast.
        profile.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, new int[]{-1});
        assertEquals(profile.getString(R.string.permission_denied_text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackIsSent() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Subject alone is refused with the empty-field toast, which the sign-up screen also uses.
        Ui.type(feedback, R.id.feed_back_subject, "Brakes");
        Ui.click(feedback.findViewById(R.id.feedback_submit));
        assertEquals(feedback.getString(R.string.signup_empty), ShadowToast.getTextOfLatestToast());

        Ui.type(feedback, R.id.feedback_message, "The rear brake squeaks.");
        Ui.click(feedback.findViewById(R.id.feedback_submit));
        Ui.waitUntil(() -> feedback.getString(R.string.feedback_success).equals(ShadowToast.getTextOfLatestToast()));
        // The mail goes from the account email in preferences to the receiver address held in the
        // feedback_receiver string.
        BackEndServer.Mail mail = server.mailbox.get(0);
        assertEquals("rider@example.com", mail.sender);
        assertEquals(feedback.getString(R.string.feedback_receiver), mail.receiver);
        assertEquals("Brakes", mail.subject);
        assertEquals("The rear brake squeaks.", mail.body);
    }

    @Test
    public void failedRequestsAreTold() throws Exception {
        // The server stops before any screen opens, so all three requests below fail, and each
        // screen must turn its failure into its own toast.
        server.stop();
        PersonalProfileActivity profile = Robolectric.buildActivity(PersonalProfileActivity.class).setup().get();
        Ui.click(profile.findViewById(R.id.liner_name));
        ((EditText) dialog().findViewById(R.id.personal_modify_name_edit)).setText("Ann");
        dialog().findViewById(R.id.personal_modify_name_ok).performClick();
        Ui.waitUntil(() -> profile.getString(R.string.server_error_text).equals(ShadowToast.getTextOfLatestToast()));

        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        Ui.type(feedback, R.id.feed_back_subject, "Brakes");
        Ui.type(feedback, R.id.feedback_message, "The rear brake squeaks.");
        Ui.click(feedback.findViewById(R.id.feedback_submit));
        Ui.waitUntil(() -> feedback.getString(R.string.feedback_failure).equals(ShadowToast.getTextOfLatestToast()));

        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        Ui.type(signUp, R.id.edit_username, "Ann");
        Ui.type(signUp, R.id.edit_email, "ann@example.com");
        Ui.type(signUp, R.id.edit_pwd, "secret2");
        Ui.type(signUp, R.id.edit_pwd_again, "secret2");
        // Ticks the agreement so that sign-up gets as far as the failing request and its
        // server-error toast.
        Ui.click(signUp.findViewById(R.id.login_agree_tip));
        Ui.click(signUp.findViewById(R.id.sign_up_btn));
        Ui.waitUntil(() -> signUp.getString(R.string.server_error_text).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Finds the attached MoreFragment; the AssertionError makes a missing tab fail the test
     * instead of giving null.
     */
    private static MoreFragment more(NewMainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MoreFragment) return (MoreFragment) fragment;
        }
        throw new AssertionError("no More tab");
    }

    @Test
    public void moreTab() throws Exception {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        Ui.click(main.findViewById(R.id.more_bottom_btn));
        // The More tab shows the name stored in preferences.
        assertEquals("Rider", text(main, R.id.personal_name));

        Ui.click(main.findViewById(R.id.liner_more_share));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual share intent under EXTRA_INTENT, and its text is checked
        // word for word.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Ride with me! Get the XScooter app: https://play.google.com/store/apps/details?id=com.zalmebex.xscooter",
                share.getStringExtra(Intent.EXTRA_TEXT));

        Ui.click(main.findViewById(R.id.liner_more_version_info));
        assertEquals(VersionActivity.class, Ui.nextStarted(main));
        // Robolectric does not launch the started intent, so the version and about screens are
        // built directly; the version label is expected to read "v:1.0".
        VersionActivity version = Robolectric.buildActivity(VersionActivity.class).setup().get();
        assertEquals("v:1.0", text(version, R.id.version_text));
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(about.getString(R.string.more_about_text), text(about, R.id.top_bar_title));

        Ui.click(main.findViewById(R.id.top_bar_switch));
        assertEquals(PersonalProfileActivity.class, Ui.nextStarted(main));
        // Logs out through preferences, then calls onResume by hand so the fragment reads the
        // login state again: logged out, it shows "xx" and the avatar leads to login.
        MyApplication.preferences.edit().putBoolean("isLogin", false).commit();
        more(main).onResume();
        assertEquals("xx", text(main, R.id.personal_name));
        Ui.click(main.findViewById(R.id.personal_avatar));
        assertEquals(LoginActivity.class, Ui.nextStarted(main));
    }
}
