/*
 * Shows a screen with three option buttons that send "+TIM=L3", "+TIM=L5" or "+TIM=L7" through the
 * shared LFBluetootService, and highlights whichever of these strings comes back as received data.
 * On creation it binds the views, sets the title, registers a broadcast receiver for bond-state
 * and service actions, and sends "+TIM=L?" to ask for the current setting. Each button sends its
 * command and then, 300 ms later, the query again. The buttons and the image therefore change only
 * when a reply arrives through the receiver, never from the click itself. The receiver registered
 * in initEven is unregistered in onDestroy.
 */
package com.zalmebex.xscooter.ui;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalmebex.xscooter.R;
import com.zalmebex.xscooter.bluetooth.BytesUtils;
import com.zalmebex.xscooter.bluetooth.LFBluetootService;
import com.zalmebex.xscooter.util.MyApplication;

import java.io.UnsupportedEncodingException;

public class CyclocomputerActivity extends AppCompatActivity {


    @BindView(R.id.top_action_back)
    ImageView topActionBack;
    @BindView(R.id.top_action_title)
    TextView topActionTitle;
    @BindView(R.id.iv_show)
    ImageView ivShow;
    @BindView(R.id.cyclo_low_btn)
    ImageView cycloLowBtn;
    @BindView(R.id.cyclo_medium_btn)
    ImageView cycloMediumBtn;
    @BindView(R.id.cyclo_high_btn)
    ImageView cycloHighBtn;

    /**
     * Tag shared by every log call in this activity, including those made from the receiver.
     */
    private static String TAG = "com.zalmebex.xscooter.ui.CyclocomputerActivity";
    /**
     * Shared service instance fetched in initEven; every send, including the delayed queries, goes
     * through it.
     */
    private LFBluetootService bleService;

    /**
     * Created with the activity on the main thread, so the delayed queries it posts also run
     * there.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cyclocomputer);
        MyApplication.addActivity(this);
        // Binding must happen before initView and the receiver, because both use the bound view
        // fields and would hit null references otherwise.
        ButterKnife.bind(this);
        initView();
        // Registers the receiver before the first query is sent, so the broadcast carrying the
        // reply has a receiver to reach.
        initEven();
    }

    private void initView() {
        topActionTitle.setText(R.string.cyclo_title);
    }

    private void initEven() {
        bleService = LFBluetootService.getInstent();
        // Register for bond state changes and BLE service broadcasts
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(LFBluetootService.ACTION_GATT_CONNECTED);
        filter.addAction(LFBluetootService.ACTION_BLE_CODE_OK);
        filter.addAction(LFBluetootService.ACTION_GATT_DISCONNECTED);
        filter.addAction(LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
        filter.addAction(LFBluetootService.ACTION_DATA_AVAILABLE);
        registerReceiver(mReceiver, filter);

        // Ask the device for its current level
        bleService.sendString("+TIM=L?");
    }

    /**
     * The binding class routes clicks on all four ids here; the back button only closes the
     * screen.
     */
    @OnClick({R.id.top_action_back, R.id.cyclo_low_btn, R.id.cyclo_medium_btn, R.id.cyclo_high_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_action_back:
                finish();
                break;
            case R.id.cyclo_low_btn:
                // Sends the low option now and posts the follow-up query 300 ms later rather than
                // sending both back to back; the same pattern repeats for L5 and L7.
                bleService.sendString("+TIM=L3");
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bleService.sendString("+TIM=L?");
                    }
                }, 300);
                break;
            case R.id.cyclo_medium_btn:
                bleService.sendString("+TIM=L5");
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bleService.sendString("+TIM=L?");
                    }
                }, 300);
                break;
            case R.id.cyclo_high_btn:
                bleService.sendString("+TIM=L7");
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bleService.sendString("+TIM=L?");
                    }
                }, 300);
                break;
        }
    }

    /**
     * Runs on the main thread because it is registered without a handler, so it may update views
     * directly. Only ACTION_DATA_AVAILABLE changes the UI; every other action is only logged.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                // Defaults to -1 when the extra is missing; no case matches -1, so nothing is
                // logged.
                final int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
                switch (state) {
                    case BluetoothDevice.BOND_BONDING:
                        Log.e(TAG, "BluetoothDevice bonding");
                        break;
                    case BluetoothDevice.BOND_BONDED:
                        Log.e(TAG, "BluetoothDevice bonded");
                        break;
                    case BluetoothDevice.BOND_NONE:
                        Log.e(TAG, "BluetoothDevice not bonded");
                        break;
                }
            } else if (LFBluetootService.ACTION_GATT_CONNECTED.equals(action)) {
            } else if (LFBluetootService.ACTION_BLE_CODE_OK.equals(action)) {
                Log.d(TAG, LFBluetootService.ACTION_GATT_CONNECTED);
            } else if (LFBluetootService.ACTION_GATT_DISCONNECTED.equals(action)) {
                Log.d(TAG, LFBluetootService.ACTION_GATT_DISCONNECTED);
            } else if (LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
                Log.d(TAG, LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
            } else if (LFBluetootService.ACTION_DATA_AVAILABLE.equals(action)) {
                Log.d(TAG, LFBluetootService.ACTION_DATA_AVAILABLE);
                final byte[] data = intent.getByteArrayExtra(LFBluetootService.EXTRA_DATA);
                String readMessage = BytesUtils.BytesToString(data);
                try {
                    // The GBK decoding replaces the BytesToString result when the charset is
                    // supported; if it throws UnsupportedEncodingException, the earlier
                    // BytesToString text is kept.
                    readMessage = new String(data, "gbk");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Log.i(TAG, "readMessage cy=" + readMessage);
                // Needs an exact string match, so a reply carrying extra whitespace or a line
                // ending leaves all three buttons unchanged. For example, a reply of "+TIM=L5"
                // selects the medium button, deselects the other two and shows q_2. Any other
                // reply, such as an echoed "+TIM=L?", changes nothing.
                if ("+TIM=L3".equals(readMessage)) {
                    cycloLowBtn.setSelected(true);
                    cycloMediumBtn.setSelected(false);
                    cycloHighBtn.setSelected(false);
                    ivShow.setImageResource(R.drawable.q_1);
                } else if ("+TIM=L5".equals(readMessage)) {
                    cycloLowBtn.setSelected(false);
                    cycloMediumBtn.setSelected(true);
                    cycloHighBtn.setSelected(false);
                    ivShow.setImageResource(R.drawable.q_2);
                } else if ("+TIM=L7".equals(readMessage)) {
                    cycloLowBtn.setSelected(false);
                    cycloMediumBtn.setSelected(false);
                    cycloHighBtn.setSelected(true);
                    ivShow.setImageResource(R.drawable.q_3);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initEven; after this no broadcast reaches the destroyed
        // activity's views.
        unregisterReceiver(mReceiver);
    }
}
