/*
 * Shows a scrolling list of recorded rides, each with distance, times, speeds and a track of
 * location points. On every resume, showView rebuilds the list from the rows that
 * GPSInfoService.select returns, parsing each row's location column from a JSON array.
 * Pull-to-refresh reloads those rows and then asks the server for the first page, while load-more
 * asks for the next page. post appends the server's rides to the same mList and advances the
 * shared limit offset. onMapReady turns on the map's my-location controls only if fine location
 * permission is already granted.
 */
package com.zalmebex.xscooter.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.zalmebex.xscooter.R;
import com.zalmebex.xscooter.database.GPSInfoService;
import com.zalmebex.xscooter.util.ActivitiesInfo;
import com.zalmebex.xscooter.util.Class_method;
import com.zalmebex.xscooter.util.Constants;
import com.zalmebex.xscooter.util.MyApplication;
import com.zalmebex.xscooter.util.MyListViewAdapters;
import com.zalmebex.xscooter.util.StickyListHeadersListView;
import com.zalmebex.xscooter.util.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitiesAcvitity extends Activity implements View.OnClickListener, OnMapReadyCallback, StickyListHeadersListView.IXListViewListener, AbsListView.OnScrollListener {
    private static final String TAG = "ActivitiesAcvitity";
    private StickyListHeadersListView mListview;
    private ImageView mImage_back;
    private TextView mText_title;
    private GoogleMap mMap;
    private MyListViewAdapters myAdapter;
    private List<ActivitiesInfo.ActivitiesBean> mList;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    private boolean isLogin;
    /**
     * Offset of the next server page. showView resets it to 0, and each successful response adds
     * the number of rides it returned; for example, two pages of 10 leave it at 20.
     */
    private int limit = 0;
    /**
     * Page size sent with every server request.
     */
    private int size = 10;
    /**
     * Form parameters rebuilt by each post call and handed to Volley through getParams.
     */
    Map<String, String> map;
    String url = Constants.ACTIVITIES_URL;
    private ConnectivityManager cm;
    private NetworkInfo networkInfo;
    private Cursor mCursor;
    Intent intent;
    private GPSInfoService gpsinfoService;
    private ActivitiesInfo.ActivitiesBean.LocationBean locationBean;
    /**
     * Replaced with a fresh list for every ride, so each ActivitiesBean keeps its own points
     * instead of sharing one list.
     */
    private List<ActivitiesInfo.ActivitiesBean.LocationBean> locationBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activities_acvitity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initView();
        initEvent();
    }

    private void initView() {
        gpsinfoService = new GPSInfoService(this);
        mText_title = findViewById(R.id.top_action_title);
        mImage_back = findViewById(R.id.top_action_back);
        mListview = findViewById(R.id.listView);
        preferences = MyApplication.preferences;
        preferencesEditor = preferences.edit();
        cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        mList = new ArrayList<>();
        locationBeanList = new ArrayList<>();
        Class_method.set_ui_fonts(new int[]{R.id.top_action_title}, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running showView here rebuilds the list from the database each time the screen returns
        // to the foreground, not just on creation.
        showView();
    }

    private void initEvent() {
        mText_title.setText(R.string.activities);
        mImage_back.setOnClickListener(this);

        // 设置滑动监听
        mListview.setMyScrollListener(this);
        // 设置下拉刷新和上啦加载更多的监听
        mListview.setPullRefreshEnable(true);
        mListview.setPullLoadEnable(true);
        mListview.setXListViewListener(this);

    }

    /**
     * Resets paging, empties the list, then turns every database row into one ActivitiesBean and
     * installs a new adapter if any rows were read.
     */
    private void showView() {
        limit = 0;
        // The adapter is null only while mList is still empty, so clearing here is what keeps a
        // reload from appending the same rows twice.
        if (myAdapter != null) {
            mList.clear();
            myAdapter.notifyDataSetChanged();
        }

        mCursor = gpsinfoService.select();
        Log.d(TAG, "mCursor--" + mCursor);
        ActivitiesInfo.ActivitiesBean activities;
        // Each column is read as a string; the location column holds the track as JSON.
        while (mCursor.moveToNext()) {
            activities = new ActivitiesInfo.ActivitiesBean();
            activities.setTimeInterval(mCursor.getString(mCursor.getColumnIndex("timeInterval")));
            activities.setDistance(mCursor.getString(mCursor.getColumnIndex("distance")));
            activities.setTime(mCursor.getString(mCursor.getColumnIndex("time")));
            activities.setTopSpeed(mCursor.getString(mCursor.getColumnIndex("topspeed")));
            activities.setAvgSpeed(mCursor.getString(mCursor.getColumnIndex("avgspeed")));
            Log.d(TAG, "showView_distance--" + mCursor.getString(mCursor.getColumnIndex("distance")));

            try {
                // 解析数据库中以JSON保存的轨迹点
                String toJson;
                // Rows whose location is null get no location list. Otherwise the value must be an
                // array of objects, each with longitude, latitude and altitude keys; one object
                // yields one LocationBean.
                if (mCursor.getString(mCursor.getColumnIndex("location")) != null) {
                    toJson = mCursor.getString(mCursor.getColumnIndex("location"));
                    Log.d(TAG, "ActivitiesAcvitity_location1--" + toJson);
                    Log.d(TAG, "ActivitiesAcvitity_location1--" + toJson);
                    JSONArray jsonArray = new JSONArray(toJson);
                    locationBeanList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String longitude = jsonObject.getString("longitude");
                        String latitude = jsonObject.getString("latitude");
                        String altitude = jsonObject.getString("altitude");
                        locationBean = new ActivitiesInfo.ActivitiesBean.LocationBean();
                        locationBean.setAltitude(altitude);
                        locationBean.setLatitude(latitude);
                        locationBean.setLongitude(longitude);
                        locationBeanList.add(locationBean);
                    }
                    activities.setLocation(locationBeanList);
                }
                Log.d(TAG, "activities--" + activities);
                Log.d(TAG, "mList--" + mList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mList.add(activities);
            Log.d(TAG, "activities--" + activities);
            Log.d(TAG, "mList--" + mList);
        }
        mCursor.close();
        // The adapter is replaced only when at least one row was read. An empty table leaves any
        // earlier adapter showing the list that was just cleared.
        if (mList != null && !mList.equals("null")) {
            if (!mList.isEmpty()) {
                myAdapter = new MyListViewAdapters(this, mList);
                mListview.setAdapter(myAdapter);
                myAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        intent = new Intent();
        switch (v.getId()) {
            case R.id.top_action_back:
                finish();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Used only to delay the refresh and load-more runnables. It is created with the no-argument
     * constructor on the thread building the activity, so those runnables run on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Sends limit and size as POST form fields to the activities URL through the shared Volley
     * queue. The response arrives later on the main thread and is appended to mList after whatever
     * is already there.
     */
    private void post() {
        map = new HashMap<>();
        map.put("limit", String.valueOf(limit));
        map.put("size", String.valueOf(size));
        //volley根据地址向服务器传输数据
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d(TAG, "s====" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A status of "0" means the body carries an activities array; any other status
                    // shows the server's error text as a toast.
                    if (jsonObject.getString("status").equals("0")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("activities");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            ActivitiesInfo.ActivitiesBean activities = new ActivitiesInfo.ActivitiesBean();
                            activities.setDistance(json.getString("distance"));
                            activities.setTimeInterval(json.getString("timeInterval"));
                            activities.setTime(json.getString("time"));
                            activities.setTopSpeed(json.getString("topSpeed"));
                            // Every ride must carry a location array. Without one, a JSONException
                            // stops the page: rides already added stay in mList, but limit and the
                            // adapter are not updated.
                            JSONArray jsonArray1 = json.getJSONArray("location");
                            locationBeanList = new ArrayList<>();
                            for (int j = 0; j < jsonArray1.length(); j++) {
                                JSONObject jsonObject2 = jsonArray1.getJSONObject(j);
                                String timeInterval = jsonObject2.getString("timeInterval");
                                String longitude = jsonObject2.getString("longitude");
                                String latitude = jsonObject2.getString("latitude");
                                String altitude = jsonObject2.getString("altitude");
                                locationBean = new ActivitiesInfo.ActivitiesBean.LocationBean();
                                locationBean.setAltitude(altitude);
                                locationBean.setLatitude(latitude);
                                locationBean.setTimeInterval(timeInterval);
                                locationBean.setLongitude(longitude);
                                locationBeanList.add(locationBean);
                            }
                            activities.setLocation(locationBeanList);
                            mList.add(activities);
                        }
                        // Advances the offset by the rides received; with limit 0 and 10 rides
                        // returned, the next request starts at 10.
                        limit = limit + jsonArray.length();
                        // A new adapter is built over the same mList each time, so it holds local
                        // and server rides together.
                        myAdapter = new MyListViewAdapters(ActivitiesAcvitity.this, mList);
                        myAdapter.notifyDataSetChanged();
                        mListview.setAdapter(myAdapter);
                    } else {
                        Toast.makeText(ActivitiesAcvitity.this, jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Failures are only logged and limit stays put, so the next load-more asks for the
                // same offset again.
                Log.e("volleyerror", "erro2");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley reads the request body from this, so the limit and size placed in map by
                // this call are what gets sent.
                return map;
            }
        };
        VolleySingleton.getVolleySingleton(this).addToRequestQueue(stringRequest);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    }

    /**
     * 地图的创建及使用
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        // Without the permission, the request is made only on API 23 and later, and the method
        // returns, leaving the map without the my-location layer.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
            Log.d(TAG, "申请权限！--onClick");
            return;
        } else if (mMap != null) {
            Log.d(TAG, "有权限--onClick");
            checkPermission();
            // Reached only when fine location is granted, which setMyLocationEnabled requires.
            mMap.setMyLocationEnabled(true);
            mMap.getUiSettings().setMyLocationButtonEnabled(true);
            mMap.getUiSettings().setAllGesturesEnabled(true);
        }
    }

    public void checkPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat
                .checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        event.getAction();
        return super.onTouchEvent(event);
    }

    // 停止加载
    private void onLoad() {
        mListview.stopRefresh();
        mListview.stopLoadMore();
        mListview.setRefreshTime("Just Now");
    }

    @Override
    public void onRefresh() {
        // After 2000 ms, local rows are reloaded and limit reset to 0, then the first server page
        // is requested. onLoad runs at once, before that asynchronous response arrives.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                showView();
                post();
                // This may be the adapter from showView or null; the server response installs its
                // own adapter when it arrives.
                mListview.setAdapter(myAdapter);
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        // After 2000 ms, requests the page starting at the current limit. The notify below runs
        // before the response, which later sets a fresh adapter itself.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                post();
                if (myAdapter != null) myAdapter.notifyDataSetChanged();
                onLoad();
            }
        }, 2000);
    }
}
