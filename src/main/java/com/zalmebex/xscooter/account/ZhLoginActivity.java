/*
 * Signs a user in with phone and password and stores the returned profile in the app's shared
 * preferences before opening the main screen. Login is attempted only after the user has ticked
 * the agreement tip; that choice is kept under PREFERENCES_IS_AGREE and restored when the screen
 * is created. account_login checks the input, set_service_login posts it with Volley, and
 * data_deal saves the profile and sets the login flag on a success status. Other taps open
 * sign-up, forgot-password or the main screen directly, and touches outside a focused text field
 * hide the soft keyboard.
 */
package com.zalmebex.xscooter.account;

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
import android.widget.ImageView;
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

public class ZhLoginActivity extends AppCompatActivity {

    public String TAG = ZhLoginActivity.class.getName();
    @BindView(R.id.zh_edit_phone)
    EditText zhEditPhone;
    @BindView(R.id.zh_edit_pwd)
    EditText zhEditPwd;
    @BindView(R.id.zh_forget_pwd_btn)
    TextView zhForgetPwdBtn;
    @BindView(R.id.zh_login_btn)
    Button zhLoginBtn;
    @BindView(R.id.skip_btn)
    TextView skipBtn;
    @BindView(R.id.zh_sign_up_btn)
    TextView zhSignUpBtn;
    @BindView(R.id.login_agree_tip)
    TextView loginAgreeBtn;
    @BindView(R.id.facebook_btn)
    ImageView facebookBtn;

    /**
     * Mirrors PREFERENCES_IS_AGREE and the agreement tip's selected state. The login button checks
     * it before any input is checked.
     */
    private boolean isAgree = false;

    /**
     * Both are set in initEven, which onCreate runs before onResume reads the saved phone.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zh_login);
        ButterKnife.bind(this);

        initEven();

        String language = DensityUtils.getLocaleLanguage(this);
        initAgreeTips(language);

    }

    /**
     * Builds the agreement text from its string resource and makes a fixed character range
     * clickable and blue; tapping that range calls SystemUtility.dialogAgreeType with type 0. The
     * offsets are fixed per language: 27 to 35 for "zh" and 39 to 58 otherwise. They must match
     * the localized text, and setSpan throws if the text is shorter than the end offset.
     * LinkMovementMethod lets the span receive taps.
     */
    private void initAgreeTips(String language) {
        TextView tv = findViewById(R.id.login_agree_tip);

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(getText(R.string.login_agree_tip));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                int type = 0;
                SystemUtility.dialogAgreeType(ZhLoginActivity.this, type);
            }
        };
        if (language.equals("zh")) {
            ssb.setSpan(clickableSpan, 27, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#0000FF")), 27,
                    35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ssb.setSpan(clickableSpan, 39, 58, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#0000FF")), 39,
                    58, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(ssb);
    }

    /**
     * Restores the agreement choice, false by default, and shows it as the tip's selected state.
     */
    private void initEven() {
        preferences = MyApplication.preferences;
        editor = preferences.edit();
        isAgree = preferences.getBoolean(Constants.PREFERENCES_IS_AGREE, false);
        loginAgreeBtn.setSelected(isAgree);
    }

    /**
     * Runs on every resume and refills the phone field with the last stored account, or empty if
     * there is none. Anything the user had typed is replaced when they come back from another
     * screen.
     */
    @Override
    protected void onResume() {
        super.onResume();


        String phone = preferences.getString(Constants.PREFERENCES_USER_ZH_ACCOUNT, "");
        zhEditPhone.setText(phone);
    }


    @OnClick({R.id.zh_forget_pwd_btn, R.id.zh_login_btn, R.id.zh_sign_up_btn, R.id.login_agree_tip, R.id.skip_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Forgot-password opens on top of this screen, so back returns here. Sign-up and skip
            // finish this activity instead, and skip opens the main screen without setting the
            // login flag.
            case R.id.zh_forget_pwd_btn:
                startActivity(new Intent(ZhLoginActivity.this, ZhForgotPwdActivity.class));
                break;
            case R.id.zh_login_btn:
                if (!isAgree) {
                    Toast.makeText(this, R.string.login_disagree_tips, Toast.LENGTH_SHORT).show();
                } else {
                    account_login();
                }
                break;
            case R.id.zh_sign_up_btn:
                startActivity(new Intent(ZhLoginActivity.this, ZhSingUpActivity.class));
                this.finish();
                break;
            case R.id.login_agree_tip:
                // Flips the agreement and saves it with apply, so the choice persists across
                // launches without blocking the click.
                if (isAgree) {
                    isAgree = false;
                } else {
                    isAgree = true;
                }
                loginAgreeBtn.setSelected(isAgree);
                editor.putBoolean(Constants.PREFERENCES_IS_AGREE, isAgree).apply();
                break;
            case R.id.skip_btn:
                startActivity(new Intent(ZhLoginActivity.this, NewMainActivity.class));
                this.finish();
                break;
        }
    }

    /**
     * Rejects an empty phone or password, then a phone that ServiceUtils.isPhone refuses, each
     * with its own toast. Only input that passes both reaches set_service_login with method
     * "login".
     */
    private void account_login() {
        String  account_phone = zhEditPhone.getText().toString().trim();
        String  account_pwd = zhEditPwd.getText().toString().trim();

        if (!TextUtils.isEmpty(account_phone) && !TextUtils.isEmpty(account_pwd)) {
            if (!ServiceUtils.isPhone(account_phone)) {
                ServiceUtils.say_toast(this, getString(R.string.phone_error_text));
                return;
            }
           set_service_login(account_phone,account_pwd,"login");
        } else {
            ServiceUtils.say_toast(this, getString(R.string.all_item_empty_text));
        }
    }


    /**
     * Phone, password and method are posted as form fields through the getParams override. Status
     * "0" hands the whole reply to data_deal and "3" shows the credentials error toast. A reply
     * that is not JSON or lacks status is only printed as a stack trace.
     */
    private void set_service_login(final String phone, final String password, final String method) {

        String tmp_url = Constants.MY_BASE_URL+"user.php";
        //调用接口
        final Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        params.put("method", method);

        Log.d(TAG, "register_service="+phone+"   "+method);

        StringRequest request = new StringRequest(Request.Method.POST, tmp_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG,  "register_service response received");
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String str = jsonObject.getString("status");
                    if(str.equals("0")) {
                        data_deal(jsonObject);
                    } else if(str.equals("1")){

                    } else if(str.equals("2")){

                    } else if(str.equals("3")){
                        ServiceUtils.say_toast(ZhLoginActivity.this, getString(R.string.email_or_pwd_error_text));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "register_service="+error.getMessage());
                ServiceUtils.say_toast(ZhLoginActivity.this, getString(R.string.server_error_text));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        VolleySingleton.getVolleySingleton(this).addToRequestQueue(request);
    }
    /**
     * Copies profile keys from the reply into preferences, storing ServiceUtils.pwd_digest of the
     * reply's password value. The puts stop at the first missing key because getString throws, yet
     * the login flag is still set, the staged values are committed and the main screen opens. For
     * example, a reply without "gender" saves portrait, account, password, name, id and token but
     * neither gender nor age.
     */
    private void data_deal(JSONObject jsonObject) {
        try {
            String tmp_id = jsonObject.getString("id");
            editor.putString(Constants.PREFERENCES_USER_PORTRAITURL, jsonObject.getString("portraitUrl"));
            editor.putString(Constants.PREFERENCES_USER_ZH_ACCOUNT, jsonObject.getString("phone"));
            editor.putString(Constants.PREFERENCES_USER_PWD, ServiceUtils.pwd_digest(jsonObject.getString("password")));
            editor.putString(Constants.PREFERENCES_USER_NAME, jsonObject.getString("Username"));
            editor.putString(Constants.PREFERENCES_USER_ID, tmp_id);
            editor.putString(Constants.PREFERENCES_USER_TOKEN, jsonObject.getString("token"));
            editor.putString(Constants.PREFERENCES_USER_SEX, jsonObject.getString("gender"));
            editor.putString(Constants.PREFERENCES_USER_AGE, jsonObject.getString("age"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        editor.putBoolean(Constants.PREFERENCES_IS_LOGIN, true);
        // commit writes synchronously, so the values are on disk before the main screen is
        // started.
        editor.commit();

        startActivity(new Intent(ZhLoginActivity.this, NewMainActivity.class));
        this.finish();
    }

    /**
     * Same keyboard handling as the forgot-password screen: an ACTION_DOWN outside the focused
     * text field hides the keyboard before normal dispatch. Other actions go to the window's view
     * tree, then to onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent事件了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * True only when the focused view is an EditText and the touch lies outside its window
     * rectangle, with edges counted as outside. A null or non-EditText focus gives false, so the
     * caller never calls getWindowToken on null.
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
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

}
