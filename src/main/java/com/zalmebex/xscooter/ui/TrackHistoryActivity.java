/*
 * Shows one recorded ride, taking all of its data from the launching intent's extras. The extras
 * supply a JSON location array, the start time in seconds, the duration, distance, top speed and
 * average speed. onCreate fills the text views from those values. Each onResume requests the
 * Google map, and onMapReady clears it and draws start and end markers and a red polyline through
 * every point. A two-step panel and confirm dialog pass the location string to
 * GPSInfoService.delete and then close the screen.
 */
package com.zalmebex.xscooter.ui;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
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
import com.zalmebex.xscooter.util.MyApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackHistoryActivity extends AppCompatActivity implements View.OnClickListener, OnMapReadyCallback {
    private static final String TAG = "TrackHistoryActivity";
    private TextView mText_title, mText_detail_date, mText_distance,
            mText_time, mTop_speed,mAvg_speed;
    private Bundle extras;
    private String avgSpeed;
    private String distance;
    private String location;
    private long time;
    private String topSpeed;
    String url;
    SupportMapFragment mapFragment;
    private long timeInterval_start;
    private double speed;
    private long timeInterval_stop;
    private GPSInfoService gpsinfoService;

    private boolean isLogin;
    private SharedPreferences preferences;
    LinearLayout mTrack_do,ll_dialog;
    private GoogleMap mMap;
    private JSONArray jsonArray;
    /**
     * Collects the points drawn so far. It is cleared before each redraw so points don't pile up
     * across map callbacks.
     */
    private List<LatLng> pointList;
    private PolylineOptions rectOptions;
    private Polyline polyline;
    private LatLng lalng;
    /**
     * Multiplier applied to distance and both speeds before display; at 1.0 the stored values are
     * shown unchanged.
     */
    private double num=1.0;

    /**
     * Hold the point currently being processed. drawTrack reads them instead of taking arguments,
     * so they must be set before each call.
     */
    private Double latitude = 0.0;
    private Double longitude = 0.0;
    Map<String, String> map;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_history);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // initView must run first because initEvent formats the fields that initView reads from
        // the extras.
        initView();
        initEvent();
    }

    private void initEvent() {
        findViewById(R.id.activity_track_history_back).setOnClickListener(this);
        findViewById(R.id.activity_do_view).setOnClickListener(this);
        findViewById(R.id.delete_delete).setOnClickListener(this);
        findViewById(R.id.track_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_ok).setOnClickListener(this);



        timeInterval_stop = System.currentTimeMillis();
        String data = ChangeToHour.changeTimeToWeek(timeInterval_start);
        // A missing distance shows "0.0 km". Otherwise the text is parsed and rounded to one
        // decimal, for example "3.456" becomes "3.5 km". Non-numeric text throws
        // NumberFormatException here.
        if(distance==null){
            mText_distance.setText("0.0 km");
        }else{
            float mile = (float) (Double.valueOf(distance) * num);
            mText_distance.setText(String.format("%.1f", mile) + " km");
        }

        // time comes from getInt, so the cast never truncates; a missing extra gives 0.
        mText_time.setText(ChangeToHour.changeTomin((int) time));
        if(topSpeed==null){
            mTop_speed.setText("0.0 km/h");
        }else{
        float mile2 = (float) (Double.valueOf(topSpeed) * num);
        mTop_speed.setText(String.format("%.1f", mile2) + " km/h");
        }
        if(avgSpeed==null){
            mAvg_speed.setText("0.0 km/h");
        }else{
            float mile2 = (float) (Double.valueOf(avgSpeed) * num);
            mAvg_speed.setText(String.format("%.1f", mile2) + " km/h");
        }
        mText_title.setText(data);
        // ChangeToHour.getTime_12_24 picks which of the two detail-date formatters renders the
        // start time.
        if (ChangeToHour.getTime_12_24(this)) {
            mText_detail_date.setText(ChangeToHour.changeTimeToDetailDate2(timeInterval_start));
        } else {
            mText_detail_date.setText(ChangeToHour.changeTimeToDetailDate(timeInterval_start));
        }

    }

    private void initView() {
        mText_title = findViewById(R.id.track_history_date);
        mText_detail_date = findViewById(R.id.track_history_detail_date);
        mText_distance = findViewById(R.id.track_history_distance);
        mText_time = findViewById(R.id.track_history_spent_time);
        mTop_speed = findViewById(R.id.track_top_speed);
        mAvg_speed = findViewById(R.id.track_avg_speed);

        mTrack_do = findViewById(R.id.track_do);
        ll_dialog = findViewById(R.id.ll_dialog);
        // Applies the app font to the stats and to the panel and dialog texts in one call.
        Class_method.set_ui_fonts(new int[]{R.id.track_history_date, R.id.track_history_detail_date, R.id.track_history_distance, R.id.track_history_spent_time,
                R.id.track_top_speed, R.id.track_avg_speed,R.id.delete_delete,R.id.track_cancel,R.id.dialog_cancel,R.id.dialog_ok,R.id.delete_activity_text,}, this);


        preferences = MyApplication.preferences;
        pointList = new ArrayList<>();

        // Without an intent or extras, every field keeps its default: null strings and zero times.
        // The stats then show zeros and the start is epoch time.
        Intent intent = getIntent();
        if (intent != null) {
            extras = intent.getExtras();
            if (extras != null) {
                location = extras.getString("location");
                // GPSActivity passes the ride's start in seconds, as text
                timeInterval_start = Long.valueOf(extras.getString("timeInterval", "0")) * 1000;
                time = extras.getInt("time");
                distance = extras.getString("distance");
                topSpeed = extras.getString("topSpeed");
                avgSpeed = extras.getString("avg_speed");

            }
        }


        Log.d(TAG, "location===" + location);

    }


    @Override
    protected void onStart() {
        super.onStart();


    }


    @Override
    protected void onResume() {
        super.onResume();

            // The fragment is looked up on every resume, and getMapAsync then calls onMapReady
            // again. That call clears the map and rebuilds the whole track each time the screen
            // returns.
            mapFragment = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map);


        mapFragment.getMapAsync(this);


    }




    @Override
    public void onClick(View v) {
        // activity_do_view opens the action panel; delete_delete swaps it for the confirm dialog;
        // only dialog_ok deletes.
        switch (v.getId()) {
            case R.id.activity_track_history_back:
                // CLEAR_TOP brings back an existing GPSActivity and closes the activities above it
                // instead of stacking a new copy.
                startActivity(new Intent(this, GPSActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
                break;
            case R.id.activity_do_view:
                mTrack_do.setVisibility(View.VISIBLE);
                break;
            case R.id.track_cancel:
                mTrack_do.setVisibility(View.INVISIBLE);
                break;
            case R.id.delete_delete:
                mTrack_do.setVisibility(View.INVISIBLE);
                ll_dialog.setVisibility(View.VISIBLE);
                break;
            case R.id.dialog_cancel:
                    ll_dialog.setVisibility(View.INVISIBLE);
                break;
            case R.id.dialog_ok:
                ll_dialog.setVisibility(View.INVISIBLE);
                // The GPSInfo passed to delete carries only the location JSON string; no other
                // field is set.
                gpsinfoService = new GPSInfoService(getApplicationContext());
                GPSInfo info = new GPSInfo();
                info.setLocation(location);
                gpsinfoService.delete(info);
                finish();
                break;
        }
    }



    /**
     * Captures the window through its drawing cache and returns that bitmap. Separately, it asks
     * the map for a snapshot, which arrives later on a callback and is written to disk by
     * saveBitmap. The returned bitmap therefore never contains the saved map image.
     */
    private Bitmap takeScreenShot() {

        View view = this.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bmp = view.getDrawingCache();
        view.destroyDrawingCache();

        mMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap bitmap) {
                saveBitmap(bitmap);
            }
        });

        return bmp;

    }

    /**
     * Writes the bitmap to a fixed file, deleting any existing one first, or creating the parent
     * folders when no file exists yet. IO errors are only printed, so a failed save is silent to
     * callers.
     */
    public void saveBitmap(Bitmap bitmap) {
        Log.e(TAG, "保存图片");
        File f = new File("/storage/emulated/0/ImageSelector/Pictures/", "hover-1_jietu.jpeg");
        if (f.exists()) {
            f.delete();
        }else {
            f.getParentFile().mkdirs();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            Log.i(TAG, "已经保存");
            Log.d(TAG, "mmmmmm--------lo" + "/storage/emulated/0/ImageSelector/Pictures/"+"hover-1_jietu.jpeg");

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }







    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Kept in a field so takeScreenShot and the permission callback can reach the map later.
        mMap = googleMap;


        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        // Without fine location, permission is requested with code 1, which
        // onRequestPermissionsResult matches. Below API 23 no request is made. In both cases the
        // track is still drawn below.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
            Log.d(TAG, "申请权限！--onClick");
        } else {
            Log.d(TAG, "有权限--onClick");
            checkPermission();
            mMap.setMyLocationEnabled(true);



            mMap.getUiSettings().setMyLocationButtonEnabled(true);
            mMap.getUiSettings().setAllGesturesEnabled(true);
        }
        // 轨迹不需要定位权限
        if (mMap != null) {
            // Clearing first matters because this callback runs on every resume. Without it,
            // markers and polylines would stack up on each return.
            mMap.clear();
            pointList.clear();
            try {
                jsonArray = new JSONArray(location);
                // Each element needs string "longitude" and "latitude" keys. The first point gets
                // a green marker and the last a red one. A one-point array gets only the green
                // marker, because the i==0 branch is tested first.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jo = jsonArray.getJSONObject(i);
                    longitude = Double.valueOf(jo.getString("longitude"));
                    latitude = Double.valueOf(jo.getString("latitude"));
                    if(i==0){
                        LatLng latLng = new LatLng(latitude, longitude);
                        mMap.addMarker(new MarkerOptions().position(latLng)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_green)));
                    }else if(i==(jsonArray.length()-1)){
                        LatLng latLng = new LatLng(latitude, longitude);
                        mMap.addMarker(new MarkerOptions().position(latLng)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_red)));
                    }
                    drawTrack();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Adds a new polyline on each call and sets it to the whole pointList. After n points there
     * are n overlapping lines, the k-th covering the first k points; with 3 points, lines of 1, 2
     * and 3 points are drawn. The last line spans the full track.
     */
    private void drawTrack() {
        lalng = new LatLng(latitude, longitude);

        rectOptions = new PolylineOptions();
        rectOptions.add(lalng);
        polyline = mMap.addPolyline(rectOptions);
        // Width is in screen pixels; geodesic makes segments follow the earth's curve.
        polyline.setWidth(15);
        polyline.setColor(Color.RED);
        polyline.setGeodesic(true);
        pointList.add(lalng);
        polyline.setPoints(pointList);

    }
    public void checkPermission(){
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(TAG, "requestCode="+requestCode);
        // Only the code-1 request is handled; an empty result array, as when the dialog is
        // dismissed, is ignored.
        if(requestCode==1 && grantResults.length > 0){
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (mMap != null) {
                    checkPermission();
                    mMap.setMyLocationEnabled(true);

                    mMap.getUiSettings().setMyLocationButtonEnabled(true);
                    mMap.getUiSettings().setAllGesturesEnabled(true);
                    // pointList is reset but the map is not cleared. This pass adds another set of
                    // polylines over those from onMapReady and adds no markers.
                    pointList.clear();
                    try {
                        jsonArray = new JSONArray(location);
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jo = jsonArray.getJSONObject(i);
                            longitude = Double.valueOf(jo.getString("longitude"));
                            latitude = Double.valueOf(jo.getString("latitude"));
                            drawTrack();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }else{
                Log.d(TAG, "权限被拒绝--onRequestPermissionsResult");
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }



}
