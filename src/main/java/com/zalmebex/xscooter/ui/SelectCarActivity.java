/*
 * Model-selection screen shown to a user who has not chosen a vehicle yet. Tapping one of five
 * image buttons marks it as the only selected button and records a model code. The confirm button
 * then clears the first-use flag and stores the model in shared preferences and opens LoginActivity, or shows a hint if
 * nothing was tapped.
 */
package com.zalmebex.xscooter.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalmebex.xscooter.R;
import com.zalmebex.xscooter.account.LoginActivity;
import com.zalmebex.xscooter.util.Constants;
import com.zalmebex.xscooter.util.MyApplication;
import com.zalmebex.xscooter.util.SystemUtility;

public class SelectCarActivity extends Activity {

    @BindView(R.id.btn_car_x9)
    ImageButton btnCarX9;
    @BindView(R.id.btn_car_x12)
    ImageButton btnCarX12;
    @BindView(R.id.btn_car_x8p)
    ImageButton btnCarX8p;
    @BindView(R.id.btn_car_x14)
    ImageButton btnCarX14;
    @BindView(R.id.btn_car_x06)
    ImageButton btnCarX06;
    /**
     * Becomes true on the first pick and is never reset; confirm checks only this flag.
     */
    private boolean isSelected;
    /**
     * Model code from the last tap. The x9 and x12 buttons both give "lnx01", x8p gives "lnx03",
     * x14 gives "qw49" and x06 gives "lnx06".
     */
    private String carStyle;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar colour is set before the layout is inflated.
        SystemUtility.setWindowStatusBarColor(this, R.color.top_bar_color);
        setContentView(R.layout.activity_select_car);
        ButterKnife.bind(this);
        // Registers this screen in MyApplication's activity list.
        MyApplication.addActivity(this);
        // Editor on the app-wide preferences, used only by the confirm step.
        editor = MyApplication.preferences.edit();
    }

    @OnClick({R.id.btn_car_x9, R.id.btn_car_x12, R.id.btn_car_x8p, R.id.btn_car_x14, R.id.btn_car_x06, R.id.select_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Every model case sets its own button as selected and the other four as not selected,
            // so exactly one stays highlighted.
            case R.id.btn_car_x9:
                btnCarX9.setSelected(true);
                btnCarX12.setSelected(false);
                btnCarX8p.setSelected(false);
                btnCarX14.setSelected(false);
                btnCarX06.setSelected(false);
                isSelected = true;
                carStyle = "lnx01";
                break;
            case R.id.btn_car_x12:
                btnCarX9.setSelected(false);
                btnCarX12.setSelected(true);
                btnCarX8p.setSelected(false);
                btnCarX14.setSelected(false);
                btnCarX06.setSelected(false);
                isSelected = true;
                carStyle = "lnx01";
                break;
            case R.id.btn_car_x8p:
                btnCarX9.setSelected(false);
                btnCarX12.setSelected(false);
                btnCarX8p.setSelected(true);
                btnCarX14.setSelected(false);
                btnCarX06.setSelected(false);
                isSelected = true;
                carStyle = "lnx03";
                break;
            case R.id.btn_car_x14:
                btnCarX9.setSelected(false);
                btnCarX12.setSelected(false);
                btnCarX8p.setSelected(false);
                btnCarX14.setSelected(true);
                btnCarX06.setSelected(false);
                isSelected = true;
                carStyle = "qw49";
                break;
            case R.id.btn_car_x06:
                btnCarX9.setSelected(false);
                btnCarX12.setSelected(false);
                btnCarX8p.setSelected(false);
                btnCarX14.setSelected(false);
                btnCarX06.setSelected(true);
                isSelected = true;
                carStyle = "lnx06";
                break;
            // Confirm works only after a model was tapped in this screen instance.
            case R.id.select_confirm:
                if (isSelected) {
                    // apply writes asynchronously. Setting "isFirst_Use" to false records that
                    // selection has been done.
                    editor.putBoolean(Constants.PREFERENCES_IS_FIRST_USE, false)
                            .putString(Constants.PREFERENCES_VEHICLE_TYPE, carStyle).apply();
                    Intent intent = new Intent(SelectCarActivity.this, LoginActivity.class);
                    //清楚task栈里的Activity
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    // Tapping confirm with no model chosen leaves the user on this screen with a
                    // hint.
                    Toast.makeText(this, R.string.text_hint_selectcar, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
