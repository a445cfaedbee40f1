/*
 * Collects a subject and message, takes the receiver address from a text view and the sender from
 * the stored user account, and posts all four as form fields to user.php under
 * Constants.MY_BASE_URL through the shared Volley queue. onCreate binds the views, sets the title
 * and reads the sender once in initEvent. The submit button runs sendEmail, which checks that the
 * fields are filled and that a network is available before post builds and queues the request.
 * Each outcome is shown as a toast, and success is reported only when the JSON reply's "status" is
 * "0".
 */
package com.zalmebex.xscooter.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zalmebex.xscooter.R;
import com.zalmebex.xscooter.util.Constants;
import com.zalmebex.xscooter.util.MyApplication;
import com.zalmebex.xscooter.util.SystemUtility;
import com.zalmebex.xscooter.util.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends AppCompatActivity {


    @BindView(R.id.top_bar_setting)
    ImageButton topBarSetting;
    @BindView(R.id.top_bar_title)
    TextView topBarTitle;
    @BindView(R.id.top_bar_switch)
    ImageButton topBarSwitch;
    @BindView(R.id.feed_back_emaiaddress)
    TextView feedBackEmaiaddress;
    @BindView(R.id.feed_back_subject)
    EditText feedBackSubject;
    @BindView(R.id.feedback_submit)
    Button feedbackSubmit;
    @BindView(R.id.feedback_message)
    EditText feedbackMessage;
    private SharedPreferences preferences;
    /**
     * Read once in initEvent; an account stored later is not seen until the activity is recreated.
     */
    private String senderEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        initView();
        initEvent();
    }

    private void initEvent() {
        preferences = MyApplication.preferences;
        // Falls back to "" when no account is stored; sendEmail does not check the sender, so an
        // empty sender can still be posted.
        senderEmail = preferences.getString(Constants.PREFERENCES_USER_ACCOUNT, "");
    }

    private void initView() {
        topBarTitle.setText(R.string.more_customer_service_text);
    }

    /**
     * Clicks on the back image button and the submit button both arrive here through the binding
     * class.
     */
    @OnClick({R.id.top_bar_setting, R.id.feedback_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_bar_setting:
                finish();
                break;
            case R.id.feedback_submit:
                sendEmail();
                break;
        }
    }

    /**
     * Trims every value before checking it, so a subject of "   " counts as empty and blocks
     * sending.
     */
    private void sendEmail() {
        String sender = senderEmail;
        String receiver = feedBackEmaiaddress.getText().toString().trim();
        String subject = feedBackSubject.getText().toString().trim();
        String body = feedbackMessage.getText().toString().trim();

        // A single generic toast covers any empty field without saying which one is empty.
        if (TextUtils.isEmpty(receiver) || TextUtils.isEmpty(subject) || TextUtils.isEmpty(body)) {
            Toast.makeText(this, getText(R.string.signup_empty), Toast.LENGTH_SHORT).show();
        } else {
            // Checks the network before queuing, so nothing is sent while offline and the user
            // gets the network toast instead.
            if (SystemUtility.isNetworkAvailable(this)) {
                post(sender, receiver, subject, body);
            } else {
                Toast.makeText(this, getText(R.string.homefragment_check_network), Toast.LENGTH_SHORT).show();
            }

        }
    }

    private void post(final String sender, final String receiver, final String subject, final String body) {
        // These keys become the form field names of the POST body through getParams.
        final Map<String, String> params = new HashMap<>();
        params.put("Sender", sender);
        params.put("Receiver", receiver);
        params.put("Subject", subject);
        params.put("Body", body);

        final StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.MY_BASE_URL + "user.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.i("userOpinion_s===", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getString throws JSONException when "status" is missing, which leads to the
                    // failure toast below; a reply such as {"status":"1"} also shows failure.
                    String statuStr = jsonObject.getString("status");
                    if (statuStr.equals("0")) {
                        Toast.makeText(FeedbackActivity.this, getText(R.string.feedback_success), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(FeedbackActivity.this, getText(R.string.feedback_failure), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(FeedbackActivity.this, getText(R.string.feedback_failure), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("volleyerror", "erro2");
                Toast.makeText(FeedbackActivity.this, getText(R.string.feedback_failure), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        // Sets a 5000 ms timeout with zero retries, so each submit makes exactly one attempt.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Uses the shared queue from VolleySingleton, created with this activity as the context.
        VolleySingleton volleySingleton = VolleySingleton.getVolleySingleton(this);
        volleySingleton.addToRequestQueue(stringRequest);
    }
}
