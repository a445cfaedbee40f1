/*
 * Exercises the account screens end to end against a local back end that is started before each
 * test and stopped after it. The flows are e-mail sign-up and login, logout and re-login, a
 * profile name change, the empty-field check, the forgotten-password mail, and phone sign-up,
 * reset and login. Each flow types into fields, taps through Ui, and waits for the activity to
 * finish or a toast to appear. It also checks the stored preferences: login flag, name, token, and
 * that the typed passwords appear in no stored value.
 */
package com.zalmebex.xscooter.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.zalmebex.xscooter.LocalServices;
import com.zalmebex.xscooter.R;
import com.zalmebex.xscooter.Ui;
import com.zalmebex.xscooter.ui.NewMainActivity;
import com.zalmebex.xscooter.ui.PersonalProfileActivity;
import com.zalmebex.xscooter.util.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackEndServer;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private BackEndServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServices.startBackEnd();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /**
     * Reads the most recent toast of the run, which may be left from an earlier step if no new
     * toast was shown.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private void signUpByEmail(String email, String password) throws Exception {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        Ui.type(signUp, R.id.edit_username, "Rider");
        Ui.type(signUp, R.id.edit_email, email);
        Ui.type(signUp, R.id.edit_pwd, password);
        Ui.type(signUp, R.id.edit_pwd_again, password);
        Ui.click(signUp.findViewById(R.id.login_agree_tip));
        Ui.click(signUp.findViewById(R.id.sign_up_btn));
        // The sign-up screen finishing marks the server's answer as handled; the success toast and
        // the start of LoginActivity are checked after that.
        Ui.waitUntil(signUp::isFinishing);
        assertEquals(signUp.getString(R.string.registration_success_text), toast());
        assertEquals(LoginActivity.class, Ui.nextStarted(signUp));
    }

    @Test
    public void emailSignUpThenLogin() throws Exception {
        signUpByEmail("rider@example.com", "secret1");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // No e-mail is typed here, so the login screen must supply the address from the earlier
        // sign-up.
        Ui.type(login, R.id.edit_pwd, "wrong-pw");
        Ui.click(login.findViewById(R.id.login_btn));
        // A wrong password shows the error toast and keeps the screen open.
        Ui.waitUntil(() -> "Wrong email or password".equals(toast()));
        assertFalse(login.isFinishing());

        Ui.type(login, R.id.edit_pwd, "secret1");
        Ui.click(login.findViewById(R.id.login_btn));
        Ui.waitUntil(login::isFinishing);
        assertEquals(NewMainActivity.class, Ui.nextStarted(login));
        // After login the preferences hold the login flag, the name the server knows and the first
        // account's token, and no stored value contains the password text.
        assertTrue(MyApplication.preferences.getBoolean("isLogin", false));
        assertEquals("Rider", MyApplication.preferences.getString("name", null));
        assertEquals(server.accounts.get(0).token, MyApplication.preferences.getString("token", null));
        assertFalse(MyApplication.preferences.getAll().toString().contains("secret1"));

        // logged out in the profile and in again: a profile change still reaches the server
        PersonalProfileActivity profile = Robolectric.buildActivity(PersonalProfileActivity.class).setup().get();
        // Logout is confirmed in a dialog whose OK button has the id personal_modify_name_ok.
        Ui.click(profile.findViewById(R.id.exit_btn));
        ShadowDialog.getLatestDialog().findViewById(R.id.personal_modify_name_ok).performClick();
        // Renaming the account on the server shows that the next login takes the name from the
        // server's answer, not from old preferences.
        server.accounts.get(0).name = "Bob";
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // After logout the password field starts empty.
        assertEquals("", ((EditText) again.findViewById(R.id.edit_pwd)).getText().toString());
        Ui.type(again, R.id.edit_pwd, "secret1");
        Ui.click(again.findViewById(R.id.login_btn));
        Ui.waitUntil(again::isFinishing);
        assertEquals("Bob", MyApplication.preferences.getString("name", null));
        profile = Robolectric.buildActivity(PersonalProfileActivity.class).setup().get();
        Ui.click(profile.findViewById(R.id.liner_name));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.personal_modify_name_edit)).setText("Ann");
        ShadowDialog.getLatestDialog().findViewById(R.id.personal_modify_name_ok).performClick();
        // The name edited in the profile dialog must reach the server's account record after
        // logging out and in again.
        Ui.waitUntil(() -> "Ann".equals(server.accounts.get(0).name));
    }

    @Test
    public void emptyLoginFieldSendsNothing() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Ui.type(login, R.id.edit_email, "rider@example.com");
        Ui.click(login.findViewById(R.id.login_agree_tip));
        Ui.click(login.findViewById(R.id.login_btn));
        // Runs the looper for 0.5 s so that a request would have had time to go out; none may
        // reach the server.
        Ui.run(Duration.ofMillis(500));
        assertEquals(login.getString(R.string.all_item_empty_text), toast());
        // An empty calls list means the server received no request.
        assertTrue(server.calls.isEmpty());
    }

    @Test
    public void forgottenPasswordByEmail() throws Exception {
        signUpByEmail("rider@example.com", "secret1");
        ForgotPwdActivity forgot = Robolectric.buildActivity(ForgotPwdActivity.class).setup().get();
        // An address without a top-level domain is rejected on the device, so the format toast is
        // there right after the tap, with no wait.
        Ui.type(forgot, R.id.edit_username, "rider@example");
        Ui.click(forgot.findViewById(R.id.send_link_btn));
        assertEquals(forgot.getString(R.string.email_format_incorrect_text), toast());

        Ui.type(forgot, R.id.edit_username, "rider@example.com");
        Ui.click(forgot.findViewById(R.id.send_link_btn));
        // Sending the link opens CheckEmailActivity, and the back end records the mail with its
        // receiver.
        Ui.waitUntil(() -> Ui.nextStarted(forgot) == CheckEmailActivity.class);
        assertEquals("rider@example.com", server.mailbox.get(0).receiver);
    }

    private static ZhSingUpActivity phoneSignUp() {
        ZhSingUpActivity signUp = Robolectric.buildActivity(ZhSingUpActivity.class).setup().get();
        Ui.type(signUp, R.id.edit_phone, "13800138000");
        Ui.type(signUp, R.id.edit_pwd, "secret1");
        Ui.type(signUp, R.id.edit_pwd_again, "secret1");
        // Returns right after the tap; callers wait for the outcome themselves.
        Ui.click(signUp.findViewById(R.id.zh_sign_up_btn));
        return signUp;
    }

    @Test
    public void phoneSignUpLoginAndReset() throws Exception {
        ZhSingUpActivity signUp = phoneSignUp();
        Ui.waitUntil(signUp::isFinishing);
        assertEquals(ZhLoginActivity.class, Ui.nextStarted(signUp));
        assertEquals("13800138000", MyApplication.preferences.getString("account_phone", null));
        assertFalse(MyApplication.preferences.getAll().toString().contains("secret1"));
        // Signing up the same number again gives the phone-occupied toast and leaves the screen
        // open.
        ZhSingUpActivity used = phoneSignUp();
        Ui.waitUntil(() -> used.getString(R.string.phone_occupancy_text).equals(toast()));
        assertFalse(used.isFinishing());

        ZhForgotPwdActivity reset = Robolectric.buildActivity(ZhForgotPwdActivity.class).setup().get();
        Ui.type(reset, R.id.edit_phone, "13800138000");
        // A fixed code is typed without requesting one first.
        Ui.type(reset, R.id.edit_code, "1234");
        Ui.type(reset, R.id.edit_pwd, "newpass1");
        Ui.type(reset, R.id.edit_pwd_again, "newpass1");
        Ui.click(reset.findViewById(R.id.confirm_btn));
        Ui.waitUntil(reset::isFinishing);
        assertEquals(reset.getString(R.string.modify_success_text), toast());

        // The new password must not be stored in plain form either.
        assertFalse(MyApplication.preferences.getAll().toString().contains("newpass1"));
        ZhLoginActivity login = Robolectric.buildActivity(ZhLoginActivity.class).setup().get();
        // Only the password is typed, so the phone number must come from what sign-up stored under
        // account_phone.
        Ui.type(login, R.id.zh_edit_pwd, "newpass1");
        Ui.click(login.findViewById(R.id.login_agree_tip));
        Ui.click(login.findViewById(R.id.zh_login_btn));
        Ui.waitUntil(login::isFinishing);
        assertEquals(NewMainActivity.class, Ui.nextStarted(login));
        assertEquals("13800138000", MyApplication.preferences.getString("account_phone", null));
        assertTrue(MyApplication.preferences.getBoolean("isLogin", false));
    }
}
