/*
 * Lets the user set three speed values (begin, inter and adv), which are shown in km/h or mph and
 * sent to a Bluetooth service as a hex frame. The ranges depend on NewMainActivity.vehicle_type.
 * The same per-type bounds appear in initView, the receiver's clamps, onResume, showValue and
 * changeSend, so a new type or range must be changed in all five places. Incoming 9-byte frames of
 * type 0xA6 update the stored hex values and move the seek bars. Releasing a seek bar builds an
 * outgoing frame, sends it, and sends it again 800 ms later. The isChange flag blocks further
 * sends, and stops incoming frames from redrawing the screen, until that second send.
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
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalmebex.xscooter.R;
import com.zalmebex.xscooter.bluetooth.BytesUtils;
import com.zalmebex.xscooter.bluetooth.LFBluetootService;
import com.zalmebex.xscooter.util.Constants;
import com.zalmebex.xscooter.util.MyApplication;
import com.zalmebex.xscooter.util.SystemUtility;
import com.zalmebex.xscooter.util.YiHuoUtil;

/**
 * Registers itself as the listener for all three seek bars, and onStopTrackingTouch tells them
 * apart by view id.
 */
public class SpeedControlActivity extends Activity implements SeekBar.OnSeekBarChangeListener {

    /**
     * Shows the last frame sent together with the last accepted 0xA6 frame received, but only
     * while no change is pending.
     */
    @BindView(R.id.show_receive)
    TextView show_receive;


    @BindView(R.id.speed_control_begin_type)
    TextView beginType;

    @BindView(R.id.speed_control_begin_tv)
    TextView beginTv;
    @BindView(R.id.speed_control_begin_seekBar)
    SeekBar beginSeekBar;
    @BindView(R.id.speed_control_begin_v1)
    TextView beginV1;
    @BindView(R.id.speed_control_begin_v2)
    TextView beginV2;


    @BindView(R.id.speed_control_inter_type)
    TextView interType;

    @BindView(R.id.speed_control_inter_tv)
    TextView interTv;
    @BindView(R.id.speed_control_inter_seekBar)
    SeekBar interSeekBar;
    @BindView(R.id.speed_control_inter_v1)
    TextView interV1;
    @BindView(R.id.speed_control_inter_v2)
    TextView interV2;

    @BindView(R.id.speed_control_adv_type)
    TextView advType;


    @BindView(R.id.speed_control_adv_tv)
    TextView advTv;
    @BindView(R.id.speed_control_adv_seekBar)
    SeekBar advSeekBar;
    @BindView(R.id.speed_control_adv_v1)
    TextView advV1;
    @BindView(R.id.speed_control_adv_v2)
    TextView advV2;

    /**
     * These divider views and the gear rows below are hidden for some vehicle types, so only the
     * third (adv) control stays visible for them.
     */
    @BindView(R.id.first_view)
    View firstView;
    @BindView(R.id.second_view01)
    View secondView01;
    @BindView(R.id.second_view02)
    View secondView02;
    @BindView(R.id.third_view)
    View thirdView;

    @BindView(R.id.first_gear)
    LinearLayout first_gear;
    @BindView(R.id.second_gear)
    LinearLayout second_gear;
    @BindView(R.id.third_gear)
    LinearLayout third_gear;


    private String TAG;

    /**
     * Lower and upper bounds of each control in km/h, set in onResume and multiplied by num only
     * when shown.
     */
    private double begin01, begin02;
    private double inter01, inter02;
    private double adv01, adv02;

    /**
     * Factor applied to every displayed speed: 1 for km/h and 0.62 for mph.
     */
    private double num = 1f;

    /**
     * Hex parts of the outgoing frame. They start as hex 32, 6E and 00D2 (decimal 50, 110 and
     * 210), which are the minimums of the default vehicle branch. Each is replaced by a received
     * 0xA6 frame or by a seek-bar change, and the two sides that were not moved are sent again
     * with their last values.
     */
    private String beginHex = "32";
    private String interHex = "6E";
    private String advHex = "00D2";

    private boolean isConnect = false;
    private LFBluetootService bleService;
    /**
     * Posts the delayed second send in changeSend, on the thread that created it in initEven.
     */
    private Handler mTimerHandler;//开启定时任务

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtility.setWindowStatusBarColor(this, R.color.top_bar_color);

        setContentView(R.layout.activity_speed_control);
        // Binding must come before initView and initEven, because both use the bound views.
        ButterKnife.bind(this);

        initView();

        initEven();
        // The receiver stays registered until onDestroy unregisters it, so frames also arrive
        // while the activity is in the background.
        registerBroadcast();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    /**
     * Sets each seek bar's max so that progress 0..max covers the vehicle's range in whole km/h.
     * For example, H7 begin has max 3, which covers 5..8 km/h, and the qw45 adv bar has max 19,
     * which covers 21..40 km/h.
     */
    private void initView() {
        switch (NewMainActivity.vehicle_type) {
            case "H7":
                beginSeekBar.setMax(3);
                interSeekBar.setMax(6);
                advSeekBar.setMax(4);
                break;
            case "VICI":
            case "okay":
            case "okay02":
            case "lnx06":
                beginSeekBar.setMax(5);
                interSeekBar.setMax(4);
                advSeekBar.setMax(9);

                // okay02 and lnx06 share the VICI ranges but, like X8 and qw49, show only the adv
                // control.
                if (NewMainActivity.vehicle_type.equals("okay02") || NewMainActivity.vehicle_type.equals("lnx06")) {
                    firstView.setVisibility(View.GONE);
                    secondView01.setVisibility(View.GONE);
                    first_gear.setVisibility(View.GONE);
                    second_gear.setVisibility(View.GONE);
                }
                break;
            case "X8_55":
            case "X8_57":

                beginSeekBar.setMax(3);
                interSeekBar.setMax(6);
                advSeekBar.setMax(14);

                firstView.setVisibility(View.GONE);
                secondView01.setVisibility(View.GONE);
                first_gear.setVisibility(View.GONE);
                second_gear.setVisibility(View.GONE);
                break;

            case "x10":
                beginSeekBar.setMax(5);
                interSeekBar.setMax(4);
                advSeekBar.setMax(14);

                break;


            default:
                beginSeekBar.setMax(5);
                interSeekBar.setMax(9);
                // The default case covers every type not listed above; only X8_H10_qw45 and qw49
                // get a different adv range.
                if (NewMainActivity.vehicle_type.equals("X8_H10_qw45")) {
                    advSeekBar.setMax(19);
                } else if (NewMainActivity.vehicle_type.equals("qw49")) {
                    first_gear.setVisibility(View.GONE);
                    second_gear.setVisibility(View.GONE);

                    firstView.setVisibility(View.GONE);
                    secondView01.setVisibility(View.GONE);

                    advSeekBar.setMax(14);

                } else {
                    advSeekBar.setMax(9);
                }
        }
    }

    /**
     * The Handler created here is the one changeSend later uses for the delayed resend, so
     * initEven must run before any seek bar can be released.
     */
    private void initEven() {
        mTimerHandler = new Handler();
        beginSeekBar.setOnSeekBarChangeListener(this);
        interSeekBar.setOnSeekBarChangeListener(this);
        advSeekBar.setOnSeekBarChangeListener(this);
    }


    private void registerBroadcast() {
        // The same singleton is fetched again in changeSend, so this field is not the only path to
        // the service.
        bleService = LFBluetootService.getInstent();
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_CONNECTED);
        intentFilter.addAction(LFBluetootService.ACTION_BLE_CODE_OK);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
        intentFilter.addAction(LFBluetootService.ACTION_DATA_AVAILABLE);
        registerReceiver(mReceiver, intentFilter);
    }


    /**
     * Checks each data frame against a fixed layout: 9 bytes, 0xAA first, 0xBB last, byte 7 equal
     * to YiHuoUtil.getXor of the frame, byte 1 as the type, bytes 3 and 4 for begin and inter, and
     * bytes 5 and 6 for adv. Frames that fail any check are dropped without a message.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Connected and code-OK events need no action here; only the connection flag changes,
            // in the branches below.
            if (LFBluetootService.ACTION_GATT_CONNECTED.equals(action) || LFBluetootService.ACTION_BLE_CODE_OK.equals(action)) {
            } else if (LFBluetootService.ACTION_GATT_DISCONNECTED.equals(action)) {
                isConnect = false;
            } else if (LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
                isConnect = false;
            } else if (LFBluetootService.ACTION_DATA_AVAILABLE.equals(action)) {
                isConnect = true;
                byte[] rawValue = intent.getByteArrayExtra(LFBluetootService.EXTRA_DATA);
                Log.d("rawValue==", BytesUtils.BytesToString(rawValue));
                if (rawValue.length == 9) {
                    if ((rawValue[0] & 0xff) == 0xaa && (rawValue[8] & 0xff) == 0xbb) {
                        if ((YiHuoUtil.getXor(rawValue) & 0xff) == (rawValue[7] & 0xff)) {
                            int type = (rawValue[1] & 0xff);

                            // Begin and inter fit in one unsigned byte each; masking with 0xff
                            // turns a signed byte such as -46 back into 210.
                            int oldBegin = rawValue[3] & 0xff;
                            int oldInter = rawValue[4] & 0xff;
                            byte[] advBytes = new byte[]{rawValue[5], rawValue[6]};
                            // Adv is read big-endian. For example, bytes 0x01 and 0x90 give 256 +
                            // 144 = 400.
                            int oldAdv = (advBytes[0] & 0xff) << 8 | (advBytes[1] & 0xff);

                            int newBegin, newInter, newAdv;

                            // Received values are in tenths of a km/h and are clamped to the same
                            // range as the seek bars. For example, on H7 a begin of 45 becomes 50,
                            // and an adv of 250 becomes 200.
                            if (NewMainActivity.vehicle_type.equals("H7")) {

                                if (oldBegin < 50) {
                                    oldBegin = 50;
                                }
                                if (oldBegin > 80) {
                                    oldBegin = 80;
                                }
                                newBegin = oldBegin;

                                if (oldInter < 90) {
                                    oldInter = 90;
                                }
                                if (oldInter > 150) {
                                    oldInter = 150;
                                }
                                newInter = oldInter;

                                if (oldAdv < 160) {
                                    oldAdv = 160;
                                }
                                if (oldAdv > 200) {
                                    oldAdv = 200;
                                }
                                newAdv = oldAdv;

                            } else if (NewMainActivity.vehicle_type.equals("VICI")
                                    || NewMainActivity.vehicle_type.equals("okay")
                                    || NewMainActivity.vehicle_type.equals("okay02")
                                    || NewMainActivity.vehicle_type.equals("lnx06")) {

                                if (oldBegin < 100) {
                                    oldBegin = 100;
                                }
                                if (oldBegin > 150) {
                                    oldBegin = 150;
                                }
                                newBegin = oldBegin;

                                if (oldInter < 160) {
                                    oldInter = 160;
                                }
                                if (oldInter > 200) {
                                    oldInter = 200;
                                }
                                newInter = oldInter;

                                if (oldAdv < 210) {
                                    oldAdv = 210;
                                }
                                if (oldAdv > 300) {
                                    oldAdv = 300;
                                }
                                newAdv = oldAdv;


                            } else if (NewMainActivity.vehicle_type.equals("X8_55") || NewMainActivity.vehicle_type.equals("X8_57")) {

                                if (oldBegin < 50) {
                                    oldBegin = 50;
                                }
                                if (oldBegin > 80) {
                                    oldBegin = 80;
                                }
                                newBegin = oldBegin;

                                if (oldInter < 90) {
                                    oldInter = 90;
                                }
                                if (oldInter > 150) {
                                    oldInter = 150;
                                }
                                newInter = oldInter;

                                if (oldAdv < 160) {
                                    oldAdv = 160;
                                }
                                if (oldAdv > 300) {
                                    oldAdv = 300;
                                }
                                newAdv = oldAdv;


                            } else if (NewMainActivity.vehicle_type.equals("x10")) {

                                if (oldBegin < 100) {
                                    oldBegin = 100;
                                }
                                if (oldBegin > 150) {
                                    oldBegin = 150;
                                }
                                newBegin = oldBegin;

                                if (oldInter < 160) {
                                    oldInter = 160;
                                }
                                if (oldInter > 200) {
                                    oldInter = 200;
                                }
                                newInter = oldInter;

                                if (oldAdv < 210) {
                                    oldAdv = 210;
                                }
                                if (oldAdv > 350) {
                                    oldAdv = 350;
                                }
                                newAdv = oldAdv;

                            } else {
                                if (oldBegin < 50) {
                                    oldBegin = 50;
                                }
                                if (oldBegin > 100) {
                                    oldBegin = 100;
                                }
                                newBegin = oldBegin;

                                if (oldInter < 110) {
                                    oldInter = 110;
                                }
                                if (oldInter > 200) {
                                    oldInter = 200;
                                }
                                newInter = oldInter;


                                if (oldAdv < 210) {
                                    oldAdv = 210;
                                }
                                // Within the default branch only the adv maximum differs: 400 for
                                // qw45, 350 for qw49 and 300 for the rest.
                                if (NewMainActivity.vehicle_type.equals("X8_H10_qw45")) {
                                    if (oldAdv > 400) {
                                        oldAdv = 400;
                                    }
                                    newAdv = oldAdv;
                                } else if (NewMainActivity.vehicle_type.equals("qw49")) {
                                    if (oldAdv > 350) {
                                        oldAdv = 350;
                                    }
                                    newAdv = oldAdv;
                                } else {
                                    if (oldAdv > 300) {
                                        oldAdv = 300;
                                    }
                                    newAdv = oldAdv;
                                }

                            }


                            // Only type 0xA6 frames are applied, but the clamping above runs for
                            // every frame that passes the checks.
                            if (type == 0xA6) {
                                // The stored hex parts take the clamped values, so the next send
                                // carries them. For example, 400 is formatted as 0190 and 200 as
                                // c8, in lower-case digits.
                                beginHex = String.format("%02x", newBegin);
                                interHex = String.format("%02x", newInter);
                                advHex = String.format("%04x", newAdv);
                                // While a change is pending, the hex parts are still overwritten,
                                // but the text and seek bars are left alone so they do not jump
                                // back under the user.
                                if (!isChange) {
                                    show_receive.setText("Send:" + sendHex + "\nReceive:" + BytesUtils.BytesToString(rawValue));
                                    showValue(newBegin, newInter, newAdv);
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The setting defaults to km/h when the preference is missing.
        if (MyApplication.preferences.getBoolean(Constants.PREFERENCES_UNIT_IS_KPH, true)) {
            //公制
            num = 1f;
            beginType.setText("km/h");
            interType.setText("km/h");
            advType.setText("km/h");
        } else {
            //英制
            num = 0.62;
            beginType.setText("mph");
            interType.setText("mph");
            advType.setText("mph");
        }


        // These bounds equal the receiver's clamps divided by ten. For example, on H7 adv 160..200
        // becomes 16..20 km/h.
        if (NewMainActivity.vehicle_type.equals("H7")) {
            begin01 = 5;
            begin02 = 8;

            inter01 = 9;
            inter02 = 15;

            adv01 = 16;
            adv02 = 20;
        } else if (NewMainActivity.vehicle_type.equals("VICI")
                || NewMainActivity.vehicle_type.equals("okay")
                || NewMainActivity.vehicle_type.equals("okay02")
                || NewMainActivity.vehicle_type.equals("lnx06")) {
            begin01 = 10;
            begin02 = 15;

            inter01 = 16;
            inter02 = 20;

            adv01 = 21;
            adv02 = 30;
        } else if (NewMainActivity.vehicle_type.equals("X8_55") || NewMainActivity.vehicle_type.equals("X8_57")) {

            begin01 = 5;
            begin02 = 8;

            inter01 = 9;
            inter02 = 15;

            adv01 = 16;
            adv02 = 30;
        } else if (NewMainActivity.vehicle_type.equals("x10")) {

            begin01 = 10;
            begin02 = 15;

            inter01 = 16;
            inter02 = 20;

            adv01 = 21;
            adv02 = 35;
        } else {
            begin01 = 5;
            begin02 = 10;

            inter01 = 11;
            inter02 = 20;

            adv01 = 21;

            if (NewMainActivity.vehicle_type.equals("X8_H10_qw45")) {
                adv02 = 40;
            } else if (NewMainActivity.vehicle_type.equals("qw49")) {
                adv02 = 35;

            } else {
                adv02 = 30;
            }

        }


        // Each speed text is reset to its lower bound on every resume, and stays there until a
        // 0xA6 frame arrives. For example, in mph the VICI adv labels read 21 × 0.62 = 13.02 →
        // "13" and 30 × 0.62 = 18.6 → "19".
        beginTv.setText(String.format("%.0f", begin01 * num));
        beginV1.setText(String.format("%.0f", begin01 * num));
        beginV2.setText(String.format("%.0f", begin02 * num));

        interTv.setText(String.format("%.0f", inter01 * num));
        interV1.setText(String.format("%.0f", inter01 * num));
        interV2.setText(String.format("%.0f", inter02 * num));

        advTv.setText(String.format("%.0f", adv01 * num));
        advV1.setText(String.format("%.0f", adv01 * num));
        advV2.setText(String.format("%.0f", adv02 * num));
    }

    /**
     * The top-bar button only closes this screen.
     */
    @OnClick({R.id.top_bar_setting})
    protected void onClick(View view) {
        int i = view.getId();
        if (i == R.id.top_bar_setting) {
            finish();
        }
    }


    /**
     * Converts tenths to whole units for both the text and the seek bars. The text is rounded half
     * up (75 → 7.5 → "8"), but the progress is truncated (75 → 7 − 5 = progress 2 on H7), so they
     * can differ by one.
     */
    private void showValue(int newBegin, int newInter, int newAdv) {
        beginTv.setText(String.format("%.0f", num * (newBegin / 10.0)));
        interTv.setText(String.format("%.0f", num * (newInter / 10.0)));
        advTv.setText(String.format("%.0f", num * (newAdv / 10.0)));


        if (NewMainActivity.vehicle_type.equals("H7")) {
            // The offsets subtracted here are the lower bounds from onResume. x10 is grouped with
            // VICI because its begin, inter and adv minimums are the same: 10, 16 and 21.
            beginSeekBar.setProgress((int) (newBegin / 10.0) - 5);
            interSeekBar.setProgress((int) (newInter / 10.0) - 9);
            advSeekBar.setProgress((int) (newAdv / 10.0) - 16);
        } else if (NewMainActivity.vehicle_type.equals("VICI")
                || NewMainActivity.vehicle_type.equals("okay")
                || NewMainActivity.vehicle_type.equals("okay02")
                || NewMainActivity.vehicle_type.equals("lnx06")
                || NewMainActivity.vehicle_type.equals("x10")) {
            beginSeekBar.setProgress((int) (newBegin / 10.0) - 10);
            interSeekBar.setProgress((int) (newInter / 10.0) - 16);
            advSeekBar.setProgress((int) (newAdv / 10.0) - 21);
        } else if (NewMainActivity.vehicle_type.equals("X8_55") || NewMainActivity.vehicle_type.equals("X8_57")) {
            beginSeekBar.setProgress((int) (newBegin / 10.0) - 5);
            interSeekBar.setProgress((int) (newInter / 10.0) - 9);
            advSeekBar.setProgress((int) (newAdv / 10.0) - 16);
        } else {

            beginSeekBar.setProgress((int) (newBegin / 10.0) - 5);
            interSeekBar.setProgress((int) (newInter / 10.0) - 11);
            advSeekBar.setProgress((int) (newAdv / 10.0) - 21);
        }

    }


    /**
     * The text only changes on release, in changeSend, not while the bar is being dragged.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Set when a send starts, and cleared either in the delayed Runnable or at once when there is
     * no service. A bar released while it is set sends nothing, but keeps its new position.
     */
    private boolean isChange = false;

    /**
     * A send happens only when the thumb is released, and carries the released bar's new value
     * along with the last values of the other two.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.speed_control_begin_seekBar:
                if (!isChange) {
                    isChange = true;
                    changeSend(1, beginSeekBar.getProgress());
                }

                break;
            case R.id.speed_control_inter_seekBar:
                if (!isChange) {
                    isChange = true;
                    changeSend(2, interSeekBar.getProgress());
                }
                break;
            case R.id.speed_control_adv_seekBar:
                if (!isChange) {
                    isChange = true;
                    changeSend(3, advSeekBar.getProgress());
                }
                break;
        }
    }

    /**
     * Kept as a field because the delayed resend and the receiver's status text both read it after
     * changeSend returns.
     */
    String sendHex = "";

    /**
     * Index 1, 2 or 3 selects begin, inter or adv. The progress is turned back into tenths of a
     * km/h by adding the vehicle's lower bound and multiplying by ten. For example, H7 begin
     * progress 2 gives (2 + 5) × 10 = 70, formatted as "46". The text shows 7, or 7 × 0.62 = 4.34
     * → "4" in mph.
     */
    private void changeSend(int index, int progress) {

        if (NewMainActivity.vehicle_type.equals("H7")) {
            if (index == 1) {
                beginHex = String.format("%02x", (progress + 5) * 10);
                beginTv.setText(String.format("%.0f", (progress + 5) / 1.0 * num));
            } else if (index == 2) {
                interHex = String.format("%02x", (progress + 9) * 10);
                interTv.setText(String.format("%.0f", (progress + 9) / 1.0 * num));
            } else if (index == 3) {
                advHex = String.format("%04x", (progress + 16) * 10);
                advTv.setText(String.format("%.0f", (progress + 16) / 1.0 * num));
            }
        } else if (NewMainActivity.vehicle_type.equals("VICI")
                || NewMainActivity.vehicle_type.equals("okay")
                || NewMainActivity.vehicle_type.equals("okay02")
                || NewMainActivity.vehicle_type.equals("lnx06")
                || NewMainActivity.vehicle_type.equals("x10")) {
            if (index == 1) {
                beginHex = String.format("%02x", (progress + 10) * 10);
                beginTv.setText(String.format("%.0f", (progress + 10) / 1.0 * num));
            } else if (index == 2) {
                interHex = String.format("%02x", (progress + 16) * 10);
                interTv.setText(String.format("%.0f", (progress + 16) / 1.0 * num));
            } else if (index == 3) {
                advHex = String.format("%04x", (progress + 21) * 10);
                advTv.setText(String.format("%.0f", (progress + 21) / 1.0 * num));
            }
        } else if (NewMainActivity.vehicle_type.equals("X8_55") || NewMainActivity.vehicle_type.equals("X8_57")) {
            if (index == 1) {
                beginHex = String.format("%02x", (progress + 5) * 10);
                beginTv.setText(String.format("%.0f", (progress + 5) / 1.0 * num));
            } else if (index == 2) {
                interHex = String.format("%02x", (progress + 9) * 10);
                interTv.setText(String.format("%.0f", (progress + 9) / 1.0 * num));
            }
            // This is a separate if rather than an else-if, but index can only match one of the
            // branches, so the result is the same.
            if (index == 3) {
                advHex = String.format("%04x", (progress + 16) * 10);
                advTv.setText(String.format("%.0f", (progress + 16) / 1.0 * num));
            }
        } else {

            if (index == 1) {
                beginHex = String.format("%02x", (progress + 5) * 10);
                beginTv.setText(String.format("%.0f", (progress + 5) / 1.0 * num));
            } else if (index == 2) {
                interHex = String.format("%02x", (progress + 11) * 10);
                interTv.setText(String.format("%.0f", (progress + 11) / 1.0 * num));
            } else if (index == 3) {
                // Adv is formatted as four hex digits because its values go past 255. For example,
                // progress 9 gives (9 + 21) × 10 = 300, formatted as "012c".
                advHex = String.format("%04x", (progress + 21) * 10);
                advTv.setText(String.format("%.0f", (progress + 21) / 1.0 * num));
            }
        }


        // The outgoing frame is the fixed prefix followed by the hex of begin, inter and adv.
        // YiHuoUtil.yihuo of that string and a trailing BB are then appended.
        String addSunHex = "AA0209" + beginHex + interHex + advHex;
        sendHex = addSunHex + YiHuoUtil.yihuo(addSunHex) + "BB";
        // Without a service nothing is sent, and isChange is cleared at once so a later release
        // can try again. The text was already updated above.
        if (LFBluetootService.getInstent() == null) {
            isChange = false;
            return;
        }

        // The first send happens right away, and the Runnable below repeats it.
        LFBluetootService.getInstent().sendHexString(sendHex);
        // Resend once after a short delay, then allow new changes
        mTimerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // It sends the same sendHex built above, because isChange keeps changeSend from
                // rebuilding it during the 800 ms. Frames received in that time change only the
                // hex parts used by the next change.
                LFBluetootService.getInstent().sendHexString(sendHex);
                isChange = false;
            }
        }, 800);
    }

}
