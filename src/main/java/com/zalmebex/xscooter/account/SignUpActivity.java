/*
 * Runs the sign-up screen: it collects a username, an email and two password entries, checks them
 * locally, and posts them to the server's user endpoint. The agreement tip toggles isAgree, which
 * gates the sign-up button and is saved through the preferences editor that initEven obtains in
 * onCreate. On a success status, the email and a digest of the password are committed to the same
 * preferences and the screen hands over to LoginActivity. A press outside a focused text field
 * hides the soft keyboard.
 */
package com.zalmebex.xscooter.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zalmebex.xscooter.R;
import com.zalmebex.xscooter.ui.NewMainActivity;
import com.zalmebex.xscooter.util.Constants;
import com.zalmebex.xscooter.util.DensityUtils;
import com.zalmebex.xscooter.util.MyApplication;
import com.zalmebex.xscooter.util.ServiceUtils;
import com.zalmebex.xscooter.util.SystemUtility;
import com.zalmebex.xscooter.util.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpActivity extends AppCompatActivity {
    @BindView(R.id.edit_username)
    EditText editUsername;
    @BindView(R.id.edit_email)
    EditText editEmail;
    @BindView(R.id.edit_pwd)
    EditText editPwd;
    @BindView(R.id.edit_pwd_again)
    EditText editPwdAgain;
    @BindView(R.id.sign_up_btn)
    Button signUpBtn;
    @BindView(R.id.skip_btn)
    TextView skipBtn;
    @BindView(R.id.login_agree_tip)
    TextView loginAgreeBtn;

    private String TAG = SignUpActivity.class.getName();

    /**
     * Editor from the application-wide preferences, shared by the agree toggle and the
     * registration response. It is null until initEven runs.
     */
    private SharedPreferences.Editor editor;

    /**
     * Starts false on every launch, so sign-up is refused until the tip is tapped, whatever value
     * was saved earlier.
     */
    private boolean isAgree = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // Binding must come before any handler runs, because onViewClicked and set_sign_up read
        // the bound fields.
        ButterKnife.bind(this);

        initEven();
        // 获取系统设置语言
        String lan = DensityUtils.getLocaleLanguage(this);
        initAgreeTips(lan);
    }

    /**
     * 初始化
     */
    private void initEven() {
        editor = MyApplication.preferences.edit();
    }

    private void initAgreeTips(String lan) {
        // Looks the view up again into a local that shadows the bound field; both names refer to
        // the same view.
        TextView loginAgreeBtn = findViewById(R.id.login_agree_tip);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(getText(R.string.login_agree_tip));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                SystemUtility.dialogAgreeType(SignUpActivity.this, 0);
            }
        };

        // The span ranges are fixed character offsets into the localized login_agree_tip text, end
        // exclusive: 27 to 35 for Chinese (8 characters) and 39 to 58 otherwise (19 characters),
        // which become a blue link. Editing that string without moving these offsets shifts the
        // link, and a text shorter than the end offset makes setSpan throw.
        if (lan.equals("zh")) {
            ssb.setSpan(clickableSpan, 27, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#0000FF")), 27, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ssb.setSpan(clickableSpan, 39, 58, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#0000FF")), 39, 58, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Without LinkMovementMethod, the TextView does not route touches to the ClickableSpan, so
        // the link would not open the dialog.
        loginAgreeBtn.setMovementMethod(LinkMovementMethod.getInstance());
        loginAgreeBtn.setText(ssb);
    }

    @OnClick({R.id.sign_up_btn, R.id.skip_btn, R.id.login_agree_tip, R.id.main_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sign_up_btn:
                // Without agreement, only a toast is shown and nothing is sent.
                if (isAgree) {
                    set_sign_up();
                } else {
                    Toast.makeText(SignUpActivity.this, R.string.login_disagree_tips, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.skip_btn:
                Intent intent_2 = new Intent(this, NewMainActivity.class);
                startActivity(intent_2);
                // finish removes this screen, so Back from the main screen does not return to
                // sign-up.
                finish();
                break;
            case R.id.login_agree_tip:
                // Each tap flips the flag and mirrors it in the view's selected state; apply
                // writes the new value without waiting for the disk.
                isAgree = !isAgree;
                Log.d(TAG, "onViewClicked: 123" + isAgree);
                loginAgreeBtn.setSelected(isAgree);
                editor.putBoolean(Constants.PREFERENCES_IS_AGREE, isAgree).apply();
                break;
            case R.id.main_view:
                SystemUtility.hideIM(this, view);
                break;
        }
    }

    private void set_sign_up() {
        String accountName = editUsername.getText().toString().trim();
        final String account = editEmail.getText().toString().trim();
        final String password = editPwd.getText().toString().trim();
        //判断password2
        String password2 = editPwdAgain.getText().toString().trim();
        // Checks run in a fixed order and stop at the first failure: all four fields non-empty,
        // then the email format, then both passwords at least six characters, then equality. For
        // example, matching passwords "abc12" (five characters) get the length toast, not the
        // mismatch toast. Trimming comes first, so spaces around a password are not counted, and
        // the username is checked only for being non-empty.
        if (!TextUtils.isEmpty(accountName) && !TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)
                && !TextUtils.isEmpty(password2)) {
            if (!ServiceUtils.isEmail(account)) {//判断email格式是否正确
                ServiceUtils.say_toast(this, getString(R.string.email_format_incorrect_text));
                return;
            }
            if (!(password.length() < 6) && !(password2.length() < 6)) {
                if (!password.equals(password2)) {
                    ServiceUtils.say_toast(this, getString(R.string.Inconsistent_password_text));
                } else {
                    register_service(account, accountName, password, "Eregister");
                }
            } else {
                ServiceUtils.say_toast(this, getString(R.string.pwd_no_less_than_six_text));
            }
        } else {
            ServiceUtils.say_toast(this, getString(R.string.all_item_empty_text));
        }
    }

    /**
     * 注册
     */
    private void register_service(final String email, final String accountName, final String password, final String method) {
        // POST target built from the shared base URL. Every outcome of the request is reported
        // through a toast or a screen change in the listeners below.
        String url = Constants.MY_BASE_URL + "user/user.php";
        final HashMap<String, String> register_map = new HashMap<>();
        register_map.put("email", email);
        register_map.put("Username", accountName);
        register_map.put("password", password);
        register_map.put("method", method);
        // The log line leaves the password out.
        Log.d(TAG, "register_service=" + email + "   " + accountName +
                "   " + method);
        StringRequest register_request = new StringRequest(
                Request.Method.POST, url
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d("register_service", "register_service=" + s);
                try {
                    // A body that is not JSON, or that has no status key, throws JSONException and
                    // ends in the server-error toast.
                    JSONObject post_json = new JSONObject(s);
                    String status = post_json.getString("status");
                    // Status "0" means success; "1" and "2" are silent, "4" reports the email as
                    // taken, "5" reports a server error, and any other value does nothing.
                    if (status.equals("0")) {
                        editor.putString(Constants.PREFERENCES_USER_ACCOUNT, email);
                        // Only a digest of the password is stored. commit writes synchronously, so
                        // both values are saved before LoginActivity starts.
                        editor.putString(Constants.PREFERENCES_USER_PWD, ServiceUtils.pwd_digest(password));
                        editor.commit();
                        ServiceUtils.say_toast(SignUpActivity.this, getString(R.string.registration_success_text));
                        startActivity(new Intent(SignUpActivity.this, LoginActivity.class));
                        finish();
                    } else if (status.equals("1") || status.equals("2")) {
                        // 这两种状态不提示
                    } else if (status.equals("4")) {
                        ServiceUtils.say_toast(SignUpActivity.this, getString(R.string.email_occupancy_text));
                    } else if (status.equals("5")) {
                        ServiceUtils.say_toast(SignUpActivity.this, getString(R.string.server_error_text));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ServiceUtils.say_toast(SignUpActivity.this, getString(R.string.server_error_text));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any network or HTTP failure ends in the same server-error toast as a malformed
                // reply.
                Log.d(TAG, "register_service=" + volleyError.getMessage());
                ServiceUtils.say_toast(SignUpActivity.this, getString(R.string.server_error_text));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return register_map;
            }
        };
        VolleySingleton.getVolleySingleton(this).addToRequestQueue(register_request);
    }

    /**
     * 触摸屏幕的事件 点击在获得焦点的edittext之外时
     * 隐藏输入法
     * **/

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the press starts a check, so one tap hides the keyboard once; the event still goes
        // on to normal dispatch afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is non-null here, because isShouldHideInput returns false for a null view.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true when the focused view is an EditText and the touch lies outside it, comparing
     * getLocationInWindow bounds with the event's window-relative coordinates. For example, a
     * field at (40, 200) sized 300 by 50 spans x 40 to 340 and y 200 to 250, so a touch at (100,
     * 300) is outside and the keyboard hides. The comparisons are strict, so a touch exactly on an
     * edge also counts as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        // 如果焦点不是EditText则忽略
        return false;
    }
}
