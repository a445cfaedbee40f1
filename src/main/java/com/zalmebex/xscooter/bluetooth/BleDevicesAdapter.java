/*
 * Backs a ListView of scanned Bluetooth devices, keyed by address. addDevice appends a new address
 * or replaces the device and RSSI of a known one, and clear empties the list. Callers may be on
 * any thread, so these methods and notifyDataSetChanged only post work to the main looper. The two
 * parallel lists are therefore changed and read on one thread, stay the same length, and match
 * what the ListView last saw.
 */
package com.zalmebex.xscooter.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmebex.xscooter.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The scanned scooters, one row per address. Bluetooth threads call it, so every change of the
 * list and every redraw happens on the main thread.
 */
@SuppressLint("MissingPermission")
public class BleDevicesAdapter extends BaseAdapter {
    /**
     * Set from outside. getView compares each row with it, so a change shows on the next redraw.
     */
    public String currentDeviceAddress;
    private final List<BluetoothDevice> devices = new ArrayList<>();
    /**
     * RSSI of the device at the same index in devices; the two lists are always changed together.
     */
    private final List<Integer> rssis = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void addDevice(final BluetoothDevice device, final int rssi, String recordHex) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                int index = indexOf(device.getAddress());
                if (index < 0) {
                    devices.add(device);
                    rssis.add(rssi);
                } else {
                    // Replacing keeps the row in place. If device A at index 0 reports -70 and
                    // then -60, row 0 changes to "-60 dBm" without reordering.
                    devices.set(index, device);
                    rssis.set(index, rssi);
                }
                // Calls the BaseAdapter version directly, because this class's own override would
                // only post a second redraw.
                BleDevicesAdapter.super.notifyDataSetChanged();
            }
        });
    }

    public void clear() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                devices.clear();
                rssis.clear();
                BleDevicesAdapter.super.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void notifyDataSetChanged() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BleDevicesAdapter.super.notifyDataSetChanged();
            }
        });
    }

    private int indexOf(String address) {
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getAddress().equals(address)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public BluetoothDevice getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ble_device, parent, false);
        BluetoothDevice device = devices.get(position);
        String name;
        try {
            name = device.getName();
        } catch (SecurityException e) {
            name = null;
        }
        ((TextView) row.findViewById(R.id.device_name)).setText(name != null ? name : device.getAddress());
        ((TextView) row.findViewById(R.id.device_address)).setText(device.getAddress());
        ((TextView) row.findViewById(R.id.device_rssi)).setText(rssis.get(position) + " dBm");
        // When currentDeviceAddress is null, equals returns false and no row is marked.
        row.setSelected(device.getAddress().equals(currentDeviceAddress));
        row.findViewById(R.id.device_current).setVisibility(
                device.getAddress().equals(currentDeviceAddress) ? View.VISIBLE : View.INVISIBLE);
        return row;
    }
}
