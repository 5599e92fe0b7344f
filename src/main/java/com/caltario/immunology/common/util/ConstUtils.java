/*
 * Holds app-wide constants: a cache directory on external storage, display labels kept in arrays
 * whose position matches a numeric code (as the notes on TRANS_TYPE and COLD_CHAIN_STORE_STATE
 * show), date format patterns, runtime permissions to request, activity request codes, and key
 * strings for extras and stored settings. None of it has behaviour. Callers depend on each label
 * array keeping its order, since the index is the stored code.
 */
package com.caltario.immunology.common.util;

import android.Manifest;
import android.os.Environment;

public class ConstUtils {

    /**
     * Evaluated once, when the class loads, so it reflects the external storage directory at that
     * moment. The path ends with a slash so file names can be appended directly.
     */
    public static final String PATH_CACHE = Environment.getExternalStorageDirectory().getAbsolutePath() + "/caltario/jm/cache/";

    //模块标识
    public static final int[] MODULE_IDENTIFICATION = {0, 1, 2, 3, 4};

    //接种状态
    public static final String[] VACCINE_STATUS = {"无", "混", "全"};

    //销售模式
    public static final String[] SAL_MODE = {"常规", "退苗"};

    //0配送 1带车 2其他
    public static final String[] TRANS_TYPE = {"配送", "带车", "其他"};

    //疫苗性质
    public static final String[] VACCINE_PROPERTY = {"一类", "二类"};

    //冷链贮存状态 0正常 1出库 2入库 3盘库
    public static final String[] COLD_CHAIN_STORE_STATE = {"正常", "出库", "入库", "盘库"};

    /**
     * These patterns use java.text.SimpleDateFormat syntax.
     */
    public static final String YEAR_MONTH_DAY = "yyyy-MM-dd";

    public static final String YEAR_MONTH_DAY_CN = "yyyy年MM月dd日";

    /**
     * Has minute precision and no seconds, matching the date-time picker in PublicUtils, which
     * parses its initial date with this pattern and hides its seconds column.
     */
    public static final String YEAR_MONTH_DAY_TIME = "yyyy-MM-dd HH:mm";

    public static final int DRUG_CODE_LENGTH = 20;//二类苗码贮存长度

    /**
     * Both location permissions are listed because newer Android versions return Wi-Fi scan
     * results only to apps that hold location access.
     */
    public static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,                         //相机权限
            Manifest.permission.WRITE_EXTERNAL_STORAGE,         //写入外部存储权限
            Manifest.permission.ACCESS_COARSE_LOCATION,         //粗略定位权限   wifi权限组
            Manifest.permission.ACCESS_FINE_LOCATION,           //精确定位权限   wifi权限组
    };

    /**
     * These codes only need to be distinct from each other within the activities that compare them
     * in their result callbacks.
     */
    public static final int REQUEST_BASE_CODE = 257;        //管理员操作
    public static final int REQUEST_CAMERA_CODE = 258;      //照相操作
    public static final int REQUEST_BASE_FINISH_CODE = 260; //管理员结束

    public static final String FINISH_ACTIVITY = "finishActivity";                //结束页面key
    public static final String FIRST_BOOT_KEY = "isFirstBoot";                    //是否第一次启动key
    public static final String FINGERPRINT_LOGIN_KEY = "isFingerprintLogin";      //是否指纹登陆key
    public static final String IMAGE_SECURITY_KEY = "isImageSecurity";            //是否图片安全key
    public static final String FRIDGE_AP_PREFIX_KEY = "fridgeApPrefix";           //冰箱前缀key

    //无网模式与外网切换
    public static final String WORK_WIFI_SSID_KEY = "wifiSSID";
    public static final String WORK_WIFI_PASSWORD_KEY = "wifiPassword";
}
