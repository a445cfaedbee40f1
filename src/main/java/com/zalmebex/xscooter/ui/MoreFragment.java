/*
 * Shows the "more" screen: the user's name and avatar from shared preferences, top speed and trip
 * distance from scooter data broadcasts, and entries that open feedback, sharing, version and
 * profile or login screens. onCreateView binds the views, registers the receiver on the host
 * activity and loads the preferences, and onResume then reads the login and unit flags. The
 * receiver updates is_kph, per_num and topSpeed from incoming frames and writes the two stat
 * views. onDestroyView unbinds and unregisters. Unit state is shared by onResume and the receiver,
 * so whichever of a resume or a unit message came last decides the unit.
 */
package com.zalmebex.xscooter.ui;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zalmebex.xscooter.R;
import com.zalmebex.xscooter.account.LoginActivity;
import com.zalmebex.xscooter.bluetooth.LFBluetootService;
import com.zalmebex.xscooter.customview.CircleImageView;
import com.zalmebex.xscooter.util.Constants;
import com.zalmebex.xscooter.util.MyApplication;
import com.squareup.picasso.Picasso;

public class MoreFragment extends Fragment {

    Unbinder unbinder;

    private String TAG;

    private boolean isConnect = false;

    /**
     * Multiplier applied to km-based values just before display: 1.0 for km, 0.62 when miles are
     * shown. It is set in onResume from preferences and in the receiver from "+UNIT=" messages.
     */
    private float per_num = 1.0f;

    /**
     * Highest speed seen since the last disconnect, stored as raw value divided by ten and before
     * unit scaling. Because the multiplier is applied only when shown, a unit change rescales the
     * stored maximum on the next frame.
     */
    private float topSpeed;

    private boolean is_kph;

    private SharedPreferences preferences;

    private SharedPreferences.Editor editor;

    /**
     * Cached in onResume and read by the click handler to choose between the profile and login
     * screens.
     */
    private boolean is_login;

    @BindView(R.id.more_distance_traveled_text)
    TextView moreDistanceTraveledText;

    @BindView(R.id.more_distance_traveled)
    TextView moreDistanceTraveled;

    @BindView(R.id.more_top_speed_text)
    TextView moreTopSpeedText;

    @BindView(R.id.more_top_speed)
    TextView moreTopSpeed;

    @BindView(R.id.liner_more_sevice)
    LinearLayout linerMoreSevice;

    @BindView(R.id.liner_more_share)
    LinearLayout linerMoreShare;

    @BindView(R.id.liner_more_version_info)
    LinearLayout linerMoreVersionInfo;

    @BindView(R.id.top_bar_setting)
    ImageButton topBarSetting;

    @BindView(R.id.top_bar_title)
    TextView topBarTitle;

    @BindView(R.id.top_bar_switch)
    ImageButton topBarSwitch;

    @BindView(R.id.personal_avatar)
    CircleImageView personalAvatar;

    @BindView(R.id.personal_name)
    TextView personalName;

    public MoreFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_more, container, false);

        // Binding must come before initView, which touches the bound buttons; the returned
        // Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        // Registered on the host activity for as long as this view exists; the matching unregister
        // is in onDestroyView, so each view recreation registers exactly once.
        registerBroadcast();
        initView();
        initEven();

        return view;
    }
    private void initEven() {
        // onResume reads from this field, which works because onCreateView always runs before
        // onResume.
        preferences=MyApplication.preferences;
        editor=preferences.edit();

    }

    private void initView() {
        topBarSetting.setVisibility(View.INVISIBLE);
        topBarSwitch.setImageResource(R.drawable.personal_set_icon);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-read on every resume so changes made in the login or settings screens appear on
        // return.
        is_login=preferences.getBoolean(Constants.PREFERENCES_IS_LOGIN,false);
        is_kph=preferences.getBoolean(Constants.PREFERENCES_UNIT_IS_KPH,true);

        if(is_login){
            String user_name=preferences.getString(Constants.PREFERENCES_USER_NAME,"");
            String portrait_url=preferences.getString(Constants.PREFERENCES_USER_PORTRAITURL,"");
            personalName.setText(user_name);
            // The stored portrait path is appended to a fixed base URL; if loading fails, Picasso
            // shows the default avatar.
            Picasso.with(getContext()).load(Constants.MY_BASE_PIC+portrait_url).
                    error(R.drawable.avatar_image).into(personalAvatar);
        }else {
            personalName.setText("xx");
            personalAvatar.setImageResource(R.drawable.avatar_image);
        }

        // The preference defaults to true, so with no stored unit the values are shown in km.
        if(is_kph){
            per_num=1.0f;
        }else {
            per_num=0.62f;
        }

    }


    private void registerBroadcast() {
        final IntentFilter intentFilter = new IntentFilter();
        // Bond-state changes are received but match no branch in mReceiver, so they have no
        // effect.
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_CONNECTED);
        intentFilter.addAction(LFBluetootService.ACTION_BLE_CODE_OK);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
        intentFilter.addAction(LFBluetootService.ACTION_DATA_AVAILABLE);
        getActivity().registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();

        getActivity().unregisterReceiver(mReceiver);
    }

    /**
     * 用于处理从蓝牙返回的数据
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // Actions are matched by string equality; disconnect resets the stats, data frames
            // update the unit and stats, and the remaining actions only log.
            if (LFBluetootService.ACTION_GATT_CONNECTED.equals(action)
                    || LFBluetootService.ACTION_BLE_CODE_OK.equals(action)) {
                // nothing to update on connect
            }
            else if (LFBluetootService.ACTION_GATT_DISCONNECTED.equals(action)) {
                Log.d(TAG, LFBluetootService.ACTION_GATT_DISCONNECTED);
                // Also zeroes topSpeed, so the next connection starts its maximum from scratch.
                set_Default_Ui();
            }

            else if (LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
                Log.d(TAG, LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
            }

            else if (LFBluetootService.ACTION_DATA_AVAILABLE.equals(action)) {
                Log.d(TAG, LFBluetootService.ACTION_DATA_AVAILABLE);

                // Two independent checks follow on the same payload: a text unit message, then a
                // binary frame. A unit message passes the frame check only if it happens to be 10
                // bytes with the right markers.
                byte[] data = intent.getByteArrayExtra(LFBluetootService.EXTRA_DATA);
                String packString = new String(data);
                // Compares the whole payload decoded with the platform default charset: "+UNIT=0"
                // selects km, "+UNIT=1" miles, and anything else leaves the unit unchanged.
                if("+UNIT=0".equals(packString)){
                    per_num=1.0f;
                    is_kph = true;
                }else if("+UNIT=1".equals(packString)){
                    per_num = 0.62f;
                    is_kph = false;
                }
                // A frame must be exactly 10 bytes, starting with 0xaa and ending with 0xbb, and
                // byte 1 selects the command; every other payload is ignored here.
                if(data.length == 10 && (data[0] & 0xff) == 0xaa && (data[9] & 0xff) == 0xbb){
                    int cmd = data[1] & 0xff;

                    byte[] speed = new byte[]{data[4], data[5]};
                    byte[] trip = new byte[]{data[3], data[4]};
                    byte[] odo = new byte[]{data[5], data[6], data[7]};

                    // Big-endian unsigned values: bytes 4–5 give speed, bytes 3–4 trip, and bytes
                    // 5–7 the 24-bit odometer. For example, data[4]=0x01 and data[5]=0x2C give
                    // speed_num 300.
                    int speed_num = (speed[0] & 0xff) << 8 | (speed[1] & 0xff);
                    int trip_num = (trip[0] & 0xff) << 8 | (trip[1] & 0xff);
                    int odo_num = (odo[0] & 0xff) << 16 | (odo[1] & 0xff) << 8 | (odo[2] & 0xff);
                    // Any command other than 0xa1 or 0xa2 changes nothing.
                    switch (cmd){
                        case 0xa1:
                            // Clamps to 300, which is at most 30.0 after the divide by ten.
                            // Example: 0x012C gives 300, shown as 30.0 km/h, or 30.0 × 0.62 =
                            // "18.6 mph".
                            if(speed_num > 300){
                                speed_num = 300;
                            }
                            // Keeps a running maximum, so a lower reading never reduces the shown
                            // top speed.
                            topSpeed = Math.max(topSpeed, speed_num / 10f);
                            if (is_kph){
                                moreTopSpeed.setText(String.format("%.1f", topSpeed * per_num) + " km/h");
                            }else {
                                moreTopSpeed.setText(String.format("%.1f", topSpeed * per_num) + " mph");
                            }

                            break;
                        case 0xa2:
                            // odo_num is only logged; only the trip value reaches the screen.
                            Log.i("trip_odo--", " trip==" + trip_num + " odo==" + odo_num);
                            if(is_kph){
                                // Trip is in tenths. Example: trip_num 123 shows "12.3 Km", or 123
                                // × 0.62 / 10 = 7.626, shown as "7.6 mile".
                                moreDistanceTraveled.setText(String.format("%.1f", trip_num * per_num / 10) + " Km");
                            }else {
                                moreDistanceTraveled.setText(String.format("%.1f", trip_num * per_num / 10) + " mile");
                            }
                            break;
                    }
                }

            }
        }
    };

    /**
     * The avatar and the top-bar switch behave the same: profile when logged in, login otherwise,
     * using is_login as last read in onResume.
     */
    @OnClick({R.id.liner_more_sevice,  R.id.liner_more_share, R.id.liner_more_version_info, R.id.top_bar_switch,R.id.personal_avatar})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.liner_more_sevice:
                startActivity(new Intent(getContext(),FeedbackActivity.class));
                break;
            case R.id.liner_more_share:
                set_share();
                break;
            case R.id.liner_more_version_info:
                startActivity(new Intent(getContext(),VersionActivity.class));
                break;
            case R.id.top_bar_switch:
                if(is_login){
                    startActivity(new Intent(getContext(),PersonalProfileActivity.class));
                }else {
                    startActivity(new Intent(getContext(),LoginActivity.class));
                }
                break;
            case R.id.personal_avatar:
                if(is_login){
                    startActivity(new Intent(getContext(),PersonalProfileActivity.class));
                }else {
                    startActivity(new Intent(getContext(),LoginActivity.class));
                }
                break;

        }
    }

    /**
     * Sends plain text through the system chooser; the text is the share string followed by the
     * update URL base and this app's package name.
     */
    private void set_share() {
        Intent textIntent = new Intent();
        textIntent.setAction(Intent.ACTION_SEND);
        textIntent.putExtra(Intent.EXTRA_TITLE, getText(R.string.app_name));
        textIntent.putExtra(Intent.EXTRA_TEXT, getText(R.string.share_text) +
                Constants.UPDATE_URL+ getContext().getPackageName());
        textIntent.setType("text/*");
        startActivity(Intent.createChooser(textIntent, getText(R.string.share_title)));
    }

    /**
     * Called on disconnect; writes zero values labelled in the current unit.
     */
    private void set_Default_Ui() {
        topSpeed = 0;
        if (is_kph){
            moreTopSpeed.setText("0 Km/h");
            moreDistanceTraveled.setText("0 Km");
        }else {
            moreTopSpeed.setText("0 mph");
            moreDistanceTraveled.setText("0 mile");
        }
    }

}
