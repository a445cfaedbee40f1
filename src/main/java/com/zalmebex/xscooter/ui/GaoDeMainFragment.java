/*
 * Runs the scooter dashboard and its slide-down AMap map panel. It talks to the scooter through
 * LFBluetootService: button taps send text commands followed by delayed queries, and mReceiver
 * applies the text replies and 10-byte binary frames to the views (unit, lock, mode, headlight,
 * speed, battery, trip, odometer). A destination placed in the static mEndPoint, by other code or
 * by the voice geocoder, is used once by onResume, onLocationChanged or set_voice_navi to plan an
 * asynchronous ride route. Each location fix then checks whether the rider has arrived. State
 * shared with NewMainActivity (vehicle_type, search_result_address, search_result_id) and stored
 * preferences (unit, first-launch guide flags) steer the UI. onCreateView binds views, registers
 * the receiver and builds the map; onDestroyView undoes these steps.
 */
package com.zalmebex.xscooter.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.zalmebex.xscooter.R;
import com.zalmebex.xscooter.bluetooth.BytesUtils;
import com.zalmebex.xscooter.bluetooth.DiscoverActivity;
import com.zalmebex.xscooter.bluetooth.LFBluetootService;
import com.zalmebex.xscooter.customview.useGuide;
import com.zalmebex.xscooter.overlay.RideRouteOverlay;
import com.zalmebex.xscooter.util.AMapUtil;
import com.zalmebex.xscooter.util.Constants;
import com.zalmebex.xscooter.util.MyApplication;
import com.zalmebex.xscooter.util.NavigationRoundProgressBar;
import com.zalmebex.xscooter.util.RoundProgressBar;

import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The fragment is its own listener for ride-route results, location fixes, touches on the AMap map
 * and touches on the two swipe strips, so all of these callbacks share its fields.
 */
public class GaoDeMainFragment extends Fragment implements RouteSearch.OnRouteSearchListener, AMapLocationListener, AMap.OnMapTouchListener, View.OnTouchListener {
    Unbinder unbinder;
    private String TAG;
    @BindView(R.id.top_bar_setting_main)
    ImageButton topBarSettingMain;
    @BindView(R.id.top_bar_switch_main)
    ImageButton topBarSwitchMain;
    @BindView(R.id.relate_google_map)
    RelativeLayout relate_google_map;
    @BindView(R.id.relate_gao_de)
    RelativeLayout relate_gao_de;
    @BindView(R.id.relate_connected_layout)
    RelativeLayout relate_connected_layout;
    @BindView(R.id.main_arrow_down_btn)
    RelativeLayout mainArrowDownBtn;
    @BindView(R.id.main_arrow_up_btn)
    ImageView mainArrowUpBtn;
    @BindView(R.id.location_btn)
    ImageView location_btn;
    @BindView(R.id.main_speed)
    TextView mainSpeed;
    @BindView(R.id.main_speed_per)
    TextView mainSpeedPer;
    @BindView(R.id.main_odo)
    TextView mainOdo;
    @BindView(R.id.main_odo_per)
    TextView main_odo_per;
    @BindView(R.id.main_trip)
    TextView mainTrip;
    @BindView(R.id.main_remaining)
    TextView mainRemaining;
    @BindView(R.id.main_trip_per)
    TextView main_trip_per;
    @BindView(R.id.roundProgressBar)
    RoundProgressBar roundProgressBar;
    @BindView(R.id.main_battery)
    ImageView mainBattery;
    @BindView(R.id.map_trip)
    TextView mapTrip;
    @BindView(R.id.map_odo)
    TextView mapOdo;
    @BindView(R.id.map_main_speed)
    TextView mapMainSpeed;
    @BindView(R.id.map_speed_per)
    TextView mapSpeedPer;
    @BindView(R.id.map_roundProgressBar)
    NavigationRoundProgressBar mapRoundProgressBar;
    @BindView(R.id.test_111)
    TextView test_111;
    @BindView(R.id.test_222)
    TextView test_222;
    @BindView(R.id.main_lock_btn)
    ImageView main_lock_btn;
    @BindView(R.id.main_headlight_btn)
    ImageView main_headlight_btn;
    @BindView(R.id.main_mode_btn)
    ImageView main_mode_btn;
    @BindView(R.id.liner_lock)
    LinearLayout liner_lock;
    @BindView(R.id.liner_headlight)
    LinearLayout liner_headlight;
    @BindView(R.id.liner_mode)
    LinearLayout liner_mode;
    @BindView(R.id.map_framelayout)
    FrameLayout mapFramelayout;
    @BindView(R.id.frame_layout_dash)
    FrameLayout frameLayoutDash;
    @BindView(R.id.map_flipper)
    ViewFlipper mapFlipper;
    @BindView(R.id.layout_flipper)
    FrameLayout layoutFlipper;
    @BindView(R.id.main_eta_text)
    TextView mainEtaText;
    @BindView(R.id.main_to_arrival_text)
    TextView mainToArrivalText;
    @BindView(R.id.dashboard_search_bar)
    LinearLayout dashboardSearchBar;
    @BindView(R.id.open_left_btn)
    ImageView openLeftBtn;
    @BindView(R.id.search_btn)
    TextView searchBtn;
    @BindView(R.id.map_setting)
    ImageView map_setting;
    @BindView(R.id.speak_search_btn)
    ImageView speakSearchBtn;
    @BindView(R.id.dash_speak_btn)
    ImageView dashSpeakBtn;
    @BindView(R.id.main_modes_text)
    TextView main_modes_text;
    @BindView(R.id.lock_text)
    TextView lock_text;
    @BindView(R.id.main_modes_text00)
    TextView main_modes_text00;
    @BindView(R.id.map_hide_touch)
    ImageView mapHideTouch;
    @BindView(R.id.map_show_touch)
    ImageView mapShowTouch;
    @BindView(R.id.imageView1)
    ImageView imageView1;
    /**
     * Looked up by hand in initGaoDeMap instead of bound. It needs every lifecycle call forwarded
     * to it: onCreate, onResume, onPause, onSaveInstanceState and onDestroy.
     */
    MapView mapView;
    /**
     * Last successful fix, written in onLocationChanged. Before the first fix the location button
     * centres the camera on 0,0.
     */
    public Double latitude = 0.00, longitude = 0.00;
    private Activity parentActivity;
    /**
     * Riding mode last reported in a +MODE= reply, or set locally by set_mode_select. It stays 0
     * until one of these happens, so the first mode tap sends mode 1.
     */
    private Integer gear_num = 0;
    /**
     * These flags mirror the scooter's last reply, not the last tap. A tap sends the opposite
     * value, and only the reply to the follow-up query changes the flag.
     */
    private boolean is_lock, is_headlights = false;
    private boolean unit_is_kph;
    /**
     * True while a route is shown. It is cleared when the rider arrives within range of endPoint
     * or taps the finish icon on speak_search_btn.
     */
    private boolean is_navigation;
    /**
     * Unit multiplier for speed, trip, odometer and range: 1.0 for kilometres, 0.62 for miles.
     * Only set_per_ui sets it.
     */
    private float per_num = 1.0f;
    private RouteSearch mRouteSearch;
    private RideRouteResult mRideRouteResult;
    /**
     * searchRouteResult issues a query only for this route type.
     */
    private final int ROUTE_TYPE_RIDE = 4;
    private LatLonPoint mStartPoint;
    /**
     * Pending destination, public and static so other screens can set it. Each route plan reads it
     * and then sets it to null, so one destination starts planning only once.
     */
    public static LatLonPoint mEndPoint;
    /**
     * Keeps the active destination after mEndPoint is cleared, so the arrival check in
     * onLocationChanged has a target.
     */
    private LatLonPoint endPoint;
    private AMap aMap;
    private LinearLayout bottomBar;

    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;
    public AMapLocation aLocation;
    /**
     * While true, each fix moves the camera. Any map touch sets it false, and the location button
     * sets it true again.
     */
    private boolean followMove = true;
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    private int show_num = 0;
    private int connect_num = 0;
    /**
     * Runnables posted with postDelayed run their own callback and never reach handleMessage. Only
     * a message with what 1 enters this loop, and it then reposts itself every 300 ms.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // show_num counts 1..6; the seventh tick resets it and advances connect_num.
            // connect_num therefore rises about every 7 × 300 = 2100 ms.
            if (msg.what == 1){
                if (show_num < 6){
                    show_num++;
                }else{
                    show_num = 0;
                    connect_num++;
                    Log.i("mHandler", "mHandler=" + connect_num);
                }
                // The repost comes before the checks below, so the loop keeps running whatever
                // they do.
                mHandler.sendEmptyMessageDelayed(1, 300);
                // connect_num first equals 3 after about 21 ticks, roughly 6.3 s. It is bumped to
                // 4 at once, so again_connect runs a single time. At 7 the code only logs.
                if (connect_num == 3){
                    connect_num++;
                    LFBluetootService.getInstent().again_connect();
                    Log.i("mHandler", "mHandler=connect_num3" );
                }else if (connect_num == 7){
                    Log.i("mHandler", "mHandler=connect_num6" );
                }
            }

            super.handleMessage(msg);
        }
    };

    private boolean isConnect = false;
    private boolean isFirstMapGuide,isFirstMainGuide, isFirstInMap;
    public GaoDeMainFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife must bind before initView and initEven, because both touch bound views.
        // initEven also loads the preferences that onResume reads later.
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        unbinder = ButterKnife.bind(this, view);
        parentActivity = getActivity();
        initView();
        initEven();
        registerBroadcast();
        initGaoDeMap(view, savedInstanceState);
        return view;
    }

    private void initGaoDeMap(View view, Bundle savedInstanceState) {
        // Privacy consent is recorded before AMapLocationClient and RouteSearch are built below.
        // Their constructors declare exceptions, which are rethrown unchecked and stop view
        // creation.
        ServiceSettings.updatePrivacyShow(getContext(),true,true);
        ServiceSettings.updatePrivacyAgree(getContext(),true);
        mapView = view.findViewById(R.id.gaode_map);
        mapView.onCreate(savedInstanceState);//不能少

        // This block sets zoom 16, location style type 5 with a 2000 ms interval, and makes the
        // fragment the map touch listener so any touch stops camera following.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationType(5);
            myLocationStyle.interval(2000);
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.setMyLocationEnabled(true);
            aMap.setOnMapTouchListener(this);
        }

        // The checked construction failure is wrapped in RuntimeException, so a failure here
        // crashes view creation instead of leaving mlocationClient null.
        try {
            mlocationClient = new AMapLocationClient(getContext());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        mLocationOption = new AMapLocationClientOption();
        //设置定位回调监听
        mlocationClient.setLocationListener(this);
        //设置为高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        // The options are applied before startLocation, so the first fix already uses the
        // high-accuracy mode and 2000 ms interval.
        mlocationClient.setLocationOption(mLocationOption);

        // 启动定位
        mlocationClient.startLocation();
        try {
            mRouteSearch = new RouteSearch(getContext());
        } catch (AMapException e) {
            throw new RuntimeException(e);
        }

        // calculateRideRouteAsyn results arrive later in onRideRouteSearched.
        mRouteSearch.setRouteSearchListener(this);
    }

    /**
     * Green marker at mStartPoint, red marker at mEndPoint. Callers run this before nulling
     * mEndPoint. onRideRouteSearched clears the map when the result arrives, so these markers last
     * only until then.
     */
    private void setfromandtoMarker() {
        aMap.addMarker(new MarkerOptions().position(AMapUtil.convertToLatLng(mStartPoint)).icon(BitmapDescriptorFactory.fromResource(R.drawable.location_green)));
        aMap.addMarker(new MarkerOptions().position(AMapUtil.convertToLatLng(mEndPoint)).icon(BitmapDescriptorFactory.fromResource(R.drawable.location_red)));

    }

    /**
     * Builds the query from mStartPoint and mEndPoint, so both must be set; every caller nulls
     * mEndPoint only after this returns. Other route types do nothing. The mode is passed through
     * unchanged, and callers here pass 0.
     */
    public void searchRouteResult(int routeType, int mode) {
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
        if (routeType == ROUTE_TYPE_RIDE) {// 骑行路线规划
            RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(fromAndTo, mode);
            mRouteSearch.calculateRideRouteAsyn(query);// 异步路径规划骑行模式查询
        }
    }

    /**
     * Adds the swipe listeners and caches the shared preferences and editor. It loads both
     * first-launch flags, which default to true, so a fresh install sees both guides. The main
     * guide opens at once; the map guide waits for mapViewShow.
     */
    private void initEven() {
        mapHideTouch.setOnTouchListener(this);
        mapShowTouch.setOnTouchListener(this);
        preferences = MyApplication.preferences;
        editor = preferences.edit();
        isFirstMapGuide = preferences.getBoolean(Constants.PREFERENCES_IS_FIRST_LAUNCH_MAP,true);
        isFirstMainGuide = preferences.getBoolean(Constants.PREFERENCES_IS_FIRST_LAUNCH_MAIN,true);
        if(isFirstMainGuide){
            loadMainUseGuide();
        }
    }

    /**
     * Shows the AMap container and hides the other map container, so only the AMap views in this
     * layout are used.
     */
    private void initView() {
        relate_gao_de.setVisibility(View.VISIBLE);
        relate_google_map.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwarded so mapView.onCreate can restore its state from the saved bundle.
        mapView.onSaveInstanceState(outState);
    }


    /**
     * Empty because only ride queries are issued, so bus, drive and walk results never carry data
     * here.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {

    }

    /**
     * The map is cleared before the error check, so a failed search also removes the start and end
     * markers. Only the first path is drawn. Distance and duration are cast to int, which drops
     * fractions; for example 1234.7 becomes 1234 before formatting.
     */
    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {
        aMap.clear();// 清理地图上的所有覆盖物
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    mRideRouteResult = result;
                    final RidePath ridePath = mRideRouteResult.getPaths()
                            .get(0);
                    if(ridePath == null) {
                        return;
                    }


                    RideRouteOverlay rideRouteOverlay = new RideRouteOverlay(
                            getContext(), aMap, ridePath,
                            mRideRouteResult.getStartPos(),
                            mRideRouteResult.getTargetPos());
                    rideRouteOverlay.removeFromMap();
                    rideRouteOverlay.addToMap();
                    // Fits the camera to the whole route, replacing the zoom-20 view set when
                    // planning started.
                    rideRouteOverlay.zoomToSpan();

                    int dis = (int) ridePath.getDistance();
                    int dur = (int) ridePath.getDuration();
                    mainEtaText.setText(AMapUtil.getFriendlyTime(dur));
                    mainToArrivalText.setText(AMapUtil.getFriendlyLength(dis));
                }
            }
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Logs the previous coordinates, since latitude and longitude are updated further down.
        Log.i("经纬度==", "latitude==" + latitude + "  longitude==" + longitude);
        if (amapLocation != null) {
            Log.i("经纬度==", "latitude==" + amapLocation.getErrorCode());
            // Error code 0 marks a usable fix; other fixes are ignored and the previous
            // coordinates kept.
            if (amapLocation.getErrorCode() == 0) {
                // Stored before set_voice_navi runs, because that method takes its start point
                // from aLocation.
                aLocation = amapLocation;
                // Handles a destination that arrived before any fix: getLatlon and onResume skip
                // planning while aLocation is null and leave mEndPoint set, so this fix starts it.
                if (mEndPoint != null) {
                    set_voice_navi();
                }
                latitude = amapLocation.getLatitude();
                longitude = amapLocation.getLongitude();
                Log.i("经纬度==", "latitude==" + latitude + "  longitude==" + longitude);
                if (followMove){
                    aMap.animateCamera(CameraUpdateFactory
                            .newLatLng(new LatLng(latitude, longitude)));
                }
                // Arrival is a straight-line check against endPoint, not along the route.
                // is_navigation is cleared before the dialog opens, so each route shows it once.
                if (is_navigation){
                    LatLng start = new LatLng(latitude,longitude);
                    LatLng end = new LatLng(endPoint.getLatitude(), endPoint.getLongitude());
                    double distance = AMapUtil.calculateLineDistance(start,end);
                    if (distance<50){
                        is_navigation = false;
                        end_Navigation();
                    }
                    Log.i("calculateLineDistance", "calculateLineDistance=" +
                            distance);
                }
            }
        }
    }
    /**
     * Modal arrival notice that an outside tap cannot close. Both buttons only dismiss it; the
     * drawn route and the finish icon stay until the user clears them.
     */
    private void end_Navigation(){
        final Dialog dialog = new Dialog(getActivity(), R.style.myStyle);
        dialog.setContentView(R.layout.map_stop_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.findViewById(R.id.blt_set_cancle_fix).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.blt_set_ok_fix).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Map-touch callback, separate from the View.OnTouchListener overload below. Any touch, even a
     * tap, stops the camera following fixes until location_btn is pressed.
     */
    @Override
    public void onTouch(MotionEvent motionEvent) {
        Log.i("latitude", "motionEvent=" + motionEvent);
        if (followMove){
            followMove = false;

        }
    }

    /**
     * Registered on the host activity, so onDestroyView must unregister it. Bond-state and
     * GATT-connected broadcasts have no branch in mReceiver, so they arrive and do nothing.
     */
    private void registerBroadcast() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(LFBluetootService.ACTION_GATT_CONNECTED);
        filter.addAction(LFBluetootService.ACTION_GATT_CONNECTING);
        filter.addAction(LFBluetootService.ACTION_BLE_CODE_OK);
        filter.addAction(LFBluetootService.ACTION_DISCONNECTED);
        filter.addAction(LFBluetootService.ACTION_GATT_DISCONNECTED);
        filter.addAction(LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
        filter.addAction(LFBluetootService.ACTION_DATA_AVAILABLE);
        getActivity().registerReceiver(mReceiver, filter);

    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // The search screen's address is shown once and then cleared, so a later resume keeps
        // whatever text is already there.
        if (!TextUtils.isEmpty(NewMainActivity.search_result_address)){
            searchBtn.setText(NewMainActivity.search_result_address);
            NewMainActivity.search_result_address = null;
        }

        Log.v("lng=lat", "Point===" + mEndPoint);
        // Same steps as set_voice_navi, for a destination chosen on the search screen. If no fix
        // exists yet, mEndPoint stays set and onLocationChanged starts the plan.
        if (aLocation != null && mEndPoint != null) {
            aMap.clear();
            endPoint = mEndPoint;
            speakSearchBtn.setImageResource(R.drawable.map_search_finish_icon);
            is_navigation = true;
            mStartPoint = new LatLonPoint(aLocation.getLatitude(), aLocation.getLongitude());
            aMap.moveCamera(CameraUpdateFactory
                    .zoomTo(20f));

            setfromandtoMarker();

            searchRouteResult(ROUTE_TYPE_RIDE, 0);
            // Cleared after the markers and the search have read it, so returning to this screen
            // does not plan the same route again.
            mEndPoint = null;
        }

        // The stored unit is applied on each resume. A later +UNIT reply from the scooter
        // overrides it on screen but does not write it back.
        unit_is_kph = preferences.getBoolean(Constants.PREFERENCES_UNIT_IS_KPH,true);
        set_per_ui(unit_is_kph);
        set_ui();

    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Views are unbound and the receiver unregistered before anything else is torn down. The
     * location listener is removed and updates stopped before the client is destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        getActivity().unregisterReceiver(mReceiver);
        mapView.onDestroy();
        mlocationClient.unRegisterLocationListener(this);
        mlocationClient.stopLocation();
        mlocationClient.onDestroy();
        mlocationClient = null;
    }

    /**
     * Scooter commands do not change the UI directly. Each sends a set command, then a delayed
     * query, and mReceiver applies the reply. The lock query waits 300 ms; the headlight and mode
     * queries wait 200 ms.
     */
    @OnClick({R.id.top_bar_switch_main, R.id.top_bar_setting_main, R.id.map_setting, R.id.main_lock_btn, R.id.main_mode_btn, R.id.main_headlight_btn, R.id.location_btn, R.id.main_arrow_down_btn, R.id.main_arrow_up_btn, R.id.open_left_btn,R.id.search_btn,R.id.speak_search_btn,R.id.dash_speak_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search_btn:
                startActivity(new Intent(getActivity(), MapSearchActivity.class));
                break;
            case R.id.open_left_btn:
            case R.id.top_bar_switch_main:
                startActivity(new Intent(getActivity(), DiscoverActivity.class));
                break;
            case R.id.map_setting:
            case R.id.top_bar_setting_main:
                Intent setting = new Intent(getActivity(), SettingActivity.class);
                startActivity(setting);
                break;
            case R.id.main_lock_btn:
                if (is_lock) {
                    LFBluetootService.getInstent().sendString("+LOCK=0");
                } else {
                    LFBluetootService.getInstent().sendString("+LOCK=1");
                }

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LFBluetootService.getInstent().sendString("+LOCK=?");
                    }
                }, 300);
                break;
            case R.id.main_mode_btn:
                set_mode_select();
                break;
            case R.id.main_headlight_btn:
                if (is_headlights) {
                    // Headlight commands use the HLGT= text without a leading plus, and mReceiver
                    // matches replies in the same form.
                    LFBluetootService.getInstent().sendString("HLGT=0");
                } else {
                    LFBluetootService.getInstent().sendString("HLGT=1");
                }

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LFBluetootService.getInstent().sendString("HLGT=?");
                    }
                }, 200);
                break;
            case R.id.location_btn:
                // Turns camera following back on and recentres at once, without waiting for the
                // next fix.
                followMove = true;
                aMap.animateCamera(CameraUpdateFactory
                        .newLatLng(new LatLng(latitude, longitude)));
                break;
            case R.id.main_arrow_down_btn:
                mapViewShow();
                break;
            case R.id.main_arrow_up_btn:
                mapViewHide();
                break;
            case R.id.speak_search_btn:
                // Doubles as a cancel button while navigating: it clears the route, restores the
                // icon and hint text, and drops NewMainActivity.search_result_id. Otherwise it
                // opens the search screen.
                if (is_navigation){
                    aMap.clear();
                    is_navigation = false;
                    speakSearchBtn.setImageResource(R.drawable.speak_icon);
                    searchBtn.setText(R.string.where_to_text);
                    NewMainActivity.search_result_id = null;
                }else{
                    startActivity(new Intent(getActivity(), MapSearchActivity.class));
                }
                break;
            case R.id.dash_speak_btn:
                // Request code 3 is matched in onRequestPermissionsResult, which starts
                // recognition once access is granted.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 3);
                } else {
                    startVoiceRecognitionActivity();
                }
                break;
        }
    }

    /**
     * Slides the map panel from -1000 px to its place over 1000 ms. The panel becomes visible
     * right after the start. The listener is added after start() but still gets onAnimationEnd,
     * which fires later. The first-time map guide waits for the end, so its targets are in their
     * final place.
     */
    private void mapViewShow() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mapFramelayout, "translationY", -1000.0f, 0.0f);
        animator.setDuration(1000);
        animator.start();
        mapFramelayout.setVisibility(View.VISIBLE);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animator) {

            }

            @Override
            public void onAnimationEnd(@NonNull Animator animator) {

                if (isFirstMapGuide){
                    loadMapUseGuide();
                }
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animator) {

            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animator) {

            }
        });
    }

    /**
     * Reverse slide. The panel is set to GONE only when the animation ends, so the slide stays
     * visible.
     */
    private void mapViewHide() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mapFramelayout, "translationY", 0.0f, -1000.0f);
        animator.setDuration(1000);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animator) {

            }

            @Override
            public void onAnimationEnd(@NonNull Animator animator) {
                mapFramelayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animator) {

            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animator) {

            }
        });
    }

    /**
     * Cycles the mode from 1 to gear_count and wraps. qw49 has 4 modes; every other type,
     * including an unmatched one that leaves modelType at -1, has 3. For example, qw49 at 4 sends
     * +MODE=1, and lnx01 at 2 sends +MODE=3.
     */
    private void set_mode_select() {
        int gear_count = 3;
        int modelType = -1;
        switch (NewMainActivity.vehicle_type){
            case "lnx01":
                modelType = 1;
                //LNX01
                break;
            case "lnx03":
                modelType = 2;
                //LNX03
                break;
            case "lnx06":
                modelType = 3;
                //LNX06
                break;
            case "qw49":
                modelType = 0;
                break;
        }
        //qw49最大模式是4
        if (modelType == 0){
            gear_count = 4;
        }
        if (gear_num == gear_count) {
            gear_num = 1;
            LFBluetootService.getInstent().sendString("+MODE=" + 1);
        } else {
            gear_num++;
            LFBluetootService.getInstent().sendString("+MODE=" + gear_num);
        }
        
        // Queries the mode 200 ms later, so the label follows what the scooter reports, not the
        // local counter.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LFBluetootService.getInstent().sendString("+MODE=?");
            }
        }, 200);
    }

    /**
     * Request code 0 is matched in onActivityResult. If the intent cannot be started, the
     * exception is caught and the hint dialog is shown instead.
     */
    private void startVoiceRecognitionActivity() {
        try {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            // 设置语言模式
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            // 设置提示
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.recognizer_description_text));
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
            startActivityForResult(intent, 0);
        } catch (Exception e) {
            e.printStackTrace();
            search_voice_hint_dialog();
        }
    }

    /**
     * Unlike the arrival dialog, this one also closes on an outside tap.
     */
    private void search_voice_hint_dialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.myStyle);
        dialog.setContentView(R.layout.search_voice_hint_dialog);
        dialog.findViewById(R.id.hint_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
    /**
     * Geocodes a spoken place name. The trimmed text and the second argument are passed as given.
     * The answer arrives asynchronously on the listener below, and only the first address is used.
     */
    private void getLatlon(String fromLocationName) {

        GeocodeSearch geocoderSearch = null;
        try {
            geocoderSearch = new GeocodeSearch(getContext());
        } catch (AMapException e) {
        }
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {


            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {


            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResults, int i) {

                //这个集合中的内容就是转换得到的坐标信息
                if (i == AMapException.CODE_AMAP_SUCCESS && geocodeResults != null && geocodeResults.getGeocodeAddressList() != null
                        && geocodeResults.getGeocodeAddressList().size() > 0) {

                    GeocodeAddress address = geocodeResults.getGeocodeAddressList().get(0);

                    double latitude = address.getLatLonPoint().getLatitude();//纬度
                    double longititude = address.getLatLonPoint().getLongitude();//经度
                    String adcode = address.getAdcode();//区域编码

                    // The result goes into the static field. If a fix is known, planning starts at
                    // once; otherwise onLocationChanged starts it on the next fix.
                    mEndPoint = address.getLatLonPoint();
                    Log.e("lgq地理编码", "" + adcode);
                    Log.e("lgq纬度latitude", "" + latitude);
                    Log.e("lgq经度longititude", "" + longititude);
                    if (aLocation != null && mEndPoint != null) {
                        set_voice_navi();
                    }
                }

            }
        });
        geocoderSearch.getFromLocationNameAsyn(new GeocodeQuery(fromLocationName.trim(), "29"));
    }

    /**
     * The order matters. endPoint keeps the destination for the arrival check. The start point
     * comes from the last fix. The markers and the async search both read mEndPoint, so it is
     * nulled last.
     */
    private void set_voice_navi() {
        aMap.clear();
        endPoint = mEndPoint;
        speakSearchBtn.setImageResource(R.drawable.map_search_finish_icon);
        is_navigation = true;
        mStartPoint = new LatLonPoint(aLocation.getLatitude(), aLocation.getLongitude());
        aMap.moveCamera(CameraUpdateFactory
                .zoomTo(20f));

        setfromandtoMarker();

        searchRouteResult(ROUTE_TYPE_RIDE, 0);
        mEndPoint = null;
    }
    /**
     * Handles speech results only, request 0. The top candidate is lowercased and checked against
     * the command phrases in order, and the first match wins. For the direction phrase, the text
     * after its first occurrence becomes the destination: if the phrase were "go to", "Go to City
     * Hall" would yield " city hall", trimmed by getLatlon. Call, SMS and music phrases match but
     * do nothing. Anything unmatched shows a toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (TextUtils.isEmpty(results.toString()) || results.size() <= 0) {
            } else {
                String fromLocationName = results.get(0);

                Log.w("lng=lat", "fromLocationName=" + fromLocationName.toLowerCase());
                if (fromLocationName.toLowerCase().contains(getString(R.string.speaker_direction_to_text))) {
                    String to = fromLocationName.toLowerCase().substring(fromLocationName.toLowerCase().indexOf(getString(R.string.speaker_direction_to_text)) + getString(R.string.speaker_direction_to_text).length(), fromLocationName.length());
                    getLatlon(to);
                }else if(fromLocationName.toLowerCase().contains(getString(R.string.speaker_call_text))){
                }else if(fromLocationName.toLowerCase().contains(getString(R.string.speaker_sms_text))){
                }else if(fromLocationName.toLowerCase().contains(getString(R.string.speaker_play_music_text))){

                }else if(fromLocationName.toLowerCase().contains(getString(R.string.speaker_pause_music_text))){

                }else if(fromLocationName.toLowerCase().contains(getString(R.string.speaker_next_song_text))|| fromLocationName.toLowerCase().contains(getString(R.string.speaker_next_text))){
                    Log.w("lng=lat", "fromLocationName=" + fromLocationName.toLowerCase());

                }else if(fromLocationName.toLowerCase().contains(getString(R.string.speaker_last_song_text))|| fromLocationName.toLowerCase().contains(getString(R.string.speaker_last_text))){
                    Log.w("lng=lat", "fromLocationName=" + fromLocationName.toLowerCase());

                }else{
                    Toast.makeText(getActivity(), R.string.speaker_no_check_text, Toast.LENGTH_SHORT).show();
                }


            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Recognition starts only when the first result for request 3 is granted. A denial does
        // nothing.
        if (requestCode == 3 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startVoiceRecognitionActivity();
            Log.w(TAG, "mCursor--" + requestCode + "   " + requestCode);
        }
    }
    /**
     * Runs for every incoming packet, binary frames included. Only text containing "imoogoo" goes
     * on to the exact-match switch, which folds models into four families: lnx02 into lnx01, qw62
     * and qw64 into qw49. An unlisted imoogoo name leaves vehicle_type unchanged but still
     * refreshes the rows through set_ui.
     */
    private void checkCarType(String readMessage)  {
        try {
            readMessage = new String(readMessage.getBytes("utf-8"),"gbk");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.i("readMessage", readMessage);

        if (readMessage.contains("imoogoo")){

            switch (readMessage){
                case "imoogoo-lnx06":
                    NewMainActivity.vehicle_type = "lnx06";
                    break;
                case "imoogoo-lnx03":
                    NewMainActivity.vehicle_type = "lnx03";
                    break;
                case "imoogoo-lnx01":
                case "imoogoo-lnx02":
                    NewMainActivity.vehicle_type = "lnx01";
                    break;
                case "imoogoo-qw49":
                case "imoogoo-qw62":
                case "imoogoo-qw64":
                    NewMainActivity.vehicle_type = "qw49";
                    break;
            }

            set_ui();
        }
    }

    /**
     * The arrays line up by index with views: target, text side, offset, tip text and button
     * image. The last image differs from the others. When the guide finishes, the flag is saved as
     * false so it never shows again. apply() writes asynchronously, and the field is updated at
     * once for this session.
     */
    private void loadMainUseGuide() {
        Log.i("yindao","kaiqiunao");
        List<View> views = new ArrayList<>();
        views.add(topBarSwitchMain);
        views.add(topBarSettingMain);
        views.add(mainArrowDownBtn);
        // Called from onCreateView, before layout, so these sizes read 0 at that point.
        Log.i("绘制信息",""+mainArrowDownBtn.getHeight()+mainArrowDownBtn.getTop()+mainArrowDownBtn.getRight()+mainArrowDownBtn.getBottom());
        useGuide.textPos[] dir = {
                useGuide.textPos.Right,
                useGuide.textPos.Left,
                useGuide.textPos.Bottom,
        };
        int[][] relaPositions = {{0, 0, 10, 0}, {10, 0, 0, 0}, {0, 0, 0, 10},};
        int[] tipsTextIds = {R.string.guide_main_01,R.string.guide_main_02,R.string.guide_main_03};
        int[] resList = {R.drawable.btn_main_next,R.drawable.btn_main_next,R.drawable.btn_main_go};
        final useGuide useGuide = new useGuide(parentActivity);
        useGuide.setTargetView(views)
                .setTipsText(tipsTextIds)
                .setTextPos(dir)
                .setRelaPosition(relaPositions)
                .setResList(resList)
                .setViewPadding(-5f)
                .getStatusBarHeight(parentActivity)
                .setOnGuideListener(new useGuide.onGuideListener() {
                    @Override
                    public void onStartListener() {
                    }
                    @Override
                    public void onFinishListener() {
                        useGuide.removeView();
                        isFirstMainGuide = false;
                        editor.putBoolean(Constants.PREFERENCES_IS_FIRST_LAUNCH_MAIN,false).apply();
                    }
                });
        useGuide.showView(new SoftReference<Activity>(parentActivity));
    }
    /**
     * Same structure as the main guide, with four targets on the map panel and no padding.
     * mapViewShow opens it at the end of the first slide-in while the flag is still true.
     */
    private void loadMapUseGuide() {
        List<View> views = new ArrayList<>();
        views.add(openLeftBtn);
        views.add(map_setting);
        views.add(location_btn);
        views.add(mainArrowUpBtn);
        useGuide.textPos[] dir = {
                useGuide.textPos.Right,
                useGuide.textPos.Right,
                useGuide.textPos.Left,
                useGuide.textPos.Top
        };
        int[][] relaPositions = {{0, 0, 10, 0},{0, 0, 10, 0}, {10, 0, 0, 0}, {0, 10, 0, 0}};
        int[] tipsTextIds = {R.string.guide_map_01,R.string.guide_map_02,R.string.guide_map_03,R.string.guide_map_04};
        int[] resList = {R.drawable.btn_main_next,R.drawable.btn_main_next,R.drawable.btn_main_next,R.drawable.btn_main_go};
        final useGuide useGuide = new useGuide(parentActivity);
        useGuide.setTargetView(views)
                .setTipsText(tipsTextIds)
                .setTextPos(dir)
                .setRelaPosition(relaPositions)
                .setResList(resList)
                .setViewPadding(0f)
                .getStatusBarHeight(parentActivity)
                .setOnGuideListener(new useGuide.onGuideListener() {
                    @Override
                    public void onStartListener() {

                    }
                    @Override
                    public void onFinishListener() {
                        useGuide.removeView();
                        isFirstMapGuide = false;
                        editor.putBoolean(Constants.PREFERENCES_IS_FIRST_LAUNCH_MAP,false).apply();
                    }
                });
        useGuide.showView(new SoftReference<Activity>(parentActivity));
    }
    /**
     * Only lnx01 and qw49 make the lock, headlight and mode rows visible and query the lock state.
     * Other types leave the rows as they are. The null check avoids sending before the service
     * instance exists.
     */
    private void set_ui() {
        if (NewMainActivity.vehicle_type.equals("lnx01")){
            liner_lock.setVisibility(View.VISIBLE);
            liner_headlight.setVisibility(View.VISIBLE);
            liner_mode.setVisibility(View.VISIBLE);
            if (LFBluetootService.getInstent() != null) {
                LFBluetootService.getInstent().sendString("+LOCK=?");
            }
        } else if (NewMainActivity.vehicle_type.equals("qw49")) {
            liner_lock.setVisibility(View.VISIBLE);
            liner_headlight.setVisibility(View.VISIBLE);
            liner_mode.setVisibility(View.VISIBLE);
            if (LFBluetootService.getInstent() != null) {
                LFBluetootService.getInstent().sendString("+LOCK=?");
            }
        }
    }

    /**
     * The gauge max scales with the unit, so a full gauge always means raw speed 300, shown as 30
     * km/h. For example, raw 150 shows 15 km/h on half the gauge; in miles it shows (int)(15 ×
     * 0.62) = 9 with progress 93 of 186, also half.
     */
    private void set_per_ui(boolean unit) {
        if (unit){
            per_num = 1.0f;
            mainSpeedPer.setText("Km/h");
            main_trip_per.setText("km");
            main_odo_per.setText("km");
            mapSpeedPer.setText("Km/h");
            roundProgressBar.setMax(300);
            mapRoundProgressBar.setMax(300);

        }else{
            per_num = 0.62f;
            mainSpeedPer.setText("mph");
            main_trip_per.setText("mile");
            main_odo_per.setText("mile");
            mapSpeedPer.setText("mph");
            roundProgressBar.setMax(per_num * 300);
            mapRoundProgressBar.setMax(per_num * 300);
        }
    }

    /**
     * Zeroes every reading on disconnect and picks labels from unit_is_kph. per_num and the gauge
     * maximum are left unchanged.
     */
    private void set_Default_Ui() {
        mainBattery.setImageResource(R.drawable.battery0_icon);
        roundProgressBar.setProgress(0.0f);
        mapRoundProgressBar.setProgress(0.0f);
        mainSpeed.setText("0");
        mapMainSpeed.setText("0");
        mainTrip.setText("0");
        mainOdo.setText("0");
        if (unit_is_kph){
            mainSpeedPer.setText("Km/h");
            main_trip_per.setText("km");
            main_odo_per.setText("km");
            mapSpeedPer.setText("Km/h");
            mapOdo.setText("0 Km");
            mapTrip.setText("0 Km");
            mainRemaining.setText("0 Km");
        }else{
            mainSpeedPer.setText("mph");
            main_trip_per.setText("mile");
            main_odo_per.setText("mile");
            mapSpeedPer.setText("mph");
            mapOdo.setText("0 mile");
            mapTrip.setText("0 mile");
            mainRemaining.setText("0 mile");
        }
    }

    /**
     * Registered without a handler, so it runs on the main thread and may update views directly.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (LFBluetootService.ACTION_GATT_CONNECTING.equals(action)) {

            } else if (LFBluetootService.ACTION_BLE_CODE_OK.equals(action)) {
                // After the code check succeeds, the device id is requested and four queries
                // follow at 200, 400, 600 and 800 ms, keeping the commands apart. Their replies
                // come back as ACTION_DATA_AVAILABLE.
                LFBluetootService.getInstent().sendString("GETDEVID");
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LFBluetootService.getInstent().sendString("+UNIT=?");
                    }
                }, 200);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LFBluetootService.getInstent().sendString("HLGT=?");
                    }
                }, 400);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LFBluetootService.getInstent().sendString("+MODE=?");
                    }
                }, 600);

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LFBluetootService.getInstent().sendString("+LOCK=?");
                    }
                }, 800);
            } else if (LFBluetootService.ACTION_GATT_DISCONNECTED.equals(action) || LFBluetootService.ACTION_DISCONNECTED.equals(action)) {
                Log.d(TAG, (LFBluetootService.ACTION_GATT_DISCONNECTED));
                set_Default_Ui();
            } else if (LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
                Log.d(TAG, (LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED));
            } else if (LFBluetootService.ACTION_DATA_AVAILABLE.equals(action)) {
                Log.d(TAG, (LFBluetootService.ACTION_DATA_AVAILABLE));
                // Each packet is handled twice: first as a possible text reply, then as a possible
                // binary dashboard frame.
                final byte[] data = intent.getByteArrayExtra(LFBluetootService.EXTRA_DATA);
                String str_data = BytesUtils.BytesToString(data);
                // Debug readouts; str_data also serves as the fallback text if GBK decoding fails.
                test_111.setText("received==" + str_data);

                checkCarType(new String(data));
                test_222.setText("vehicle_type==" + NewMainActivity.vehicle_type);
                String dataStr = str_data;
                try {
                     dataStr=  new String(data, "gbk");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // Text replies are matched exactly, except the mode reply, and only the first
                // matching branch runs.
                if ("+UNIT=0".equals(dataStr)) {
                    unit_is_kph = true;
                    set_per_ui(unit_is_kph);
                } else if ("+UNIT=1".equals(dataStr)) {
                    unit_is_kph = false;
                    set_per_ui(unit_is_kph);
                }else if (dataStr.equals("+LOCK=1")){
                    is_lock = true;
                    main_lock_btn.setSelected(is_lock);
                    lock_text.setText(R.string.lock_text);
                }else if (dataStr.equals("+LOCK=0")){
                    is_lock = false;
                    main_lock_btn.setSelected(is_lock);
                    lock_text.setText(R.string.unlock_text);
                }else if (dataStr.contains("+MODE=")){
                    // Only one character after "+MODE=" is read, so "+MODE=2" gives 2 and
                    // "+MODE=12" gives 1.
                    gear_num = Integer.valueOf(dataStr.substring(6, 7));
                    // lnx01 and lnx03 show a named level for modes 1 to 3, and other numbers leave
                    // the labels unchanged. Every other type shows only the number.
                    if (NewMainActivity.vehicle_type.equals("lnx01") || NewMainActivity.vehicle_type.equals("lnx03")){
                        if (gear_num == 1){
                            main_modes_text00.setText("1");
                            main_modes_text.setText(getText(R.string.main_beginner_text));

                        }else if (gear_num == 2){
                            main_modes_text00.setText("2");
                            main_modes_text.setText(getText(R.string.main_normal_text));

                        }else if (gear_num == 3){
                            main_modes_text00.setText("3");
                            main_modes_text.setText(getText(R.string.main_advanced_text));
                        }
                    }else{
                        main_modes_text00.setText(String.valueOf(gear_num));
                    }
                }else if (dataStr.equals("HLGT=0")){
                    is_headlights = false;
                    main_headlight_btn.setSelected(is_headlights);
                }else if (dataStr.equals("HLGT=1")){
                    is_headlights = true;
                    main_headlight_btn.setSelected(is_headlights);
                }
                // 仪表数据包：10字节，以0xAA开头、0xBB结尾
                if (data.length != 10){
                    return;
                }
                if (((data[0] & 0xFF) != 0xAA) || ((data[9] & 0xFF) != 0xBB)){
                    return;
                }
                // Byte 1 selects the layout; byte 2 and byte 8 are not read. Fields overlap
                // because each command uses its own bytes: 0xA1 reads byte 3 as battery and bytes
                // 4–5 as speed, and 0xA2 reads bytes 3–4 as trip and 5–7 as odometer, all
                // big-endian. For example, an A1 frame with 0x50 then 0x00 0x96 means 80% battery
                // and raw speed 150, or 15.0 km/h.
                int cmd = data[1] & 0xFF;
                int electric = data[3] & 0xFF;
                byte[] speed_d ={data[4],data[5]};
                byte[] trip_d ={data[3],data[4]};
                byte[] odo_d ={data[5],data[6],data[7]};

                int speed = (speed_d[0] & 0xFF) << 8 | (speed_d[1] & 0xFF);
                int trip = (trip_d[0] & 0xFF) << 8 | (trip_d[1] & 0xFF);
                int odo = (odo_d[0] & 0xFF) << 16 | (odo_d[1] & 0xFF) << 8 | (odo_d[2] & 0xFF);
                // 0xA1: 电量与速度，0xA2: 单次里程与总里程
                switch (cmd){
                    case 0xA1:
                        // Masking with 0xFF keeps the value in 0–255, so in practice only the
                        // upper clamp changes anything.
                        if (electric < 0) {
                            electric = 0;
                        } else if (electric > 100) {
                            electric = 100;
                        }

                        // lnx03 caps raw speed by mode, at 100, 150 or 250 tenths, which is 10, 15
                        // or 25 km/h. With mode 3 or an unknown mode the 250 cap applies. Other
                        // types cap at 300.
                        if(NewMainActivity.vehicle_type.equals("lnx03")){
                            if (gear_num == 1) {
                                speed = Math.min(100, speed);//最大速度
                            } else if (gear_num == 2) {
                                speed = Math.min(150, speed);//最大速度
                            } else {
                                speed = Math.min(250, speed);//最大速度
                            }
                        }else{
                            if (speed > 300) {
                                speed = 300;//300   qw49, lnx01, lnx06
                            }
                        }

                        // Icon bands: 0–19, 20–39, 40–59, 60–79, and 80–100 for the full icon.
                        if (electric < 20) {
                            mainBattery.setImageResource(R.drawable.battery20_icon);
                        } else if (electric < 40) {
                            mainBattery.setImageResource(R.drawable.battery40_icon);
                        } else if (electric < 60) {
                            mainBattery.setImageResource(R.drawable.battery60_icon);
                        } else if (electric < 80) {
                            mainBattery.setImageResource(R.drawable.battery80_icon);
                        } else {
                            mainBattery.setImageResource(R.drawable.battery100_icon);
                        }
                        // Raw speed is in tenths and is truncated after conversion. For example,
                        // raw 157 in miles gives (int)(15.7 × 0.62) = 9.
                        mainSpeed.setText((int) (speed / 10f * per_num) + "");
                        mapMainSpeed.setText((int) (speed / 10f * per_num) + "");

                        roundProgressBar.setProgress(speed * per_num);
                        mapRoundProgressBar.setProgress(speed * per_num);
                        if (unit_is_kph){
                            // Range assumes 20 units at full charge. For example, 80% gives 16.0
                            // Km, or 9.9 mile with per_num 0.62. String.format uses the default
                            // locale, so the decimal separator may be a comma.
                            mainRemaining.setText(String.format("%.1f",electric * 20 * per_num / 100) + " Km");

                        }else{
                            mainRemaining.setText(String.format("%.1f",electric * 20 * per_num / 100)  +" mile");

                        }


                        break;
                    case 0xA2:

                        Log.i("trip_odo--", " trip==" + trip + " odo==" + odo);
                        // Trip and odometer arrive in tenths. For example, raw trip 123 shows
                        // 12.3, or 7.6 in miles (123 × 0.62 / 10 = 7.626).
                        mainTrip.setText(String.format("%.1f",trip * per_num / 10) );
                        mainOdo.setText(String.format("%.1f",odo * per_num / 10) );
                        if (unit_is_kph){
                            mapOdo.setText(String.format("%.1f",odo * per_num / 10) + " Km");
                            mapTrip.setText(String.format("%.1f",trip * per_num / 10) + " Km");
                        }else{
                            mapTrip.setText(String.format("%.1f",trip * per_num / 10) + " mile");
                            mapOdo.setText(String.format("%.1f",odo * per_num / 10) + " mile");

                        }
                        break;
                }
            }

        }
    };

    /**
     * Separate start and end points for the show strip and the hide strip, so touches on one strip
     * cannot mix with the other.
     */
    float downSY=0,upSY=0;
    float downY=0,upY=0;

    /**
     * Returns true for every event, which consumes the DOWN event so the matching UP is delivered.
     * A swipe up of more than 100 px on the hide strip closes the panel. A swipe down of more than
     * 100 px on the show strip opens it, but only once the stored main-guide flag is false, so the
     * panel cannot open while the main guide is up.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean isFirstMainGuide1 = preferences.getBoolean(Constants.PREFERENCES_IS_FIRST_LAUNCH_MAIN,true);
        switch (view.getId()){
            case R.id.map_hide_touch:
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        downY =  event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        upY =  event.getY();
                        if(downY - upY >100){
                            mapViewHide();
                        }
                        break;
                }
                break;
            case R.id.map_show_touch:
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        downSY =  event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        upSY =  event.getY();
                        if(upSY - downSY > 100&& !isFirstMainGuide1){
                            mapViewShow();
                        }
                        break;
                }
                break;
            default:
                break;
        }

        return true;
    }
}
