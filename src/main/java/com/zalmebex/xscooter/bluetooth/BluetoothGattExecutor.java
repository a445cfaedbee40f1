package com.zalmebex.xscooter.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;

/** The GATT callback of LFBluetootService, with the connection-parameter callback the SDK hides. */
public class BluetoothGattExecutor extends BluetoothGattCallback {
    public void onConnectionUpdated(BluetoothGatt gatt, int interval, int latency, int timeout, int status) {
    }
}
