/*
 * Runs a vehicle self-check screen. Pressing start animates a round progress bar to 100 percent
 * through repeated Handler messages, and the broadcast receiver accepts a Bluetooth status frame
 * only after that animation ends. A valid frame's status byte becomes four bits, and each bit sets
 * a normal or error icon on one of the four sensor image views held in arrayList. The receiver is
 * registered in onCreate and unregistered in onDestroy, and ButterKnife binds the views before
 * initView and initEven use them.
 */
package com.zalmebex.xscooter.ui;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalmebex.xscooter.R;
import com.zalmebex.xscooter.bluetooth.BytesUtils;
import com.zalmebex.xscooter.bluetooth.LFBluetootService;
import com.zalmebex.xscooter.util.RoundProgressBar;
import com.zalmebex.xscooter.util.SystemUtility;

import java.util.ArrayList;

/**
 * 车体自检
 */
public class CheckInfoActivity extends Activity {
    @BindView(R.id.top_bar_setting)
    ImageButton topBarSetting;
    @BindView(R.id.top_bar_title)
    TextView topBarTitle;
    @BindView(R.id.top_bar_switch)
    ImageButton topBarSwitch;
    @BindView(R.id.roundProgressBar)
    RoundProgressBar roundProgressBar;
    @BindView(R.id.check_percent_text)
    TextView checkPercentText;
    @BindView(R.id.check_start_btn)
    Button checkStartBtn;
    @BindView(R.id.lanix_check_hall)
    ImageView lanixCheckHall;
    @BindView(R.id.lanix_check_moto)
    ImageView lanixCheckMoto;
    @BindView(R.id.lanix_check_battery)
    ImageView lanixCheckBattery;
    @BindView(R.id.lanix_check_gyroscope)
    ImageView lanixCheckGyroscope;

    /**
     * Animation step, 0 to 360 per run; the bar and the percent text both follow it.
     */
    private int progress;
    /**
     * is_start blocks a second start while the animation runs; is_recive opens the receiver to
     * status frames once the animation finishes.
     */
    private boolean is_start = false;
    private boolean is_recive = false;   //为true时才接受蓝牙数据
    private static final int SET_NOTIFICATION_TIME_INTERVAL = 1500;
    /**
     * Each message 1 draws the current step, advances it and posts itself again 5 ms later, so a
     * run takes at least 361 steps of 5 ms. The percent is computed after the increment: at
     * progress 180 the text shows (int)(181/3.6) = 50%, and at 360 it reaches (int)(361/3.6) =
     * 100%. The next message then flips both flags.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                if (progress <= 360) {
                    roundProgressBar.setProgress(progress);
                    progress += 1;
                    checkPercentText.setText((int) (progress / 3.6) + "%");
                    mHandler.sendEmptyMessageDelayed(1, 5L);
                } else {
                    is_start = false;
                    is_recive = true;
                }
            }
            return false;
        }
    });
    private String TAG;
    private ArrayList<ImageView> arrayList;
    private LFBluetootService bleService;
    private boolean isConnect = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtility.setWindowStatusBarColor(this, R.color.top_bar_color);//顶部状态栏颜色
        setContentView(R.layout.layout_loginfo);
        // ButterKnife.bind must come before initView and initEven, which use the bound views.
        ButterKnife.bind(this);
        initView();
        initEven();
        registerBroadcast();
    }

    /**
     * List order fixes which status bit drives which icon: index 0 motor, 1 battery, 2 gyroscope,
     * 3 hall, matching the bit string read left to right.
     */
    private void initEven() {   //依次对应状态位 (1表示故障，0表示正常)
        arrayList = new ArrayList<>();
        arrayList.add(lanixCheckMoto);      //马达传感器
        arrayList.add(lanixCheckBattery);        //电池传感器
        arrayList.add(lanixCheckGyroscope);     //陀螺仪
        arrayList.add(lanixCheckHall);   //霍尔传感器
    }

    private void initView() {
        topBarTitle.setText(R.string.set_check_title);
    }

    /*整畅自检 广播注册 */
    private void registerBroadcast() {
        // Listens for bond changes and the service's GATT and data broadcasts; only data frames
        // change the screen.
        bleService = LFBluetootService.getInstent();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(LFBluetootService.ACTION_GATT_CONNECTED);
        filter.addAction(LFBluetootService.ACTION_BLE_CODE_OK);
        filter.addAction(LFBluetootService.ACTION_GATT_DISCONNECTED);
        filter.addAction(LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
        filter.addAction(LFBluetootService.ACTION_DATA_AVAILABLE);
        registerReceiver(mReceiver, filter);
    }

    /*整畅自检 广播注销 */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerBroadcast in onCreate, so the receiver is registered for the
        // activity's lifetime.
        unregisterReceiver(mReceiver);
        if (arrayList != null) {
            arrayList.clear();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @OnClick({R.id.top_bar_setting, R.id.check_start_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_bar_setting:
                finish();
                break;
            case R.id.check_start_btn:
                // Ignored while a run is in progress. Otherwise it resets the step, closes the
                // receiver to frames until the animation ends, clears all four icons to
                // transparent and starts the Handler loop.
                if (is_start) {
                    return;
                }
                progress = 0;
                is_start = true;
                is_recive = false;

                for (int i = 0; i < arrayList.size(); i++) {
                    arrayList.get(i).setImageResource(R.color.transparent);
                }

                mHandler.sendEmptyMessage(1);
                break;
        }
    }

    /*整畅自检 广播接收 */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                final int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
                switch (state) {
                    case BluetoothDevice.BOND_NONE:
                        Log.e(TAG, "BluetoothDevice not bonded");
                        break;
                    case BluetoothDevice.BOND_BONDING:
                        Log.e(TAG, "BluetoothDevice bonding");
                        break;
                    case BluetoothDevice.BOND_BONDED:
                        Log.e(TAG, "BluetoothDevice bonded");
                        break;
                }
            } else if (LFBluetootService.ACTION_GATT_CONNECTED.equals(action) ||
                    LFBluetootService.ACTION_BLE_CODE_OK.equals(action)) {
            } else if (LFBluetootService.ACTION_GATT_DISCONNECTED.equals(action)) {
                Log.d(TAG, LFBluetootService.ACTION_GATT_DISCONNECTED);
            } else if (LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
                Log.d(TAG, LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);

            } else if (LFBluetootService.ACTION_DATA_AVAILABLE.equals(action)) {
                Log.d(TAG, LFBluetootService.ACTION_DATA_AVAILABLE);
                byte[] txValue = intent.getByteArrayExtra(LFBluetootService.EXTRA_DATA);
                // Only 10-byte frames starting with 0xaa and ending with 0xbb are read; byte 1
                // selects the frame type, and only 0xa3 is handled, and only after an animation
                // has finished.
                if (txValue.length == 10) {
                    if ((0xff & txValue[0]) == 0xaa && (0xff & txValue[9]) == 0xbb) {
                        int limit = 0xff & txValue[1];
                        // Byte 3 is written as two hex digits, with a single digit padded by a
                        // leading zero (0x05 becomes "05"), before BytesUtils converts it to a
                        // binary string.
                        String modol = Integer.toHexString(0xff & txValue[3]);
                        if (modol.length() < 2) {
                            modol = "0" + modol;
                        }
                        switch (limit) {
                            case 0xa3:
                                if (!is_recive) {
                                    return;
                                } else {
                                    String binaryString = BytesUtils.hexString2binaryString(modol);
                                    // Characters 4 to 7 of the binary string map in order to the
                                    // four icons: '0' sets the normal icon and anything else the
                                    // error icon, so "0101" gives normal motor, error battery,
                                    // normal gyroscope and error hall.
                                    String sub = binaryString.substring(4, 8);
                                    Log.i("binaryString", sub + "==" + binaryString);
                                    for (int j = 0; j < sub.length(); j++) {
                                        if (sub.substring(j, j + 1).equals("0")) {
                                            arrayList.get(j).setImageResource(R.drawable.check_noraml_icon);
                                        } else {
                                            arrayList.get(j).setImageResource(R.drawable.check_error_icon);
                                        }
                                    }
                                }
                                break;
                        }
                    }
                }
            }
        }
    };
}
