/*
 * Builds the settings screen by hand: init finds each row and button by id, then initDatas sets
 * the title and registers the activity itself as the click listener for all of them. onClick
 * dispatches on the view id. It opens the matching screen, fetches the user guide from the server,
 * or, after a confirmation dialog, clears stored login data and closes. Views are looked up with
 * findViewById rather than annotations, so each id here must match the layout.
 */
package com.velreren.qiyidiba.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIListener;
import com.velreren.qiyidiba.R;
import com.velreren.qiyidiba.entity.CopeBean;
import com.velreren.qiyidiba.http.ServiceFactory;
import com.velreren.qiyidiba.http.UserService;
import com.velreren.qiyidiba.utils.ToastUtil;
import com.wx.android.common.util.SharedPreferencesUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 类功能作用：设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {


    private ImageButton mBack;
    private TextView mTitle;

    private RelativeLayout mChangePhoneNumber;//更改手机号码
    private RelativeLayout mTravelSafety;//出行安全
    private RelativeLayout mAbout;//关于

    private RelativeLayout mAuxiliaryFunction; //辅助功能

    private TextView mExit;//退出
    private RelativeLayout user_guide;
    private UserService newService;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // mContext must be set before any click, since the intents below and the guide request use
        // it.
        mContext = SettingActivity.this;
        // The guide request goes through this service, so it must be created before initDatas
        // enables clicks.
        newService = ServiceFactory.createNewService(UserService.class);
        mBack = (ImageButton) findViewById(R.id.ib_back);
        mTitle = (TextView) findViewById(R.id.tv_title);

        mChangePhoneNumber = (RelativeLayout) findViewById(R.id.rl_changePhone);
        mTravelSafety = (RelativeLayout) findViewById(R.id.rl_travelSafety);
        mAbout = (RelativeLayout) findViewById(R.id.rl_about);

        mAuxiliaryFunction = (RelativeLayout) findViewById(R.id.rl_auxiliary_function);

        mExit = (TextView) findViewById(R.id.tv_exit);

        user_guide = (RelativeLayout) findViewById(R.id.user_guide);
        // initDatas runs after every findViewById because it attaches listeners to those fields,
        // which would still be null before.
        initDatas();

    }

    private void initDatas() {

        mBack.setOnClickListener(this);
        mTitle.setText("设置");

        mChangePhoneNumber.setOnClickListener(this);
        mTravelSafety.setOnClickListener(this);
        mAbout.setOnClickListener(this);

        mAuxiliaryFunction.setOnClickListener(this);

        mExit.setOnClickListener(this);
        user_guide.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Each id maps to one action; a clicked view whose id has no case here does nothing.
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_changePhone:
                startActivity(new Intent(mContext, ChangePhoneActivity.class));
                break;
            case R.id.rl_travelSafety:
                startActivity(new Intent(mContext, TravelSafetyActivity.class));
                break;
            case R.id.rl_auxiliary_function:
                startActivity(new Intent(mContext, AuxiliaryFunctionActivity.class));
                break;
            case R.id.user_guide:
                // The id 2 is passed unchanged to getUserGuide; on a 1000 reply the guide opens in
                // PushMessageActivity.
                UserGuide(2);
                break;
            case R.id.rl_about:
                startActivity(new Intent(mContext, AboutActivity.class));
                break;
            case R.id.tv_exit:
                // Only the positive button changes anything; the negative button leaves stored
                // data and the screen as they were.
                DialogUIUtils.showMdAlert(this, "温馨提示", "确定要退出登录?", new DialogUIListener() {
                    // Logout only clears the keys listed below. authState, which sign-up also
                    // writes, stays stored, as does any token.
                    @Override
                    public void onPositive() {
                        //退出登录,删除本地保存的数据
                        SharedPreferencesUtils.remove("appUserId");
                        // Along with appUserId, these removals cover the keys login stores apart
                        // from the ones noted above, plus orderId and sex.
                        SharedPreferencesUtils.remove("passengBean");
                        SharedPreferencesUtils.remove("passengerPhone");
                        SharedPreferencesUtils.remove("nickName");
                        SharedPreferencesUtils.remove("photo");
                        SharedPreferencesUtils.remove("home");
                        SharedPreferencesUtils.remove("homeLng");
                        SharedPreferencesUtils.remove("homeLat");
                        SharedPreferencesUtils.remove("company");
                        SharedPreferencesUtils.remove("companyLng");
                        SharedPreferencesUtils.remove("companyLat");
                        SharedPreferencesUtils.remove("orderId");
                        SharedPreferencesUtils.remove("sex");
                        SharedPreferencesUtils.remove("workBean");
                        SharedPreferencesUtils.remove("goOffWorkBean");
                        SharedPreferencesUtils.remove("usualAddress");

                        // Only this screen is closed after clearing and no other screen is
                        // started, so what shows next is whatever was beneath it in the back
                        // stack.
                        finish();
                    }

                    @Override
                    public void onNegative() {

                    }
                }).show();
                break;
        }
    }

    /**
     * 获取用户协议
     */
    private void UserGuide(Integer id) {
        // Same flow as sign-up's guide request: the call runs on an IO thread, the reply is
        // handled on the main thread, and an error or a non-1000 code shows a toast.
        newService.getUserGuide(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CopeBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onNext(CopeBean copeBean) {

                        if (copeBean.getCode() == 1000) {
                            startActivity(new Intent(mContext, PushMessageActivity.class)
                                    .putExtra("title", copeBean.getData().getTitle())
                                    .putExtra("url", copeBean.getData().getHtmlUrl())
                            );
                        } else {
                            ToastUtil.show(copeBean.getMsg());
                        }
                    }
                });
    }
}
