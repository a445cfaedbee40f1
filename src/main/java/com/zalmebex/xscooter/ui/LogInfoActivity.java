/*
 * Shows software and firmware version numbers reported by the scooter over Bluetooth. onCreate
 * sets the layout and title, makes the top-bar button close the screen, and registers a receiver
 * for the Bluetooth service's broadcasts; onDestroy unregisters it. Only a data frame of ten bytes
 * that starts with 0xAA, ends with 0xBB and carries command 0xA3 updates the screen. The receiver
 * only logs other broadcasts.
 */
package com.zalmebex.xscooter.ui;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zalmebex.xscooter.R;
import com.zalmebex.xscooter.bluetooth.LFBluetootService;
import com.zalmebex.xscooter.util.SystemUtility;

public class LogInfoActivity extends Activity implements View.OnClickListener {

	private String TAG;

	private LFBluetootService bleService;
	private boolean isConnect = false;

	private boolean startText;
	private String allReceive;

	private static final int SET_NOTIFICATION_TIME_INTERVAL = 1500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemUtility.setWindowStatusBarColor(this,R.color.top_bar_color);
		setContentView(R.layout.layout_version);

		TextView mTextView=findViewById(R.id.top_bar_title);
		mTextView.setText(R.string.version_title);

		View mViewSetting=findViewById(R.id.top_bar_setting);
		mViewSetting.setOnClickListener(this);
		// The receiver is registered only after the content view is set, because a version frame
		// writes straight into the layout's text views.
		registerBoardcast();
	}

	private void registerBoardcast() {
		// Keeps the service's shared instance; the receiver itself gets its data only through the
		// broadcasts registered below.
		bleService = LFBluetootService.getInstent();

		IntentFilter inFilter = new IntentFilter();
		inFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		inFilter.addAction(LFBluetootService.ACTION_GATT_CONNECTED);
		inFilter.addAction(LFBluetootService.ACTION_BLE_CODE_OK);
		inFilter.addAction(LFBluetootService.ACTION_GATT_DISCONNECTED);
		inFilter.addAction(LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
		inFilter.addAction(LFBluetootService.ACTION_DATA_AVAILABLE);
		registerReceiver(mReceiver, inFilter);
	}

	/**
	 * Registered without a handler, so onReceive runs on the main thread and can update views
	 * directly.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
				// When the extra is missing, the default of -1 matches no case, so nothing is
				// logged.
				int state = intent.getIntExtra(
						BluetoothDevice.EXTRA_BOND_STATE, -1);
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
			} else if (LFBluetootService.ACTION_GATT_CONNECTED.equals(action)
					|| LFBluetootService.ACTION_BLE_CODE_OK.equals(action)) {
				// Nothing to do on connect.
			} else if (LFBluetootService.ACTION_GATT_DISCONNECTED.equals(action)) {
				Log.d(TAG, LFBluetootService.ACTION_GATT_DISCONNECTED);
			} else if (LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED
					.equals(action)) {
				Log.d(TAG, LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
			} else if (LFBluetootService.ACTION_DATA_AVAILABLE.equals(action)) {
				Log.d(TAG, LFBluetootService.ACTION_DATA_AVAILABLE);
				final byte[] rxValue = intent
						.getByteArrayExtra(LFBluetootService.EXTRA_DATA);
				// 10-byte frame framed by 0xAA ... 0xBB
				if (rxValue.length == 10
						&& ((rxValue[0] & 0xFF)) == 0xAA
						&& ((rxValue[9] & 0xFF)) == 0xBB) {
					int value;
					int code1;
					int value2;
					// Byte 1 is the command code, and bytes 4 and 5 hold the two version values;
					// masking with 0xFF reads each byte as 0 to 255 rather than as a negative
					// number.
					code1 = rxValue[1] & 0xFF;
					value = rxValue[4] & 0xFF;

					value2 = rxValue[5] & 0xFF;

					// 0xA3: version report (software, firmware)
					if (code1 == 0xA3) {
						Log.e("Hi", Integer.toString(value));
						Log.e("Li", Integer.toString(value2));

						TextView versionText = findViewById(R.id.set_detai_software);
						// Shows each raw value divided by ten with one decimal place, for example
						// 23 shows as "2.3" and 5 shows as "0.5".
						versionText.setText(String
								.format("%.1f", value / 10.0));
						versionText = findViewById(R.id.set_detai_firmware);
						versionText.setText(String
								.format("%.1f", value2 / 10.0));
					}
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so the receiver stops getting broadcasts once
		// the activity is destroyed.
		unregisterReceiver(mReceiver);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View view) {
		// Only the top-bar setting view is given this listener, so any click here closes the
		// screen.
		startText = false;
		finish();
	}

}
