/*
 * Runs a bound Android service that scans for BLE devices advertising one of two known GATT
 * services, connects to one, finds its write and notify characteristics, and exchanges UTF-8 text
 * commands with it. The Scanner thread turns LE scanning on and off through the shared scanTime
 * counter, the scan callback auto-connects to devices that have a stored password, and the
 * executor callbacks handle connection changes, service discovery, notifications and the CODE=
 * password handshake. CheckDevice polls the system's GATT-connected devices every 3 seconds to
 * keep the list adapter's current address in step and to close extra clients. Results reach the UI
 * only as broadcasts limited to this app's package. initialize() must succeed once before
 * scanning, connecting or sending, because it creates the list adapter, both threads and gattList.
 * Passwords are kept per device in MyApplication.preferences, keyed by the MAC address string.
 */
package com.zalmebex.xscooter.bluetooth;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.zalmebex.xscooter.R;
import com.zalmebex.xscooter.ui.NewMainActivity;
import com.zalmebex.xscooter.util.Constants;
import com.zalmebex.xscooter.util.MyApplication;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**

 * Service for managing connection and data communication with a GATT server hosted on a
 * given Bluetooth LE device.
 */
@SuppressLint("MissingPermission")
public class LFBluetootService extends Service {
    private static final String TAG = LFBluetootService.class.getSimpleName() + "LFTest";
    private static final boolean D = true;

    /**
     * Static handle set at the end of initialize(); the static nested threads read and write all
     * service state through it, so it stays null until initialize() has succeeded once.
     */
    private static LFBluetootService mbleService;

    /**
     * Returns null until some instance has completed initialize().
     */
    public static LFBluetootService getInstent() {
        return mbleService;
    }

    /**
     * Holds the scanned devices and currentDeviceAddress; created in initialize(), so it is null
     * before that and every callback that touches it assumes initialize() ran.
     */
    private BleDevicesAdapter myBluetoothAdapter;

    public BleDevicesAdapter getBleDevicesAdapter() {
        return myBluetoothAdapter;
    }

    /**
     * On releases above R, scanning and connecting need both BLUETOOTH_SCAN and BLUETOOTH_CONNECT
     * at runtime, so both must be granted; on older releases this always returns true. The Scanner
     * and CheckDevice loops skip their work while it returns false.
     */
    private boolean bluePermission() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }

    }

    // GATT Service UUIDs
    public static final UUID deviceService_LANIX01 = UUID.fromString("05b0b280-06e1-11ec-9a03-0002a5d5c51b");
    // Characteristics UUIDs(write)
    public static final UUID writeUUID_LANIX01 = UUID.fromString("05b0b281-06e1-11ec-9a03-0002a5d5c51b");
    // Characteristics UUIDs(read)
    public static final UUID readUUID_LANIX01 = UUID.fromString("05b0b284-06e1-11ec-9a03-0002a5d5c51b");


    // GATT Service UUIDs
    public static final UUID deviceService_qmwheel = UUID.fromString("3947dda0-70b8-4c7b-bcc3-0002a5d5c51b");
    // Characteristics UUIDs(write)
    public static final UUID writeUUID_qmwheel = UUID.fromString("3947dda1-70b8-4c7b-bcc3-0002a5d5c51b");
    // Characteristics UUIDs(read)
    public static final UUID readUUID_qmwheel = UUID.fromString("3947dda4-70b8-4c7b-bcc3-0002a5d5c51b");

    /**
     * Both are chosen in onServicesDiscovered; sendData silently does nothing while
     * writeCharacteristic is null.
     */
    private BluetoothGattCharacteristic writeCharacteristic = null;
    private BluetoothGattCharacteristic readCharacteristic = null;

    /**
     * Client of the current or pending connection: replaced by connect(), again_connect() and the
     * connected callback, and set to null by disconnect(). Most request methods return early while
     * it is null.
     */
    private BluetoothGatt gatt = null;

    private static final String INTENT_PREFIX = Constants.PREFERENCES_PREFENCE_NAME;


    /**
     * Intents broadcasted by this service
     * 由这项服务广播的意图
     */
    public final static String ACTION_START_SCAN = INTENT_PREFIX + ".ACTION_START_SCAN";
    public final static String ACTION_GATT_CONNECTING = INTENT_PREFIX + ".ACTION_GATT_CONNECTING";
    public final static String ACTION_GATT_CONNECTED = INTENT_PREFIX + ".ACTION_GATT_CONNECTED";
    public final static String ACTION_GATT_DISCONNECTED = INTENT_PREFIX + ".ACTION_GATT_DISCONNECTED";
    public final static String ACTION_GATT_SERVICES_DISCOVERED = INTENT_PREFIX + ".ACTION_GATT_SERVICES_DISCOVERED";
    /**
     * Sent after discovery when no password is stored for the device; the AGAIN variant follows a
     * CODE_NG reply while fewer than three failures have been counted.
     */
    public final static String ACTION_BLE_REQUEST_PASSWORD = INTENT_PREFIX + ".ACTION_BLE_REQUEST_PASSWORD";
    public final static String ACTION_BLE_REQUEST_PASSWORD_AGAIN = INTENT_PREFIX + ".ACTION_BLE_REQUEST_PASSWORD_AGAIN";
    public final static String ACTION_DATA_AVAILABLE = INTENT_PREFIX + ".ACTION_DATA_AVAILABLE";
    /**
     * Sent with the characteristic extras when the device answers CODE_OK.
     */
    public final static String ACTION_BLE_CODE_OK = INTENT_PREFIX + ".ACTION_BLE_CODE_OK";

    /**
     * These three extras are filled only by the two-argument broadcastUpdate; receivers should
     * read them through these constants, since the characteristic key text differs from its field
     * name.
     */
    public final static String EXTRA_SERVICE_UUID = INTENT_PREFIX + ".EXTRA_SERVICE_UUID";
    public final static String EXTRA_CHARACTERISTIC_UUID = INTENT_PREFIX + ".EXTRA_CHARACTERISTIC_UUI";
    public final static String EXTRA_DATA = INTENT_PREFIX + ".EXTRA_DATA";
    public final static String EXTRA_TEXT = INTENT_PREFIX + ".EXTRA_TEXT";
    public final static String ACTION_DISCONNECTED = INTENT_PREFIX + ".ACTION_DISCONNECTED";

    // UUID for the UART BTLE client characteristic which is necessary for notifications.
    //UART BTLE客户端特性的UUID，这是通知所必需的。
    public final static UUID CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");


    // Implements callback methods for GATT events that the app cares about.
    // For example,connection change and services discovered.
    // 实现应用程序关心的GATT事件的回调方法。
    // 例如，连接更改和发现的服务。
    private final BluetoothGattExecutor executor = new BluetoothGattExecutor() {
        // On connect, records the device as current in both the service and the list adapter,
        // keeps the client, broadcasts, waits 100 ms, then starts service discovery and adds the
        // client to gattList so CheckDevice can later close it. On disconnect, the current device
        // is cleared only when the address matches connectedAddress, so the drop of a stale client
        // leaves the active one alone; that client is always closed.
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt2, int status, int newState) {
            super.onConnectionStateChange(gatt2, status, newState);

            BluetoothDevice device = gatt2.getDevice();
            Log.i("=====","lfbluetoot=onConnection"+ newState);
            if (newState == BluetoothProfile.STATE_CONNECTED ) {
                currentDevice = device;
                connectedAddress = currentDevice.getAddress();
                myBluetoothAdapter.currentDeviceAddress = currentDevice.getAddress();

                gatt = gatt2;
                broadcastUpdate(ACTION_GATT_CONNECTED);//广播连接成功
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The result arrives asynchronously in onServicesDiscovered below.
                gatt.discoverServices();//查找服务，完成后会调用 onServicesDiscovered
                gattList.add(gatt2);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Set for any device's drop, which lets the scan callback start auto-connecting
                // again.
                connectionState = STATE_DISCONNECTED;//无连接

                if (device.getAddress().equals(connectedAddress)) {
                    connectedAddress = null;
                    currentDevice = null;
                    aimAddress = null;
                    broadcastUpdate(ACTION_GATT_DISCONNECTED);//断开连接
                }
                mRequestConnectionPriority = false;
                // A closed client cannot be reused, so the next connection builds a new one
                // through connectGatt.
                gatt2.close(); //谨记要清理GATT客户端//Remember to clean up the GATT client
                Log.i(TAG, "Disconnected from GATT server." + gatt2.getDevice().getAddress());
            }
        }

        /**
         * This method is used to clear the cache of the Android device
         */
        public boolean refreshDeviceCache(BluetoothGatt gatt) {
            if (gatt != null) {
                try {
                    Method refresh = gatt.getClass().getMethod(
                            "refresh");
                    if (refresh != null) {
                        return (Boolean) refresh.invoke(
                                gatt);
                    }
                } catch (Exception e) {
                    Log.i(TAG, "An exception occured while refreshing device");
                }
            }
            return false;
        }


        @Override
        public void onServicesDiscovered(BluetoothGatt gatt2, int status) {
            super.onServicesDiscovered(gatt2, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // 查找到了我们支持的服务。
                // 让我们连接到UART服务。
                writeCharacteristic = null;
                readCharacteristic = null;
                Log.w(TAG, "Discovered Services==: " + gatt2.getServices());

                // The services of the client that finished discovery.
                List<BluetoothGattService> gattServices = gatt2.getServices();
                UUID uuid;
                UUID uuid2;
                for (BluetoothGattService gattService : gattServices) {
                    uuid = gattService.getUuid();
                    Log.w(TAG, "Discovered Service:" + uuid.toString());
                    List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                    if (gattCharacteristics.isEmpty()) {
                        Log.w(TAG, "getCharacteristics is Empty!");
                    } else {
                        Log.w(TAG, "getCharacteristics isn't Empty!");
                    }
                    for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                        uuid2 = gattCharacteristic.getUuid();
                        Log.w(TAG, "Characteristic:" + uuid2.toString());
                        // Example: a write UUID of writeUUID_LANIX01 gives carStyle "LANIX01",
                        // which is later passed to startAuth; if nothing matches, carStyle keeps
                        // its previous value.
                        if (uuid2.equals(writeUUID_LANIX01)||uuid2.equals(writeUUID_qmwheel)) {
                            if (uuid2.equals(writeUUID_LANIX01)) {
                                carStyle = "LANIX01";
                            }else if (uuid2.equals(writeUUID_qmwheel)) {
                                carStyle = "qmwheel";
                            }
                            writeCharacteristic = gattCharacteristic;
                        }else if (uuid2.equals(readUUID_LANIX01)) {
                            readCharacteristic = gattCharacteristic;
                        }else if (uuid2.equals(readUUID_qmwheel)) {
                            readCharacteristic = gattCharacteristic;
                        }
                    }
                }
                Log.w(TAG, "Discovered Services: " + gattServices.size() + " OK");

                // Only with both characteristics present are notifications enabled and the failure
                // counter and first-CODE_OK flag reset; otherwise those keep their old values.
                if (writeCharacteristic != null && readCharacteristic != null) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // setCharacteristicNotification only enables local delivery of notifications;
                    // the descriptor write below tells the peripheral to send them, and is skipped
                    // when the descriptor is absent.
                    gatt2.setCharacteristicNotification(readCharacteristic, true);
                    BluetoothGattDescriptor descriptor = readCharacteristic.getDescriptor(CHARACTERISTIC_CONFIG);
                    if (descriptor != null) {
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        gatt2.writeDescriptor(descriptor);
                    }
                    Log.d(TAG, "ReadUUID Characteristic:" + readCharacteristic.getUuid().toString());

                    gatt2.setCharacteristicNotification(writeCharacteristic, true);
                    faultPasswordOfTimes = 0;
                    isFirstReceiveCODE_OK = true;
                    Log.d(TAG, "WriteUUID Characteristic:" + writeCharacteristic.getUuid().toString());
                }

                // now connect ok.让它显示连接好了
                broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);//服务发现
                // After 200 ms, resets the shared authentication object and starts a new exchange
                // for this carStyle on a separate thread, so the Binder callback thread is not
                // blocked.
                new Thread(new ThreadGroup("delay1"), new Runnable() {//安全可靠认证
                    @Override
                    public void run() {
                        // 这里是线程的内容
                        try {
                            Thread.sleep(200);
                            BleMutualAuthentication.getBleAuthentication().reset().startAuth(carStyle);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Thread.currentThread().interrupt();

                    }
                }).start();


                // Cleared so the silence check in onLeScan stays idle until this device accepts a
                // password.
                isCodeOk = false;
                // The public password field is also what onCharacteristicChanged saves on the
                // first CODE_OK, so whatever value it holds at that moment is the one stored.
                password = getPassword(gatt2.getDevice().getAddress());
                if (password != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // 这里是线程的内容
                            try {
                                // Timing: authentication starts about 200 ms after discovery and
                                // the stored code is sent about 2.5 s after discovery.
                                Thread.sleep(2500);


                                sendString("CODE=" + password);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Thread.currentThread().interrupt();

                        }
                    }).start();
                } else {
                    broadcastUpdate(ACTION_BLE_REQUEST_PASSWORD);//显示输入密码
                }
            } else {
                Log.w(TAG, "onServicesDiscovered received: " + status);//就绪失败应该有提示
            }

        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt2, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt2, characteristic, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt2, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt2, characteristic);//完成通讯
            byte[] date = characteristic.getValue();
            receive_num_time = System.currentTimeMillis();
            String str = null;
            try {
                // Notifications are always treated as text; bytes that are not valid UTF-8 become
                // replacement characters rather than an error.
                str = new String(date, "UTF-8");

                final String finalString = str;
                new Thread(new ThreadGroup("delay1"), new Runnable() {
                    @Override
                    public void run() {

                        // 这里是线程的内容
                        try {
                            Thread.sleep(150);//安全可靠认证收件
                            boolean indeed = BleMutualAuthentication.getBleAuthentication().recieveResult(finalString);//蓝牙的回应

                            Log.i("string","string=="+finalString+"  "+indeed);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Thread.currentThread().interrupt();


                    }
                }).start();

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            String thisAddress = gatt2.getDevice().getAddress();
            Log.w(TAG, "onCharacteristicChanged " + thisAddress + "---" + str + "---");//读数据

            // A notification from another device than connectedAddress makes that device current,
            // keeping the service in step when an older client is still connected.
            if (!thisAddress.equals(connectedAddress)) {
                Log.e(TAG, "change current device(" + connectedAddress + ")-->(" + thisAddress + ")");
                currentDevice = gatt2.getDevice();
                connectedAddress = gatt2.getDevice().getAddress();
            }

            // Same correction for the list adapter, with a redraw so the UI marks the device that
            // is actually sending.
            if (!thisAddress.toString().equals(myBluetoothAdapter.currentDeviceAddress)) {
                Log.e(TAG, "onCharacteristicChanged Changed myBluetoothAdapter CurrentDevice " + thisAddress + "-->" + myBluetoothAdapter.currentDeviceAddress);
                myBluetoothAdapter.currentDeviceAddress = gatt2.getDevice().getAddress();
                myBluetoothAdapter.notifyDataSetChanged();
            }

            // CODE_OK marks the device authenticated and connected, clears the failure count,
            // saves the password only on the first CODE_OK since discovery, and sets scanTime to
            // STOPTIME so the Scanner stops LE scanning on its next tick.
            if (str.equals("CODE_OK")) {
                isCodeOk = true;
                if (faultPasswordOfTimes != 0) {
                    faultPasswordOfTimes = 0;
                }
                if (isFirstReceiveCODE_OK) {
                    isFirstReceiveCODE_OK = false;
                    savePassword(thisAddress, password);    //CODE_OK后再保存密码

                }

                connectionState = STATE_CONNECTED;
                scanTime = STOPTIME;
                broadcastUpdate(ACTION_BLE_CODE_OK, characteristic);
            } else if (str.equals("CODE_NG")) {
                // Example: the first and second CODE_NG raise the count to 1 and 2 and ask the UI
                // for the password again; the third reaches 3, resets the count, deletes the
                // stored password, disconnects and shows a long toast. Discovery and CODE_OK both
                // reset the count.
                faultPasswordOfTimes++;
                if (faultPasswordOfTimes >= 3) {
                    faultPasswordOfTimes = 0;
                    removePassword(thisAddress);
                    disconnect(thisAddress);
                    showToast(getResources().getString(R.string.bluetooth_alert_connect_error3_message), true);
                } else {
                    broadcastUpdate(ACTION_BLE_REQUEST_PASSWORD_AGAIN);
                }
            }
            // Every notification, CODE_OK and CODE_NG included, is also broadcast as data.
            broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic);

            // numTime and isDate drive the 3-second silence check in onLeScan.
            numTime = System.currentTimeMillis();
            isDate = true;

        }


        @Override
        public void onConnectionUpdated(BluetoothGatt gatt, int interval, int latency, int timeout, int status) {
            super.onConnectionUpdated(gatt, interval, latency, timeout, status);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (requestConnection < 200) {
                    if (requestConnection % 100 == 0) {
                        requestConnectionPriority(gatt, 1);//可能造成 不兼容
                    }
                    requestConnection++;
                } else {
                    requestConnection = 0;
                }

            }
        }


        // The result of the request is only logged; a refused request is not retried.
        public void requestConnectionPriority(BluetoothGatt gatt, int type) {
            if (gatt != null) {
                boolean wsh = gatt.requestConnectionPriority(type);
                Log.w("wsh", " requestConnectionPriority : " + wsh);
            }
        }
    };
    /**
     * Counter for onConnectionUpdated; cycles from 0 to 200.
     */
    private int requestConnection = 0;
    private boolean mRequestConnectionPriority = false;

    public BluetoothManager bluetoothManager;
    public BluetoothAdapter bleAdapter;
    private BluetoothDevice currentDevice;
    /**
     * connectedAddress is the device last reported connected or last sending notifications;
     * aimAddress, below, is the one most recently asked for by connect() and is what CheckDevice
     * and startScan treat as the target.
     */
    private String connectedAddress;
    private String aimAddress;
    /**
     * Every address connect() or again_connect() was asked for; CheckDevice does nothing while
     * this list is null, that is, before initialize().
     */
    private ArrayList<String> oldAddress;
    private Scanner scanner;

    /**
     * Password sent as CODE=<password> after discovery and saved on the first CODE_OK.
     */
    public String password;

    private Thread check_is_disconnect = new Thread(new Runnable() {
        @Override
        public void run() {
            while(true) {
                if (connectionState == STATE_CONNECTED){
                    if (System.currentTimeMillis() - receive_num_time >2000){
                        connectionState = STATE_DISCONNECTED;
                        broadcastUpdate(ACTION_DISCONNECTED);
                        scanTime = 0;
                    }
                }
            }

        }
    });


    /**
     * Every 3 s, once the service is initialized and permissions are held, compares the system's
     * GATT-connected devices with the adapter's current address. With one device, that device
     * becomes current unless the current address is already it or the target. With several, the
     * target is marked current and the clients of all other connected devices are closed and
     * dropped from gattList. With none, connectedAddress is cleared.
     */
    private static class CheckDevice extends Thread {
        private final BluetoothAdapter bluetoothAdapter;

        CheckDevice(BluetoothAdapter bluetoothAdapter) {
            this.bluetoothAdapter = bluetoothAdapter;
        }

        @Override
        public void run() {
            try {
                while (true) {

                    // mbleService is set only at the end of initialize(), after this thread
                    // starts, so the first pass usually does nothing and the loop simply sleeps.
                    if (mbleService != null && mbleService.oldAddress != null && mbleService.bluePermission()) {
                        List<BluetoothDevice> connectedHDevices = mbleService.bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
                        mbleService.bluetoothManager.getConnectedDevices(BluetoothProfile.GATT_SERVER);
                        Log.e(TAG, "connected(aim:" + mbleService.aimAddress + ") size " + connectedHDevices.size() + "---" + connectedHDevices);
                        if (connectedHDevices.size() == 1) {
                            // Example: current "A", target "B", system reports only "C": C becomes
                            // connectedAddress and current, and ACTION_GATT_CONNECTED is
                            // broadcast; if current were "B" or "C", nothing changes.
                            if (!TextUtils.equals(mbleService.myBluetoothAdapter.currentDeviceAddress, mbleService.aimAddress) && !TextUtils.equals(mbleService.myBluetoothAdapter.currentDeviceAddress, connectedHDevices.get(0).getAddress())) {
                                mbleService.connectedAddress = connectedHDevices.get(0).getAddress();
                                mbleService.myBluetoothAdapter.currentDeviceAddress = connectedHDevices.get(0).getAddress();
                                mbleService.broadcastUpdate(ACTION_GATT_CONNECTED);
                            }
                        } else if (connectedHDevices.size() > 1) {
                                for (BluetoothDevice connectedDevice : connectedHDevices) {
                                    if (connectedDevice.getAddress().equals(mbleService.aimAddress)) {
                                        mbleService.myBluetoothAdapter.currentDeviceAddress = mbleService.aimAddress;
                                        mbleService.broadcastUpdate(ACTION_GATT_CONNECTED);
                                    } else {
                                        // Close the GATT clients of connected devices other than the target one
                                        for (int i = 0; i < mbleService.gattList.size(); i++) {
                                            // gattList entries are matched to system devices by
                                            // MAC address.
                                            String address = mbleService.gattList.get(i).getDevice().getAddress();
                                            if (connectedDevice.getAddress().equals(address)) {
                                                mbleService.gattList.get(i).close();
                                                mbleService.gattList.remove(i--);
                                            }
                                        }
                                        Log.i(TAG, "mbleService.gattHashMap" + connectedDevice.getAddress());
                                    }
                                }
                        } else if (connectedHDevices.size() == 0) {
                            if (mbleService.connectedAddress != null) {
                                mbleService.connectedAddress = null;
                            }
                        }
                    }

                    // Polling period; interrupting the thread ends the loop.
                    sleep(3000);
                }
            } catch (InterruptedException e) {
                return;
            }
        }
    }


    // Polls the adapter state and starts or stops LE scanning according to scanTime.
    private static class Scanner extends Thread {
        private final BluetoothAdapter bluetoothAdapter;
        private final BluetoothAdapter.LeScanCallback mLeScanCallback;
        private boolean isStart = false;
        private int bluetoothState = 0;

        Scanner(BluetoothAdapter bluetoothAdapter, BluetoothAdapter.LeScanCallback mLeScanCallback) {
            this.bluetoothAdapter = bluetoothAdapter;
            this.mLeScanCallback = mLeScanCallback;
        }

        /**
         * Thread.start may be called only once per thread, so the isStart flag, checked under the
         * lock, makes repeated calls harmless.
         */
        public void startScanning() {
            Log.d(TAG, "startScanning");
            synchronized (this) {
                if (!isStart) {
                    isStart = true;
                    this.start();
                }
            }
        }

        /**
         * Each 100 ms tick raises scanTime by one, capped at STOPTIME. With the adapter on,
         * scanning starts once scanTime passes 2 and stops when it reaches 1800. Example: after
         * scanTime is reset to 0, the third tick (about 0.3 s) starts a scan and tick 1800 (about
         * 180 s) stops it. stopScan() and CODE_OK jump scanTime to 1800 so the next tick stops.
         */
        @Override
        public void run() {
            try {
                while (true) {
                    mbleService.scanTime++;
                    // The cap keeps scanTime at STOPTIME while idle instead of growing without
                    // bound.
                    mbleService.scanTime = STOPTIME < mbleService.scanTime ? STOPTIME : mbleService.scanTime;
                    int adapterState = bluetoothAdapter.getState();
                    if (adapterState == BluetoothAdapter.STATE_ON) {
                        bluetoothState = BluetoothAdapter.STATE_ON;
                        if (mbleService.scanTime < STOPTIME && mbleService.scanTime > 2 && !mbleService.isScanning && mbleService.bluePermission()) {
                            Log.i("adapterState","adapterState=22222");
                            bluetoothAdapter.startLeScan(mLeScanCallback);
                            mbleService.isScanning = true;
                        } else if (mbleService.scanTime >= STOPTIME && mbleService.isScanning) {
                            bluetoothAdapter.stopLeScan(mLeScanCallback);
                            mbleService.isScanning = false;
                            Log.e(TAG, "stopLeScan successfully");
                        }
                    } else if (adapterState == BluetoothAdapter.STATE_TURNING_OFF) {
                        // Resetting to 0 lets scanning restart automatically after Bluetooth comes
                        // back on.
                        mbleService.scanTime = 0;
                    } else if (adapterState == BluetoothAdapter.STATE_OFF && bluetoothState != BluetoothAdapter.STATE_OFF) {
                        bluetoothState = BluetoothAdapter.STATE_OFF;
                        mbleService.broadcastUpdate(ACTION_GATT_DISCONNECTED);
                        if (mbleService.isScanning()) {
                            bluetoothAdapter.stopLeScan(mLeScanCallback);
                            mbleService.isScanning = false;
                        }
                    }
                    sleep(100);
                }
            } catch (InterruptedException e) {
                return;
            } finally {
                // Runs when an interrupt ends the loop, so no scan is left running after the
                // thread exits.
                bluetoothAdapter.stopLeScan(mLeScanCallback);
            }
        }
    }

    /**
     * @returns Return a List of supported GATT services on the connected device. This should be
     * invoked only after {@link //BluetoothGatt#discoverServices()} completes successfully.
     * 返回所连接设备上支持的GATT服务列表。 在{@link//BluetoothGatt#discoverServices（）}成功完成后，才应调用此方法。
     */
    public List<BluetoothGattService> getSupportedGattServices() {
        // Null until a connection has produced a client.
        if (gatt == null) return null;

        return gatt.getServices();
    }


    public String getConnectedAddress() {
        return connectedAddress;
    }

    public BluetoothDevice getCurrentDevice() {
        return currentDevice;
    }

    /**
     * Set on each notification and cleared by the silence check in onLeScan.
     */
    private boolean isDate = false;

    /**
     * setPackage limits delivery to receivers inside this app's own package.
     */
    private void broadcastUpdate(final String action) {
        final Intent intent = new Intent(action);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * Adds the service UUID, characteristic UUID and raw value bytes; the characteristic must
     * belong to a service, since getService() is dereferenced.
     */
    private void broadcastUpdate(final String action,
                                 final BluetoothGattCharacteristic characteristic) {
        final Intent intent = new Intent(action);
        intent.putExtra(EXTRA_SERVICE_UUID, characteristic.getService().getUuid().toString());
        intent.putExtra(EXTRA_CHARACTERISTIC_UUID, characteristic.getUuid().toString());
        final byte[] data = characteristic.getValue();
        intent.putExtra(EXTRA_DATA, data);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }


    private final IBinder mBinder = new LocalBinder();
    private static final int STATE_DISCONNECTED = 0;

    private static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    /**
     * DISCONNECTED lets onLeScan auto-connect; connect() and onLeScan set CONNECTING; CONNECTED is
     * set only after CODE_OK, not when the link comes up.
     */
    public int connectionState = STATE_DISCONNECTED;
    /**
     * Ceiling for scanTime; at one Scanner tick per 100 ms it allows about 180 s of scanning after
     * each reset to 0.
     */
    private static final int STOPTIME = 1800;
    private int faultPasswordOfTimes = 0;
    private boolean isCodeOk;
    /**
     * Clients that reached the connected state; CheckDevice closes and removes the ones for
     * devices other than the target.
     */
    private List<BluetoothGatt> gattList;

    /**
     * True after discovery, so only the first CODE_OK for a connection writes the password to
     * preferences.
     */
    private boolean isFirstReceiveCODE_OK = false;

    /**
     * Class used for the client Binder.  Because we know this service always
     * runs in the same process as its clients, we don't need to deal with IPC.
     * Binder类用于客户端Binder。 因为我们知道该服务始终与其客户端在同一进程中运行，所以我们不需要处理IPC。
     */
    public class LocalBinder extends Binder {
        public LFBluetootService getService() {
            return LFBluetootService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Stops the scanner and polling threads, which reach the service through mbleService, and
     * clears that handle for the next instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (scanner != null) scanner.interrupt();
        if (checkDevice != null) checkDevice.interrupt();
        if (mbleService == this) mbleService = null;
    }

    /**
     * close() only disconnects; the client itself is closed later in the disconnected callback.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        // After using a given device, you should make sure that BluetoothGatt.close() is called
        // such that resources are cleaned up properly.  In this particular example, close() is
        // invoked when the UI is disconnected from the Service.
        close();
        return super.onUnbind(intent);
    }


    /**
     * Initializes a reference to the local Bluetooth adapter.
     * 初始化对本地Bluetooth适配器的引用。
     *
     * @return Return true if the initialization is successful.初始化成功则返回true。
     */
    public boolean initialize() {
        // Once this instance has initialized, later calls return true at once without creating a
        // manager, adapter or threads; a new instance after onDestroy sets up its own.
        if (mbleService == this) return true;
        // For API level 18 and above, get a reference to BluetoothAdapter through
        // BluetoothManager.
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        bleAdapter = bluetoothManager.getAdapter();
        if (bleAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }

        // The scan callback passed here is an instance field, so it is already built by the time
        // initialize() runs.
        if (scanner == null) {//启动事件回调
            scanner = new Scanner(bleAdapter, mLeScanCallback);
        }

        // oldAddress is created together with CheckDevice; the thread starts checking once both it
        // and mbleService exist.
        if (checkDevice == null) {
            oldAddress = new ArrayList<>();
            checkDevice = new CheckDevice(bleAdapter);
            checkDevice.start();
        }


        myBluetoothAdapter = new BleDevicesAdapter();
        // mbleService must be set before startScanning, because Scanner.run dereferences it on its
        // first tick.
        mbleService = this;
        scanner.startScanning();//开始自动扫描
        gattList = new ArrayList<>();

        return true;
    }


    /**
     * Connects to the GATT server hosted on the Bluetooth LE device.
     * 连接到托管在Bluetooth LE设备上的GATT服务器。
     *
     * @param address The device address of the destination device.
     *                目标设备的设备地址。
     * @return Return true if the connection is initiated successfully. The connection result
     * is reported asynchronously through the
     * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
     * 返回true（如果连接已成功启动）。 连接结果
     * 通过异步报告{@code BluetoothGattCallback＃onConnectionStateChange（android.bluetooth.BluetoothGatt，int，int）}
     * callback.
     * 打回来
     */
    public boolean connect(final String address) {
        // Disconnects any existing client and waits 100 ms, records the target, creates a new
        // client with autoConnect false and the executor callbacks (retrying once if null), marks
        // the state connecting and remembers the address. The old client is only disconnected
        // here; it is closed in the disconnected callback. The true result means only that the
        // attempt was started.
        Log.d(TAG, "connect " + address);
        if (bleAdapter == null || address == null) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified未指明 address.");
            return false;
        }

        if (gatt != null) {
            gatt.disconnect();
            Log.i("=====","lfbluetoot=disconnect");
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        aimAddress = address;

        // getRemoteDevice throws IllegalArgumentException for a malformed MAC address instead of
        // returning null.
        BluetoothDevice device = bleAdapter.getRemoteDevice(address);
        if (device == null) {
            Log.w(TAG, "Device not found.  Unable to connect.");
            return false;
        }
        // We want to directly connect to the device, so we are setting the autoConnect
        // parameter to false.
// 我们想直接连接到设备，所以我们要设置autoConnect
// 参数为false。

        gatt = device.connectGatt(this, false, executor); //初始化，尝试创建一个连接
        if (gatt == null) {
            gatt = device.connectGatt(this, false, executor);//第三参 ，连接回调
        }

        Log.d(TAG, "Trying to create a new connection, " + executor);//尝试创建新连接，es
        connectionState = STATE_CONNECTING;
        if (gatt != null) {
            gatt.connect();//连接
        }
        if (!oldAddress.contains(address)) {
            oldAddress.add(address);
        }

        // The connecting broadcast is suppressed while NewMainActivity.is_click_blue_connect is
        // true.
        if (!NewMainActivity.is_click_blue_connect) {
            broadcastUpdate(ACTION_GATT_CONNECTING);
        }
        return true;
    }

    /**
     * Reconnects to aimAddress, so an earlier connect() must have set it; unlike connect(), it
     * neither disconnects the previous client nor changes connectionState nor broadcasts.
     */
    public boolean again_connect() {
        if (bleAdapter == null || aimAddress == null) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified未指明 address.");
            return false;
        }

        BluetoothDevice device = bleAdapter.getRemoteDevice(aimAddress);
        if (device == null) {
            Log.w(TAG, "Device not found.  Unable to connect.");
            return false;
        }
        gatt = device.connectGatt(this, false, executor);//连接事件的回调
        if (gatt != null) {
            gatt.connect();//连接
        }

        if (!oldAddress.contains(aimAddress)) {
            oldAddress.add(aimAddress);
        }
        return true;
    }


    /**
     * Disconnects an existing connection or cancel a pending connection. The disconnection result
     * is reported asynchronously through the
     * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
     * callback.
     * 断开现有连接或取消待处理的连接。 断开连接结果
     * 通过异步报告
     * {@code BluetoothGattCallback # onConnectionStateChange（android.bluetooth.BluetoothGatt，int，int）}
     * 打回来
     */
    public boolean disconnect(String address) {
        // Acts only when the current client belongs to the given address: disconnects, drops the
        // client reference, clears a matching target, deletes the stored password and broadcasts.
        // Because the password is gone, the scan callback will no longer auto-connect to that
        // device. For any other address it returns true having done nothing.
        if (address == null) return false;
        Log.d(TAG, "disconnect " + address);
        if (bleAdapter == null || address == null) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified未指明 address.");
            return false;
        }


        BluetoothDevice device = bleAdapter.getRemoteDevice(address);
        if (device == null) {
            Log.w(TAG, "Device not found.  Unable to connect.");
            return false;
        }
        if (gatt != null && gatt.getDevice().getAddress().equals(address)) {
            gatt.disconnect();
            gatt = null;
            if (aimAddress != null && aimAddress.equals(address)) {
                aimAddress = null;
            }
            removePassword(address);
            broadcastUpdate(ACTION_GATT_DISCONNECTED);
        }

        return true;
    }

    public String getAimAddress() {
        return aimAddress;
    }

    /**
     * After using a given BLE device, the app must call this method to ensure resources are
     * released properly.
     * 使用给定的BLE设备后，该应用必须调用此方法以确保正确运行资源已释放。
     */
    public void close() {
        // Only disconnects; the gatt reference is kept, and the client is closed by the
        // disconnected callback.
        if (gatt == null) {
            return;
        }
        gatt.disconnect();
    }

    /**
     * Request a read on a given {@code BluetoothGattCharacteristic}. The read result is reported
     * asynchronously through the {@code BluetoothGattCallback#onCharacteristicRead(android.bluetooth.BluetoothGatt, android.bluetooth.BluetoothGattCharacteristic, int)}
     * callback.
     * 在给定的{@code BluetoothGattCharacteristic}上请求读取。 读取结果已被报告
     * 通过{@code BluetoothGattCallback＃onCharacteristicRead（android.bluetooth.BluetoothGatt，android.bluetooth.BluetoothGattCharacteristic，int）}异步执行
     * 打回来
     *
     * @param characteristic The characteristic to read from.
     *                       从何特征。
     */
    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        // The value arrives later in onCharacteristicRead, which broadcasts it on success.
        if (bleAdapter == null || gatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        gatt.readCharacteristic(characteristic);
    }

    /**
     * Request a write on a given {@code BluetoothGattCharacteristic}. The write result is reported
     * asynchronously through the {@code BluetoothGattCallback#onCharacteristicWrite(android.bluetooth.BluetoothGatt, android.bluetooth.BluetoothGattCharacteristic, int)}
     * callback.
     * 在给定的{@code BluetoothGattCharacteristic}上请求写操作。 写入结果已被报告
     * 通过{@code BluetoothGattCallback # onCharacteristicWrite（android.bluetooth.BluetoothGatt，android.bluetooth.BluetoothGattCharacteristic，int）}异步执行
     * 打回来
     *  @param characteristic The characteristic to write.
     */
    public void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (bleAdapter == null || gatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        gatt.writeCharacteristic(characteristic);
    }

    /**
     * Retrieves the RSSI for a connected device. This is an asynchronous method, i.e., the RSSI
     * value will be available in the
     * {@code BluetoothGattCallback#onReadRemoteRssi(android.bluetooth.BluetoothGatt, int, int)}
     * callback method.
     * 检索已连接设备的RSSI。 这是一种异步方法，即RSSI
     * 值将以{@code BluetoothGattCallback#onReadRemoteRssi（android.bluetooth.BluetoothGatt，int，int）}中获得
     * 回调方法。
     *
     * @return
     */
    public boolean readRemoteRssi() {
        if (bleAdapter == null || gatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return false;
        }

        // Returns whether the request was started, not the RSSI itself.
        return gatt.readRemoteRssi();
    }


    /**
     * Sends the text as UTF-8 bytes through sendData; a null string throws inside the try, the
     * exception is only printed and nothing is sent.
     */
    public void sendString(String string) {
        // The password command is not written to the log
        Log.w(TAG, "sendString------" + (string != null && string.startsWith("CODE=") ? "CODE=****" : string));//发送的数据显示
        try {
            sendData(string.getBytes("utf-8"));
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Converts the text with BytesUtils.StringToBytes; any conversion error is caught and printed
     * and nothing is sent.
     */
    public void sendHexString(String string) {
        Log.w(TAG, "sendData------" + string);
        try {
            byte[] bytes = BytesUtils.StringToBytes(string);
            sendData(bytes);
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Writes the whole array as a single write to the characteristic chosen during discovery; the
     * boolean result of writeCharacteristic is ignored, so a rejected write is neither reported
     * nor retried.
     */
    public void sendData(byte[] bytes) {
        if (bleAdapter == null || gatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        if (writeCharacteristic != null) {
            writeCharacteristic.setValue(bytes);
            gatt.writeCharacteristic(writeCharacteristic);
        }
    }


    /**
     * Set during discovery and passed to startAuth.
     */
    private String carStyle;
    private boolean isREEL;

    private boolean isScanning = false;
    private CheckDevice checkDevice;
    private long numTime = 0;
    private long receive_num_time = 0;
    /**
     * Shared by the Scanner thread, startScan(), stopScan() and the CODE_OK handler; see
     * Scanner.run for how its value turns scanning on and off.
     */
    private int scanTime = 0;


    /**
     * Runs for every advertisement received while scanning. It first applies the silence check,
     * then looks for either device service UUID in the hex text of the scan record; matching
     * devices are listed and, when allowed, connected.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override//扫描回调
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

            // No data for more than 3 seconds after authentication: treat as disconnected and rescan
            if (isDate && isCodeOk){
                if (System.currentTimeMillis() - numTime > 3000) {
                    isDate = false;
                    broadcastUpdate(ACTION_GATT_DISCONNECTED);//断开连接
                    stopScan();
                    connectionState = STATE_DISCONNECTED;
                    try {
                        // stopScan() first sets scanTime to STOPTIME; after 600 ms startScan()
                        // resets it to 0, rebuilds the list and restarts the LE scan directly. The
                        // sleep blocks this callback thread.
                        Thread.sleep(600);
                        startScan();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            String recordHex = BytesUtils.BytesToString(scanRecord);

            // Advertisements carry 128-bit UUIDs in little-endian byte order, so each service UUID
            // is byte-reversed and compared in upper case against the record text.
            if (recordHex.contains(UuidFilter(deviceService_LANIX01.toString()).toUpperCase()) || recordHex.contains(UuidFilter(deviceService_qmwheel.toString()).toUpperCase())) {
                boolean checkConnect;
                synchronized (this) {
                    checkConnect = connectionState == STATE_DISCONNECTED;
                }

                // Auto-connect happens only while disconnected and only for a MAC with a stored
                // password; devices never authenticated are just listed.
                if (checkConnect && getPassword(device.getAddress()) != null) {
                    connectionState = STATE_CONNECTING;
                    Log.e(TAG, "onLeScan: connecting--" + device.getName() + "\n " + device.getAddress());


                    connect(device.getAddress());


                }
                // Every matching device is listed with its RSSI and hex record, whether or not a
                // connection was started.
                myBluetoothAdapter.addDevice(device, rssi, recordHex);
            }
        }
    };


    /**
     * Rebuilds the list from the devices the system already has connected over GATT (RSSI 0, no
     * record), marking the target, or else the first one, as current. It then broadcasts, resets
     * scanTime and starts the LE scan immediately; the Scanner stops it when scanTime reaches
     * STOPTIME.
     */
    public void startScan() {
        Log.d(TAG, "startScan------------");
        myBluetoothAdapter.clear();

        int deviceType = BluetoothProfile.GATT;
        List<BluetoothDevice> connectedDevices = bluetoothManager.getConnectedDevices(deviceType);
        for (BluetoothDevice device : connectedDevices) {
            myBluetoothAdapter.addDevice(device, 0,null);
            if (device.getAddress().equals(aimAddress)) {
                myBluetoothAdapter.currentDeviceAddress = aimAddress;
            }
        }

        if (connectedDevices.size() != 0 && myBluetoothAdapter.currentDeviceAddress == null) {
            myBluetoothAdapter.currentDeviceAddress = connectedDevices.get(0).getAddress();
            myBluetoothAdapter.notifyDataSetChanged();
        }

        broadcastUpdate(ACTION_START_SCAN);

        scanTime = 0;

        bleAdapter.startLeScan(mLeScanCallback);
        mbleService.isScanning = true;
    }

    /**
     * Does not stop scanning directly; the Scanner sees scanTime at STOPTIME on its next tick,
     * within about 100 ms, and stops.
     */
    public void stopScan() {
        scanTime = STOPTIME;
    }

    public boolean isScanning() {
        return isScanning;
    }

    //显示吐司消息
    public void showToast(final String message, final boolean duration) {
        // Shown on the main thread: the caller may be a Bluetooth callback thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // true gives a long toast, false a short one.
                if (duration) {
                    Toast.makeText(LFBluetootService.this, message, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(LFBluetootService.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public String getPassword(String Address) {
        // Returns null when nothing is stored for this address; the key is the address string
        // itself.
        String password = MyApplication.preferences.getString(Address, null);
        Log.w(TAG, "getPassword password(" + Address + ")");
        return password;
    }

    /**
     * Also updates the password field; commit() writes to storage synchronously before returning.
     */
    public void savePassword(String Address, String password) {
        this.password = password;
        SharedPreferences.Editor editor = MyApplication.preferences.edit();
        editor.putString(Address, this.password);
        editor.commit();
        Log.w(TAG, "savePassword password(" + Address + ")");
    }

    /**
     * After this, getPassword returns null for the address, which stops auto-connect and makes
     * discovery request a password.
     */
    public void removePassword(String Address) {
        SharedPreferences.Editor editor = MyApplication.preferences.edit();
        editor.remove(Address);
        editor.commit();
    }

    // Reverses the byte order of the UUID hex string, as it appears in the advertisement record
    private String UuidFilter (String uuid) {
        String pre_letter_uuid = uuid.replace("-","");
        String reverser_uuid = "";
        // Example: "0011-2233" becomes "00112233", then two-character pairs are taken from the
        // end: "33", "22", "11", "00", giving "33221100". A standard UUID gives 32 hex characters,
        // so 16 pairs.
        for (int temp = 0;temp < pre_letter_uuid.length()/2;temp++){
            reverser_uuid += pre_letter_uuid.substring(pre_letter_uuid.length()-temp*2-2,pre_letter_uuid.length()-temp*2);
        }
        return reverser_uuid;
    }

}
