/*
 * Records a scooter ride on a map. Tapping start resets the counters and starts a one-second Timer
 * whose ticks reach mHandler, which advances the elapsed seconds and adds the scooter's last
 * reported speed to the distance. Speed and battery come from six-byte frames that
 * LFBluetootService broadcasts and mReceiver parses. Fixes from the platform LocationManager reach
 * mLocationListener and, during an unpaused ride, extend a red polyline and a JSON list of points.
 * Pause cancels the Timer and resume builds a new one; stop cancels it, opens TrackHistoryActivity
 * with the ride figures and stores them through GPSInfoService.
 */
package com.zalmebex.xscooter.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.zalmebex.xscooter.R;
import com.zalmebex.xscooter.bluetooth.LFBluetootService;
import com.zalmebex.xscooter.database.GPSInfo;
import com.zalmebex.xscooter.database.GPSInfoService;
import com.zalmebex.xscooter.util.ChangeToHour;
import com.zalmebex.xscooter.util.Class_method;
import com.zalmebex.xscooter.util.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static java.lang.Math.PI;
import static java.lang.Math.cos;
import static java.lang.Math.sin;

/**
 * Serves as its own click listener, map-ready callback, Play services connection callback and
 * LocationSource; the LocationSource listener handed to activate is only stored.
 */
public class GPSActivity extends FragmentActivity implements View.OnClickListener,GoogleMap.OnMyLocationButtonClickListener,OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationSource {
	private TextView mTextView_start_ride,mTextView_sudu,mTextView_miles,mTextView_dianliang,mTextView_current_time;
	private LinearLayout mLin_date,mLin_ride;
	private Button mButton_stop,mButton_pause;
	private CameraPosition cameraPosition;
	/**
	 * Average speed in km/h, recomputed on every timer tick from totalDistance and current_time.
	 */
	private double avg_speed;
	double v_start=0.0;
	double v_resume=0.0;
	double v_resume1=0.0;
	double v_resume_sum=0.0;
	double v_end=0.0;
	//定位坐标
	private Double latitude = 0.0;
	private Double longitude = 0.0;
	private Double altitude = 0.0;
	/**
	 * isResume is true while the ride is paused; the pause button flips it, and the location
	 * listener records no points while it is set.
	 */
	private boolean isResume,onceShow,alreadyShow;
	private Marker marker;
	/**
	 * Metres per second taken from the latest scooter frame; each timer tick adds it to
	 * totalDistance as the metres covered in that second.
	 */
	private float current_speed;
	private LatLng startLat;
	/**
	 * Metres; shown, passed on and saved as kilometres by multiplying by 0.001.
	 */
	private double totalDistance;
	private LatLng lalng;
	private int count_i;
	private double distance;
	/**
	 * Set by the stop button; the next location fix draws a red marker and clears it.
	 */
	private boolean isStop;
	private Handler mTimerHandler;
	private Timer locationTime;
	private TimerTask locationTask;
	/**
	 * Count of timer ticks, so seconds of unpaused riding since startRide reset it to zero.
	 */
	private int current_time;
	/**
	 * isStartLocation is true from startRide until stop, and points are recorded only while it
	 * holds.
	 */
	private boolean isStartLocation,toasted,isFirst;
	private long timeInterval_stop;
	private long timeInterval_start;
	/**
	 * Ride start as whole seconds since the epoch, set in startRide.
	 */
	private long timeInterval;
	/**
	 * Duration in seconds, copied from current_time when the ride stops and then saved.
	 */
	private long time;
	String url;
	Map<String, String> map;
	public GoogleMap mMap;
	private SupportMapFragment mapFragment;
	private boolean myConnected;
	private LocationManager mLocationManager;
	private GoogleApiClient mGoogleApiClient;
	private Location mLocation;
	private LocationSource.OnLocationChangedListener mListener;
	private MarkerOptions markerOptions;
	private Polyline polyline;
	private PolylineOptions rectOptions;
	private ConnectivityManager cm;
	private NetworkInfo networkInfo;
	/**
	 * One {altitude, longitude, latitude} object per accepted fix, turned into text by
	 * changeJsonToData.
	 */
	private JSONArray mLocationArray;
	private JSONObject mLocationObject;
	//数据库
	private GPSInfoService gpsinfoService = null;
	private long time1;
	/**
	 * The same accepted fixes as LatLng values, used as the polyline's points.
	 */
	private List<LatLng> pointList;
	private String location;
	/**
	 * km/h; the larger of the GPS speeds and the scooter speeds seen during the ride.
	 */
	private double topSpeed;
	private Criteria criteria;
	private AlertDialog mCurrentDlg;
	private String email;
	private String value_psw;
	private SharedPreferences preferences;
	private SharedPreferences.Editor preferencesEditor;
	private String in_gps_activity;
	private String music_type;
	/**
	 * Becomes true on any well-formed scooter frame and false on a GATT disconnect.
	 */
	private boolean isConnect;

	@Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
		setContentView(R.layout.activity_gps );
		gpsinfoService = new GPSInfoService(this);
		// initView must run before registerBoardcast because the receiver writes to the views
		// found here, and initMyLocation must run before connect because it builds
		// mGoogleApiClient.
		initView();
		initEvent();
		initMyLocation();
		mapFragment = ( SupportMapFragment ) getSupportFragmentManager().findFragmentById(R.id.map );
		// The map arrives later in onMapReady; until then mMap is null, which drawMarker and the
		// stop button check for.
		mapFragment.getMapAsync( this );
		mGoogleApiClient.connect();
		MyDatabaseHelper();
		registerBoardcast();

    }
    /**
     * The registration is paired with the unregisterReceiver call in onDestroy, so each activity
     * instance registers exactly once.
     */
    private void registerBoardcast(){
		bleService = LFBluetootService.getInstent();
		IntentFilter pairingRequest = new IntentFilter();
		pairingRequest.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		pairingRequest.addAction(LFBluetootService.ACTION_GATT_CONNECTED);
		pairingRequest.addAction(LFBluetootService.ACTION_BLE_CODE_OK);
		pairingRequest.addAction(LFBluetootService.ACTION_GATT_DISCONNECTED);
		pairingRequest.addAction(LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
		pairingRequest.addAction(LFBluetootService.ACTION_DATA_AVAILABLE);
		registerReceiver(mReceiver, pairingRequest);
	}

	private void  initView() {
		mTimerHandler = new Handler();
		// Expects MyApplication.preferences to be set before this activity is created; edit() is
		// called on it straight away.
		preferences = MyApplication.preferences;
        preferencesEditor = preferences.edit();
		mLin_date=findViewById(R.id.home_lin_date);
    	mTextView_start_ride=findViewById(R.id.home_start_ride);
    	mLin_ride=findViewById(R.id.main_bottom_lin);
    	mButton_stop=findViewById(R.id.home_btn_stop);
    	mButton_pause=findViewById(R.id.home_btn_pause);
    	mTextView_current_time=findViewById(R.id.home_current_time);
    	mTextView_sudu=findViewById(R.id.main_sudu_tv);
    	mTextView_miles=findViewById(R.id.home_miles);
    	mTextView_dianliang=findViewById(R.id.main_dianliang_tv);
    	cm=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
    	pointList=new ArrayList<LatLng>();
     	mLocationArray=new JSONArray();
     	Class_method.set_ui_fonts(new int[]{R.id.gps_track_text,R.id.main_sudu_tv,R.id.current_speed_text
     			,R.id.home_miles,R.id.distance_text ,
				R.id.home_current_time,R.id.time_text,R.id.main_dianliang_tv ,R.id.battery_text,
				R.id.home_start_ride,R.id.home_btn_pause,R.id.home_btn_stop},this);

    }
    private void initEvent() {
		mTextView_start_ride.setOnClickListener(this);
		mLin_ride.setOnClickListener(this);
		mButton_stop.setOnClickListener(this);
		mButton_pause.setOnClickListener(this);
		findViewById(R.id.tracking_info).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
	}

	private void MyDatabaseHelper(){

	}


    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onResume(){
    	super.onResume();
    }
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onDestroy() {

		super.onDestroy();
		// Cancelling the Timer here stops ticks from reaching mHandler after the activity is gone,
		// and removing updates detaches mLocationListener from both providers.
		mGoogleApiClient.disconnect();
		unregisterReceiver(mReceiver);
		if (mLocationManager != null && mLocationListener != null) {
			mLocationManager.removeUpdates(mLocationListener);
		}
		if (locationTime != null) {
			locationTime.cancel();
		}

	}
	private void initMyLocation() {
		mLocationManager = ( LocationManager ) getSystemService(Context.LOCATION_SERVICE );
		// Only builds the client; onCreate connects it, and onConnected and onConnectionSuspended
		// track the state in myConnected.
		mGoogleApiClient = new GoogleApiClient.Builder( this ).
				addApi( LocationServices.API ).
				addConnectionCallbacks( this ).
				addOnConnectionFailedListener( this ).
				build();
	}


	@Override
	public void onMapReady( GoogleMap mMap ) {
		this.mMap = mMap;
		mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // Without fine location it asks with request code 1 and returns; once that is granted,
        // onRequestPermissionsResult calls this method again so map setup resumes. Below API 23 it
        // just returns.
        int ret = ContextCompat.checkSelfPermission(GPSActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
        if ( ret != PackageManager.PERMISSION_GRANTED ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{ Manifest.permission.ACCESS_FINE_LOCATION },1);
            }
            Log.d(TAG, "申请权限！--onClick");
            return;
        }
		if (mMap != null) {
			Log.d(TAG, "有权限--onClick");
			checkPermission();
			mMap.setMyLocationEnabled(true);
			mMap.getUiSettings().setMyLocationButtonEnabled(true);
			mMap.getUiSettings().setAllGesturesEnabled(true);
			// The criteria feed getBestProvider in getCurrentLocation.
			criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_FINE);//高精度
			criteria.setAltitudeRequired(false);//不要求海拔
			criteria.setBearingRequired(false);//不要求方位
			criteria.setCostAllowed(false);//不允许有花费
			criteria.setPowerRequirement(Criteria.POWER_HIGH);//高功耗
			//根据条件获取最佳提供者
			getCurrentLocation();
		}
	}

	/**
	 * Registers mLocationListener with each enabled provider for at most one update per second and
	 * one metre, and seeds latitude and longitude from the best provider's last known fix. When
	 * both providers are on, the network block runs second, so its last fix replaces the GPS one.
	 * With neither on, nothing is registered and mLocation keeps its earlier value.
	 */
	private void getCurrentLocation() {
		boolean enabledGPS = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean enableNetwork = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		if (enabledGPS || enableNetwork) {
			if (enabledGPS) {
				mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, mLocationListener);
				String bestProvider = mLocationManager.getBestProvider(criteria, true);
				mLocation = mLocationManager.getLastKnownLocation(bestProvider);
				if(mLocation != null){
					Log.d(TAG, mLocation.getLatitude()+"--gps--"+mLocation.getLongitude() );
					longitude = mLocation.getLongitude();
					latitude = mLocation.getLatitude();
				}

			}
			if (enableNetwork) {
				mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 1, mLocationListener);
				checkPermission();
				String bestProvider = mLocationManager.getBestProvider(criteria, true);
				mLocation = mLocationManager.getLastKnownLocation(bestProvider);
				if(mLocation != null){
					Log.d(TAG, mLocation.getLatitude()+"--wifi--"+mLocation.getLongitude() );
					longitude = mLocation.getLongitude();
					latitude = mLocation.getLatitude();
				}
			}
		}
		// The map is centred only on a fix better than 100 m; a 35 m fix is shown at zoom 17 with
		// a 30 degree tilt, while a 150 m fix is ignored.
		if( mLocation != null  && mLocation.getAccuracy()<100) {
			drawMarker( mLocation,R.drawable.location_green );
			Log.i( TAG, "mLocation------------------------------" + mLocation.getLongitude()+"-------------"+mLocation.getLongitude());
			// 带坐标移动地图
			cameraPosition = new CameraPosition.Builder().target(new LatLng(mLocation.getLatitude(), mLocation.getLongitude())).zoom(17).bearing(0).tilt(30).build();
			mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
		}
	}

	@Override
	public void activate( LocationSource.OnLocationChangedListener listener ) {
		mListener = listener;
	}

	@Override
	public void deactivate() {
		mLocationListener = null;
	}

	private LocationListener mLocationListener = new LocationListener(){

		@Override
		public void onLocationChanged( Location location ) {
			// 设置所有已知的位置数据
			if( location != null )  {
				// startLat holds the previous fix, built before the fields are overwritten, so
				// distance is the jump since the last update. On the first fix the previous values
				// are still the initial 0.0, 0.0, so unless the rider is within ten metres of that
				// point the jump fails the check below.
				startLat = new LatLng(latitude,longitude);
				Log.d(TAG, "onLocationChanged2---latitude2="+String.valueOf(latitude)+"longitude="
						+String.valueOf(longitude));
				mLocation = location;
				latitude=mLocation.getLatitude();
				longitude = mLocation.getLongitude();
				altitude=mLocation.getAltitude();
				lalng = new LatLng(latitude,longitude);
				Log.d(TAG, "onLocationChanged2---latitude3="+String.valueOf(latitude)+"longitude="
						+String.valueOf(longitude));
				distance=getDistance(startLat,lalng);
				Log.d(TAG, "distance="+distance+"---------"+mLocation.getAccuracy());
				// A point is kept only if it moved at least 1 m and under 10 m, a ride is running,
				// it is not paused, and accuracy is under 100 m. A 4 m jump with 12 m accuracy is
				// recorded; a 15 m jump is dropped, but the fields still move, so the next jump is
				// measured from it.
				if( distance <10&&distance>=1&&isStartLocation&&!isResume&&mLocation.getAccuracy()<100) {
					cameraPosition = new CameraPosition.Builder().target(new LatLng(latitude, longitude)).zoom(17).bearing(0).tilt(30).build();
					mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
					mLocationObject=changeDataToJson(altitude,longitude,latitude);
					mLocationArray.put(mLocationObject);
					if(topSpeed<mLocation.getSpeed()*3.6){// m/s -> km/h, as the scooter reports
						topSpeed=mLocation.getSpeed()*3.6;
					}
					// Each accepted fix adds a new Polyline and sets its points to the whole
					// pointList, so the newest line always carries the full track.
					rectOptions = new PolylineOptions();
					rectOptions.add(lalng);
					polyline=mMap.addPolyline(rectOptions);
					polyline.setWidth(15);
					polyline.setColor(Color.RED);
					polyline.setGeodesic(true);
					pointList.add(lalng);
					polyline.setPoints(pointList);
				}
				if( isStop ){
					// The stop button has already cleared the map, so the red marker marks where
					// the ride ended.
					drawMarker( mLocation,R.drawable.location_red );
					isStop=false;
				}
			}
		}

		@Override
		public void onStatusChanged( String provider, int status, Bundle extras ) {

		}

		@Override
		public void onProviderEnabled( String provider ) {


		}

		@Override
		public void onProviderDisabled( String provider ) {


		}
	};

	@Override
	public void onConnected( Bundle connectionHint ) {
		myConnected = true;
	}

	@Override
	public void onConnectionSuspended( int cause ) {
		myConnected = false;
	}

	@Override
	public void onConnectionFailed( ConnectionResult result ){

	}
    @Override
	public boolean onMyLocationButtonClick() {
		// Returning false leaves the click to the map's default behaviour when no fix has arrived
		// yet.
		if( mLocation == null ) {
			return false;
		}
		LatLng myLocation = new LatLng( mLocation.getLatitude(), mLocation.getLongitude() );
		mMap.moveCamera( CameraUpdateFactory.newLatLngZoom(myLocation, 13 ));
		return true;
	}
	
	
	/**
	 * position is a drawable resource id used as the marker icon. clear() removes every overlay,
	 * the ride polyline included, before the single marker is added.
	 */
	private void drawMarker( Location location,int position ) {
		if( mMap != null ){
			// Start by removing any existing markers
			mMap.clear();
			LatLng myLocation = new LatLng( location.getLatitude(), location.getLongitude() );
			markerOptions = new MarkerOptions()
					.position( myLocation )
					.icon( BitmapDescriptorFactory.fromResource( position ) )
					.title("Current Position");
			marker=mMap.addMarker(markerOptions);

			mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(myLocation, 13));
		}
	}
	
	private static final LocationRequest REQUEST = LocationRequest
			.create()
			.setInterval( 5000 )         // 5 seconds
			.setFastestInterval( 16 )    // 16ms = 60fps
			.setPriority( LocationRequest.PRIORITY_HIGH_ACCURACY );
	/**
	 * false sends the whole task to the background and keeps this activity alive; true finishes
	 * it.
	 */
	private void setBackTask( boolean canBackTask){
		if( canBackTask == false ){ 
			this.moveTaskToBack( true );
		}else{
			super.finish();
		}
	}
	/**
	 * Spherical law of cosines on a 6371 km sphere, scaled to metres. Two points 0.0001 degrees of
	 * latitude apart on one meridian give 0.0001 × π/180 × 6371 km, about 11.1 m.
	 */
	public double getDistance(LatLng lalng, LatLng lalng2) {
		double R=6371.0; //地球半径
		//纬度值
		double AL= lalng.latitude * (PI / 180.0d);
		double BL= lalng2.latitude * (PI / 180.0d);
		//经度差值
		double ALBL = lalng2.longitude * (PI / 180.0d) - lalng.longitude * (PI / 180.0d);
		double cosMC = sin(AL) * sin(BL) + cos(AL)* cos(BL)*cos(ALBL);
		 //返回米
		return ((R*Math.acos(cosMC))*1000);
	}
	

	@Override
	public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults ) {
		super.onRequestPermissionsResult( requestCode, permissions, grantResults );
		Log.d(TAG, "requestCode=" + requestCode);
		// If request is cancelled, the result arrays are empty.
		if( requestCode == 1 && grantResults.length > 0 ) {
			// Only onMapReady is re-run here; since startRide uses the same request code, the user
			// must tap start again after granting.
			if( grantResults[ 0 ] == PackageManager.PERMISSION_GRANTED ) {
				if( mMap != null ) {
					onMapReady( mMap );
				}
			} else {
				Log.d(TAG, "权限被拒绝--onRequestPermissionsResult");
			}
		}
	}
	
	@Override
	public void onClick( View view ) {
		switch( view.getId() ){
			case R.id.home_start_ride:
				networkInfo = cm.getActiveNetworkInfo();
				if(isConnect){
					startRide();
				}else {
					startRide();
				}
				break;
			case R.id.tracking_info:
				Intent intent = new Intent(this, ActivitiesAcvitity.class);
				// FLAG_ACTIVITY_CLEAR_TOP brings back an ActivitiesAcvitity already on the stack
				// instead of stacking a second one.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			case R.id.back:
				finish();
				break;
			case R.id.home_btn_pause:
				// Resuming builds a fresh Timer and task because a cancelled java.util.Timer
				// cannot be scheduled again.
				if(isResume){
					isResume=false;
					locationTime = new Timer();
					locationTask = new TimerTask() {
						@Override
						public void run() {
							mHandler.sendEmptyMessage(10);
						}
					};
					locationTime.schedule(locationTask, 0, 1000);
					mButton_pause.setText(R.string.homefragment_pause);
					mButton_pause.setBackground(getResources().getDrawable(R.drawable.main_bottom_pause));
				}else{
					mButton_pause.setText(R.string.homefragment_resume);
					mButton_pause.setBackground(getResources().getDrawable(R.drawable.main_bottom_resume));
					// Pausing freezes time and distance by stopping the ticks, and isResume then
					// blocks point recording in the location listener.
					locationTime.cancel();
					isResume=true;
				}

				break;
			case R.id.home_btn_stop:
				isStop=true;
				if(locationTime!=null){
					locationTime.cancel();
				}
				if(locationTask!=null){
					locationTask.cancel();
				}
				isStartLocation=false;
				mTextView_start_ride.setVisibility(View.VISIBLE);
				mLin_ride.setVisibility(View.GONE);
				if(mMap!=null){
					// Clears the track and markers; the next fix then draws the red stop marker
					// because isStop is set.
					mMap.clear();
				}
				checkPermission();
				// Reads current_time, topSpeed and the recorded points, so the counters must not
				// be reset before this call.
				turnToTrackHistory();
				break;
			default:
				break;
		}
	}
    
	/**
	 * Depends on turnToTrackHistory having set time first. Distance is stored in km and start time
	 * in epoch seconds, all as strings. It replaces the GPSInfoService made in onCreate with one
	 * bound to the application context.
	 */
	public void save() {
		gpsinfoService = new GPSInfoService(getApplicationContext());
		String current_location = changeJsonToData(mLocationArray);//存储位置
		String current_start=String.valueOf(timeInterval);//开始时间
		String current_distance=String.valueOf(totalDistance*0.001);//距离
		String current_ntime=String.valueOf(time);//时长
		String current_topSpeed=String.valueOf(topSpeed);//最高速度
		String current_avgSpeed=String.valueOf(avg_speed);//平均速度
		GPSInfo info = new GPSInfo(current_location,current_start,
				current_distance,current_ntime,current_topSpeed,current_avgSpeed);
		gpsinfoService.insert(info);
		Log.d(TAG, "save_location--" + current_location);
		Log.d(TAG, "current_start--" + current_start);
		Log.d(TAG, "current_distance--" + current_distance);
		Log.d(TAG, "current_ntime--" + current_ntime);
		Log.d(TAG, "current_topSpeed--" + current_topSpeed);
		Log.d(TAG, "current_avgSpeed--" + current_avgSpeed);
	}
	public void  checkPermission() {
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
	}
	
	private void turnToTrackHistory() {
		new Thread(){
			@Override
			public void run() {
				super.run();
				SystemClock.sleep(1500);
			}

		};
		// The queued tick is handled only after this method returns on the main thread, so the
		// figures captured below do not include it.
		mHandler.sendEmptyMessage(10);

		location=changeJsonToData(mLocationArray);
		time=current_time;
		timeInterval_stop= System.currentTimeMillis();
		timeInterval_start=timeInterval;
		Intent intent = new Intent();
		// The extras carry the track text, distance in km, top and average speed and start time as
		// strings, and the duration in seconds as an int.
		intent.setClass(GPSActivity.this,TrackHistoryActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundle=new Bundle();
		bundle.putString("location",changeJsonToData(mLocationArray));
		bundle.putString("distance",""+totalDistance*0.001);
		bundle.putString("topSpeed",""+topSpeed);
		bundle.putString("avg_speed",""+avg_speed);
		bundle.putString("timeInterval",""+timeInterval);
		bundle.putInt("time",current_time);
		intent.putExtras(bundle);
		startActivity(intent);
		save();
		mTextView_miles.setText("0.0 km");
		mTextView_sudu.setText("0.0 km/h");
	}
	private void  startRide() {
		int ret = ContextCompat.checkSelfPermission(GPSActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
		// Without permission the ride is not started; the user must tap start again after
		// granting.
		if ( ret != PackageManager.PERMISSION_GRANTED ) {
			requestPermissions(new String[]{ Manifest.permission.ACCESS_FINE_LOCATION },1);
			Log.d(TAG, "申请权限！--onClick");
			return;
		}
		if (mMap != null) {
			Log.d(TAG, "有权限--onClick");
			checkPermission();
			mMap.setMyLocationEnabled(true);
			mMap.getUiSettings().setMyLocationButtonEnabled(true);
			mMap.getUiSettings().setAllGesturesEnabled(true);
		}
		// Every ride counter starts from zero, and mLocationArray gets a new array rather than
		// being emptied, so a previous ride's points never mix in.
		current_time=0;topSpeed=0.0;avg_speed=0.0;totalDistance=0.0;current_speed=0.0f;
		mLocationArray=new JSONArray();pointList.clear();isResume=false;
		mButton_pause.setText(R.string.homefragment_pause);
		mButton_pause.setBackground(getResources().getDrawable(R.drawable.main_bottom_pause));
		isStartLocation=true;
		mTextView_start_ride.setVisibility(View.GONE);
		mLin_ride.setVisibility(View.VISIBLE);
		mLin_date.setVisibility(View.VISIBLE);
		// Whole seconds since the epoch; for example 1,234,567,890 ms becomes 1,234,567.
		timeInterval=(long) (System.currentTimeMillis()/1000.0);
		locationTime = new Timer();
		locationTask = new TimerTask() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(10);
			}
		};
		// A zero delay makes the first tick arrive at once, so the time display starts from 0
		// immediately.
		locationTime.schedule(locationTask, 0, 1000);
	}
	/**
	 * org.json refuses NaN or infinite doubles; put then throws, the trace is printed and the
	 * object comes back holding only the keys put before the failure.
	 */
	public JSONObject changeDataToJson(double altitude,double longitude,double latitude){
		JSONObject gpsObject=new JSONObject();
		try {
			gpsObject.put("altitude", altitude);
			gpsObject.put("longitude", longitude);
			gpsObject.put("latitude", latitude);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return gpsObject;
	}
	/**
	 * Builds the array text by hand, writing each object's values as getString returns them in
	 * altitude, longitude, latitude order, with commas between objects, e.g.
	 * [{"altitude":12.0,"longitude":113.9,"latitude":22.5}]. An empty array gives "[]".
	 */
	public String changeJsonToData(JSONArray gpsArray){
		String auth_str = "[";
		for(int i=0;i<gpsArray.length();i++){
			JSONObject jsonObject;
			try {
				jsonObject = (JSONObject) gpsArray.get(i);
				String jsonObject_altitude = jsonObject.getString("altitude");
				String jsonObject_longitude = jsonObject.getString("longitude");
				String jsonObject_latitude = jsonObject.getString("latitude");
				if(i==gpsArray.length()-1){
					auth_str+="{\"altitude\":"+jsonObject_altitude+",\"longitude\":"+jsonObject_longitude+",\"latitude\":"+jsonObject_latitude+"}";
					new LatLng(Double.valueOf(jsonObject.getString("latitude")),Double.valueOf(jsonObject.getString("longitude")));
				}else{
					auth_str+="{\"altitude\":"+jsonObject_altitude+",\"longitude\":"+jsonObject_longitude+",\"latitude\":"+jsonObject_latitude+"},";
				}
				if(i==0){
					new LatLng(Double.valueOf(jsonObject.getString("latitude")),Double.valueOf(jsonObject.getString("longitude")));
			}
		 } catch (JSONException e) {
				e.printStackTrace();
			}
		}
		auth_str+="]";
		return auth_str;
	}
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 10:
					// The count is shown before it is incremented, so the first tick displays 0
					// seconds.
					mTextView_current_time.setText(ChangeToHour.changeTomin(current_time));
					current_time++;
					// Treats the latest scooter speed as holding for the whole second between
					// ticks.
					totalDistance+=current_speed;
					// current_time was just incremented, so the division never sees zero. After 10
					// ticks at 5 m/s, totalDistance is 50 m and the average is 50 × 3.6 / 10 = 18
					// km/h.
					avg_speed=(totalDistance*3.6)/current_time;
					// Locale.CHINA fixes the decimal point, so 1234 m shows as "1.2 km".
					mTextView_miles.setText(String.format(Locale.CHINA, "%.1f",totalDistance*0.001)+" km");
					break;
				default:
					break;
			}
		}

	};

	private LFBluetootService bleService;
	private String TAG;
	private static final int SET_NOTIFICATION_TIME_INTERVAL = 100;
	private boolean isClick = false;
	/**
	 * Runs on the main thread, so its writes to current_speed and topSpeed do not overlap the
	 * handler tick that reads them.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
				int bondState = intent.getIntExtra(
						BluetoothDevice.EXTRA_BOND_STATE, -1);
				switch (bondState) {
					case BluetoothDevice.BOND_NONE:
						Log.e(TAG, "BluetoothDevice not bonded");
						break;
					case BluetoothDevice.BOND_BONDING:
						Log.e(TAG, "BluetoothDevice bonding");
						break;
					case BluetoothDevice.BOND_BONDED:
						Log.e(TAG, "BluetoothDevice bonded");
						break;
				}
			} else if (!LFBluetootService.ACTION_GATT_CONNECTED.equals(action)
					&& !LFBluetootService.ACTION_BLE_CODE_OK.equals(action)) {
				if (LFBluetootService.ACTION_GATT_DISCONNECTED.equals(action)) {
					Log.d(TAG, LFBluetootService.ACTION_GATT_DISCONNECTED);
					isConnect = false;
				} else if (LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
					Log.d(TAG, LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
				} else if (LFBluetootService.ACTION_DATA_AVAILABLE.equals(action)) {
					Log.d(TAG, LFBluetootService.ACTION_DATA_AVAILABLE);
					final byte[] data = intent.getByteArrayExtra(LFBluetootService.EXTRA_DATA);
					// A frame is six bytes: 0xaa first and 0xbb last, a command in byte 1 and two
					// values in bytes 2 and 3; byte 4 is not read. Masking with 0xff turns each
					// signed byte into 0 to 255.
					if (data != null && data.length == 6) {
						if ((data[0] & 0xff ) == 0xaa && (data[5] & 0xff) == 0xbb) {
							// Any well-formed frame, whatever its command, marks the scooter as
							// connected and turns the start button green.
							isConnect = true;
							mTextView_start_ride.setBackground(getResources().getDrawable(R.drawable.main_start_ride_green));
							mTextView_start_ride.setTextColor(getResources().getColor(R.color.white));
							int command = data[1] & 0xff;
							int valueH = data[2] & 0xff;
							int valueL = data[3] & 0xff;
							Log.d(TAG, "command="+command+"valueH="+valueH+"valueL="+valueL);
							// For command 0xf1, valueH is battery percent capped at 100 and valueL
							// is speed in tenths of km/h capped at 200, that is 20.0 km/h.
							if( command == 0xf1 ) {
								if( valueH < 0 ) {
									valueH = 0;
								}else if(valueH > 100){
									valueH = 100;
								}
								if( valueL < 0 ) {
									valueL = 0;
								}else if(valueL > 200){
									valueL = 200;
								}
								// valueL / 36 equals (valueL / 10) / 3.6, converting to m/s:
								// valueL 125 gives 12.5 km/h and about 3.47 m/s, so each tick then
								// adds about 3.47 m.
								current_speed=valueL/36.0f;
								float speed_kmh=valueL/10.0f;
								// topSpeed is compared in km/h, the same unit the location
								// listener uses.
								if(speed_kmh>topSpeed){
									topSpeed=speed_kmh;
								}
								mTextView_dianliang.setText(valueH+"%");
								mTextView_sudu.setText(String.format("%.1f",speed_kmh) + " km/h");
							}

						}

					}
				}
			}

		}

	};
}
