/*
 * Hosts the two bottom tabs and keeps the scooter's Bluetooth service and an optional chat
 * connection alive for as long as the screen lives. onCreate adds both fragments once and
 * afterwards only hides and shows them, starts and binds LFBluetootService, and registers a
 * receiver for the service's two password requests. Each request opens a password dialog whose OK
 * button stores the entered password on the service and sends it with a "CODE=" prefix. The chat
 * connection is opened in onCreate only for a logged-in user, closed in onResume once the login
 * flag is cleared, and closed in onDestroy with the other resources.
 */
package com.zalmebex.xscooter.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zalmebex.xscooter.R;
import com.zalmebex.xscooter.bluetooth.LFBluetootService;
import com.zalmebex.xscooter.chat.SocketChat;
import com.zalmebex.xscooter.util.Constants;
import com.zalmebex.xscooter.util.MyApplication;

/**
 * The main screen after login: the dashboard and More tabs, the Bluetooth service that talks to
 * the scooter, the password prompt the service asks for, and the chat connection of a logged-in user.
 */
public class NewMainActivity extends AppCompatActivity {
    /** The model picked in SelectCarActivity, refined by the scooter's device id. */
    public static String vehicle_type = "lnx01";
    public static boolean is_click_blue_connect = false;
    /**
     * Written by MapSearchActivity when a place is picked: the chosen place's title and place id.
     */
    public static String search_result_address;
    public static String search_result_id;

    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.main_bottom_btn)
    RadioButton mainBottomBtn;
    @BindView(R.id.more_bottom_btn)
    RadioButton moreBottomBtn;
    @BindView(R.id.main_bottom_rg)
    RadioGroup mainBottomRg;

    private Unbinder unbinder;
    private GaoDeMainFragment mainFragment;
    private MoreFragment moreFragment;
    private Dialog passwordDialog;
    private SocketChat socketChat;

    /**
     * Once the service is bound, initialize is called on it through its LocalBinder; a null binder
     * is skipped.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service != null) {
                ((LFBluetootService.LocalBinder) service).getService().initialize();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_main);
        unbinder = ButterKnife.bind(this);
        // Falls back to the value already in vehicle_type when the preference has never been
        // stored.
        vehicle_type = MyApplication.preferences.getString(Constants.PREFERENCES_VEHICLE_TYPE, vehicle_type);

        mainFragment = new GaoDeMainFragment();
        moreFragment = new MoreFragment();
        // Both fragments are added once, with More hidden; switching tabs later only hides and
        // shows them, so each keeps its views and state.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, mainFragment)
                .add(R.id.fragment_container, moreFragment)
                .hide(moreFragment)
                .commit();
        // Checks the dashboard button to match the fragment that is visible at start.
        mainBottomBtn.setChecked(true);

        // startService keeps the service running apart from this binding; bindService with
        // BIND_AUTO_CREATE also creates it if needed and gives the connection above its binder.
        Intent service = new Intent(this, LFBluetootService.class);
        startService(service);
        bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);

        // One receiver handles both actions; onReceive tells them apart by the action name.
        IntentFilter filter = new IntentFilter();
        filter.addAction(LFBluetootService.ACTION_BLE_REQUEST_PASSWORD);
        filter.addAction(LFBluetootService.ACTION_BLE_REQUEST_PASSWORD_AGAIN);
        registerReceiver(passwordReceiver, filter);

        // The chat connection is created only here, so a user who logs in after this point gets
        // none until the activity is created again.
        if (MyApplication.preferences.getBoolean(Constants.PREFERENCES_IS_LOGIN, false)) {
            socketChat = new SocketChat(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the chat connection follows the login: a user who logged out is no longer reachable
        if (socketChat != null && !MyApplication.preferences.getBoolean(Constants.PREFERENCES_IS_LOGIN, false)) {
            socketChat.closeConnect();
            socketChat = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Resources are released in reverse of onCreate: receiver, chat, service binding, then
        // views.
        super.onDestroy();
        unregisterReceiver(passwordReceiver);
        if (socketChat != null) {
            socketChat.closeConnect();
        }
        unbindService(serviceConnection);
        unbinder.unbind();
    }

    @OnClick({R.id.main_bottom_btn, R.id.more_bottom_btn, R.id.chat_bottom_btn, R.id.challenge_bottom_btn, R.id.circle_bottom_btn})
    public void onViewClicked(View view) {
        // Only the dashboard and More buttons switch fragments.
        switch (view.getId()) {
            case R.id.main_bottom_btn:
                showFragment(mainFragment, moreFragment);
                break;
            case R.id.more_bottom_btn:
                showFragment(moreFragment, mainFragment);
                break;
        }
    }

    /**
     * Hiding one fragment and showing the other in a single transaction means exactly one of the
     * two is visible after the commit.
     */
    private void showFragment(Fragment shown, Fragment hidden) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(hidden).show(shown).commit();
    }

    private final BroadcastReceiver passwordReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The "again" action picks the retry title for the dialog; the other action picks the
            // first-time title.
            showPasswordDialog(LFBluetootService.ACTION_BLE_REQUEST_PASSWORD_AGAIN.equals(intent.getAction()));
        }
    };

    private void showPasswordDialog(boolean again) {
        // Closes a dialog that is still open, so a repeated request never stacks two password
        // dialogs.
        if (passwordDialog != null && passwordDialog.isShowing()) {
            passwordDialog.dismiss();
        }
        final Dialog dialog = new Dialog(this, R.style.myStyle);
        passwordDialog = dialog;
        dialog.setContentView(R.layout.connect_pwd_dialog);
        // Outside taps cannot close it; only the cancel button or a sent password does.
        dialog.setCanceledOnTouchOutside(false);
        ((TextView) dialog.findViewById(R.id.connect_pwd_title))
                .setText(again ? R.string.ble_password_again_text : R.string.ble_password_text);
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
                String password = edit_pwd.getText().toString().trim();
                // An empty or blank password, or no running service instance, leaves the dialog
                // open and sends nothing.
                if (!TextUtils.isEmpty(password) && LFBluetootService.getInstent() != null) {
                    LFBluetootService.getInstent().password = password;
                    // The password is stored on the service before it is sent as "CODE=" followed
                    // by the text.
                    LFBluetootService.getInstent().sendString("CODE=" + password);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }
}
