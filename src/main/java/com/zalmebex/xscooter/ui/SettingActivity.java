/*
 * Settings screen for a scooter linked over Bluetooth LE. It draws the unit, cruise and start-mode
 * switches from SharedPreferences, sends text commands through the LFBluetootService singleton
 * when the user changes them, and corrects the switches from device replies that arrive by
 * broadcast. After most changes the screen queues a delayed "=?" query, so the reply handled in
 * mReceiver becomes the final state. The isConnect flag is written only by the receiver. It gates
 * the name, password, info, log and speed screens. onStart queues status queries for some vehicle
 * types, initUi hides rows per type, and onDestroy unregisters the receiver and drops every
 * pending query.
 */
package com.zalmebex.xscooter.ui;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalmebex.xscooter.R;
import com.zalmebex.xscooter.bluetooth.BytesUtils;
import com.zalmebex.xscooter.bluetooth.LFBluetootService;
import com.zalmebex.xscooter.util.Constants;
import com.zalmebex.xscooter.util.MyApplication;
import com.zalmebex.xscooter.util.SystemUtility;

import java.io.UnsupportedEncodingException;

/**
 * 设置界面
 *
 */

public class SettingActivity extends Activity {
    private String TAG;

    //设置熄火时间
    private String shutTime = "10";
    /**
     * Standby command the shutdown dialog will send on OK. It stays null until showSelectedRb or a
     * radio selection sets it, and it is kept between dialogs, so a later dialog whose shutTime
     * matches no option reuses the last chosen command.
     */
    private String SDcommand;

    @BindView(R.id.set_banner_view)
    ImageView settingCarAds;
    @BindView(R.id.info_view)
    View info_view;
    @BindView(R.id.view_light)
    View view_light;
    @BindView(R.id.view_setting_speed)
    View view_setting_speed;
    @BindView(R.id.view_walk_mode)
    View view_walk_mode;
    @BindView(R.id.setting_per_btn)
    ImageView settingPerBtn;
    @BindView(R.id.radio_zero_start)
    RadioButton radio_zero_start;
    @BindView(R.id.radio_push_start)
    RadioButton radio_push_start;
    @BindView(R.id.setting_walk_mode_btn)
    ImageView setting_walk_mode_btn;
    @BindView(R.id.setting_setdetail)
    TableRow settingSetdetail;
    @BindView(R.id.table_auto_shutdown)
    TableRow tableAutoShutdown;
    @BindView(R.id.table_setting_speed)
    TableRow table_setting_speed;
    @BindView(R.id.liner_per)
    LinearLayout liner_per;      //KPH RPH table
    @BindView(R.id.liner_walk_mode)
    LinearLayout liner_walk_mode;      //巡航 table
    @BindView(R.id.liner_startup)
    LinearLayout liner_startup;   //启动模式  table
    @BindView(R.id.view_startup)
    View view_startup;

    private boolean is_kph;        // true,表示kph,false,表示rph
    private boolean is_walk_mode;        //true,表示有 巡航,false,表示没有巡航
    private boolean is_zero_start;      //true,表示有 零启动,false,表示引车启动
    /**
     * Shared instance taken from MyApplication in initEven. The single editor is reused for every
     * write, each finished with apply().
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    //连接状态
    private boolean isConnect = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtility.setWindowStatusBarColor(this, R.color.top_bar_color);
        setContentView(R.layout.layout_setting);
        // ButterKnife.bind must run before onResume touches the bound switches. initEven runs
        // before registerBroadcast, so the handler and editor the receiver uses already exist when
        // it is registered.
        ButterKnife.bind(this);
        initView();
        initEven();
        registerBroadcast();
    }

    private void initEven() {
        // Handler() with no looper argument binds to the main thread's looper here, so every
        // delayed command below runs on the UI thread. It must exist before onStart posts to it.
        mTimerHandler = new Handler();
        preferences = MyApplication.preferences;
        editor = preferences.edit();
    }

    private void initView() {
        TextView textView = findViewById(R.id.top_bar_title);
        textView.setText(R.string.action_settings);
    }

    //注册广播接收器
    private void registerBroadcast() {
        // Bond-state, GATT-connected and services-discovered actions are registered, but onReceive
        // changes nothing for them. Only BLE_CODE_OK, DISCONNECTED and DATA_AVAILABLE affect
        // state.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_CONNECTED);
        intentFilter.addAction(LFBluetootService.ACTION_BLE_CODE_OK);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
        intentFilter.addAction(LFBluetootService.ACTION_DATA_AVAILABLE);
        // Paired with unregisterReceiver in onDestroy. The receiver therefore stays active while
        // the screen is stopped but not yet destroyed.
        registerReceiver(mReceiver, intentFilter);
    }


    /**
     * Shared by all delayed queries in this class. onDestroy clears it, so a query still waiting
     * never reaches the service after the screen is gone.
     */
    private Handler mTimerHandler;

    @Override
    public void onStart() {
        super.onStart();
        //巡航 ，启动模式请求电门钥匙
        if (NewMainActivity.vehicle_type.equals("lnx01") || NewMainActivity.vehicle_type.equals("lnx06") || NewMainActivity.vehicle_type.equals("qw49")) {
            // The three status queries are posted at 200, 400 and 600 ms rather than sent
            // together, so they go out one after another. This runs on every onStart, including a
            // return from a child screen. Vehicle types other than lnx01, lnx06 and qw49 get no
            // query and show only the cached preference values.
            mTimerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LFBluetootService.getInstent().sendString("+ZSST=?");
                }
            }, 200);
            mTimerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LFBluetootService.getInstent().sendString("+CRZE=?");
                }
            }, 400);
            mTimerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LFBluetootService.getInstent().sendString("+UNIT=?");
                }
            }, 600);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cached values are shown first, with defaults of kph on, push start and cruise on. A
        // later reply from the device overwrites them through mReceiver.
        is_kph = preferences.getBoolean(Constants.PREFERENCES_UNIT_IS_KPH, true);
        settingPerBtn.setSelected(is_kph);

        is_zero_start = preferences.getBoolean(Constants.PREFERENCES_IS_ZERO_START, false);
        // Both buttons are set explicitly, so exactly one of the pair shows as checked.
        if (is_zero_start) {
            radio_zero_start.setChecked(true);
            radio_push_start.setChecked(false);
        } else {
            radio_zero_start.setChecked(false);
            radio_push_start.setChecked(true);
        }

        is_walk_mode = preferences.getBoolean(Constants.PREFERENCES_IS_CRUISE_ON, true);
        setting_walk_mode_btn.setSelected(is_walk_mode);
        // Visibility is reapplied on every resume. For a fixed vehicle type it sets the same
        // values each time.
        initUi();
    }

    /**
     * Hides or shows rows per vehicle type; any type other than the three named keeps the layout
     * defaults. lnx03 loses auto-shutdown, detail log, cruise and info rows. qw49 gains the
     * start-mode block, loses auto-shutdown and the speed row, and shows view_setting_speed. lnx06
     * loses auto-shutdown and the speed row.
     */
    private void initUi() {
        Log.d("typeTest", "vehicle_type==" + NewMainActivity.vehicle_type);
        // Precondition: NewMainActivity.vehicle_type must be non-null, because equals is called on
        // it here and in onStart.
        if (NewMainActivity.vehicle_type.equals("lnx03")) {
            tableAutoShutdown.setVisibility(View.GONE);
            settingSetdetail.setVisibility(View.GONE);
            view_walk_mode.setVisibility(View.GONE);
            info_view.setVisibility(View.GONE);
            liner_walk_mode.setVisibility(View.GONE);
            view_light.setVisibility(View.GONE);
        } else if (NewMainActivity.vehicle_type.equals("qw49")) {
            liner_startup.setVisibility(View.VISIBLE);
            view_startup.setVisibility(View.VISIBLE);
            tableAutoShutdown.setVisibility(View.GONE);
            view_walk_mode.setVisibility(View.GONE);
            table_setting_speed.setVisibility(View.GONE);
            view_setting_speed.setVisibility(View.VISIBLE);
        } else if (NewMainActivity.vehicle_type.equals("lnx06")) {
            tableAutoShutdown.setVisibility(View.GONE);
            table_setting_speed.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.setting_setname, R.id.setting_setpwd, R.id.setting_per_btn, R.id.setting_walk_mode_btn, R.id.setting_setsystem,
            R.id.setting_setdetail, R.id.radio_zero_start, R.id.radio_push_start, R.id.table_setting_speed,
            R.id.table_auto_shutdown, R.id.top_bar_setting, R.id.startup_hint_btn})
    public void onViewClicked(View view) {
        // Name, password, info, log and speed entries check isConnect and only show the
        // disconnected toast when it is false. The unit, cruise, start-mode and shutdown controls
        // act without that check.
        switch (view.getId()) {
            case R.id.top_bar_setting:
                finish();
                break;
            case R.id.setting_setname:
                if (isConnect)
                    set_blue_name();
                else {
                    Toast.makeText(this, getText(R.string.toast_Disconnected), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.setting_setpwd:
                if (isConnect)
                    showSettingDlg();
                else {
                    Toast.makeText(this, getText(R.string.toast_Disconnected), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.setting_setsystem:
                if (isConnect) {
                    Intent intent2 = new Intent(this, CheckInfoActivity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent2);
                } else {
                    Toast.makeText(this, getText(R.string.toast_Disconnected), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.setting_setdetail:
                if (isConnect) {
                    Intent intent3 = new Intent(this, LogInfoActivity.class);
                    intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent3);
                } else {
                    Toast.makeText(this, getText(R.string.toast_Disconnected), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.setting_per_btn://切换公里英里
                // Example: with is_kph true, "+UNIT=1" is sent, is_kph becomes false and the
                // button is deselected. 300 ms later "+UNIT=?" asks the device, and a "+UNIT=1"
                // reply in mReceiver keeps false and saves it. The preference is written only from
                // that reply, never here.
                if (is_kph) {
                    LFBluetootService.getInstent().sendString("+UNIT=1");
                    is_kph = false;
                } else {
                    LFBluetootService.getInstent().sendString("+UNIT=0");
                    is_kph = true;
                }
                settingPerBtn.setSelected(is_kph);
                mTimerHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LFBluetootService.getInstent().sendString("+UNIT=?");
                    }
                }, 300);
                break;
            case R.id.startup_hint_btn:
                startup_hint_dialog();
                break;
            case R.id.setting_walk_mode_btn:
                // The same optimistic toggle applies here. The cruise preference is saved only
                // when a "+CRZE=" reply arrives, so without a reply the next onResume shows the
                // old cached value again.
                if (is_walk_mode) {
                    is_walk_mode = false;
                    LFBluetootService.getInstent().sendString("+CRZE=0");
                } else {
                    is_walk_mode = true;
                    LFBluetootService.getInstent().sendString("+CRZE=1");
                }

                setting_walk_mode_btn.setSelected(is_walk_mode);

                mTimerHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LFBluetootService.getInstent().sendString("+CRZE=?");
                    }
                }, 200);
                break;
            case R.id.radio_zero_start:
                // "+ZSST=0" selects zero start, matching the receiver's mapping. The preference is
                // written at once below and again when the 250 ms query is answered.
                is_zero_start = true;
                LFBluetootService.getInstent().sendString("+ZSST=0");
                mTimerHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LFBluetootService.getInstent().sendString("+ZSST=?");
                    }
                }, 250);
                editor.putBoolean(Constants.PREFERENCES_IS_ZERO_START, is_zero_start).apply();
                break;
            case R.id.radio_push_start:
                // "+ZSST=1" selects push start, the receiver's opposite case.
                is_zero_start = false;
                LFBluetootService.getInstent().sendString("+ZSST=1");
                mTimerHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LFBluetootService.getInstent().sendString("+ZSST=?");
                    }
                }, 250);
                editor.putBoolean(Constants.PREFERENCES_IS_ZERO_START, is_zero_start).apply();
                break;
            case R.id.table_setting_speed:
                if (isConnect) {
                    Intent intent2 = new Intent(this, SpeedControlActivity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent2);
                } else {
                    Toast.makeText(this, getText(R.string.toast_Disconnected), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.table_auto_shutdown:
                showShutDownDialog();
                break;
            default:
                break;
        }
    }

    /**
     * The dialog shows the current standby time and sends one "+STBY=" command on OK. Each radio
     * maps to a three-digit zero-padded minute value, for example shutdown30 to "+STBY=030".
     * shutTime is not changed here; only a "+STBY=" reply from the device updates it.
     */
    private void showShutDownDialog() {
        final Dialog dialog = new Dialog(this, R.style.myStyle02);
        View dialogRoot = LayoutInflater.from(this).inflate(R.layout.shut_down_dialog, null);
        dialog.setContentView(dialogRoot);
        // Preselection happens before the change listener is attached, and SDcommand is seeded
        // directly. Pressing OK without touching a radio therefore resends the current value.
        showSelectedRb(dialog);
        RadioGroup shutdown_rg = dialog.findViewById(R.id.shutdown_rg);
        shutdown_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.shutdown10) {
                    SDcommand = "+STBY=010";
                } else if (checkedId == R.id.shutdown30) {
                    SDcommand = "+STBY=030";
                } else if (checkedId == R.id.shutdown60) {
                    SDcommand = "+STBY=060";
                } else if (checkedId == R.id.shutdown90) {
                    SDcommand = "+STBY=090";
                } else if (checkedId == R.id.shutdown120) {
                    SDcommand = "+STBY=120";
                }
            }
        });
        dialog.findViewById(R.id.btn_shutdown_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While SDcommand is null, OK does nothing and the dialog stays open. Only Cancel
                // closes it, because outside touches are disabled below.
                if (SDcommand != null) {
                    LFBluetootService.getInstent().sendString(SDcommand);
                    dialog.dismiss();
                }
            }
        });
        dialog.findViewById(R.id.btn_shutdown_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Maps the last reported shutTime to its radio and command. For example, "60" checks
     * shutdown60 and sets "+STBY=060". A value outside the five options checks nothing and leaves
     * SDcommand unchanged.
     */
    private void showSelectedRb(Dialog dialog) {
        RadioButton shutdown10 = dialog.findViewById(R.id.shutdown10);
        RadioButton shutdown30 = dialog.findViewById(R.id.shutdown30);
        RadioButton shutdown60 = dialog.findViewById(R.id.shutdown60);
        RadioButton shutdown90 = dialog.findViewById(R.id.shutdown90);
        RadioButton shutdown120 = dialog.findViewById(R.id.shutdown120);
        if ("10".equals(shutTime)) {
            shutdown10.setChecked(true);
            SDcommand = "+STBY=010";
        } else if ("30".equals(shutTime)) {
            shutdown30.setChecked(true);
            SDcommand = "+STBY=030";
        } else if ("60".equals(shutTime)) {
            shutdown60.setChecked(true);
            SDcommand = "+STBY=060";
        } else if ("90".equals(shutTime)) {
            shutdown90.setChecked(true);
            SDcommand = "+STBY=090";
        } else if ("120".equals(shutTime)) {
            shutdown120.setChecked(true);
            SDcommand = "+STBY=120";
        }
    }

    /**
     * Shows a fixed hint layout with a single OK button that only dismisses it.
     */
    private void startup_hint_dialog() {
        final Dialog dialog = new Dialog(this, R.style.myStyle);
        dialog.setContentView(R.layout.startup_hint_dialog);
        dialog.findViewById(R.id.hint_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each registerReceiver needs a matching unregister; here it is undone once per onCreate.
        // removeCallbacksAndMessages(null) removes every pending delayed query posted on this
        // handler.
        unregisterReceiver(mReceiver);
        mTimerHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Asks for a new device name. OK accepts only a trimmed, non-empty name that differs from the
     * stored PREFERENCES_DEVICE_NAME; both rejections show the same empty_name toast. On
     * acceptance it sends "SN+" plus the name, toasts success and stores the name right away,
     * without waiting for any reply.
     */
    private void set_blue_name() {
        final Dialog dialog = new Dialog(this, R.style.myStyle);
        dialog.setContentView(R.layout.blue_name_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // findViewById works here because setContentView has already inflated the layout into the
        // dialog.
        final EditText edit_pwd = dialog.findViewById(R.id.connect_pwd_edit);
        dialog.findViewById(R.id.connect_cancle_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.connect_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String serial_number = edit_pwd.getText().toString().trim();
                if (!TextUtils.isEmpty(serial_number) && !serial_number.equals(preferences.getString(Constants.PREFERENCES_DEVICE_NAME, ""))) {
                    LFBluetootService.getInstent().sendString("SN+" + serial_number);
                    Toast.makeText(SettingActivity.this, R.string.modity_success_hint, Toast.LENGTH_SHORT).show();
                    editor.putString(Constants.PREFERENCES_DEVICE_NAME, serial_number).apply();
                    dialog.dismiss();
                } else {
                    Toast.makeText(SettingActivity.this, R.string.empty_name, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Password change with three digit-only fields: old, new and confirm. Checks run in order: all
     * filled, old equals the service's stored password, new differs from old, then changePassword.
     * Example: old "111111", new and confirm "222222" pass every check. "SC+222222" is then sent,
     * and the new password is saved under the connected address.
     */
    private void showSettingDlg() {
        final Dialog dialog = new Dialog(this);
        dialog.setTitle(R.string.blt_set_psw);
        dialog.setContentView(R.layout.dialog_renp2);
        EditText tv_content_p0 = dialog.findViewById(R.id.tv_content_p0);
        tv_content_p0.setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                // Only the ten ASCII digits are accepted. The input type requests a numeric
                // keyboard with a decimal flag, but a typed '.' is filtered out because it is not
                // in this array.
                char[] numberChars = new char[10];
                "0123456789".getChars(0, 10, numberChars, 0);
                return numberChars;
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
            }
        });
        EditText tv_content_p1 = dialog.findViewById(R.id.tv_content_p1);
        tv_content_p1.setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                char[] numberChars = new char[10];
                "0123456789".getChars(0, 10, numberChars, 0);
                return numberChars;
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
            }
        });
        EditText tv_content_p2 = dialog.findViewById(R.id.tv_content_p2);
        tv_content_p2.setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                char[] numberChars = new char[10];
                "0123456789".getChars(0, 10, numberChars, 0);
                return numberChars;
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
            }
        });
        dialog.findViewById(R.id.ble_set_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are looked up again from the dialog rather than reusing the locals above.
                // Both refer to the same views.
                String mPwd0 = ((EditText) dialog.findViewById(R.id.tv_content_p0)).getText().toString().trim();
                String mPwd1 = ((EditText) dialog.findViewById(R.id.tv_content_p1)).getText().toString().trim();
                String mPwd2 = ((EditText) dialog.findViewById(R.id.tv_content_p2)).getText().toString().trim();

                if (!TextUtils.isEmpty(mPwd0) && !TextUtils.isEmpty(mPwd1) && !TextUtils.isEmpty(mPwd2)) {
                    String old_password = mPwd0;
                    String new_password = mPwd1;
                    String confirm_new_password = mPwd2;
                    //check the old password
                    if (!old_password.equals(LFBluetootService.getInstent().password)) {
                        Toast.makeText(getApplicationContext(), R.string.validation_error_password_not_pare, Toast.LENGTH_SHORT).show();
                    } else if (old_password.equals(new_password)) {
                        Toast.makeText(getApplicationContext(), R.string.validation_error_new_same_old, Toast.LENGTH_SHORT).show();
                    } else if (changePassword(new_password, confirm_new_password)) {
                        LFBluetootService.getInstent().sendString("SC+" + new_password);
                        // The password is saved only after the command is sent. The success toast
                        // follows immediately, without waiting for a device reply.
                        LFBluetootService.getInstent().savePassword(LFBluetootService.getInstent().getConnectedAddress(), new_password);
                        // 修改成功保存到系数参数中
                        Toast.makeText(SettingActivity.this, R.string.modity_success_toast, Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), R.string.signup_empty, Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.findViewById(R.id.blt_set_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    // Password validation method
    private boolean changePassword(String new_password, String confirm_new_password) {
        // Returns true only for a new password of exactly six characters that equals the
        // confirmation. Each failure shows its own toast and returns false. For example, "12345"
        // reports too short, "1234567" too long, and "123456" with confirm "123465" reports a
        // mismatch.
        if (new_password.isEmpty()) {
            Toast.makeText(getApplicationContext(), R.string.validation_error_password_empty, Toast.LENGTH_SHORT).show();
            return false;
        } else if (new_password.length() < 6) {
            Toast.makeText(getApplicationContext(), R.string.validation_error_password_too_short, Toast.LENGTH_SHORT).show();
            return false;
        } else if (new_password.length() > 6) {
            Toast.makeText(getApplicationContext(), R.string.validation_error_password_too_long, Toast.LENGTH_SHORT).show();
            return false;
        } else if (!new_password.equals(confirm_new_password)) {
            Toast.makeText(getApplicationContext(), R.string.validation_error_password_not_match, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }
    // 广播接收器
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Dynamically registered receivers run on the main thread by default, which is why
            // views and fields are updated directly here.
            final String action = intent.getAction();
            if (LFBluetootService.ACTION_GATT_CONNECTED.equals(action)) {
            } else if (LFBluetootService.ACTION_BLE_CODE_OK.equals(action)) {
                //蓝牙连接上了
                isConnect = true;
            } else if (LFBluetootService.ACTION_GATT_DISCONNECTED.equals(action)) {
                isConnect = false;
            } else if (LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
            } else if (LFBluetootService.ACTION_DATA_AVAILABLE.equals(action)) {
                // Any incoming data counts as proof of connection, even if BLE_CODE_OK was never
                // seen by this screen.
                isConnect = true;
                byte[] data = intent.getByteArrayExtra(LFBluetootService.EXTRA_DATA);
                // latin is only a fallback. If the GBK charset were unavailable, gbk would keep
                // this decoded value.
                String latin = BytesUtils.BytesToString(data);
                String gbk = latin;
                try {
                    // Replies are matched by exact string equality after decoding. A reply that
                    // contains the prefix plus extra characters passes contains but matches no
                    // equals branch, so the flag keeps its value but is still reapplied and saved.
                    gbk = new String(data, "gbk");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                //设置 kph rph
                if (gbk.contains("+UNIT=")) {
                    // Example: "+UNIT=0" sets kph and "+UNIT=1" sets the other unit. Either way
                    // the button and PREFERENCES_UNIT_IS_KPH are updated together.
                    if ("+UNIT=0".equals(gbk)) {
                        is_kph = true;
                    } else if ("+UNIT=1".equals(gbk)) {
                        is_kph = false;
                    }
                    settingPerBtn.setSelected(is_kph);
                    editor.putBoolean(Constants.PREFERENCES_UNIT_IS_KPH, is_kph).apply();
                }
                //零启动
                if (gbk.contains("+ZSST=")) {
                    // The radio pair is set from the reply. Like the unit case, the preference is
                    // written even when the value is unrecognised.
                    if (gbk.equals("+ZSST=0")) {
                        radio_zero_start.setChecked(true);
                        radio_push_start.setChecked(false);
                        is_zero_start = true;
                    } else if (gbk.equals("+ZSST=1")) {
                        radio_zero_start.setChecked(false);
                        radio_push_start.setChecked(true);
                        is_zero_start = false;
                    }
                    editor.putBoolean(Constants.PREFERENCES_IS_ZERO_START, is_zero_start).apply();
                }
                //设置自动熄火时间
                if (gbk.contains("+STBY=")) {
                    // Only shutTime is updated, with no visible change. The reply takes effect the
                    // next time the shutdown dialog is opened through showSelectedRb.
                    if (gbk.equals("+STBY=010")) {
                        shutTime = "10";
                    } else if (gbk.equals("+STBY=030")) {
                        shutTime = "30";
                    } else if (gbk.equals("+STBY=060")) {
                        shutTime = "60";
                    } else if (gbk.equals("+STBY=090")) {
                        shutTime = "90";
                    } else if (gbk.equals("+STBY=120")) {
                        shutTime = "120";
                    }
                }
                //巡航模式开关
                if (gbk.contains("+CRZE=")) {
                    // The device's cruise state overrides the optimistic toggle made in
                    // onViewClicked, and this is the only place the cruise preference is saved.
                    if (gbk.equals("+CRZE=0")) {
                        is_walk_mode = false;
                    } else if (gbk.equals("+CRZE=1")) {
                        is_walk_mode = true;
                    }
                    setting_walk_mode_btn.setSelected(is_walk_mode);
                    editor.putBoolean(Constants.PREFERENCES_IS_CRUISE_ON, is_walk_mode).apply();
                }
            }
        }
    };
}
