/*
 * Hosts the app's home screen. It loads MainFragment into the content frame, wires a side drawer
 * of account links, and asks the server for version info at startup. init finds the views first,
 * then initDatas attaches the click and drawer listeners, then CheckUpdate starts the version
 * request, so the views must exist before any listener is set. The drawer header text and avatar
 * are read from SharedPreferences each time the drawer opens or the menu button is tapped. The
 * activity registers with the default EventBus in init, unregisters in onDestroy, and listens for
 * a string event that sends the user to LoginActivity.
 */
package com.velreren.qiyidiba.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velreren.qiyidiba.R;
import com.velreren.qiyidiba.entity.VersionBean;
import com.velreren.qiyidiba.fragment.MainFragment;
import com.velreren.qiyidiba.http.ServiceFactory;
import com.velreren.qiyidiba.http.UserService;
import com.velreren.qiyidiba.popwindow.LoginPopWindow;
import com.velreren.qiyidiba.utils.AppUtils;
import com.velreren.qiyidiba.utils.RegexUtil;
import com.velreren.qiyidiba.utils.SnackbarUtil;
import com.velreren.qiyidiba.utils.ToastUtil;
import com.wx.android.common.util.SharedPreferencesUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import util.UpdateAppUtils;

public class MainActivity extends BaseActivity implements View.OnClickListener, LoginPopWindow.OnSelectedCompleteLinstener {
    private DrawerLayout mDrawerLayout;
    private ImageButton mOpen;
    private ImageView mSetting;
    /**
     * Time in milliseconds of the last back press that showed the exit hint. It starts at 0, so
     * the first press always shows the hint, because the current time minus 0 is far above 2000.
     */
    private long firstBackTime = 0;
    public String curFragmentTag = "";
    private TextView tv_customer;
    private TextView tv_travel_management;
    private TextView mAddress;
    private CircleImageView iv_head;
    private TextView tv_phone;
    private TextView mWallet;
    private TextView mTitle;
    private ImageView iv_renzheng;
    private ImageButton mRulse;
    private ImageView message;
    private String version;
    private UserService newService;
    private static MainActivity activity;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }


    /**
     * Runs the startup steps in a fixed order: service, permissions, event bus, fragment, views,
     * listeners, then the version check.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        mContext = this;
        activity = this;
        // CheckUpdate sends its request through this service, so the service must be created
        // before CheckUpdate runs at the end of init.
        newService = ServiceFactory.createNewService(UserService.class);
        // Runtime permissions exist only from Android M (API 23) on, so older devices skip the
        // request. The whole list is asked for in a single call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS, Manifest.permission.CAMERA, Manifest.permission.REQUEST_INSTALL_PACKAGES, Manifest.permission.WRITE_APN_SETTINGS};
            ActivityCompat.requestPermissions(this, mPermissionList, 123);
        }
        // Paired with the unregister in onDestroy. Without this call, isLongin would never receive
        // posted events.
        EventBus.getDefault().register(this);
        // replace, not add, so the frame holds only this MainFragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, new MainFragment()).commit();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mOpen = (ImageButton) findViewById(R.id.iv_open);
        mSetting = (ImageView) findViewById(R.id.iv_settting);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mRulse = (ImageButton) findViewById(R.id.ib_rule);
        mWallet = (TextView) findViewById(R.id.tv_wallet);
        mAddress = (TextView) findViewById(R.id.tv_address);
        tv_customer = (TextView) findViewById(R.id.tv_customer);
        iv_head = (CircleImageView) findViewById(R.id.iv_head);
        tv_travel_management = (TextView) findViewById(R.id.tv_travel_management);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        iv_renzheng = (ImageView) findViewById(R.id.iv_renzheng);
        message = (ImageView) findViewById(R.id.iv_message);
        // initDatas sets listeners on the views just found, so it must come after the findViewById
        // calls.
        initDatas();
        CheckUpdate();
    }


    /**
     * Fetches version info on an io thread and handles it on the main thread, because the update
     * flow shows UI. A code of 1000 hands the server's version code, name and download URL to
     * UpdateAppUtils, set to compare by version code, download through the browser, show a
     * notification and not force the update. Any other code shows the server's msg as a toast.
     */
    private void CheckUpdate() {
        newService.versionUpdate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<VersionBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    // A failed request produces no message to the user, and the check is not
                    // retried.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(VersionBean bean) {
                        if (bean.getCode() == 1000) {
                            UpdateAppUtils.from(MainActivity.this)
                                    .checkBy(UpdateAppUtils.CHECK_BY_VERSION_CODE)
                                    .serverVersionCode(bean.getData().getVersionCode())
                                    .serverVersionName(bean.getData().getVersionName())
                                    .apkPath(bean.getData().getUrl()).needFitAndroidN(true)
                                    .showNotification(true)
                                    .downloadBy(UpdateAppUtils.DOWNLOAD_BY_BROWSER)
                                    .isForce(false)
                                    .update();
                        } else {
                            ToastUtil.show(bean.getMsg());
                        }
                    }
                });
    }

    /**
     * Makes this activity the click listener for nine views, and refreshes the drawer header each
     * time the drawer finishes opening.
     */
    private void initDatas() {
        mOpen.setOnClickListener(this);
        mSetting.setOnClickListener(this);
        mWallet.setOnClickListener(this);
        mAddress.setOnClickListener(this);
        tv_customer.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        tv_travel_management.setOnClickListener(this);
        mRulse.setOnClickListener(this);
        message.setOnClickListener(this);

        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // A stored nickname takes priority over the phone number. If both are empty, the
                // header keeps whatever it showed before.
                if (!RegexUtil.isEmpty(SharedPreferencesUtils.getString("nickName"))) {
                    tv_phone.setText(SharedPreferencesUtils.getString("nickName"));
                } else if (!RegexUtil.isEmpty(SharedPreferencesUtils.getString("passengerPhone"))) {
                    // Masks the middle of the phone number by keeping characters 0-2 and 7-10, so
                    // 12345678901 shows as 123****8901. The stored value needs at least 11
                    // characters for both substring calls.
                    tv_phone.setText(SharedPreferencesUtils.getString("passengerPhone").substring(0, 3) + "****"
                            + SharedPreferencesUtils.getString("passengerPhone").substring(7, 11));
                }
                // The badge shows only when authState is exactly "4". An empty value or any other
                // value hides it.
                if (!RegexUtil.isEmpty(SharedPreferencesUtils.getString("authState"))
                        && "4".equals(SharedPreferencesUtils.getString("authState"))) {
                    iv_renzheng.setVisibility(View.VISIBLE);
                } else {
                    iv_renzheng.setVisibility(View.GONE);
                }
                // Loads the avatar from the stored photo URL and falls back to avatar_default if
                // the load fails.
                Glide.with(mContext).load(SharedPreferencesUtils.getString("photo")).asBitmap().error(R.drawable.avatar_default).into(iv_head);
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }


    /**
     * An open drawer is closed first. Otherwise two presses within 2000 ms exit. For example, a
     * press at t=10000 shows the snackbar and records that time; a second press at t=11500 (a gap
     * of 1500) finishes the activity. A second press at t=12500 (a gap of 2500) only shows the
     * hint again and restarts the window.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            long secondBackTime = System.currentTimeMillis();
            if (secondBackTime - firstBackTime > 2000) {
                SnackbarUtil.showSnack(mDrawerLayout, "再按一次退出");
                firstBackTime = secondBackTime;
            } else {
                finish();
                super.onBackPressed();
            }
        }
    }


    /**
     * The menu button goes to LoginActivity when no appUserId is stored, and otherwise opens the
     * drawer. Each other item starts its screen only if AppUtils.isLogined allows it, then closes
     * the drawer whether or not a screen started.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_open:
                if (RegexUtil.isEmpty(SharedPreferencesUtils.getString("appUserId"))) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    // Refreshes the header before opening the drawer. Unlike onDrawerOpened, this
                    // phone branch masks the number without an empty check, so it relies on a
                    // stored appUserId coming with a stored phone of at least 11 characters.
                    if (!RegexUtil.isEmpty(SharedPreferencesUtils.getString("nickName"))) {
                        tv_phone.setText(SharedPreferencesUtils.getString("nickName"));
                    } else {
                        tv_phone.setText(SharedPreferencesUtils.getString("passengerPhone").substring(0, 3) + "****"
                                + SharedPreferencesUtils.getString("passengerPhone").substring(7, 11));
                    }
                    Glide.with(mContext).load(SharedPreferencesUtils.getString("photo")).asBitmap().error(R.drawable.avatar_default).into(iv_head);
                    mDrawerLayout.openDrawer(Gravity.START);
                }
                break;
            case R.id.tv_wallet:
                if (AppUtils.isLogined(mContext)) {
                    startActivity(new Intent(mContext, WalletActivity.class));
                }
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case R.id.tv_address:
                if (AppUtils.isLogined(mContext)) {
                    startActivity(new Intent(mContext, CollectRouteActivity.class));
                }
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case R.id.tv_customer:
                if (AppUtils.isLogined(mContext)) {
                    startActivity(new Intent(mContext, CustomerActivity.class));
                }
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case R.id.iv_head:
                if (AppUtils.isLogined(mContext)) {
                    startActivity(new Intent(mContext, PersonalInformationActivity.class));
                }
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case R.id.iv_settting:
                if (AppUtils.isLogined(mContext)) {
                    startActivity(new Intent(mContext, SettingActivity.class));
                }
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case R.id.tv_travel_management:
                if (AppUtils.isLogined(mContext)) {
                    startActivity(new Intent(mContext, TravelManagementActivity.class));
                }
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case R.id.ib_rule:
                if (AppUtils.isLogined(mContext)) {
                    startActivity(new Intent(mContext, FeedBackTwoActivity.class));
                }
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case R.id.iv_message:
                if (AppUtils.isLogined(mContext)) {
                    startActivity(new Intent(mContext, MessageListActivity.class));
                }
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
        }
    }

    /**
     * EventBus delivers every posted String here. Only the exact text "去登录" opens LoginActivity;
     * every other string is ignored.
     */
    @Subscribe
    public void isLongin(String message) {
        if ("去登录".equals(message)) {
            startActivity(new Intent(mContext, LoginActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in init, so the bus stops delivering events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Callback from LoginPopWindow's listener interface, which opens the drawer.
     */
    @Override
    public void onComplete() {
        mDrawerLayout.openDrawer(Gravity.START);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}
