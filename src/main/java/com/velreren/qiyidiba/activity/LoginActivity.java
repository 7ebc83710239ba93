/*
 * Login screen that signs in with a phone number and an SMS code. Taps reach onClick through the
 * bound listeners. Each action first checks its input locally, then calls UserService through
 * RxJava: the request runs on the io scheduler and the result comes back on the main thread. A
 * successful login copies parts of the user profile into SharedPreferences, then opens
 * MainActivity and closes this screen. A countdown timer blocks repeat code requests, and an
 * EventBus subscription closes the screen when registration reports success. init registers with
 * EventBus and onDestroy unregisters and stops the timer.
 */
package com.velreren.qiyidiba.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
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
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginActivity extends BaseActivity {


    @Bind(R.id.et_phone)
    EditText et_phone;
    @Bind(R.id.et_pwd)
    EditText et_pwd;
    @Bind(R.id.check_box)
    CheckBox check_box;
    @Bind(R.id.tv_cb)
    TextView tv_cb;
    @Bind(R.id.tv_protocol)
    TextView tv_protocol;
    @Bind(R.id.tv_forget_pwd)
    TextView tv_forget_pwd;
    @Bind(R.id.tv_login)
    TextView tv_login;
    @Bind(R.id.tv_register)
    TextView tv_register;
    @Bind(R.id.tv_getCode)
    TextView tv_getCode;
    @Bind(R.id.ib_close)
    ImageButton ib_close;

    /**
     * Created in init and used by all three network calls. Any request made before init runs would
     * hit a null service.
     */
    private UserService newService;
    /**
     * Turns the nested profile objects into JSON strings, so they can be stored as plain
     * SharedPreferences values.
     */
    private Gson gson = new Gson();
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mContext = this;
        newService = ServiceFactory.createOauthService(UserService.class);
        EventBus.getDefault().register(this);
    }

    @OnClick({R.id.ib_close, R.id.tv_getCode, R.id.tv_cb, R.id.tv_protocol, R.id.tv_forget_pwd, R.id.tv_login, R.id.tv_register})
    public void onClick(View view) {
        switch (view.getId()){
            //关闭
            case R.id.ib_close:
                startActivity(new Intent(mContext,MainActivity.class));
                finish();
                break;
            //获取验证码
            case R.id.tv_getCode:
                // The code is only requested when RegexUtil accepts the trimmed-free raw text as a
                // mobile number. Otherwise a toast asks for a valid number and nothing is sent.
                if (!RegexUtil.isMobile(et_phone.getText().toString())) {
                    ToastUtil.show("请输入正确的手机号");
                } else {
                    GetCode(et_phone.getText().toString());
                }
                break;
            //是否选中
            case R.id.tv_cb:
                // Tapping the label flips the checkbox, so users can toggle agreement without
                // hitting the small box itself.
                if (check_box.isChecked()){
                    check_box.setChecked(false);
                }else {
                    check_box.setChecked(true);
                }
                break;
            //用户协议
            case R.id.tv_protocol:
                // The 12 is passed through unchanged as the id of the guide document to fetch.
                UserGuide(12);
                break;
            //登录
            case R.id.tv_login:
                // Checks run in a fixed order, and only the first failure is reported: phone
                // format, then a non-empty et_pwd (whose message calls it the verification code),
                // then the agreement checkbox. login runs only when all three pass.
                if (!RegexUtil.isMobile(et_phone.getText().toString())) {
                    ToastUtil.show("请输入正确的手机号");
                }else if (RegexUtil.isEmpty(et_pwd.getText().toString())) {
                    ToastUtil.show("验证码不能为空");
                } else if (!check_box.isChecked()){
                    ToastUtil.show("请先了解并同意用户协议");
                }else {
                    login();
                }
                break;
            //注册
            case R.id.tv_register:
                startActivity(new Intent(mContext,RegisterActivity.class));
                break;

        }
    }

    /**
     * Fetches a guide document by id. When the response code is 1000, it opens PushMessageActivity
     * with the document's title and HTML URL as the "title" and "url" extras. Any other code shows
     * the server message, and a transport error shows the exception message.
     */
    private void UserGuide(final Integer id) {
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
                        if (copeBean.getCode()==1000){
                            startActivity(new Intent(mContext,PushMessageActivity.class)
                            .putExtra("title",copeBean.getData().getTitle())
                            .putExtra("url",copeBean.getData().getHtmlUrl()));
                        }else {
                            ToastUtil.show(copeBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Asks the server to send a code to the phone. Only a response code of 1000 starts the
     * 60-second countdown on the button. Any other code, or an error, just shows a toast and
     * leaves the button usable.
     */
    private void GetCode(String phone) {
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
                                   if (bean.getCode() == 1000) {
                                       ToastUtil.show("发送成功");
                                       // Any running countdown is cancelled first, so two timers
                                       // never write to tv_getCode at once and the new 60 s starts
                                       // clean.
                                       if (mGetCodeTimer != null) {
                                           mGetCodeTimer.cancel();
                                       }
                                       // Sixty thousand milliseconds in total, with a tick every
                                       // 1000 ms, so the label counts down about once per second.
                                       mGetCodeTimer = new GetCodeTimer(60 * 1000, 1000);
                                       mGetCodeTimer.start();
                                   } else {
                                       ToastUtil.show(bean.getMsg());
                                   }
                               }
                           }
                );
    }
    //登录
    private void login() {
        // Sends the phone, the code, the token stored under Constants.TOKEN and the literal 1. On
        // response code 1000 it saves the profile and moves to MainActivity. Any other code only
        // shows the server message, and the screen stays open.
        newService.login(et_phone.getText().toString(), et_pwd.getText().toString(),
                SharedPreferencesUtils.getString(Constants.TOKEN),1)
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
                        if (userBean.getCode()==1000) {
                            final UserBean.DataBean resultBeens=userBean.getData();
                            // Each usual address is saved under fixed keys by its type. Type "1"
                            // fills home, homeLat and homeLng, and every other type fills the
                            // company keys. When several addresses share a group, the last one in
                            // the list wins.
                            if (resultBeens.getUsualAddress()!=null){
                                for (int i = 0; i <resultBeens.getUsualAddress().size() ; i++) {
                                    // Converting through String.valueOf lets the comparison with
                                    // "1" work whatever type getAddressType returns. A null type
                                    // becomes "null" and falls to the company branch.
                                    if ("1".equals(String.valueOf(resultBeens.getUsualAddress().get(i).getAddressType()))){
                                        SharedPreferencesUtils.put("home", resultBeens.getUsualAddress().get(i).getAddress());
                                        SharedPreferencesUtils.put("homeLat", String.valueOf(resultBeens.getUsualAddress().get(i).getLatitude()));
                                        SharedPreferencesUtils.put("homeLng", String.valueOf(resultBeens.getUsualAddress().get(i).getLongitude()));
                                    }else {
                                        SharedPreferencesUtils.put("company", resultBeens.getUsualAddress().get(i).getAddress());
                                        SharedPreferencesUtils.put("companyLat", String.valueOf(resultBeens.getUsualAddress().get(i).getLatitude()));
                                        SharedPreferencesUtils.put("companyLng", String.valueOf(resultBeens.getUsualAddress().get(i).getLongitude()));
                                    }
                                }
                            }

                            if (resultBeens.getWork()!=null){
                                SharedPreferencesUtils.put("workBean", gson.toJson(resultBeens.getWork()));
                            }

                            if (resultBeens.getGoOffWork() != null) {
                                SharedPreferencesUtils.put("goOffWorkBean", gson.toJson(resultBeens.getGoOffWork()));
                            }

                            // The full address list is also stored as JSON, next to the flattened
                            // home and company keys above.
                            if (resultBeens.getUsualAddress() != null) {
                                SharedPreferencesUtils.put("usualAddress", gson.toJson(resultBeens.getUsualAddress()));
                            }

                            // The passenger id, phone and auth state are stored as strings by
                            // appending "". The PSGTOKEN is written only inside this check, so a
                            // response without a passenger leaves any earlier token in place.
                            if (resultBeens.getPassenger() != null) {
                                SharedPreferencesUtils.put("passengBean", gson.toJson(resultBeens.getPassenger()));
                                SharedPreferencesUtils.put("appUserId", resultBeens.getPassenger().getAppUserId() + "");
                                SharedPreferencesUtils.put("passengerPhone", resultBeens.getPassenger().getPassengerPhone());
                                SharedPreferencesUtils.put("authState", resultBeens.getPassenger().getAuthState() + "");
                                SharedPreferencesUtils.put(Constants.PSGTOKEN, resultBeens.getPsgToken());
                            }

                            if (resultBeens.getPassenger() != null && resultBeens.getPassenger().getHeadUrl() != null) {
                                SharedPreferencesUtils.put("photo", resultBeens.getPassenger().getHeadUrl());
                            }

                            if (resultBeens.getPassenger() != null && !RegexUtil.isEmpty(resultBeens.getPassenger().getNickname())) {
                                SharedPreferencesUtils.put("nickName", resultBeens.getPassenger().getNickname());
                            }
                            if (resultBeens.getOrders() != null) {
                                if (!RegexUtil.isEmpty(resultBeens.getOrders().getOrderId())) {
                                    SharedPreferencesUtils.put("orderId", resultBeens.getOrders().getOrderId());
                                }
                            }
                            // Runs only after all the preference writes above, so MainActivity
                            // starts with the new profile already saved.
                            ToastUtil.show("登录成功");
                            startActivity(new Intent(mContext,MainActivity.class));
                            finish();
                        } else {
                            ToastUtil.show(userBean.getMsg());
                        }

                    }
                });
    }

    /**
     * Called by EventBus for any posted String while this activity is registered. Only the exact
     * message "注册成功" closes the login screen, and other strings are ignored.
     */
    @Subscribe
    public void RegisterEvent(String message){
        if ("注册成功".equals(message)){
            finish();
        }
    }
    /**
     * 发送验证码
     *
     */ private GetCodeTimer mGetCodeTimer;

    /**
     * Inner class so its callbacks can reach tv_getCode directly. An instance is only created by
     * GetCode after a successful send.
     */
    class GetCodeTimer extends CountDownTimer {
        public GetCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The button is disabled on every tick. The label shows whole seconds left by integer
            // division, for example 45300 ms left shows "倒计时45s".
            tv_getCode.setEnabled(false);
            tv_getCode.setText("倒计时" + millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Re-enables the button and restores the original label, so the user can ask for
            // another code.
            tv_getCode.setEnabled(true);
            tv_getCode.setText("发送验证码");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mGetCodeTimer != null) {
            mGetCodeTimer.cancel();
        }
    }
}
