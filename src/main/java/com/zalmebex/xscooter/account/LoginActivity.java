/*
 * Signs a user in by email and password, gated on a stored terms-of-use agreement flag. initEven
 * loads the shared preferences and the flag, onResume prefills the last saved account, and an
 * agreed login click validates input in account_login and posts it through set_service_login. A
 * "0" status passes the JSON to data_deal, which saves the profile, marks the user logged in and
 * opens NewMainActivity. Other buttons open password reset, sign-up, or skip straight to the main
 * screen, and a press outside the focused field hides the keyboard.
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

public class LoginActivity extends AppCompatActivity {
    @BindView(R.id.edit_email)
    EditText editEmail;
    @BindView(R.id.edit_pwd)
    EditText editPwd;
    @BindView(R.id.forget_pwd_btn)
    TextView forgetPwdBtn;
    @BindView(R.id.login_btn)
    Button loginBtn;
    @BindView(R.id.facebook_btn)
    ImageView facebookBtn;
    @BindView(R.id.sign_up_btn)
    TextView signUpBtn;
    @BindView(R.id.skip_btn)
    TextView skipBtn;
    @BindView(R.id.login_agree_tip)
    TextView loginAgreeBtn;
    private String TAG = LoginActivity.class.getName();
    /**
     * Both come from MyApplication's shared preferences in initEven. This one editor collects
     * every put in the class until an apply commits them together.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * Mirrors PREFERENCES_IS_AGREE. login_agree_tip toggles it, and login_btn will not proceed
     * while it is false.
     */
    private boolean isAgree = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // initEven sets preferences, which onResume reads, so it has to run here in onCreate.
        initEven();
        //初始化同意使用条款认证信息
        initAgreeTips(DensityUtils.getLocaleLanguage(this));
    }

    /**
     * 初始化使用条款认证信息
     *
     * @param language
     */
    private void initAgreeTips(String language) {
        TextView tv = findViewById(R.id.login_agree_tip);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(getText(R.string.login_agree_tip));
        // 设置点击响应
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                //点击本段文字触发事件
                SystemUtility.dialogAgreeType(LoginActivity.this, 0);
            }
        };
        // The offsets are half-open character positions in login_agree_tip's text, so 27..35
        // covers eight characters. Each language uses its own range, which must move if the
        // string's wording changes.
        if (language.equals("zh")) {
            spannableStringBuilder.setSpan(clickableSpan, 27, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#0000FF")),
                    27, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableStringBuilder.setSpan(clickableSpan, 39, 58, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#0000FF")),
                    39, 58, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(spannableStringBuilder);
    }

    private void initEven() {
        preferences = MyApplication.preferences;
        editor = preferences.edit();
        // An absent key reads as false, so a fresh install must tick the agreement before it can
        // log in.
        isAgree = preferences.getBoolean(Constants.PREFERENCES_IS_AGREE, false);
        loginAgreeBtn.setSelected(isAgree);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //检测本地缓存的帐号信息
        String account = preferences.getString(Constants.PREFERENCES_USER_ACCOUNT, "");
        // Runs on every resume, including the return from ForgotPwdActivity, so typed text is
        // replaced by the saved account. When nothing is saved, the field is set to empty.
        editEmail.setText(account);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A press outside the focused EditText hides the keyboard before normal dispatch. Other
        // actions go straight to the window, then to onTouchEvent if no view consumed them.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, event)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

            }
            return super.dispatchTouchEvent(event);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    /**
     * Edges count as outside because the comparisons are strict. For a field at window position
     * (0, 500) sized 600x80, a touch at (300, 540) keeps the keyboard, while one at (300, 580)
     * hides it. A focused view that is not an EditText, or no focus, gives false.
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
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @OnClick({R.id.forget_pwd_btn, R.id.login_btn, R.id.facebook_btn, R.id.sign_up_btn, R.id.skip_btn, R.id.login_agree_tip, R.id.main_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.forget_pwd_btn:
                //忘记密码
                startActivity(new Intent(LoginActivity.this, ForgotPwdActivity.class));
                break;
            case R.id.login_btn:
                // Agreement is checked before any input validation, so without it even empty
                // fields produce only the disagree toast.
                if (isAgree) {
                    SystemUtility.hideIM(this, view);
                    account_login();
                } else {
                    //未同意使用条款
                    Toast.makeText(this,R.string.login_disagree_tips,Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.facebook_btn:
                break;
            case R.id.sign_up_btn:
                // Sign-up and skip finish this screen, unlike forgot-password, which leaves it
                // underneath so that going back lands here.
                startActivity(new Intent(LoginActivity.this, SignUpActivity.class));
                finish();
                break;
            case R.id.skip_btn:
                startActivity(new Intent(LoginActivity.this, NewMainActivity.class));
                finish();
                break;
            case R.id.login_agree_tip:
                // The flipped flag is saved at once with apply, so it survives restarts and
                // initEven restores the selected state.
                if(isAgree){
                    isAgree=false;
                }else{
                    isAgree=true;
                }
                loginAgreeBtn.setSelected(isAgree);
                editor.putBoolean(Constants.PREFERENCES_IS_AGREE, isAgree).apply();
                break;
            // A tap on the background view hides the keyboard.
            case R.id.main_view:
                SystemUtility.hideIM(this, view);
                break;
        }
    }

    private void account_login() {
        // Both fields are trimmed, so a password with leading or trailing spaces is sent without
        // them.
        String name = editEmail.getText().toString().trim();
        String pwd = editPwd.getText().toString().trim();
        // Emptiness is checked before format. An empty email with password "x" gives the all-items
        // toast, and isEmail is never called.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(pwd)) {
            if (ServiceUtils.isEmail(name)) {
                //向网络发送用户验证
                set_service_login(name, pwd, "Elogin");
            } else {
                ServiceUtils.say_toast(LoginActivity.this, getString(R.string.email_format_incorrect_text));
            }
        } else {
            ServiceUtils.say_toast(LoginActivity.this, getString(R.string.all_item_empty_text));
        }
    }


    /**
     * 设置网络数据
     */
    private void set_service_login(final String email, final String pwd, final String method) {
        // The POST carries email, password and method as form fields, and "Elogin" is the only
        // method value this class passes.
        final String url = Constants.MY_BASE_URL + "user/user.php";
        final HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("email", email);
        stringStringHashMap.put("password", pwd);
        stringStringHashMap.put("method", method);
        Log.d(TAG, "register_service=" + email + "   " + method);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            Log.d(TAG, "register_service status=" + status);
                            // Any status other than "0" shows the server's error field. If that
                            // key is missing, getString throws and the generic "Login error!"
                            // toast appears instead.
                            if (status.equals("0")) { //表示操作成功
                                data_deal(jsonObject);
                            } else {
                                //操作失败
                                ServiceUtils.say_toast(LoginActivity.this, jsonObject.getString("error"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ServiceUtils.say_toast(LoginActivity.this, "Login error!");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.d(TAG, "register_service=" + volleyError.getMessage());
                        ServiceUtils.say_toast(LoginActivity.this, "Login error!");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return stringStringHashMap;
            }
        };
        VolleySingleton.getVolleySingleton(LoginActivity.this).addToRequestQueue(stringRequest);
    }

    /**
     * 登陆成功后使用该方法，处理相应的登陆信息
     *
     * @param jsonObject
     */
    private void data_deal(JSONObject jsonObject) {
        //将用户的所有信息存入到本地
        String id;
        // Keys are read in turn, and a missing one throws and skips the rest. The puts made before
        // it, together with the logged-in flag, are still committed by the single apply after the
        // catch, and the main screen still opens.
        try {
            id = jsonObject.getString("id");
            editor.putString(Constants.PREFERENCES_USER_PORTRAITURL, jsonObject.getString("portraitUrl"));
            editor.putString(Constants.PREFERENCES_USER_ACCOUNT, jsonObject.getString("email"));
            // The stored value is the pwd_digest of the password field returned by the server, not
            // the text typed on this screen.
            editor.putString(Constants.PREFERENCES_USER_PWD, ServiceUtils.pwd_digest(jsonObject.getString("password")));
            editor.putString(Constants.PREFERENCES_USER_NAME, jsonObject.getString("Username"));
            editor.putString(Constants.PREFERENCES_USER_ID, id);
            editor.putString(Constants.PREFERENCES_USER_TOKEN, jsonObject.getString("token"));
            //  性别和年龄
            editor.putString(Constants.PREFERENCES_USER_SEX, jsonObject.getString("gender"));
            editor.putString(Constants.PREFERENCES_USER_AGE, jsonObject.getString("age"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //保存为已经登陆状态
        editor.putBoolean(Constants.PREFERENCES_IS_LOGIN, true).apply();
        //存储完毕后，直接跳转到主页面
        startActivity(new Intent(LoginActivity.this, NewMainActivity.class));
        //关闭登陆界面
        finish();
    }

}
