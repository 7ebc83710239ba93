/*
 * Static helpers used across the app: click throttling, a foreground check, a login gate, URL
 * building from stored paths, screen starts with a fade, random digit strings, byte packing, soft
 * keyboard control, a GPS prompt and one shared progress dialog. The login gate reports a missing
 * user by posting an event on the default EventBus, so subscribers react to it rather than the
 * caller. The progress dialog lives in one static field, so each showProgressDialog call replaces
 * the previous dialog, and dismissProgressDialog acts on whichever was shown last.
 */
package com.velreren.qiyidiba.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.transition.Fade;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIListener;
import com.wx.android.common.util.SharedPreferencesUtils;
import com.wx.android.common.util.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AppUtils {
    

    /**
     * Shared by every caller, so taps on different views throttle one another.
     */
    private static long lastClickTime;
    /**
     * 防止间隔时间快速点击
     *
     * @return true不是快速点击，false快速点击
     */
    public synchronized static boolean isNotFastClick() {
        long time = System.currentTimeMillis();
        // The time is stored even on a rejected tap, so the window restarts. Taps at 0, 600 and
        // 1400 ms give true, false and false, because 1400 minus 600 is only 800.
        if ( time - lastClickTime > 1000) {
            lastClickTime = time;
            return true;
        }
        lastClickTime = time;
        return false;
    }
    private  static ProgressDialog mProgressDialog;

    /**
     * 判断本应用是否处于前台
     *
     * @param context
     *            一个context
     * @return boolean
     */
    public static boolean isTopActivity(Context context) {

        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is requested, and it counts as foreground when its top activity
        // belongs to this app's package.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (topActivity.getPackageName().equals(
                    context.getApplicationContext().getPackageName())) {
                return true;
            }
        }
        return false;
    }


    public static boolean isLogined(Context context) {
        boolean result=true;

        // Being logged in means only that a non-empty "appUserId" is stored; otherwise the event
        // goes out before false is returned.
        if (TextUtils.isEmpty(SharedPreferencesUtils.getString("appUserId")))
        {
            EventBus.getDefault().post("去登录");
            result=false;
        }
        return result;
    }

    public static String getFullUrl(String uri)
    {
        String result="";
        // A null or empty path yields an empty string; otherwise the path sits between a fixed
        // host prefix and a fixed image-size query.
        if (!StringUtils.isEmpty(uri))
            result="http://images.example/"+uri+"?imageView/2/w/800/h/600";

        return result;
    }
    public static String getWebUrl(String url)
    {
        if (StringUtils.isEmpty(url))
            url="";
        else if (!url.startsWith("http://") && !url.startsWith("https://"))
        {
            // The base's trailing slash is cut off, so a relative path is expected to begin with
            // "/".
            url="http://203.0.113.10:9090/QiyiCar/".substring(0,"http://203.0.113.10:9090/QiyiCar/".length()-1)+url;
        }
        return url;
    }

    /**
     * Activity跳转动画
     *
     * @param context 上下文
     * @param cls     跳转后的activity
     */
    public static void startActivityTransion(Activity context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//API小于21的，无法调用此方法
            context.getWindow().setEnterTransition(new Fade().setDuration(2000));
            context.startActivity(intent);
        } else {
            context.startActivity(intent);
        }
    }
    public static String get10Random()
    {
        StringBuilder sb=new StringBuilder();
        for (int i=0;i<10;i++)
        {
            // Each digit is 0 to 9 and may be a leading zero, so the result is always exactly ten
            // characters.
            sb.append(""+(int)(Math.random()*10));
        }
        return sb.toString();
    }
    public static byte[] intToBytes(int value)
    {
        byte[] bytes = new byte[4];
        for (int i = 0; i<4; i++) {
            // Subtraction binds tighter than the shift, giving shifts of 24, 16, 8 and 0, most
            // significant byte first; 0x01020304 becomes {1, 2, 3, 4}.
            bytes[i] = (byte) ((value>>>24-i*8));
        }

        return bytes;
    }

    public static void toggleInput(Context context)
    {
        InputMethodManager imm = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard if hidden and hides it if shown.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
    public static void hideInput(Context context,View v)
    {
        InputMethodManager imm = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view must be attached to a window to supply a token.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);// 隐藏软键盘
    }
    public static void OpenGPS(final Activity context)
    {
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // No dialog appears when GPS is already on; declining the dialog does nothing.
        if ( manager.isProviderEnabled("gps")) {
            return;
        }
        DialogUIUtils.showMdAlert(context, "请打开GPS连接", "为了司机能准确获取您的位置，请先打开GPS", new DialogUIListener() {
            @Override
            public void onPositive() {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                context.startActivity(intent);//自动跳转到该界面使其打开gps
            }

            @Override
            public void onNegative() {

            }
        }).show();
    }

    public static void showProgressDialog(Context context , String msg)
    {
        //进度条
        // A shared dialog still up is dismissed, and one is made for this context, so it shows in
        // the caller's window and not in that of a screen that has gone.
        if (mProgressDialog != null) {
            // The old dialog is closed first, so it is not left on screen once the field points
            // elsewhere.
            mProgressDialog.dismiss();
        }
        mProgressDialog = new ProgressDialog(context, -2);
        mProgressDialog.setMessage(msg);
        mProgressDialog.setIndeterminate(true);
        // Back can close it, but the field still holds it afterwards.
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }
    public static void dismissProgressDialog() {

        mProgressDialog.dismiss();
    }



}
