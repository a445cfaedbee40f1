/*
 * Shows the app's version name on a screen with a top bar. ButterKnife fills the annotated fields,
 * the title and version text are set, and the top-bar setting button closes the screen.
 */
package com.zalmebex.xscooter.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalmebex.xscooter.R;
import com.zalmebex.xscooter.util.SystemUtility;

public class VersionActivity extends AppCompatActivity {


    @BindView(R.id.top_bar_setting)
    ImageButton topBarSetting;
    @BindView(R.id.top_bar_title)
    TextView topBarTitle;
    @BindView(R.id.top_bar_switch)
    ImageButton topBarSwitch;
    @BindView(R.id.version_text)
    TextView versionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar color is set before the content view is inflated.
        SystemUtility.setWindowStatusBarColor(this, R.color.top_bar_color);
        setContentView(R.layout.activity_version);
        // Binding must come before initView and initEven, which write to the bound views.
        ButterKnife.bind(this);
        initView();
        initEven();
    }

    private void initEven() {
        // Prefixes the version name, for example "2.3" becomes "v:2.3".
        versionText.setText("v:"+getVersion(this));
    }


    private void initView() {
        topBarTitle.setText(R.string.more_version_info_text);
    }

    @OnClick(R.id.top_bar_setting)
    public void onViewClicked() {
        finish();
    }
    /**
     * Reads versionName for the app's own package. Any exception falls back to "1.0". A package
     * without a version name returns null, which shows as "v:null".
     */
    public static String getVersion(Context context) {

        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "1.0";
        }
    }
}
