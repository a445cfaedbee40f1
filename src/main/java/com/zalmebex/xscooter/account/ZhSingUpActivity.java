/*
 * Registers a new account by phone number. The sign-up button checks the three fields in a fixed
 * order and shows the first failing rule as a toast. If all pass, it posts phone, password and
 * method=register as form fields to user.php under Constants.MY_BASE_URL, through the shared
 * Volley queue. A reply whose JSON status is "0" stores the phone and ServiceUtils.pwd_digest of
 * the password in the app preferences, then opens ZhLoginActivity. Status "4", any other status
 * and network errors only show a toast.
 */
package com.zalmebex.xscooter.account;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zalmebex.xscooter.R;
import com.zalmebex.xscooter.util.Constants;
import com.zalmebex.xscooter.util.MyApplication;
import com.zalmebex.xscooter.util.ServiceUtils;
import com.zalmebex.xscooter.util.VolleySingleton;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机号注册
 */
public class ZhSingUpActivity extends AppCompatActivity {
    private String TAG = ZhSingUpActivity.class.getName();
    private EditText editPhone;
    private EditText editPwd;
    private EditText editPwdAgain;
    /**
     * Editor on MyApplication.preferences, taken once in onCreate and later used from the response
     * callback.
     */
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zh_sign_up);
        editor = MyApplication.preferences.edit();
        editPhone = findViewById(R.id.edit_phone);
        editPwd = findViewById(R.id.edit_pwd);
        editPwdAgain = findViewById(R.id.edit_pwd_again);
        findViewById(R.id.zh_sign_up_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                set_sign_up();
            }
        });
    }

    private void set_sign_up() {
        // All three inputs are trimmed, so leading or trailing spaces are never part of the
        // password that is sent or stored.
        final String phone = editPhone.getText().toString().trim();
        final String password = editPwd.getText().toString().trim();
        String password2 = editPwdAgain.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password) || TextUtils.isEmpty(password2)) {
            ServiceUtils.say_toast(this, getString(R.string.all_item_empty_text));
        } else if (!ServiceUtils.isPhone(phone)) {
            ServiceUtils.say_toast(this, getString(R.string.phone_error_text));
        } else if (password.length() < 6 || password2.length() < 6) {
            ServiceUtils.say_toast(this, getString(R.string.pwd_no_less_than_six_text));
        } else if (!password.equals(password2)) {
            ServiceUtils.say_toast(this, getString(R.string.Inconsistent_password_text));
        } else {
            register_service(phone, password);
        }
    }

    private void register_service(final String phone, final String password) {
        final Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        params.put("method", "register");
        // Volley delivers both listeners on the main thread, so the callbacks can show toasts and
        // start activities directly.
        StringRequest request = new StringRequest(Request.Method.POST, Constants.MY_BASE_URL + "user.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            String status = new JSONObject(response).getString("status");
                            if (status.equals("0")) {
                                editor.putString(Constants.PREFERENCES_USER_ZH_ACCOUNT, phone);
                                // What is stored is the value of ServiceUtils.pwd_digest for the
                                // password, not the text as typed.
                                editor.putString(Constants.PREFERENCES_USER_PWD, ServiceUtils.pwd_digest(password));
                                // commit writes before returning, so the login screen started next
                                // can read the saved phone.
                                editor.commit();
                                ServiceUtils.say_toast(ZhSingUpActivity.this, getString(R.string.registration_success_text));
                                startActivity(new Intent(ZhSingUpActivity.this, ZhLoginActivity.class));
                                // finish removes the sign-up screen, so Back from the login screen
                                // does not return here.
                                finish();
                            } else if (status.equals("4")) {
                                ServiceUtils.say_toast(ZhSingUpActivity.this, getString(R.string.phone_occupancy_text));
                            } else {
                                ServiceUtils.say_toast(ZhSingUpActivity.this, getString(R.string.server_error_text));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "register_service=" + error.getMessage());
                ServiceUtils.say_toast(ZhSingUpActivity.this, getString(R.string.server_error_text));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        VolleySingleton.getVolleySingleton(this).addToRequestQueue(request);
    }
}
