/*
 * Drives phone sign-up: the user asks for an SMS code, enters it with a beta code and ticks the
 * agreement, then registration is posted. On success, the same phone and code log the user in.
 * Each server call runs on an IO thread and reports back on the main thread, where a code of 1000
 * counts as success and any other code shows the server's message. Login's reply is copied field
 * by field into shared preferences, after which a String event is posted, the main screen opens
 * and this screen closes. A countdown timer locks the code button between sends and is cancelled
 * on destroy.
 */
package com.velreren.qiyidiba.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.velreren.qiyidiba.Constants;
import com.velreren.qiyidiba.R;
import com.velreren.qiyidiba.entity.BaseHttpBeanNew;
import com.velreren.qiyidiba.entity.CopeBean;
import com.velreren.qiyidiba.entity.UserBean;
import com.velreren.qiyidiba.http.ServiceFactory;
import com.velreren.qiyidiba.http.UserService;
import com.velreren.qiyidiba.utils.RegexUtil;
import com.velreren.qiyidiba.utils.ToastUtil;
import com.wx.android.common.util.SharedPreferencesUtils;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterActivity extends BaseActivity {

    @Bind(R.id.tv_get_code)
    TextView tv_get_code;
    @Bind(R.id.et_phone)
    EditText et_phone;
    @Bind(R.id.et_idCard)
    EditText et_idCard;
    @Bind(R.id.et_code)
    EditText et_code;
    @Bind(R.id.check_box)
    CheckBox check_box;
    @Bind(R.id.tv_cb)
    TextView tv_cb;
    @Bind(R.id.tv_protocol)
    TextView tv_protocol;
    @Bind(R.id.tv_register)
    TextView tv_register;
    @Bind(R.id.tv_title)
    TextView tv_title;
    /**
     * Null until the first successful code send; after that it points to the latest countdown.
     */
    private GetCodeTimer mGetCodeTimer;
    private UserService newService;
    /**
     * Serializes the login reply's sub-objects into JSON strings before they are stored in
     * preferences.
     */
    private Gson gson = new Gson();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_register_pwd;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mContext = this;
        // The service must exist before any click handler runs, since every request below goes
        // through it.
        newService = ServiceFactory.createOauthService(UserService.class);
        tv_title.setText("注册");
    }

    @OnClick({R.id.ib_back, R.id.tv_get_code, R.id.tv_cb, R.id.tv_protocol, R.id.tv_register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_get_code:
                // Validation comes first, so no code request goes out for a number RegexUtil does
                // not accept as a mobile.
                if (!RegexUtil.isMobile(et_phone.getText().toString())) {
                    ToastUtil.show("请输入正确的手机号");
                } else {
                    GetCode(et_phone.getText().toString());
                }
                break;
            case R.id.tv_cb:
                // Tapping the caption text flips the checkbox, so agreement can be toggled from
                // either the box or its label.
                if (check_box.isChecked()) {
                    check_box.setChecked(false);
                } else {
                    check_box.setChecked(true);
                }
                break;
            case R.id.tv_protocol:
                // The id is passed unchanged to getUserGuide; the settings screen calls the same
                // endpoint with 2.
                UserGuide(12);
                break;
            case R.id.tv_register:
                // Checks run in the order phone, beta code, SMS code, agreement. The first failure
                // shows its toast and stops, so an invalid phone hides any other missing field.
                if (!RegexUtil.isMobile(et_phone.getText().toString())) {
                    ToastUtil.show("请输入正确的手机号");
                } else if (RegexUtil.isEmpty(et_idCard.getText().toString())) {
                    ToastUtil.show("请输入内测码");
                } else if (RegexUtil.isEmpty(et_code.getText().toString())) {
                    ToastUtil.show("验证码不能为空");
                } else if (!check_box.isChecked()) {
                    ToastUtil.show("请先了解并同意用户服务协议");
                } else {
                    // The beta code is typed into et_idCard and sent as the third argument,
                    // betaCode.
                    UserRegister(et_phone.getText().toString(), et_code.getText().toString(),et_idCard.getText().toString());
                }
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void GetCode(String phone) {
        // Any failure, network or parsing, arrives in onError and only shows the exception
        // message; the timer is not started, so the user can tap again.
        newService.getCode(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseHttpBeanNew>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseHttpBeanNew bean) {
                        // A reply other than 1000 leaves the button enabled and shows the server's
                        // msg.
                        if (bean.getCode() == 1000) {
                            ToastUtil.show("发送成功");
                            // Counts down 60 s in 1 s ticks. The button stays enabled until the
                            // first tick disables it. A new timer is created on every successful
                            // send, and the one before it is cancelled.
                            if (mGetCodeTimer != null) {
                                mGetCodeTimer.cancel();
                            }
                            mGetCodeTimer = new RegisterActivity.GetCodeTimer(60 * 1000, 1000);
                            mGetCodeTimer.start();
                        } else {
                            ToastUtil.show(bean.getMsg());
                        }
                    }
                });
    }

    /**
     * 获取用户协议
     */
    private void UserGuide(Integer id) {
        // On success the agreement opens in PushMessageActivity, with the returned title and HTML
        // url passed as extras.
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

    /**
     * 注册
     */
    private void UserRegister(String phone, String code, String betaCode) {
        // Registration alone does not sign the user in; login runs only after this reply reports
        // 1000.
        newService.userRegister(phone, code,betaCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseHttpBeanNew>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseHttpBeanNew beanNew) {
                        if (beanNew.getCode() == 1000) {
                            login();
                        } else {
                            ToastUtil.show(beanNew.getMsg());
                        }
                    }
                });
    }

    private void login() {
        // Login reads phone and code again from the fields, so they must still hold what was
        // registered; the stored TOKEN and the literal 1 are passed as they stand.
        newService.login(et_phone.getText().toString(), et_code.getText().toString(), SharedPreferencesUtils.getString(Constants.TOKEN),1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserBean>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onNext(UserBean userBean) {
                        if (userBean.getCode() == 1000) {
                            UserBean.DataBean resultBeens = userBean.getData();
                            // Each address with addressType 1 fills the home keys and every other
                            // type fills the company keys. If two entries share a slot, the later
                            // one overwrites the earlier. For example, types [1, 2] write home
                            // from the first entry and company from the second.
                            if (resultBeens.getUsualAddress() != null) {
                                for (int i = 0; i < resultBeens.getUsualAddress().size(); i++) {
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

                            // Work and off-work settings are stored as JSON strings; a null part
                            // is skipped, so any value stored before stays.
                            if (resultBeens.getWork() != null) {
                                SharedPreferencesUtils.put("workBean", gson.toJson(resultBeens.getWork()));
                            }
                            if (resultBeens.getGoOffWork() != null) {
                                SharedPreferencesUtils.put("goOffWorkBean", gson.toJson(resultBeens.getGoOffWork()));
                            }
                            if (resultBeens.getUsualAddress() != null) {
                                SharedPreferencesUtils.put("usualAddress", gson.toJson(resultBeens.getUsualAddress()));
                            }
                            // The user id, phone, auth state and passenger token are saved only
                            // when a passenger object is present. The numeric values are turned
                            // into strings by concatenation.
                            if (resultBeens.getPassenger() != null) {
                                SharedPreferencesUtils.put("passengBean", gson.toJson(resultBeens.getPassenger()));
                                SharedPreferencesUtils.put("appUserId", resultBeens.getPassenger().getAppUserId() + "");
                                SharedPreferencesUtils.put("passengerPhone", resultBeens.getPassenger().getPassengerPhone());
                                SharedPreferencesUtils.put("authState", resultBeens.getPassenger().getAuthState() + "");
                                SharedPreferencesUtils.put(Constants.PSGTOKEN, resultBeens.getPsgToken());
                            }

                            // Photo and nickname are written only when present, and for the
                            // nickname only when non-empty, so a blank value never replaces a
                            // stored one.
                            if (resultBeens.getPassenger() != null && resultBeens.getPassenger().getHeadUrl() != null) {
                                SharedPreferencesUtils.put("photo", resultBeens.getPassenger().getHeadUrl());
                            }
                            if (resultBeens.getPassenger() != null && !RegexUtil.isEmpty(resultBeens.getPassenger().getNickname())) {
                                SharedPreferencesUtils.put("nickName", resultBeens.getPassenger().getNickname());
                            }
                            ToastUtil.show("注册成功");
                            // The String "注册成功" is posted on the default EventBus, so any
                            // subscriber to String events learns that sign-up finished.
                            // MainActivity is then started and this screen closed, so back does
                            // not return here.
                            EventBus.getDefault().post("注册成功");
                            startActivity(new Intent(mContext, MainActivity.class));
                            finish();
                        } else {
                            ToastUtil.show(userBean.getMsg());
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks that would touch tv_get_code after the activity is gone.
        if (mGetCodeTimer != null) {
            mGetCodeTimer.cancel();
        }
    }

    /**
     * Inner, non-static class, so its callbacks can reach tv_get_code; it drives that button's
     * label and enabled state.
     */
    class GetCodeTimer extends CountDownTimer {
        public GetCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_get_code.setEnabled(false);
            // Whole seconds come from integer division, so 59400 ms left shows "倒计时59s".
            tv_get_code.setText("倒计时" + millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // When time runs out, the button is re-enabled and its label restored, ready for
            // another send.
            tv_get_code.setEnabled(true);
            tv_get_code.setText("发送验证码");
        }
    }
}
