/*
 * Runs the splash screen: it closes on a device without a Bluetooth adapter or without Bluetooth
 * LE support, fades the launcher image in, and when the fade ends checks the runtime permissions
 * that fit the Android version. Missing permissions are requested under code 101, and the result
 * handler either asks again, closes with a message, or proceeds. Proceeding opens one of three
 * screens picked from two stored preference flags: car selection on first use, the main screen
 * when logged in, otherwise login. The permission arrays and lists are fields rebuilt on each
 * check, so repeated checks start from an empty list.
 */
package com.zalmebex.xscooter.ui;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.BLUETOOTH;
import static android.Manifest.permission.BLUETOOTH_ADMIN;
import static android.Manifest.permission.BLUETOOTH_CONNECT;
import static android.Manifest.permission.BLUETOOTH_SCAN;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zalmebex.xscooter.R;
import com.zalmebex.xscooter.account.LoginActivity;
import com.zalmebex.xscooter.util.Constants;
import com.zalmebex.xscooter.util.MyApplication;
import com.zalmebex.xscooter.util.SystemUtility;

import java.util.ArrayList;
import java.util.List;

public class LauncherActivity extends Activity {
    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * The lists hold only the permissions still missing at the latest check; each is cleared
     * before a pass, so a re-check after a denial carries over no entries.
     */
    private String[] permissions02;
    private List<String> permission02List = new ArrayList<>();
    private String[] permission01;
    private List<String> permission01List = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_launcher);
        MyApplication.addActivity(this);
        SystemUtility.setWindowStatusBarColor(this, R.color.top_bar_color);

        //蓝牙检测
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Is Bluetooth supported on this device?
        if (mBluetoothAdapter == null) {
            // A null default adapter means no Bluetooth hardware; return stops onCreate so the LE
            // check below is skipped.
            Toast.makeText(this, R.string.no_bt_device, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        //蓝牙BLE
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            // Without LE support the activity closes with no message shown.
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        ImageView imageView = findViewById(R.id.launcher_image);
        // Fades from 40% to full opacity over 2000 ms; onStart runs again whenever the activity
        // becomes visible, so the fade and the permission check repeat then.
        AlphaAnimation aa = new AlphaAnimation(0.4f, 1.0f);
        aa.setDuration(2000);
        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Navigation is chained to the end of the fade, so the splash stays up for at
                // least the animation's length.
                checkPermission();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageView.setAnimation(aa);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * 启动主界面
     */
    private void startMainActivity() {
        // The defaults are first-use true and login false, so a fresh install with no stored
        // values goes to SelectCarActivity; this activity is not finished here.
        if (MyApplication.preferences.getBoolean(Constants.PREFERENCES_IS_FIRST_USE, true)) {
            startActivity(new Intent(this, SelectCarActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }else {
            if (MyApplication.preferences.getBoolean(Constants.PREFERENCES_IS_LOGIN, false)) {
                startActivity(new Intent(this, NewMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            } else {
                startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        }
    }

    /**
     * 检测权限
     */
    private void checkPermission() {
        // Branches run from the newest level down so each device takes one: API 33 and up asks for
        // READ_MEDIA_IMAGES in place of the storage pair, 31 and 32 use BLUETOOTH_SCAN and
        // BLUETOOTH_CONNECT, and 23 to 30 the older BLUETOOTH and BLUETOOTH_ADMIN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions02 = new String[]{READ_MEDIA_IMAGES, BLUETOOTH_SCAN, BLUETOOTH_CONNECT, ACCESS_FINE_LOCATION};
            Log.i("hahahah002", ">31");
            permission02List.clear();
            for (int i = 0; i < permissions02.length; i++) {
                if (ContextCompat.checkSelfPermission(this, permissions02[i])
                        != PackageManager.PERMISSION_GRANTED) {
                    permission02List.add(permissions02[i]);
                    Log.i("hahahah002", ">size==" + permission02List.size() + "leng==" + permissions02.length);
                }
            }
            if (permission02List.size() > 0) {
                // Only the missing permissions are requested, under code 101, which
                // onRequestPermissionsResult matches; with none missing the check goes straight
                // on.
                ActivityCompat.requestPermissions(this, permission02List.toArray(new String[permission02List.size()]), 101);
            } else {
                startMainActivity();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissions02 = new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, BLUETOOTH_SCAN, BLUETOOTH_CONNECT, ACCESS_FINE_LOCATION};
            Log.i("hahahah002", ">31");
            permission02List.clear();
            for (int i = 0; i < permissions02.length; i++) {
                if (ContextCompat.checkSelfPermission(this, permissions02[i])
                        != PackageManager.PERMISSION_GRANTED) {
                    permission02List.add(permissions02[i]);
                    Log.i("hahahah002", ">size==" + permission02List.size() + "leng==" + permissions02.length);
                }
            }
            if (permission02List.size() > 0) {
                ActivityCompat.requestPermissions(this, permission02List.toArray(new String[permission02List.size()]), 101);
            } else {
                startMainActivity();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permission01 = new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, BLUETOOTH, BLUETOOTH_ADMIN, ACCESS_FINE_LOCATION};
            permission01List.clear();
            Log.i("hahahah002", "<31");
            for (int i = 0; i < permission01.length; i++) {
                if (ContextCompat.checkSelfPermission(this, permission01[i])
                        != PackageManager.PERMISSION_GRANTED) {
                    permission01List.add(permission01[i]);
                }
            }
            if (permission01List.size() > 0) {
                Log.i("hahahah002", "<permission01List");
                ActivityCompat.requestPermissions(this, permission01List.toArray(new String[permission01List.size()]), 101);
            } else {
                startMainActivity();
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            //如果用户取消，permissions可能为空
            boolean denied = false, askAgain = false;
            // A cancelled request can arrive with empty arrays; then denied stays false and the
            // else branch below proceeds to the next screen.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied = true;
                    // askAgain becomes true if any denied permission still reports a rationale;
                    // for example, one refused permanently and one refused once gives true, so
                    // checkPermission runs again and re-requests every missing one.
                    askAgain |= ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                }
            }
            if (permissions.length != 0 && denied) {
                //如果没有授予权限，就再次询问；选了不再询问的，提示后退出
                if (askAgain) {
                    checkPermission();
                } else {
                    // Reached when no denied permission reports a rationale, which is how a
                    // permanent refusal shows; the activity then closes.
                    Toast.makeText(this, R.string.permission_denied_text, Toast.LENGTH_LONG).show();
                    finish();
                }
            } else {
                startMainActivity();
            }
        }
    }
}
