/*
 * Stand-in for the electric scooter, a Bluetooth LE device that is not here: a simulated scooter
 * on Robolectric's Bluetooth shadows. It advertises its service UUID to the app's LE scan
 * callbacks, accepts connectGatt, offers the write and notify characteristics (with the 0x2902
 * descriptor), keeps its password and state, answers each text command as the scooter does,
 * checks and answers the speed-limit frame, and pushes its status frames (0xA1, 0xA2, 0xA3, the
 * 0xA6 speed-limit report and the legacy 0xF1) every second while connected. Replies come from its own thread, as a real device's notifications do.
 */
package scooter;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothManager;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class SimulatedScooter {
    public static final UUID SERVICE = UUID.fromString("05b0b280-06e1-11ec-9a03-0002a5d5c51b");
    public static final UUID WRITE = UUID.fromString("05b0b281-06e1-11ec-9a03-0002a5d5c51b");
    public static final UUID NOTIFY = UUID.fromString("05b0b284-06e1-11ec-9a03-0002a5d5c51b");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final String address;
    /** The model part of the device id it answers GETDEVID with: lnx01, lnx02, lnx03, lnx06, qw49, qw62, qw64. */
    public volatile String model = "lnx01";
    public volatile String name = "XScooter";
    public volatile String password = "123456";
    // state kept from the commands
    public volatile int unit, lock, headlight, mode = 1, cruise = 1, startMode = 1;
    public volatile String standBy = "010", cyclocomputer = "L3", lightMode = "AE", lightColor = "FF0000";
    public volatile int beginLimit = 50, interLimit = 110, advLimit = 210;
    // values of the status frames
    public volatile int battery = 80, speed = 0, trip = 0, odometer = 0, faults = 0, software = 12, firmware = 10;
    /** Every write the scooter received, as text. */
    public final List<String> received = new CopyOnWriteArrayList<>();

    private final BluetoothDevice device;
    private final ScheduledExecutorService radio = Executors.newSingleThreadScheduledExecutor();
    private volatile BluetoothGatt gatt;
    private volatile BluetoothGattCallback app;
    private volatile BluetoothGattCharacteristic notify;
    private ScheduledFuture<?> statusPush;

    public SimulatedScooter(String address) {
        this.address = address;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    /** The advertisement: flags, the complete 128-bit service UUID (little-endian) and the name. */
    public byte[] scanRecord() {
        byte[] record = new byte[3 + 18 + 2 + name.length()];
        record[0] = 2; record[1] = 0x01; record[2] = 0x06;
        record[3] = 17; record[4] = 0x07;
        long msb = SERVICE.getMostSignificantBits(), lsb = SERVICE.getLeastSignificantBits();
        for (int i = 0; i < 8; i++) {
            record[5 + i] = (byte) (lsb >>> (8 * i));
            record[13 + i] = (byte) (msb >>> (8 * i));
        }
        record[21] = (byte) (1 + name.length()); record[22] = 0x09;
        System.arraycopy(name.getBytes(StandardCharsets.US_ASCII), 0, record, 23, name.length());
        return record;
    }

    /** Delivers one advertisement to every LE scan callback the app has registered; nothing while connected. */
    public void advertise() {
        if (isConnected()) return;
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
            callback.onLeScan(device, -55, scanRecord());
        }
    }

    public boolean isConnected() {
        return gatt != null && shadowOf(gatt).isConnected();
    }

    /** connectGatt: offers the scooter's service on the new client and listens to what the app writes. */
    private void accept(BluetoothGatt newGatt) {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notifyCharacteristic = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notifyCharacteristic.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notifyCharacteristic);
        shadowOf(newGatt).addDiscoverableService(service);

        final BluetoothGattCallback appCallback = shadowOf(newGatt).getGattCallback();
        shadowOf(newGatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    gatt = g;
                    app = appCallback;
                    notify = notifyCharacteristic;
                    listConnected(true);
                    startStatusPush();
                } else if (g == gatt) {
                    listConnected(false);
                    stopStatusPush();
                }
                appCallback.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                appCallback.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                final byte[] value = characteristic.getValue().clone();
                appCallback.onCharacteristicWrite(g, characteristic, status);
                // a write on a closed link (powered off, or dropped) never reaches the scooter
                if (g == gatt && isConnected()) radio.schedule(() -> receive(value), 20, TimeUnit.MILLISECONDS);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                appCallback.onDescriptorWrite(g, descriptor, status);
            }
        });
    }

    /** What the phone's BluetoothManager reports as connected over GATT, as the system does for a live link. */
    private void listConnected(boolean connected) {
        BluetoothManager manager = (BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE);
        if (connected) {
            shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, device);
            return;
        }
        try {
            java.lang.reflect.Field field = ShadowBluetoothManager.class.getDeclaredField("bleDevices");
            field.setAccessible(true);
            List<?> devices = (List<?>) field.get(null);
            devices.removeIf(entry -> {
                for (java.lang.reflect.Method method : entry.getClass().getDeclaredMethods()) {
                    if (method.getParameterCount() == 0 && method.getReturnType() == BluetoothDevice.class) {
                        try {
                            method.setAccessible(true);
                            return device.equals(method.invoke(entry));
                        } catch (ReflectiveOperationException e) {
                            return false;
                        }
                    }
                }
                return false;
            });
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Drops the link from the scooter's side. */
    public void powerOff() {
        BluetoothGatt current = gatt;
        stopStatusPush();
        listConnected(false);
        if (current != null) {
            shadowOf(current).getGattCallback().onConnectionStateChange(current, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        }
        gatt = null;
    }

    private synchronized void startStatusPush() {
        stopStatusPush();
        statusPush = radio.scheduleAtFixedRate(this::pushStatus, 1000, 1000, TimeUnit.MILLISECONDS);
    }

    private synchronized void stopStatusPush() {
        if (statusPush != null) statusPush.cancel(false);
        statusPush = null;
    }

    /** Sends one notification to the app. */
    public void send(byte[] value) {
        BluetoothGattCallback callback = app;
        // Notifies whenever a link is up, whether or not the app has enabled notifications through
        // the 0x2902 descriptor. Under the Bluetooth GATT rules, a peripheral notifies only a
        // client that has written that descriptor.
        if (callback == null || !isConnected()) return;
        synchronized (this) {
            notify.setValue(value);
            callback.onCharacteristicChanged(gatt, notify);
        }
    }

    private void reply(String text) {
        send(text.getBytes(StandardCharsets.UTF_8));
    }

    /** The 0xA1 (battery, speed), 0xA2 (trip, odometer), 0xA3 (faults, versions), 0xA6 and legacy 0xF1 frames. */
    public void pushStatus() {
        send(frame(0xA1, 0, battery, speed >> 8, speed, 0, 0, 0));
        send(frame(0xA2, 0, trip >> 8, trip, odometer >> 16, odometer >> 8, odometer, 0));
        send(frame(0xA3, 0, faults, software, firmware, 0, 0, 0));
        send(speedLimitReport());
        send(new byte[]{(byte) 0xAA, (byte) 0xF1, (byte) battery, (byte) Math.min(speed, 200), 0, (byte) 0xBB});
    }

    private static byte[] frame(int cmd, int... body) {
        byte[] frame = new byte[10];
        frame[0] = (byte) 0xAA;
        frame[1] = (byte) cmd;
        for (int i = 0; i < 7; i++) frame[2 + i] = (byte) body[i];
        frame[9] = (byte) 0xBB;
        return frame;
    }

    // ---- what the app writes

    private void receive(byte[] value) {
        if (value.length == 9 && (value[0] & 0xFF) == 0xAA && (value[1] & 0xFF) == 0x02 && (value[8] & 0xFF) == 0xBB) {
            received.add(hex(value));
            speedLimits(value);
            return;
        }
        String command = new String(value, StandardCharsets.UTF_8);
        received.add(command);
        if (command.startsWith("CODE=")) {
            reply(command.substring(5).equals(password) ? "CODE_OK" : "CODE_NG");
        } else if (command.equals("GETDEVID")) {
            reply("imoogoo-" + model);
        } else if (command.startsWith("SC+")) {
            String newPassword = command.substring(3);
            if (newPassword.matches("\\d{6}")) password = newPassword;
        } else if (command.startsWith("SN+")) {
            name = command.substring(3);
        } else if (command.startsWith("+STBY=")) {
            standBy = command.substring(6);
            reply("+STBY=" + standBy);
        } else if (command.startsWith("+TIM=")) {
            if (!command.equals("+TIM=L?")) cyclocomputer = command.substring(5);
            else reply("+TIM=" + cyclocomputer);
        } else if (command.startsWith("LGHT+")) {
            if (command.equals("LGHT+?")) {
                reply("LGHT+" + lightMode + "02" + lightColor);
            } else if (command.length() >= 13) {
                lightMode = command.substring(5, 7);
                lightColor = command.substring(9, 15 <= command.length() ? 15 : command.length());
            }
        } else {
            flag(command, "+UNIT=");
            flag(command, "+LOCK=");
            flag(command, "HLGT=");
            flag(command, "+MODE=");
            flag(command, "+CRZE=");
            flag(command, "+ZSST=");
        }
    }

    /** PREFIX=<digit> sets that state, PREFIX=? answers it. */
    private void flag(String command, String prefix) {
        if (!command.startsWith(prefix)) return;
        String value = command.substring(prefix.length());
        if (value.equals("?")) {
            reply(prefix + get(prefix));
        } else if (value.matches("\\d")) {
            set(prefix, Integer.parseInt(value));
        }
    }

    private int get(String prefix) {
        switch (prefix) {
            case "+UNIT=": return unit;
            case "+LOCK=": return lock;
            case "HLGT=": return headlight;
            case "+MODE=": return mode;
            case "+CRZE=": return cruise;
            default: return startMode;
        }
    }

    private void set(String prefix, int value) {
        switch (prefix) {
            case "+UNIT=": unit = value; break;
            case "+LOCK=": lock = value; break;
            case "HLGT=": headlight = value; break;
            case "+MODE=": mode = value; break;
            case "+CRZE=": cruise = value; break;
            default: startMode = value; break;
        }
    }

    /** AA 02 09 begin inter adv(2) xor BB: a bad checksum is ignored; else stored and reported as 0xA6. */
    private void speedLimits(byte[] frame) {
        int xor = 0;
        for (int i = 0; i < 7; i++) xor ^= frame[i] & 0xFF;
        if (xor != (frame[7] & 0xFF)) return;
        beginLimit = frame[3] & 0xFF;
        interLimit = frame[4] & 0xFF;
        advLimit = (frame[5] & 0xFF) << 8 | (frame[6] & 0xFF);
        send(speedLimitReport());
    }

    public byte[] speedLimitReport() {
        byte[] report = {(byte) 0xAA, (byte) 0xA6, 0x09, (byte) beginLimit, (byte) interLimit,
                (byte) (advLimit >> 8), (byte) advLimit, 0, (byte) 0xBB};
        for (int i = 0; i < 7; i++) report[7] ^= report[i];
        return report;
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) text.append(String.format("%02X", b & 0xFF));
        return text.toString();
    }
}
