/*
 * Runs a lights control screen that turns touches on a color image, preset color buttons and a
 * mode picker into text commands sent through LFBluetootService, and updates itself from the
 * replies the service broadcasts back. Each command is the "LGHT+" prefix, a two-character mode
 * code, the fixed field "02" and a six-digit hex color. 200 ms after startup, and after each
 * on/off toggle, a query "LGHT+?" is sent so that the reply can resync the on state. Incoming
 * ACTION_DATA_AVAILABLE broadcasts reach checkLightOn, which sets lightOn and the mode label from
 * the reply's code unless a local send is still recent. The chosen color, pointer rotation, mode
 * and on state are kept in the shared preferences from MyApplication, and init restores them from
 * there.
 */
package com.zalmebex.xscooter.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalmebex.xscooter.R;
import com.zalmebex.xscooter.bluetooth.LFBluetootService;
import com.zalmebex.xscooter.util.Constants;
import com.zalmebex.xscooter.util.MyApplication;

import java.io.UnsupportedEncodingException;

public class LightsActivity extends Activity implements View.OnTouchListener,SeekBar.OnSeekBarChangeListener{
	private Handler mTimerHandler;//定时器句柄
	//--------------变量----------------------------------------
	private boolean D=false;
	private String TAG="LightsActivity";
	/**
	 * Set true before a button-driven send and cleared by a task that sendString posts 200 ms
	 * later; while it is true, checkLightOn ignores replies so that a reply already in flight
	 * cannot overwrite the state just chosen.
	 */
	private boolean isClick;
	@BindView(R.id.light_solid_select_tv) public TextView lightModeTv;
	@BindView(R.id.ll_solid_select) public LinearLayout llSolidSelect;
	@BindView(R.id.light_color) public ImageView h_color;//九色条图
	@BindView(R.id.light_pin) public ImageView light_pin; //指针图片
	@BindView(R.id.light_seekBar_bright) SeekBar mSeekBar_bright;
	@BindView(R.id.lights_color_on)  ImageView lightsOnIv;//灯关闭图标
	@BindView(R.id.lights_solid) FrameLayout lightsSolid;
	private float x_x,x_y;
	private float ratio;//正切比值
	private Bitmap bitmap;
	private int red,green,blue,pixel;//触点像素颜色
	/**
	 * Measured size of the color image, filled by getBgXY; onTouch uses it as the bounds for pixel
	 * lookups.
	 */
	private int mImage_bgHeight,mImage_bgWidth;//背景控件的宽高
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private String modeOn;
	private double atan;
	/**
	 * yuan_x and yuan_y hold the image center that onTouch measures touch angles from.
	 */
	private float eventX,eventY,ex,ey,yx,yy,yuan_x,yuan_y;//指针时用
	private String color_rgb,color_r,color_g,color_b,color_liangdu;
	/**
	 * lightTime is placed between the mode code and the color in every command built here.
	 */
	private String lightMode,lightTime="02",sendData;
	private String lightTopStr = "LGHT+";
	private String lightOnType;
	/**
	 * checkLightOn maps these same codes back to labels: A4 Solid, A0 Random, A6 Stealth.
	 */
	private String modeSolid="A4";
	private String modeRandom ="A0";
	private String modeStealth ="A6";
	private float jiaodu;
	private boolean lightOn;
	/**
	 * Read from preferences with a default of 255, and used only to position the seek bar.
	 */
	private int brightness;//0~255
	private ValueAnimator indicatorAnimator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lights);
		ButterKnife.bind(this);
		init();
		IntentFilter intentFilter;
		intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		intentFilter.addAction(LFBluetootService.ACTION_GATT_CONNECTED);
		intentFilter.addAction(LFBluetootService.ACTION_GATT_DISCONNECTED);
		intentFilter.addAction(LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
		intentFilter.addAction(LFBluetootService.ACTION_DATA_AVAILABLE);
		// Paired with unregisterReceiver in onDestroy, so replies update the screen only while
		// this activity exists.
		registerReceiver(mReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
	}
	
	private void init() {
		preferences= MyApplication.preferences;
		editor = preferences.edit();
		// Created during onCreate, so the delayed tasks below run on the thread that owns the
		// views.
		mTimerHandler = new Handler();
		((TextView)findViewById(R.id.top_bar_title)).setText(getText(R.string.lights_title));
		mSeekBar_bright.setOnSeekBarChangeListener(this);
		h_color.setOnTouchListener(this);
		//初始化变量
		lightMode = preferences.getString(Constants.PREFERENCES_LIGHT_TYPE, "Solid");
		lightOn = preferences.getBoolean(Constants.PREFERENCES_LIGHTS_ON, false);
		jiaodu = preferences.getFloat(Constants.PREFERENCES_LIGHTS_COLOR_JIAODU, 0);
		brightness = preferences.getInt(Constants.PREFERENCES_BRIGHTNESS, 255);
		lightsOnIv.setSelected(lightOn);
		mSeekBar_bright.setProgress(brightness);
		if (lightMode.equals("Solid")) {//参数，Solid、Random、Stealth 模式
			lightModeTv.setText(getText(R.string.lights_solid));
		}else if (lightMode.equals("Random")) {
			lightModeTv.setText(getText(R.string.lights_random));
		}else if (lightMode.equals("Stealth")) {
			lightModeTv.setText(getText(R.string.lights_stealth));
		}
		setRotationValue(jiaodu);
		// Must run before any touch is handled, because onTouch's angle math depends on the center
		// it computes.
		getBgXY();//获取控件中心XY坐标
		//读取灯的状态，以便同步
		if(LFBluetootService.getInstent()!=null){
			mTimerHandler.postDelayed(new Runnable() {
				public void run() {
					String sendData = lightTopStr+"?";
					LFBluetootService.getInstent().sendString(sendData);
				}
			}, 200);
		}
	}
	
	@OnClick({R.id.light_solid_select, R.id.top_bar_setting,R.id.lights_solid,R.id.lights_random,R.id.lights_stealth,R.id.h_red,
		R.id.h_green,R.id.h_blue,R.id.h_yellow,R.id.lights_color_on,R.id.light_main})
	public void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.light_main:
			llSolidSelect.setVisibility(View.GONE);
			break;
		case R.id.light_solid_select:
			llSolidSelect.setVisibility(View.VISIBLE);
			break;
		case R.id.top_bar_setting:
			finish();
			break;
		case R.id.lights_solid:
			showSelectView("Solid", modeSolid);
			break;
		case R.id.lights_random:
			showSelectView("Random", modeRandom);
			break;
		case R.id.lights_stealth:
			showSelectView("Stealth", modeStealth);
			break;
		case R.id.h_red:
			isClick=true;
			// Each preset passes its hex color and the pointer rotation in degrees that goes with
			// it.
			setLightColorBtn("FF0000", 0);
			break;
		case R.id.h_green:
			isClick=true;
			setLightColorBtn("00FF00", 235);
			break;
		case R.id.h_blue:
			isClick=true;
			setLightColorBtn("0000FF", 120);
			break;
		case R.id.h_yellow:
			isClick=true;
			setLightColorBtn("FFFF00", 300);
			break;
		case R.id.lights_color_on:
			isClick=true;
			// On/off toggle. It reloads the stored color and mode, then sends "AE" when the lights
			// are on (checkLightOn treats AE as off). Otherwise it sends the stored mode's code;
			// for example, stored Random with color "00FF00" sends "LGHT+A00200FF00".
			color_rgb = preferences.getString(Constants.PREFERENCES_LIGHTS_COLOR,"FF0000");
			lightMode = preferences.getString(Constants.PREFERENCES_LIGHT_TYPE, "Solid");
			if (lightMode.equals("Solid")) {//参数，Solid、Random、Stealth 模式
				modeOn=modeSolid;
			}else if (lightMode.equals("Random")) {
				modeOn=modeRandom;
			}else if (lightMode.equals("Stealth") ) {
				modeOn=modeStealth;
			}
			// lightOn is not flipped here; it changes only when the reply to the follow-up query
			// reaches checkLightOn.
			if (lightOn) {
				sendData =lightTopStr+"AE"+lightTime + color_rgb;
			}else {
				sendData =lightTopStr+modeOn+lightTime + color_rgb;
			}
			sendString(sendData);
			// Posted after sendString's isClick reset with the same delay, so the reply to this
			// query is normally handled with isClick already false.
			mTimerHandler.postDelayed(new Runnable() {
				public void run() {
					String sendData = lightTopStr+"?";
					if (LFBluetootService.getInstent() != null)
						LFBluetootService.getInstent().sendString(sendData);
				}
			}, 200);
			break;

		default:
			break;
		}
	}
	/**
	 * Sends only if the service exists, but schedules the isClick reset 200 ms later in every
	 * case.
	 */
	private void sendString(String data) {
		if (LFBluetootService.getInstent() != null)
			LFBluetootService.getInstent().sendString(data);
		mTimerHandler.postDelayed(new Runnable() {
			public void run() {
				isClick=false;
			}
		}, 200);
	}
	
	/**
	 * The pointer and the Solid label change at once, but the color is stored and sent only while
	 * the lights are on. For example, red sends "LGHT+A402FF0000".
	 */
	private void setLightColorBtn(String color, float jiao) {
		setRotationValue(jiao);
		sendData =lightTopStr+modeSolid+lightTime + color;
		lightModeTv.setText(getText(R.string.lights_solid));
		if (lightOn) {
			editor.putString(Constants.PREFERENCES_LIGHTS_COLOR, color);
			editor.putFloat(Constants.PREFERENCES_LIGHTS_COLOR_JIAODU, jiao);
			editor.putString(Constants.PREFERENCES_LIGHT_TYPE, "Solid");
			editor.putString(Constants.PREFERENCES_LIGHT_MODE, modeSolid);
			editor.commit();
			sendString(sendData);
		}
	}

	/**
	 * Hides the picker and relabels the mode. While the lights are on, it saves the type and code
	 * and sends the new mode with the stored color; for example, Stealth with "FF0000" sends
	 * "LGHT+A602FF0000".
	 */
	private void showSelectView(String type,String modeType) {
		llSolidSelect.setVisibility(View.GONE);
		if (type.equals("Solid")) {//参数，Solid、Random、Stealth 模式
			lightModeTv.setText(getText(R.string.lights_solid));
		}else if (type.equals("Random")) {
			lightModeTv.setText(getText(R.string.lights_random));
		}else if (type.equals("Stealth")) {
			lightModeTv.setText(getText(R.string.lights_stealth));
		}
		color_rgb = preferences.getString(Constants.PREFERENCES_LIGHTS_COLOR,"FF0000");
		if (lightOn) {
			sendData =lightTopStr+modeType+lightTime + color_rgb;
			editor.putString(Constants.PREFERENCES_LIGHT_MODE, modeType);
			editor.putString(Constants.PREFERENCES_LIGHT_TYPE, type);
			editor.commit();
			sendString(sendData);//适用于A0、A4、A6
		}
	}

	/**
	 * None of the three seek bar callbacks stores or sends the progress value.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		seekBar.getId();
	}
	
	//检查下位回传数据，看灯光状态，更改图片
	private void checkLightOn(String val){
		// Re-reads the text by taking its UTF-8 bytes as GBK; if either charset is unsupported,
		// the original string is kept.
		try {
			val = new String(val.getBytes("utf-8"), "gbk");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		boolean check = val.contains(lightTopStr);
		// The length check guards substring(5, 7), which reads the two characters after the
		// five-character prefix; for "LGHT+A402FF0000" the code is "A4".
		if (check&&val.length()>=7) {//判断字符是否存在，防止下位回传错误数据导致闪退
			lightOnType = val.substring(5, 7);
			if (!isClick) {//只有在没有点击，不延时状态下检查下位机状态
				if (lightOnType.equals("AE")) {
					lightOn=false;
					lightsOnIv.setSelected(lightOn);
				}else{
					lightOn=true;
					lightsOnIv.setSelected(lightOn);
					if (lightOnType.equals("A4")) {
						lightModeTv.setText(getText(R.string.lights_solid));
					}else if (lightOnType.equals("A0")) {
						lightModeTv.setText(getText(R.string.lights_random));
					}else if (lightOnType.equals("A6")) {
						lightModeTv.setText(getText(R.string.lights_stealth));
					}
				}
				// Stored so that init shows the same on state the next time the screen opens.
				editor.putBoolean(Constants.PREFERENCES_LIGHTS_ON, lightOn);
				editor.commit();
				if (D)Log.w("lightOnType==", lightOnType+"  code_ok=="+val);
			}
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (view.getId()) {
		case R.id.light_color:
			//记录对应角度的颜色代码值
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// Turns the touch into degrees clockwise from straight up around the center, with
				// one formula per quadrant; screen y grows downward. For a center of (100,100): a
				// touch at (150,50) gives 45, (150,150) gives 135, (50,150) gives 225 and (50,50)
				// gives 315. A touch at (150,100) divides 50 by 0 in float, giving infinity, whose
				// atan yields 90.
				atan=0;
				ratio=0;
				eventX=event.getX();
				eventY=event.getY();
				//取绝对值
				ey=Math.abs(eventY);
				ex=Math.abs(eventX);
				yx=Math.abs(yuan_x);
				yy=Math.abs(yuan_y);
				x_x=Math.abs(ex-yx);
				x_y=Math.abs(ey-yy);
				if (D)Log.d(TAG, "eventX="+eventX+"eventY="+eventY);
				//第一像限
				if (ey<=yy&&ex>=yx) {
					ratio=x_x/x_y;//tan="X"/y,or sin="x"/r,cos=y/r
					atan=180*(Math.atan(ratio))/Math.PI;//一像限
				}
				//第二像限
				else if (ey>yy&&ex>yx) {
					ratio=x_y/x_x;//tan="X"/y,or sin="x"/r,cos=y/r
					atan=atan=180*(Math.atan(ratio))/Math.PI+90;//二像限
				}
				//第三像限
				else if (ey>yy&&ex<yx) {
					ratio=x_x/x_y;//tan="X"/y,or sin="x"/r,cos=y/r
					atan=180*Math.atan(ratio)/Math.PI+180;//三像限
				}
				//第四像限
				else if (ey<=yy&&ex<=yx) {
					ratio=x_y/x_x;//tan="X"/y,or sin="x"/r,cos=y/r
					atan=270+180*Math.atan(ratio)/Math.PI;//四像限
				}
				if (D)Log.d(TAG, "v1=="+ratio+" ey=="+ey+" yy=="+yy+" ex=="+ex+" yx=="+yx+" atan111=="+atan);
				setRotationValue((float)atan);
				break;
			// Repeats the MOVE angle calculation, then samples the color under the finger.
			case MotionEvent.ACTION_UP:
				//记录对应角度的颜色代码值
				atan=0;
				ratio=0;
				eventX=event.getX();
				eventY=event.getY();
				//取绝对值
				ey=Math.abs(eventY);
				ex=Math.abs(eventX);
				yx=Math.abs(yuan_x);
				yy=Math.abs(yuan_y);
				x_x=Math.abs(ex-yx);
				x_y=Math.abs(ey-yy);
				if (D)Log.d(TAG, "eventX="+eventX+"eventY="+eventY);
				//第一像限
				if (ey<=yy&&ex>=yx) {
					ratio=x_x/x_y;//tan="X"/y,or sin="x"/r,cos=y/r
					atan=180*(Math.atan(ratio))/Math.PI;//一像限
					
				}
				//第二像限
				else if (ey>yy&&ex>yx) {
					ratio=x_y/x_x;//tan="X"/y,or sin="x"/r,cos=y/r
					atan=atan=180*(Math.atan(ratio))/Math.PI+90;//二像限
				}
				//第三像限
				else if (ey>yy&&ex<yx) {
					ratio=x_x/x_y;//tan="X"/y,or sin="x"/r,cos=y/r
					atan=180*Math.atan(ratio)/Math.PI+180;//三像限
				}
				//第四像限
				else if (ey<=yy&&ex<=yx) {
					ratio=x_y/x_x;//tan="X"/y,or sin="x"/r,cos=y/r
					atan=270+180*Math.atan(ratio)/Math.PI;//四像限
				}
				if (D)Log.d(TAG, "v1=="+ratio+" ey=="+ey+" yy=="+yy+" ex=="+ex+" yx=="+yx+" atan=="+atan);
				setRotationValue((float)atan);
				// Requires the image's drawable to be a BitmapDrawable, or the cast throws.
				bitmap = ((BitmapDrawable) h_color.getDrawable()).getBitmap();
				// getPixel throws for coordinates outside the bitmap, so touches outside the
				// measured size return before sampling.
				if(eventX>mImage_bgWidth||eventX<=0||eventY>mImage_bgHeight||eventY<=0){
					return true;//防止点击范围超出规定范围，导致闪退
				}
				else{
					pixel = bitmap.getPixel((int)eventX, (int)eventY);
					red = Color.red(pixel);
					green = Color.green(pixel);
					blue = Color.blue(pixel);
					if (D)Log.d(TAG, "pixel="+pixel+"--"+red+"--"+green+"--"+blue);
					
					// Each channel becomes two lowercase hex digits; for example, red 10 becomes
					// "a" and then "0a".
					color_r = Integer.toHexString(red);
					color_r = (color_r.length()<2)?"0"+color_r:color_r;

					color_g = Integer.toHexString(green);
					color_g = (color_g.length()<2)?"0"+color_g:color_g;

					color_b = Integer.toHexString(blue);
					color_b = (color_b.length()<2)?"0"+color_b:color_b;

					color_liangdu = Integer.toHexString(preferences.getInt(Constants.PREFERENCES_BRIGHTNESS, 255));
					color_liangdu = (color_liangdu.length()<2)?"0"+color_liangdu:color_liangdu;

					color_rgb = color_r+color_g+color_b;
					// A pixel with all RGB channels zero, which includes fully transparent ones,
					// falls back to the stored color, with "FF0000" as the default.
					if (color_rgb.equals("000000")) {
						color_rgb = preferences.getString(Constants.PREFERENCES_LIGHTS_COLOR, "FF0000");
					}
					sendData =lightTopStr+modeSolid+lightTime + color_rgb;
					lightModeTv.setText(getText(R.string.lights_solid));
					// As in setLightColorBtn, the color and rotation are saved and sent only while
					// the lights are on.
					if (lightOn) {
						editor.putString(Constants.PREFERENCES_LIGHTS_COLOR, color_rgb);
						editor.putString(Constants.PREFERENCES_LIGHT_MODE, modeSolid);
						editor.putString(Constants.PREFERENCES_LIGHT_TYPE, "Solid");
						editor.putFloat(Constants.PREFERENCES_LIGHTS_COLOR_JIAODU, (float)atan);
						editor.commit();
						sendString(sendData);
					}
				}
				break;
			case MotionEvent.ACTION_DOWN:
				break;
			}
			break;
		default:
			break;
		}
		return true;
	}
	
	
	//获取控件中心XY坐标
	private void getBgXY() {
		int w = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);//在父控件尺寸上撑大或者不变
		int h = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
		if (D) Log.d(TAG, "view_width="+w+"view_height="+h);
		h_color.measure(w,h);//重新测量
		mImage_bgHeight = h_color.getMeasuredHeight();//得到测量后的高
		mImage_bgWidth = h_color.getMeasuredWidth();
		yuan_x = mImage_bgWidth/2;//拿到中心点
		yuan_y = mImage_bgHeight/2;
		if (D) Log.d(TAG, "yuan_x="+yuan_x+"yuan_y="+yuan_y);
	}

	/**
	 * Each call builds a new animator that rotates the pointer from its current angle to the given
	 * value, using the default duration.
	 */
	private void setRotationValue(float value) {
		Log.i("value","value=="+value);
		indicatorAnimator =
	        ObjectAnimator.ofFloat(light_pin, "rotation", value);
		indicatorAnimator.start();
	}
	
	//--- 广播更新界面
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if(BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)){
				switch (intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1)) {
				case BluetoothDevice.BOND_NONE:
					if(D)Log.e(TAG, "BluetoothDevice not bonded");
					break;
				case BluetoothDevice.BOND_BONDED:
					if(D)Log.e(TAG, "BluetoothDevice bonded");
					break;
				case BluetoothDevice.BOND_BONDING:
					if(D)Log.e(TAG, "BluetoothDevice bonding");
					break;
				default:break;
				}
			}else if (LFBluetootService.ACTION_GATT_CONNECTED.equals(action)) {
				if(D)Log.d(TAG, LFBluetootService.ACTION_GATT_CONNECTED);
			} else if (LFBluetootService.ACTION_GATT_DISCONNECTED.equals(action)) {
				if(D)Log.d(TAG, LFBluetootService.ACTION_GATT_DISCONNECTED);
			} else if (LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)){
				if(D)Log.d(TAG, LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
			} else if (LFBluetootService.ACTION_DATA_AVAILABLE.equals(action)) {
				if(D)Log.d(TAG, LFBluetootService.ACTION_DATA_AVAILABLE);
				byte[] bytes = intent.getByteArrayExtra(LFBluetootService.EXTRA_DATA);
				// The bytes are decoded with the platform default charset before checkLightOn
				// decodes them again.
				String val = new String(bytes);
				checkLightOn(val);
			} 
		}

	};

}
