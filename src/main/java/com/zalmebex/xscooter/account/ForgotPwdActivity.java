/*
 * Lets a user request a password reset link by email. A click on send_link_btn trims and checks
 * the typed address, then email_forgot_pwd posts it with Volley. Only a "0" status in the JSON
 * reply opens CheckEmailActivity and closes this screen, while unparsable replies and network
 * errors show a toast. Touch handling hides the soft keyboard when a press lands outside the
 * focused text field.
 */
package com.zalmebex.xscooter.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.zalmebex.xscooter.util.ServiceUtils;
import com.zalmebex.xscooter.util.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPwdActivity extends AppCompatActivity {
    @BindView(R.id.top_bar_setting)
    ImageButton topBarSetting;
    @BindView(R.id.top_bar_title)
    TextView topBarTitle;
    @BindView(R.id.top_bar_switch)
    ImageButton topBarSwitch;
    @BindView(R.id.edit_username)
    EditText editUsername;
    @BindView(R.id.send_link_btn)
    Button sendLinkBtn;
    private String TAG = ForgotPwdActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pwd);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        topBarTitle.setText(R.string.forgot_the_pwd_text);
    }

    @OnClick({R.id.top_bar_setting, R.id.send_link_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The top bar's settings button acts as back here and just finishes the screen.
            case R.id.top_bar_setting:
                finish();
                break;
            case R.id.send_link_btn:
                String email = editUsername.getText().toString().trim();
                if (ServiceUtils.isEmail(email)) {
                    email_forgot_pwd(email);
                } else {
                    ServiceUtils.say_toast(this, getString(R.string.email_format_incorrect_text));
                }
                break;
        }
    }

    /**
     * Builds a form POST whose only field is email and queues it on the shared Volley queue. The
     * listeners run later on the main thread, so this method returns before any reply arrives.
     */
    private void email_forgot_pwd(final String email) {
        final HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("email", email);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                Constants.SMTP_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "register_service=" + response);
                        try {
                            // A reply that is not JSON, or that lacks a status key, throws
                            // JSONException and falls through to the server-error toast below.
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            if (status.equals("0")) {//操作成功
                                // Finishing after the start removes this form from the back stack.
                                startActivity(new Intent(ForgotPwdActivity.this, CheckEmailActivity.class));
                                finish();
                            } else if (status.equals("1")) {

                            } else if (status.equals("2")) {

                            } else if (status.equals("4")) {

                            } else if (status.equals("5")) {

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ServiceUtils.say_toast(ForgotPwdActivity.this, getString(R.string.server_error_text));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d(TAG, "register_service=" + volleyError.getMessage());
                ServiceUtils.say_toast(ForgotPwdActivity.this, getString(R.string.server_error_text));
            }
        }) {
            // Volley reads getParams to build the POST body, so the captured map is sent
            // form-encoded as email=<trimmed address>.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return stringStringHashMap;
            }
        };
        VolleySingleton.getVolleySingleton(ForgotPwdActivity.this).addToRequestQueue(stringRequest);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only a finger-down can dismiss the keyboard. The check runs before normal dispatch, so
        // the press still reaches the view underneath.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, event)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is non-null here because isShouldHideInput returns true only for a
                    // non-null EditText.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

            }
            return super.dispatchTouchEvent(event);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        // For moves and lifts the window dispatches directly, and onTouchEvent runs only when no
        // view consumed the event.
        return onTouchEvent(event);
    }

    /**
     * Returns true when v is an EditText and the touch lies outside its rectangle; both are in
     * window coordinates. Edges count as outside because the comparisons are strict. For a field
     * at (40, 200) sized 300x60, a touch at (100, 230) keeps the keyboard and one at (40, 230)
     * hides it. Any other focused view, or none, gives false.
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
}
