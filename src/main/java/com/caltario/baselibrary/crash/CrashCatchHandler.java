/*
 * Installs itself as the process-wide handler for uncaught exceptions and writes a crash report
 * before the process ends. Call getInstance().init(context) early, because init stores the
 * Context, keeps the previous handler and picks LOG_PATH. When a crash arrives, handleException
 * shows a toast from a pool thread. It then gathers version and Build fields into the shared info
 * map, and saveCrashInfoFile turns that map plus the stack traces into a timestamped file.
 * Afterwards uncaughtException waits three seconds and kills the process. It passes the exception
 * to the previous handler only when handleException returns false.
 */
package com.caltario.baselibrary.crash;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.util.IOUtils;
import com.caltario.baselibrary.log.LogHelper;
import com.caltario.baselibrary.thread.ThreadPoolManager;
import com.caltario.baselibrary.util.AppUtils;
import com.caltario.baselibrary.util.DateTimeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 程序的Crash异常处理类
 * 记录崩溃信息后退出程序
 */
public class CrashCatchHandler implements Thread.UncaughtExceptionHandler{
    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;//用于保存系统默认UncaughtExceptionHandler
    /**
     * Filled by collectDeviceInfo and read by saveCrashInfoFile. As a HashMap it gives report
     * lines in no fixed order, and later collections overwrite the same keys instead of adding new
     * ones.
     */
    private Map<String,String> info = new HashMap<>();
    public static String TAG = "CrashCatchHandler";
    private String exitInfo = "很抱歉,程序出现异常,即将退出!";
    /**
     * Static and null until init runs. A null path makes the File constructor throw inside
     * saveCrashInfoFile, which then returns its error string.
     */
    public static String LOG_PATH; // 崩溃日志存放的路径


    private static class HolderClass{
        /**
         * The holder class is loaded on the first getInstance call, and JVM class initialisation
         * creates exactly one instance without explicit locking.
         */
        private static CrashCatchHandler instance = new CrashCatchHandler();
    }

    public static CrashCatchHandler getInstance(){
        return HolderClass.instance;
    }
    public void init(Context context){
        this.mContext = context;
        // The previous handler is read before this one replaces it, so uncaughtException can still
        // hand work to it.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);

        // 设置崩溃日志存放的路径
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            LOG_PATH = mContext.getExternalFilesDir("crash_log").getPath();
        } else {
            LOG_PATH = mContext.getFilesDir().getPath();
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            boolean handleException = handleException(ex);
            // Delegation happens only when handleException returns false, which here means a null
            // throwable, and a previous handler exists. A false result with no previous handler
            // also falls into the kill branch.
            if (!handleException && mDefaultHandler != null){
                mDefaultHandler.uncaughtException(thread,ex);
            }else{
                // The pause gives the toast posted from the pool thread time to appear. The report
                // file has already been written synchronously by this point.
                SystemClock.sleep(3000);
                Process.killProcess(Process.myPid());
                System.exit(1);
            }
        } catch (Exception e) {
            LogHelper.e(TAG,e.toString());
        }
    }

    /**
     * 自定义异常处理
     * @return true:处理了该异常,可以自己处理
     *         false:没有处理该异常,交给系统处理
     * @param ex Exception
     * @throws Exception Exception
     */
    private boolean handleException(Throwable ex) throws Exception {
        if (ex == null){
            return false;
        }
        //并使用toast给用户进行提醒(里面有个线程)
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                Toast.makeText(mContext,exitInfo,Toast.LENGTH_LONG).show();
                Looper.loop();
            }
        });

        collectDeviceInfo(mContext);
        //保存文件到本地
        saveCrashInfoFile(ex);

        return true;
    }

    /**
     * 收集设备参数信息
     * @param context Context
     */
    public void collectDeviceInfo(Context context){
        try {
            //获取应用版本信息
            String versionName = "" + AppUtils.getAppVersionName();
            String versionCode = "" + AppUtils.getAppVersionCode();

            info.put("versionName",versionName);
            info.put("versionCode",versionCode);

            //获取手机硬件信息
            Field[] declaredFields = Build.class.getDeclaredFields();
            for (Field field : declaredFields){
                field.setAccessible(true);
                info.put(field.getName(),field.get(null).toString());
            }

        } catch (Exception e) {
            LogHelper.e(TAG,e.toString());
        }
    }

    /**
     * 保存日志文件
     * @param ex Throwable
     * @return 返回文件名称,写入失败时返回错误提示
     */
    private String saveCrashInfoFile(Throwable ex){
        StringBuilder stringBuffer = new StringBuilder();
        for (Map.Entry<String, String> entry : info.entrySet()){
            String key = entry.getKey();
            String value = entry.getValue();
            stringBuffer.append(key);
            stringBuffer.append("=");
            stringBuffer.append(value);
            stringBuffer.append("\n");
        }
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        ex.printStackTrace(printWriter);
        // Walks the cause chain and prints each cause's trace into the same buffer after the main
        // trace.
        Throwable cause = ex.getCause();
        while (cause != null){
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.flush();
        printWriter.close();
        stringBuffer.append(stringWriter.toString());
        // The whole report goes to logcat before the file write, so it can still be seen if
        // writing fails.
        Log.e(TAG,stringBuffer.toString());

        FileOutputStream fileOutputStream = null;
        String time = "";
        try{
            // The name is the current time in the pattern yyyy-MM-dd-HH-mm-ss plus .txt. Two
            // crashes within the same second share one name, and the later write replaces the
            // earlier file.
            time = DateTimeUtils.getCurrentDate("yyyy-MM-dd-HH-mm-ss") + ".txt";
            File dir = new File(LOG_PATH);
            if (!dir.exists()){
                dir.mkdirs();
            }
            fileOutputStream = new FileOutputStream(dir.getAbsolutePath() + File.separator + time);
            // getBytes without arguments encodes with the platform default charset.
            fileOutputStream.write(stringBuffer.toString().getBytes());
            fileOutputStream.close();

        }catch (Exception e){
            LogHelper.e(TAG,e.toString());
            return "写入文件异常";
        }finally {
            // Closes the stream if write or the explicit close threw before reaching it. On the
            // normal path the stream is already closed here.
            IOUtils.close(fileOutputStream);
        }
        return time;
    }



}
