/*
 * Sets up process-wide services at startup and routes push messages by their payload. onCreate
 * initializes SharedPreferencesUtils, LeakCanary, an OkHttp client, the Umeng share platforms and
 * the Umeng push agent, then installs two push handlers. The message handler runs when a push
 * arrives: it records a status code in Constants.waitStatus and posts the raw payload string on
 * EventBus. The click handler runs when the user taps a custom-action notification and starts the
 * activity that matches the pushType. Both handlers reuse the extras, pushBeens and gson fields,
 * and MultiDex is installed in attachBaseContext, which runs before onCreate.
 */
package com.velreren.qiyidiba;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velreren.qiyidiba.activity.EvaluationActivity;
import com.velreren.qiyidiba.activity.ItineraryActivity;
import com.velreren.qiyidiba.activity.OrderDetailActivity;
import com.velreren.qiyidiba.activity.PushMessageActivity;
import com.velreren.qiyidiba.activity.WaitDrivingActivity;
import com.velreren.qiyidiba.entity.PushBean;
import com.velreren.qiyidiba.utils.LoggerInterceptor;
import com.velreren.qiyidiba.utils.OkHttpUtils;
import com.velreren.qiyidiba.utils.RegexUtil;
import com.squareup.leakcanary.LeakCanary;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.common.UmLog;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.wx.android.common.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

public class OddBarApplication extends Application {

    private static final String TAG = OddBarApplication.class.getName();
    private PushAgent mPushAgent;
    /**
     * Both handlers below replace this with the extra map of the message they are handling, so it
     * holds whichever message was handled last.
     */
    private Map<String, String> extras = new HashMap<>();
    /**
     * Each Gson parse replaces this list with the entries of the current extra value; entries are
     * not accumulated across messages.
     */
    private List<PushBean.ExtraBean.PushInfoBean> pushBeens = new ArrayList<>();
    private Gson gson = new Gson();
    /**
     * Assigned in onCreate, so it is null before onCreate and in the LeakCanary analyzer process,
     * which returns before the assignment.
     */
    public static Context context;
    private static OddBarApplication instance;
    @Override
    public void onCreate() {
        // Runs before super.onCreate and before the rest of the setup, because the push register
        // callback writes the device token through SharedPreferencesUtils.put.
        SharedPreferencesUtils.init(this);
        super.onCreate();
        // The LeakCanary analysis process returns here, so none of the setup below runs in it and
        // instance and context stay null there.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            //检测内存泄漏工具
            return;
        }
        LeakCanary.install(this);
        OddBarApplication.instance = this;
        Config.DEBUG = true;

        UMShareAPI.get(this);
        context = getApplicationContext();

        /********************Okhttp client 单例配置*************************/
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .addInterceptor(new LoggerInterceptor("WeKer", true))
                .build();
        // Registers the client with OkHttpUtils. Its limits are 10 s to connect or write and 30 s
        // to read, and LoggerInterceptor logs under the tag WeKer.
        OkHttpUtils.initClient(okHttpClient);

        //QQ
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        //微信
        PlatformConfig.setWeixin(Constants.APP_ID,"YOUR_WECHAT_APP_SECRET");
        // Kept in a field because the click and message handlers are attached to this agent at the
        // end of onCreate.
        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setDebugMode(true);

        //注册推送服务 每次调用register方法都会回调该接口
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                UmLog.i(TAG, "device token: " + deviceToken);
                // Saved under Constants.TOKEN, so a later read uses that key; a new successful
                // registration overwrites the previous token.
                SharedPreferencesUtils.put(Constants.TOKEN,deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                // A failure is only logged and nothing is stored, so any token saved earlier under
                // Constants.TOKEN remains.
                UmLog.i(TAG, "register failed: " + s + " " + s1);
            }
        });

        //自定义消息处理方式
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            // launchApp, openUrl and openActivity keep the default behaviour; only
            // dealWithCustomAction adds routing.
            @Override
            public void launchApp(Context context, UMessage msg) {
                super.launchApp(context, msg);
            }

            @Override
            public void openUrl(Context context, UMessage msg) {
                super.openUrl(context, msg);
            }

            @Override
            public void openActivity(Context context, UMessage msg) {
                super.openActivity(context, msg);
            }

            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                super.dealWithCustomAction(context, msg);
                // Every entry of the extra map is examined, not one fixed key, so a payload with
                // several non-empty extras can start several activities.
                extras = msg.extra;
                //关于Intent对类或界面的处理，根据该服务器推送"extra"--->"Pushinfo"--->"pushType"来判断要做什么事情
                /*
                 *            matchOrder: 1.1   待司机接单
                 *           handleOrder: 1.2   司机已接单
                 *            getInCar：  1.3   司机已接,预约成功
                 *            arrive：    1.4   司机到达集合地
                 *            notInCar：  1.5   乘客未上车
                 *            arriveStation: 1.6   司机到达目的地
                 * */
                for (Map.Entry<String, String> entry : extras.entrySet()) {
                    Log.d("key= " + entry.getKey(), "value= " + entry.getValue());
                    if(!(RegexUtil.isEmpty(entry.getValue()))){
                        // The value is wrapped in brackets so a single JSON object parses as a
                        // one-element list. For example, {"pushType":"notInCar",...} becomes
                        // [{...}], giving size 1 and one pass through the loop. A value that is
                        // not JSON makes Gson throw, which ends the handler.
                        pushBeens = gson.fromJson("[" + entry.getValue() + "]", new TypeToken<List<PushBean.ExtraBean.PushInfoBean>>() {}.getType());
                        for(int i = 0 ; i < pushBeens.size(); i++ ) {
                            // Each branch starts an activity from the Application context, which
                            // needs FLAG_ACTIVITY_NEW_TASK. The whole raw extra value is passed so
                            // the target screen can parse the order itself. matchOrder and
                            // handleOrder both open WaitDrivingActivity with the origin, route and
                            // both station names.
                            if("matchOrder".equals(pushBeens.get(i).getPushType()) || "handleOrder".equals(pushBeens.get(i).getPushType())){
                                Intent intent = new Intent(context, WaitDrivingActivity.class);
                                intent.putExtra("orderNews", entry.getValue());
                                intent.putExtra("stationNum", pushBeens.get(i).getOrderDetail().getOrigin());
                                intent.putExtra("routeNum", pushBeens.get(i).getOrderDetail().getRoute());
                                intent.putExtra("stationStart", pushBeens.get(i).getOrderDetail().getOriStation().getStationName());
                                intent.putExtra("endStation", pushBeens.get(i).getOrderDetail().getTerStation().getStationName());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }else if("getInCar".equals(pushBeens.get(i).getPushType())){
                                Intent intent = new Intent(context, ItineraryActivity.class);
                                intent.putExtra("orderDetail", entry.getValue());
                                intent.putExtra("routeNum", pushBeens.get(i).getOrderDetail().getRoute());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }else if("arrive".equals(pushBeens.get(i).getPushType())){
                                //司机到达
                                if(!(RegexUtil.isEmpty(pushBeens.get(i).getOrderDetail().getPayTime()))){
                                    //完成行程订单
                                    Intent intent = new Intent(context,EvaluationActivity.class);
                                    intent.putExtra("evaluationDriver", entry.getValue());
                                    intent.putExtra("sign", "2");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }else{
                                    //未支付的订单
                                    Intent intent = new Intent(context,OrderDetailActivity.class);
                                    intent.putExtra("notCar", entry.getValue());
                                    intent.putExtra("type", "2");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            }else if("notInCar".equals(pushBeens.get(i).getPushType())){
                                // Uses the same activity and extra key as the unpaid arrive case
                                // and differs from it only by type 1.
                                Intent intent = new Intent(context,OrderDetailActivity.class);
                                intent.putExtra("notCar", entry.getValue());
                                intent.putExtra("type", "1");
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }else if("arriveStation".equals(pushBeens.get(i).getPushType())){

                            }else if("backpush".equals(pushBeens.get(i).getPushType())){
                                // backpush opens PushMessageActivity with the notification title
                                // and the url from the parsed entry instead of the raw payload.
                                Intent intent = new Intent(context, PushMessageActivity.class);
                                intent.putExtra("title", msg.title);
                                intent.putExtra("url",pushBeens.get(i).getUrl());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }else if("closeOrder".equals(pushBeens.get(i).getPushType())){
                                // closeOrder uses its own extra key and sign 4. arriveStation
                                // matches a branch but starts nothing, and an unknown pushType
                                // falls through every branch.
                                Intent intent = new Intent(context,OrderDetailActivity.class);
                                intent.putExtra("closeOrder", entry.getValue());
                                intent.putExtra("sign", "4");
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }
                    }

                }
            }
        };

        mPushAgent.setNotificationClickHandler(notificationClickHandler);

        // Runs for each arriving message while its notification is built, before any tap, and also
        // broadcasts the order state to EventBus subscribers.
        UmengMessageHandler umengMessageHandler = new UmengMessageHandler(){
            @Override
            public Notification getNotification(Context context, UMessage uMessage) {
                //关于Intent对类或界面的处理，根据该服务器推送"extra"--->"Pushinfo"--->"pushType"来判断要做什么事情
                extras = uMessage.extra;
                for (Map.Entry<String, String> entry : extras.entrySet()) {
                    Log.d("key=" + entry.getKey(), "value=" + entry.getValue());
                    if(!(RegexUtil.isEmpty(entry.getValue()))){
                        pushBeens = gson.fromJson("[" + entry.getValue() + "]", new TypeToken<List<PushBean.ExtraBean.PushInfoBean>>() {}.getType());
                        for(int i = 0 ; i < pushBeens.size(); i++ ) {
                            // Status codes: matchOrder and handleOrder give 1, getInCar 2, arrive
                            // 3, notInCar 4, arriveStation 5 and closeOrder 6. backpush and
                            // unknown types leave waitStatus unchanged and post nothing.
                            if("matchOrder".equals(pushBeens.get(i).getPushType())){
                                Constants.waitStatus = "1";
                                // The event is the raw extra String, so subscribers get the full
                                // payload after waitStatus has already been set.
                                EventBus.getDefault().post(entry.getValue());
                            }else if("handleOrder".equals(pushBeens.get(i).getPushType())){
                                Constants.waitStatus = "1";
                                EventBus.getDefault().post(entry.getValue());
                            }else if("getInCar".equals(pushBeens.get(i).getPushType())){
                                Constants.waitStatus = "2";
                                EventBus.getDefault().post(entry.getValue());
                            }else if("arrive".equals(pushBeens.get(i).getPushType())){
                                Constants.waitStatus = "3";
                                EventBus.getDefault().post(entry.getValue());
                            }else if("notInCar".equals(pushBeens.get(i).getPushType())){
                                Constants.waitStatus = "4";
                                EventBus.getDefault().post(entry.getValue());
                            }else if("arriveStation".equals(pushBeens.get(i).getPushType())){
                                Constants.waitStatus = "5";
                                EventBus.getDefault().post(entry.getValue());
                            }else if("closeOrder".equals(pushBeens.get(i).getPushType())){
                                Constants.waitStatus = "6";
                                EventBus.getDefault().post(entry.getValue());
                            }
                        }
                    }
                }
                // The default notification is still returned, so the status broadcast happens in
                // addition to the normal display.
                return super.getNotification(context, uMessage);
            }
        };
        mPushAgent.setMessageHandler(umengMessageHandler);
    }

    /**
     * Returns the context assigned in onCreate, which is null if called earlier or in the
     * LeakCanary process.
     */
    public static Context getContext() {
        return context;
    }

    /**
     * Null in the LeakCanary analyzer process and before onCreate runs.
     */
    public static OddBarApplication getInstance(){
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // attachBaseContext runs before onCreate, so installing MultiDex here makes classes from
        // secondary dex files loadable before any of the setup in onCreate uses them.
        super.attachBaseContext(base);
        //分包方法调用, 必须在application初始化之前；
        MultiDex.install(base);
    }
}
