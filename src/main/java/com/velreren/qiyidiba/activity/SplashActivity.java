/*
 * Decides the first screen at launch from values kept in shared preferences. init queues a delayed
 * message and creates newService; the handler then calls enterHome. enterHome opens the welcome
 * screen on a first run, or login when the stored user id or phone is missing, and otherwise calls
 * login. login sends reLogin on an IO thread and handles the reply on the main thread, writing its
 * parts back into preferences and choosing the next screen from the code and any order.
 */
package com.velreren.qiyidiba.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.velreren.qiyidiba.Constants;
import com.velreren.qiyidiba.R;
import com.velreren.qiyidiba.entity.UserBean;
import com.velreren.qiyidiba.http.ServiceFactory;
import com.velreren.qiyidiba.http.UserService;
import com.velreren.qiyidiba.utils.RegexUtil;
import com.velreren.qiyidiba.utils.SignUtils;
import com.velreren.qiyidiba.utils.ToastUtil;
import com.wx.android.common.util.SharedPreferencesUtils;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SplashActivity extends BaseActivity {

    /**
     * The only message code the handler acts on; it triggers enterHome.
     */
    private static final int ENTER_HOME = 1;

    private int currentCode = 0;
    /**
     * Built in init by ServiceFactory and used only by login for the reLogin request.
     */
    private UserService newService;

    /**
     * Turns parts of the reply into JSON strings, both for preference values and for the "orders"
     * extra passed to order screens.
     */
    private Gson gson = new Gson();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mContext = this;
        // The 500 ms delay means enterHome runs later on the handler's looper, after the next line
        // has assigned newService, so login never sees it unset.
        mNewHandler.sendEmptyMessageDelayed(ENTER_HOME, 500);
        newService = ServiceFactory.createNewService(UserService.class);
    }

    /**
     * Built with no looper argument, so it runs messages on the thread that created the activity;
     * message codes other than ENTER_HOME are ignored.
     */
    private Handler mNewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ENTER_HOME:
                    enterHome();
                    break;
            }
        }


    };


    /**
     * The checks run in a fixed order: first-run flag, then stored credentials, then the network
     * re-login; each branch that navigates also finishes this screen.
     */
    private void enterHome() {
        // Comparing with != true treats a missing or false flag as a first run. The flag is stored
        // before navigating so that the next launch skips the welcome screen.
        if (SharedPreferencesUtils.getBoolean("isfrist_login") != true) {
            SharedPreferencesUtils.put("isfrist_login", true);
            Intent intent = new Intent(this, WecomeActivity.class);
            startActivity(intent);
            finish();
        } else if (RegexUtil.isEmpty(SharedPreferencesUtils.getString("appUserId"))
                || RegexUtil.isEmpty(SharedPreferencesUtils.getString("passengerPhone"))) {
            // Without a stored phone there is nothing to sign in again with, so login opens.
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        } else if (!RegexUtil.isEmpty(SharedPreferencesUtils.getString("passengerPhone"))) {
            // Reached only when both the user id and the phone are stored. The phone is sent as
            // its MD5 hash, the device token comes from Constants.TOKEN, and the app type is fixed
            // at 1.
            login(SignUtils.MD5(SharedPreferencesUtils.getString("passengerPhone")),
                    SharedPreferencesUtils.getString("appUserId"), SharedPreferencesUtils.getString(Constants.TOKEN), 1);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Finds this app's process among the running processes. It returns true when that process has
     * background importance. When the process is found at any other importance, it opens
     * MainActivity, finishes and returns false. It also returns false when no process name
     * matches.
     */
    public boolean isBackground(Context context) {
        boolean isBackground = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    Log.i("后台", appProcess.processName);
                    if (RegexUtil.isEmpty(SharedPreferencesUtils.getString("appUserId"))) {
                    } else if (!RegexUtil.isEmpty(SharedPreferencesUtils.getString("passengerPhone"))) {
                    }
                    isBackground = true;
                } else {
                    Log.i("前台", appProcess.processName);
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                // Only the first process whose name matches the package is examined.
                break;
            }
        }
        return isBackground;
    }

    /**
     * The Subscriber runs onNext or onError on the main thread because of observeOn, so starting
     * activities and showing toasts from those callbacks is done there.
     */
    private void login(final String passengerPhone, String appUserId, String deviceToken, Integer appType) {
        newService.reLogin(passengerPhone, appUserId, deviceToken, appType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request shows the error text and opens login, as a refused
                        // reply does.
                        ToastUtil.show(e.getMessage());
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                        finish();
                    }

                    @Override
                    public void onNext(UserBean userBean) {
                        // Only code 1000 counts as success; any other code opens login without
                        // touching the stored values.
                        if (userBean.getCode() == 1000) {
                            UserBean.DataBean resultBeens = userBean.getData();
                            if (resultBeens.getUsualAddress() != null) {
                                // Each address of type 1 is stored as home and every other type as
                                // company. With two addresses of the same type, the later one in
                                // the list overwrites the earlier.
                                for (int i = 0; i < resultBeens.getUsualAddress().size(); i++) {
                                    // String.valueOf turns the type into text before comparing;
                                    // for example, 1 becomes "1" and matches, while 2 goes to the
                                    // company keys.
                                    if ("1".equals(String.valueOf(resultBeens.getUsualAddress().get(i).getAddressType()))) {
                                        SharedPreferencesUtils.put("home", resultBeens.getUsualAddress().get(i).getAddress());
                                        SharedPreferencesUtils.put("homeLat", String.valueOf(resultBeens.getUsualAddress().get(i).getLatitude()));
                                        SharedPreferencesUtils.put("homeLng", String.valueOf(resultBeens.getUsualAddress().get(i).getLongitude()));
                                    } else {
                                        SharedPreferencesUtils.put("company", resultBeens.getUsualAddress().get(i).getAddress());
                                        SharedPreferencesUtils.put("companyLat", String.valueOf(resultBeens.getUsualAddress().get(i).getLatitude()));
                                        SharedPreferencesUtils.put("companyLng", String.valueOf(resultBeens.getUsualAddress().get(i).getLongitude()));
                                    }
                                }
                            }

                            if (resultBeens.getWork() != null) {
                                SharedPreferencesUtils.put("workBean", gson.toJson(resultBeens.getWork()));
                            }
                            if (resultBeens.getGoOffWork() != null) {
                                SharedPreferencesUtils.put("goOffWorkBean", gson.toJson(resultBeens.getGoOffWork()));
                            }
                            if (resultBeens.getUsualAddress() != null) {
                                SharedPreferencesUtils.put("usualAddress", gson.toJson(resultBeens.getUsualAddress()));
                            }
                            // These keys replace the stored user id and phone, so the next launch
                            // re-logs in with the values from this reply.
                            if (resultBeens.getPassenger() != null) {
                                SharedPreferencesUtils.put("passengBean", gson.toJson(resultBeens.getPassenger()));
                                // Concatenating with "" turns the numeric id into the string form
                                // that enterHome later reads with getString.
                                SharedPreferencesUtils.put("appUserId", "" + resultBeens.getPassenger().getAppUserId());
                                SharedPreferencesUtils.put("passengerPhone", resultBeens.getPassenger().getPassengerPhone());
                                SharedPreferencesUtils.put("authState", "" + resultBeens.getPassenger().getAuthState());
                                SharedPreferencesUtils.put(Constants.PSGTOKEN, resultBeens.getPsgToken());
                            }
                            if (resultBeens.getPassenger() != null && resultBeens.getPassenger().getHeadUrl() != null) {
                                SharedPreferencesUtils.put("photo", resultBeens.getPassenger().getHeadUrl());
                            }
                            if (resultBeens.getPassenger() != null && !RegexUtil.isEmpty(resultBeens.getPassenger().getNickname())) {
                                SharedPreferencesUtils.put("nickName", resultBeens.getPassenger().getNickname());
                            }
                            // An order in the reply decides the next screen by state: 1 is
                            // WaitResponseActivity, 2 is WaitDrivingActivity, 3 is
                            // ItineraryActivity, and 4 is OrderDetailActivity only while payTime
                            // is null; a paid order or any other state goes to MainActivity.
                            if (resultBeens.getOrders() != null) {
                                // The order id is stored only when it is non-empty, so an earlier
                                // stored id stays in place otherwise.
                                if (!RegexUtil.isEmpty(resultBeens.getOrders().getOrderId())) {
                                    SharedPreferencesUtils.put("orderId", resultBeens.getOrders().getOrderId());
                                }
                                // The state is compared as text, as the address type is, so a
                                // state of 2 reads as "2" and takes the next branch.
                                if ("1".equals(String.valueOf(resultBeens.getOrders().getOrderState()))) {
                                    startActivity(new Intent(mContext, WaitResponseActivity.class).putExtra("sign", "1")
                                            .putExtra("orders", gson.toJson(resultBeens.getOrders()))
                                            .putExtra("orderId", resultBeens.getOrders().getOrderId()));
                                    finish();
                                } else if ("2".equals(String.valueOf(resultBeens.getOrders().getOrderState()))) {
                                    Intent intent = new Intent(SplashActivity.this, WaitDrivingActivity.class);
                                    intent.putExtra("orders", gson.toJson(resultBeens.getOrders()));
                                    intent.putExtra("orderId", resultBeens.getOrders().getOrderId());
                                    intent.putExtra("sign", "1");
                                    startActivity(intent);
                                    finish();
                                } else if ("3".equals(String.valueOf(resultBeens.getOrders().getOrderState()))) {
                                    startActivity(new Intent(mContext, ItineraryActivity.class).putExtra("orders", gson.toJson(resultBeens.getOrders())).putExtra("sign", "1"));
                                    finish();
                                } else if ("4".equals(String.valueOf(resultBeens.getOrders().getOrderState()))) {
                                    // A null payTime marks an order that is finished but unpaid;
                                    // the "first" signStr extra goes only to this screen.
                                    if (resultBeens.getOrders().getPayTime() == null) {
                                        startActivity(new Intent(mContext, OrderDetailActivity.class).putExtra("sign", "1").putExtra("signStr", "first").putExtra("orders", gson.toJson(resultBeens.getOrders())));
                                        finish();
                                    } else {
                                        startActivity(new Intent(mContext, MainActivity.class));
                                        finish();
                                    }
                                } else {
                                    startActivity(new Intent(mContext, MainActivity.class));
                                    finish();
                                }
                            } else {
                                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            // A reply code other than 1000 ends here, the same way as a failed
                            // request in onError.
                            Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                });
    }


}
