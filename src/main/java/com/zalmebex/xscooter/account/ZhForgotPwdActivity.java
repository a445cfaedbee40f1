/*
 * Lets a user set a new password for a phone-number account: the form is checked on the device,
 * then phone, new password and a method name are posted to the server's user endpoint with Volley.
 * The get-code button only runs a 30-second countdown on itself through mHandler, and is_send
 * blocks repeat taps until that countdown ends. On a success status the digest of the new password
 * is written to shared preferences through editor, which initEven must create before any request
 * is made, and the screen closes. Touches outside a focused text field hide the soft keyboard.
 */
package com.zalmebex.xscooter.account;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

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
import com.zalmebex.xscooter.util.Constants;
import com.zalmebex.xscooter.util.MyApplication;
import com.zalmebex.xscooter.util.ServiceUtils;
import com.zalmebex.xscooter.util.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhForgotPwdActivity extends AppCompatActivity {

    public String TAG = ZhForgotPwdActivity.class.getName();
    @BindView(R.id.top_bar_setting)
    ImageButton topBarSetting;
    @BindView(R.id.top_bar_title)
    TextView topBarTitle;
    @BindView(R.id.top_bar_switch)
    ImageButton topBarSwitch;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.get_code_btn)
    Button getCodeBtn;
    @BindView(R.id.edit_pwd)
    EditText editPwd;
    @BindView(R.id.edit_pwd_again)
    EditText editPwdAgain;
    @BindView(R.id.confirm_btn)
    Button confirmBtn;

    /**
     * Set only when confirm is tapped; they hold the trimmed phone and repeat-password text of the
     * last attempt.
     */
    private String account_phone;
    private String account_again_pwd;
    /**
     * Editor over the app-wide preferences, created in initEven and used later from the network
     * callback to store the password digest.
     */
    private SharedPreferences.Editor editor;

    /**
     * Countdown driver: each what==1 message shows the current count and reposts itself one second
     * later. Starting at 30, the button reads 30s, 29s … 0s over 31 ticks. When the count reaches
     * -1 it is reset to 30, is_send is cleared and the get-code label comes back.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                getCodeBtn.setText(countdownSeconds + "s");
                countdownSeconds--;
                if (countdownSeconds >= 0) {
                    mHandler.sendEmptyMessageDelayed(1, 1000);
                } else {
                    countdownSeconds = 30;
                    is_send = false;
                    getCodeBtn.setText(R.string.get_code_text);
                }
            }
            return false;
        }
    });
    /**
     * True while a countdown runs; the get-code click returns early so a second tap cannot post an
     * extra message and run two countdowns at once.
     */
    private boolean is_send = false;
    private int countdownSeconds = 30;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zh_forgot_pwd);
        ButterKnife.bind(this);

        initView();
        initEven();
    }

    private void initEven() {
        editor = MyApplication.preferences.edit();

    }

    private void initView() {
        topBarTitle.setText(R.string.forgot_the_pwd_text);
    }

    @OnClick({R.id.top_bar_setting, R.id.get_code_btn, R.id.confirm_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_bar_setting:
                this.finish();
                break;
            case R.id.get_code_btn:
                if (is_send) {
                    return;
                }
                // The trimmed phone must pass ServiceUtils.isPhone before the countdown starts; an
                // invalid number only shows a toast and leaves is_send false.
                String tmpPhone=editPhone.getText().toString().trim();
                if(ServiceUtils.isPhone(tmpPhone)){
                    is_send=true;
                    mHandler.sendEmptyMessage(1);
                }else{
                    ServiceUtils.say_toast(this,getString(R.string.phone_error_text));
                }
                break;
            case R.id.confirm_btn:
                // Checks run in a fixed order: empty fields, then length, then mismatch. For
                // example, "abc12" typed twice stops at the length check because trimming leaves 5
                // characters.
                account_phone = editPhone.getText().toString().trim();
                String code = editCode.getText().toString().trim();
                String pwd = editPwd.getText().toString().trim();
                account_again_pwd = editPwdAgain.getText().toString().trim();
                if (!TextUtils.isEmpty(account_phone) && !TextUtils.isEmpty(code) &&
                        !TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(account_again_pwd)) {
                    //4. 判断密码不小于6位
                    if( pwd.length()<6|| account_again_pwd.length()<6){
                        ServiceUtils.say_toast(this, getString(R.string.pwd_no_less_than_six_text));
                    }else{
                        //5. 判断密码一致性
                        if(!pwd.equals(account_again_pwd)){
                            ServiceUtils.say_toast(this, getString(R.string.Inconsistent_password_text));
                            return;
                        }
                        resent_pwd(account_phone, pwd, "resetPassword");
                    }
                }else{
                    //3. 各项均不能为空
                    ServiceUtils.say_toast(this, getString(R.string.all_item_empty_text));
                }

                break;
        }
    }

    /**
     * 向服务器提交新密码
     */
    private void resent_pwd(final String phone, final String password, final String method) {
        // Phone, password and method are sent as form fields through the getParams override below.
        // Without that override, StringRequest would send no body. Status "0" stores the digest,
        // shows a success toast and closes the screen. Any other status, or a reply that is not
        // JSON or has no status, shows the server error toast.
        String tmp_url = Constants.MY_BASE_URL+"user.php";
        //调用接口
        final Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        params.put("method", method);

        Log.d(TAG, "register_service="+phone+"      "+method);

        StringRequest request = new StringRequest(Request.Method.POST, tmp_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG,  "register_service="+response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String str = jsonObject.getString("status");
                    if(str.equals("0")) {
                        editor.putString(Constants.PREFERENCES_USER_PWD, ServiceUtils.pwd_digest(password));
                        // commit writes to disk synchronously, before the toast and finish.
                        editor.commit();
                        ServiceUtils.say_toast(ZhForgotPwdActivity.this, getString(R.string.modify_success_text));
                        finish();
                    } else {
                        ServiceUtils.say_toast(ZhForgotPwdActivity.this, getString(R.string.server_error_text));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ServiceUtils.say_toast(ZhForgotPwdActivity.this, getString(R.string.server_error_text));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "register_service="+error.getMessage());
                ServiceUtils.say_toast(ZhForgotPwdActivity.this, getString(R.string.server_error_text));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        VolleySingleton.getVolleySingleton(this).addToRequestQueue(request);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown messages so the callback no longer touches the button after the
        // activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }


    /**
     * On ACTION_DOWN the keyboard is hidden when the touch falls outside the focused text field,
     * then normal Activity dispatch runs. Other actions go to the window's view tree first and, if
     * nothing consumes them, to onTouchEvent.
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
     * Returns true only when v is an EditText and the touch lies outside its window rectangle;
     * edges count as outside because the comparisons are strict. Example: left 100 and width 200
     * give right 300, so a touch at x 300 returns true. A null or non-EditText focus returns
     * false, so the caller never calls getWindowToken on null.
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
