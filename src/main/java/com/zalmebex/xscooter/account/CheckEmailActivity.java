/*
 * Shows a confirmation screen after a reset-link request succeeds, with a titled top bar and one
 * button. onCreate inflates the layout, binds the views, then adjusts the top bar, and either
 * bound click simply finishes the screen.
 */
package com.zalmebex.xscooter.account;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalmebex.xscooter.R;

public class CheckEmailActivity extends AppCompatActivity {
    @BindView(R.id.top_action_back)
    ImageView topActionBack;
    @BindView(R.id.top_action_title)
    TextView topActionTitle;
    @BindView(R.id.top_action_jiazai)
    ImageView topActionJiazai;
    @BindView(R.id.top_action_tv)
    TextView topActionTv;
    @BindView(R.id.login_btn)
    Button loginBtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_email);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // With the back arrow hidden, only login_btn closes the screen in practice.
        // ForgotPwdActivity finishes itself after starting this one, so closing it returns to
        // whatever was below that form, such as LoginActivity.
        topActionBack.setVisibility(View.GONE);
        topActionTitle.setText(R.string.check_your_email_text);
    }

    @OnClick({R.id.top_action_back, R.id.login_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_action_back:
                finish();
                break;
            case R.id.login_btn:
                finish();
                break;
        }
    }
}
