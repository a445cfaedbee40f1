/*
 * Shows one recorded ride. initView reads the ride's timestamp, distance, speeds, duration and a
 * JSON array of coordinates from the launching intent's extras into string fields, and initEvent
 * formats them into the text views, so initView must run first. Each onResume asks the map
 * fragment for its map. onMapReady then parses the coordinate array, puts a green marker on the
 * first point and a red one on the last, and draws the track through drawTrack, which reads the
 * shared latitude, longitude and pointList fields. Clicks toggle an actions panel and a confirm
 * dialog, and confirming deletes the ride through GPSInfoService and returns to
 * ActivitiesAcvitity.
 */
package com.zalmebex.xscooter.ui;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.zalmebex.xscooter.R;
import com.zalmebex.xscooter.database.GPSInfo;
import com.zalmebex.xscooter.database.GPSInfoService;
import com.zalmebex.xscooter.util.ChangeToHour;
import com.zalmebex.xscooter.util.Class_method;
import com.zalmebex.xscooter.util.Constants;
import com.zalmebex.xscooter.util.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitiesToHistory extends AppCompatActivity implements View.OnClickListener, OnMapReadyCallback  {
    private ImageView mButton_activities;
    private TextView mText_detail_date, mText_time, mText_title, mTop_Speed, mAvg_Speed,
            mDistance, mButton_delete;
    private LinearLayout activity_history_do, ll_dialog;
    /**
     * Raw ride values from the intent extras, kept as strings and parsed only when displayed;
     * myLocation holds the JSON coordinate array.
     */
    private String  share_text, myTimeInter, myDistance, myTopSpeed, myLocation, myTime, myAvgSpeed;
    private JSONArray jsonArray;
    /**
     * Coordinates of the point being processed: the parse loops write them and drawTrack reads
     * them, so each pair must be set before its drawTrack call.
     */
    private Double longitude = 0.0, latitude = 0.0;
    private PolylineOptions rectOptions;
    private LatLng lalng;
    /**
     * Points of the track drawn so far; drawTrack appends to it, and each parse pass clears it
     * first so a redraw does not repeat old points.
     */
    private List<LatLng> pointList;
    private Polyline polyline;
    SupportMapFragment mapFragment;
    private GPSInfoService gpsinfoService;
    private SharedPreferences preferences;
    private static final String TAG = "ActivitiesToHistory";
    private GoogleMap mMap;
    private ImageView activities_do_view;

    Intent intent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activities_to_history);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // initView fills the ride fields that initEvent formats, so this order is required.
        initView();
        initEvent();
    }

    private void initEvent() {

        mButton_delete.setOnClickListener(this);
        mButton_activities.setOnClickListener(this);
        findViewById(R.id.activities_do_view).setOnClickListener(this);
        findViewById(R.id.activities_to_history_cancel).setOnClickListener(this);
        findViewById(R.id.activities_to_history_delete).setOnClickListener(this);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_ok).setOnClickListener(this);

        // myTimeInter is read as seconds and scaled to milliseconds for ChangeToHour; it must hold
        // a number, since Long.valueOf throws on null or non-numeric text, and the date lines are
        // set only for a positive value.
        if (Long.valueOf(myTimeInter) > 0) {
            mText_title.setText(ChangeToHour.changeTimeToWeek(Long.valueOf(myTimeInter) * 1000));
            // The detail date uses one of two formats, chosen by ChangeToHour.getTime_12_24 for
            // this context.
            if(ChangeToHour.getTime_12_24(this)) {
                mText_detail_date.setText((ChangeToHour.changeTimeToDetailDate2(Long.valueOf(myTimeInter) * 1000)));
            }else{
                mText_detail_date.setText((ChangeToHour.changeTimeToDetailDate(Long.valueOf(myTimeInter) * 1000)));
            }

        }
        // Distance and speeds are shown with one decimal in the default locale, e.g. "12.345"
        // becomes "12.3 km"; a missing extra shows 0.0 instead.
        if(myDistance!=null) {
            float distance = (float) Double.parseDouble(myDistance);
            mDistance.setText((String.format("%.1f", distance)) + " km");
        }else{
            mDistance.setText("0.0 km");
        }
        if(myTopSpeed!=null) {
            float topspeed = (float) Double.parseDouble(myTopSpeed);
            mTop_Speed.setText((String.format("%.1f", topspeed)) + " km/h");
        }else{
            mTop_Speed.setText("0.0 km/h");
        }
        if(myAvgSpeed!=null) {
            float avgspeed = (float) Double.parseDouble(myAvgSpeed);
            mAvg_Speed.setText((String.format("%.1f", avgspeed) + " km/h"));
        }else{
            mAvg_Speed.setText("0.0 km/h");
        }
        // myTime is parsed as an int for ChangeToHour.changeTomin and, unlike the values above,
        // has no null fallback.
        mText_time.setText(ChangeToHour.changeTomin(Integer.valueOf(myTime)));

    }

    private void initView() {
        preferences = MyApplication.preferences;

        mButton_activities = findViewById(R.id.activities_to_history_back);
        mButton_delete = findViewById(R.id.activities_to_history_delete);
        mText_detail_date = findViewById(R.id.activities_to_history_detail_date);
        mText_time = findViewById(R.id.activities_to_history_time);
        mText_title = findViewById(R.id.activities_to_history_date);
        mTop_Speed = findViewById(R.id.activity_top_speed);
        mAvg_Speed = findViewById(R.id.activity_avg_speed);
        mDistance = findViewById(R.id.activities_distance);
        activity_history_do = findViewById(R.id.activity_history_do);
        ll_dialog = findViewById(R.id.ll_dialog);




        Class_method.set_ui_fonts(new int[]{R.id.activities_to_history_delete,
                R.id.activities_to_history_detail_date, R.id.activities_to_history_time, R.id.activities_to_history_date,
                R.id.activity_top_speed, R.id.activity_avg_speed, R.id.activities_distance, R.id.activities_to_history_delete,
                R.id.activities_to_history_cancel,R.id.dialog_cancel,R.id.dialog_ok,R.id.delete_activity_text}, this);

        pointList = new ArrayList<LatLng>();

        // All ride values come from string extras keyed by Constants; with no intent or no extras
        // the fields stay null.
        Intent intent = this.getIntent();
        if(intent!=null) {
            Bundle bundle = intent.getExtras();
            if(bundle!=null) {
                myTimeInter = bundle.getString(Constants.PREFERENCES_TIMEINTERVAL);
                myDistance = bundle.getString(Constants.PREFERENCES_DISTANCE);
                myTopSpeed = bundle.getString(Constants.PREFERENCES_TOP_SPEED);
                myAvgSpeed = bundle.getString(Constants.PREFERENCES_AVG_SPEED);
                myTime = bundle.getString(Constants.PREFERENCES_TIME);
                myLocation = bundle.getString(Constants.PREFERENCES_JSON_ARRAY);

                Log.d("ActivitiesToHistory", "myTimeInter=="+myTimeInter);
                Log.d("ActivitiesToHistory", "myTime=="+myTime);
                Log.d("ActivitiesToHistory", "myAvgSpeed=="+myAvgSpeed);
                Log.d("ActivitiesToHistory", "myLocation=="+myLocation);
                Log.d("ActivitiesToHistory", myTimeInter + "--" + myDistance +"--"+ myTime + "--" + myLocation );
            }
        }


    }


    @Override
    public void onClick(View v) {
        intent = new Intent();
        switch (v.getId()) {
            // The ride actions panel is shown by activities_do_view and hidden again by cancel, or
            // by delete, which also opens the confirm dialog ll_dialog.
            case R.id.activities_do_view:
                activity_history_do.setVisibility(View.VISIBLE);
                break;
            case R.id.activities_to_history_back:
                finish();
                break;
            case R.id.activities_to_history_cancel:
                activity_history_do.setVisibility(View.INVISIBLE);
                break;

            case R.id.activities_to_history_delete:
                activity_history_do.setVisibility(View.INVISIBLE);
                ll_dialog.setVisibility(View.VISIBLE);
                break;

            case R.id.dialog_cancel:
                ll_dialog.setVisibility(View.INVISIBLE);
                break;
            // Confirming hides the dialog and passes GPSInfoService.deletea a GPSInfo whose only
            // set field is this ride's time string.
            case R.id.dialog_ok:
                ll_dialog.setVisibility(View.INVISIBLE);
                gpsinfoService = new GPSInfoService(getApplicationContext());
                GPSInfo gpsInfo=new GPSInfo();
                gpsInfo.setTime(myTime);
                gpsinfoService.deletea(gpsInfo);
                Intent intent =new Intent(ActivitiesToHistory.this,ActivitiesAcvitity.class);
                // If an ActivitiesAcvitity is already in the task, CLEAR_TOP finishes every
                // activity above it, this one included, so the list is reached without this screen
                // left behind.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The map is requested again on every resume, so onMapReady can run several times; that is
        // why it clears the map and pointList before redrawing.
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap =googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        // Without fine location, the grant is requested with code 1, which
        // onRequestPermissionsResult checks; below Android M, permissions are granted at install,
        // so no request is made. With the grant, the my-location layer and button are turned on.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            //这里申请权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }

            Log.d(TAG, "申请权限！--onClick");
        } else {
            if (mMap != null) {

                Log.d(TAG, "有权限--onClick");
                checkPermission();
                //有权限，显示【我的位置】图层
                mMap.setMyLocationEnabled(true);
                mMap.getUiSettings().setMyLocationButtonEnabled(true);
                mMap.getUiSettings().setAllGesturesEnabled(true);  //允许所有手势
            }
        }
        // 已存的轨迹不需要定位权限
        if (myLocation == null) {
            return;
        } else {
            // Clearing both the map and pointList keeps a repeated onMapReady from layering a
            // second copy of the markers and track.
            mMap.clear();
            pointList.clear();
            try {
                // Each element needs longitude and latitude strings holding numbers. A missing key
                // throws JSONException, which stops drawing at that point and keeps the earlier
                // points, while non-numeric text throws NumberFormatException, which this catch
                // does not handle.
                jsonArray = new JSONArray(myLocation);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    longitude = Double.valueOf(jsonObject.getString("longitude"));
                    latitude = Double.valueOf(jsonObject.getString("latitude"));

                    // Index 0 gets the green start marker and the last index gets the red end
                    // marker. For three points, i=0 is green, i=2 is red and i=1 is unmarked; with
                    // a single point, only the green marker is drawn because the else-if is never
                    // reached.
                    if (i == 0) {
                        BitmapDescriptor bitmapDes = BitmapDescriptorFactory
                                .fromResource(R.drawable.location_green);
                        LatLng latLng = new LatLng(latitude, longitude);  //纬、经度
                        MarkerOptions markerOptions = new MarkerOptions()
                                .position(latLng)  //用于指定该Marker覆盖物的位置
                                .icon(bitmapDes);
                        //在地图上添加Marker，并显示
                        mMap.addMarker(markerOptions);
                    } else if (i == (jsonArray.length() - 1)) {
                        BitmapDescriptor bitmapDes = BitmapDescriptorFactory
                                .fromResource(R.drawable.location_red);
                        LatLng latLng = new LatLng(latitude, longitude);  //纬、经度
                        MarkerOptions markerOptions = new MarkerOptions()
                                .position(latLng)  //用于指定该Marker覆盖物的位置
                                .icon(bitmapDes);
                        //在地图上添加Marker，并显示
                        mMap.addMarker(markerOptions);
                    }


                    //经纬度连成一条线
                    drawTrack();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds the current latitude and longitude to pointList, then creates a new red, 15-pixel,
     * geodesic polyline and sets its points to the whole list so far. Each call adds another
     * polyline, so a track of n points is drawn as n polylines, the last one covering the full
     * path.
     */
    private void drawTrack() {
        lalng = new LatLng(latitude, longitude);
        rectOptions = new PolylineOptions();
        rectOptions.add(lalng);
        polyline = mMap.addPolyline(rectOptions);
        polyline.setWidth(15);
        polyline.setColor(Color.RED);
        polyline.setGeodesic(true);

        pointList.add(lalng);
        polyline.setPoints(pointList);
    }

    /**************************获取gps权限*******************************/
    public void checkPermission() {
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) && (ActivityCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED)) {
            return;
        }
    }

    /**************************重写权限回调方法*******************************/
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(TAG, "requestCode=" + requestCode);
        // Acts only on the code 1 request from onMapReady; on grant it enables the my-location
        // layer and redraws the track. pointList is cleared but the map is not, so the markers and
        // polylines from onMapReady stay and the new polylines are added over them.
        if (requestCode == 1 && grantResults.length > 0) {  //requestCode就是申请时设置的值
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //用户同意，执行操作
                if (mMap != null) {
                    checkPermission();
                    //有权限，显示我的位置图层
                    mMap.setMyLocationEnabled(true);  //【我的位置】
                    mMap.getUiSettings().setMyLocationButtonEnabled(true);  //【我的位置】
                    mMap.getUiSettings().setAllGesturesEnabled(true);  //允许所有手势
                    if (myLocation == null) return;
                    pointList.clear();
                    try {
                        jsonArray = new JSONArray(myLocation);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            longitude = Double.valueOf(jsonObject.getString("longitude"));
                            latitude = Double.valueOf(jsonObject.getString("latitude"));
                            //经纬度连成一条线
                            drawTrack();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            } else {
                //用户拒绝
                Log.d(TAG, "权限被拒绝--onRequestPermissionsResult");
            }
        }
    }

}
