/*
 * Shows the About screen. It tints the status bar, inflates the layout, binds the top-bar views
 * with ButterKnife and sets the title to the about text; tapping the top-bar setting button closes
 * the screen.
 */
package com.zalmebex.xscooter.ui;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalmebex.xscooter.R;
import com.zalmebex.xscooter.util.SystemUtility;

public class AboutActivity extends AppCompatActivity {
    @BindView(R.id.top_bar_setting)
    ImageButton topBarSetting;
    @BindView(R.id.top_bar_title)
    TextView topBarTitle;
    @BindView(R.id.top_bar_switch)
    ImageButton topBarSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtility.setWindowStatusBarColor(this,R.color.top_bar_color);
        setContentView(R.layout.activity_about);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout. initView needs topBarTitle to be bound already.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        topBarTitle.setText(R.string.more_about_text);
    }

    @OnClick(R.id.top_bar_setting)
    public void onViewClicked() {
        finish();
    }
}
