/*
 * Holds app-wide string constants: server endpoints for downloads, mail, activities, a websocket
 * chat and recommendations; a store-page prefix; and the key names used for settings, ride
 * statistics and user profile values. Several endpoints and keys are non-final static fields.
 * Other code can therefore reassign them at runtime, and every later reader in the same process
 * sees the new value.
 */
package com.zalmebex.xscooter.util;

public class Constants {

    /**
     * String spellings of the two boolean values, for data kept as text rather than as boolean.
     */
    public static final String FALSE = "false";
    public static final String TRUE = "true";
    public static String MY_BASE_URL = "http://download-host.example/LANIX/Model/";
    public static String MY_BASE_PIC = "http://download-host.example/";
    /**
     * APP_IDENTIFIER and PREFERENCES_PREFENCE_NAME hold the same text, but only APP_IDENTIFIER is
     * final.
     */
    public static final String APP_IDENTIFIER = "LANIX";
    public static String SMTP_URL = "http://vendor-download.example/APP/user/smtp.php";
    public static String ACTIVITIES_URL = "http://203.0.113.56/JetSon/getActivity.php";
    public static String SOCKET_CHAT_ADDRESS = "ws://www.app-server.example:8282";
    public static String RECOMMEND_LINKED_URL = "http://www.recommend-host.example/AppAdmin/";

    public static final String PREFERENCES_FIRST_LAUNCHING = "first_launching";//第一次登录
    public static final String PREFERENCES_TIMEINTERVAL = "timeInterval";//间隔时间
    public static final String PREFERENCES_TIME = "time";//骑行时间
    public static final String PREFERENCES_AVG_SPEED = "avg_speed";//平均速度
    public static final String PREFERENCES_TOP_SPEED = "topSpeed";//峰值速度
    public static final String PREFERENCES_METHOD = "method";//骑行方式
    public static final String PREFERENCES_DISTANCE = "distance";//骑行里程
    public static final String PREFERENCES_JSON_ARRAY = "JsonArray";
    public static final String PREFERENCES_DEVICE_NAME = "device_name";//设备名称
    public static String PREFERENCES_UNIT_IS_KPH = "unit_kph";

    public static String PREFERENCES_PREFENCE_NAME = "LANIX";
    /**
     * Several user keys are short generic words such as "id" and "name", so they must not collide
     * with other keys in whatever store they share.
     */
    public static final String PREFERENCES_USER_ID = "id";//ID
    public static final String PREFERENCES_USER_ACCOUNT = "account";//账号
    public static final String PREFERENCES_USER_ZH_ACCOUNT = "account_phone";//账号
    public static final String PREFERENCES_USER_PORTRAITURL = "portraitUrl";//头像URL
    public static final String PREFERENCES_USER_NAME = "name";//昵称
    public static final String PREFERENCES_USER_SEX = "sex";//性别
    public static final String PREFERENCES_USER_AGE = "age";//生日
    public static final String PREFERENCES_USER_TOKEN = "token";
    public static final String PREFERENCES_IS_LOGIN = "isLogin";
    public static final String PREFERENCES_USER_PWD = "pwd";//密码
    public static final String PREFERENCES_IS_FIRST_LAUNCH_MAP = "isFirstLaunchMap";//地图的第一次启动引导
    public static final String PREFERENCES_IS_FIRST_LAUNCH_MAIN = "isFirstLaunchMain";//启动的第一次引导
    public static final String PREFERENCES_IS_FIRST_USE = "isFirst_Use";//第一次运行，用来生成数据库
    /**
     * From here on, most keys are mutable statics, unlike the final keys above. Reassigning one
     * changes where later code reads and writes that value.
     */
    public static String PREFERENCES_BLUETOOTH_PASSWORD = "BLE_PASSWORD";//蓝牙password
    public static String PREFERENCES_BRIGHTNESS = "brightness";//蓝牙brightness

    public static String PREFERENCES_LIGHT_MODE = "lightMode";//蓝牙ledsModes
    public static String PREFERENCES_LIGHT_TYPE = "lightType";
    public static String PREFERENCES_IS_CRUISE_ON = "is_cruise_on";
    public static String PREFERENCES_IS_ZERO_START = "is_zero_start";
    /**
     * The value ends with an id query parameter, so callers must append a package name. updateApp
     * in CheckAppUpdataUtils builds its own market: URI instead of using this prefix.
     */
    public static String UPDATE_URL = "https://play.google.com/store/apps/details?id=";
    public static String PREFERENCES_LIGHTS_ON = "light_on";
    public static String PREFERENCES_VEHICLE_TYPE = "vehicle_type";
    public static String PREFERENCES_IS_AGREE = "IS_AGREE";
    public static String PREFERENCES_LIGHTS_COLOR = "light_color";
    public static String PREFERENCES_LIGHTS_COLOR_JIAODU = "color_jiaodu";
}
