/*
 * Changes the account's phone number in two server steps: the user first requests a verification
 * code for the new number, then submits the number together with that code. onClick checks the
 * input and hands off to GetCode or changePhone, and both run on an IO thread and report on the
 * main thread. A successful code request starts a 60-second GetCodeTimer that disables the code
 * button, and onDestroy cancels it. A successful change saves the new number in preferences under
 * "passengerPhone" and closes the screen.
 */
package com.velreren.qiyidiba.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velreren.qiyidiba.R;
import com.velreren.qiyidiba.entity.BaseHttpBean;
import com.velreren.qiyidiba.entity.BaseHttpBeanNew;
import com.velreren.qiyidiba.http.ServiceFactory;
import com.velreren.qiyidiba.http.UserService;
import com.velreren.qiyidiba.utils.RegexUtil;
import com.velreren.qiyidiba.utils.ToastUtil;
import com.wx.android.common.util.SharedPreferencesUtils;
import com.wx.android.common.util.StringUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * mBack and mTitle are found by hand in init rather than bound, so they are null until init
     * has run.
     */
    private ImageButton mBack;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_change_phonenumber;
    }

    private TextView mTitle;
    @Bind(R.id.tv_old_phone)
    TextView tv_old_phone;
    @Bind(R.id.et_new_phone)
    EditText et_new_phone;
    @Bind(R.id.et_code)
    EditText et_code;
    @Bind(R.id.tv_get_code)
    TextView tv_get_code;
    @Bind(R.id.tv_corret)
    TextView tv_corret;
    private String appUserId;

    private UserService newService;

    @Override
    protected void init(Bundle savedInstanceState) {
        mBack = (ImageButton) findViewById(R.id.ib_back);
        mTitle = (TextView) findViewById(R.id.tv_title);
        newService = ServiceFactory.createNewService(UserService.class);
        // Masking keeps the first three and the last four characters, so 12345678901 becomes
        // 123****8901; substring(7, 11) needs the stored value to have at least 11 characters.
        if (!StringUtils.isEmpty(SharedPreferencesUtils.getString("passengerPhone"))) {
            tv_old_phone.setText(SharedPreferencesUtils.getString("passengerPhone").substring(0, 3) + "****" + SharedPreferencesUtils.getString("passengerPhone").substring(7, 11));
        }
        // appUserId stays null if preferences hold no id, and changePhone then sends that null.
        if (!StringUtils.isEmpty(SharedPreferencesUtils.getString("appUserId"))) {
            appUserId = SharedPreferencesUtils.getString("appUserId");
        }
        initDatas();
    }

    private void initDatas() {
        // These two views are wired here because the binder only attaches tv_corret, so clicks on
        // them are not debounced.
        mBack.setOnClickListener(this);
        tv_get_code.setOnClickListener(this);
        mTitle.setText("更换手机号");
    }

    @OnClick(R.id.tv_corret)
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_get_code:
                // A code is requested only for a number RegexUtil accepts as a mobile number;
                // otherwise a prompt is shown and no request is made.
                if (RegexUtil.isMobile(et_new_phone.getText().toString())) {
                    GetCode(et_new_phone.getText().toString());
                } else {
                    ToastUtil.show("请输入正确的手机号");
                    return;
                }
                break;
            case R.id.tv_corret:
                // Submitting checks the same number rule again and then requires a non-empty code,
                // leaving the code's correctness to the server.
                if (RegexUtil.isMobile(et_new_phone.getText().toString())) {
                } else {
                    ToastUtil.show("请输入正确的手机号");
                    return;
                }
                if (StringUtils.isEmpty(et_code.getText().toString())) {
                    ToastUtil.show("请输入验证码");
                    return;
                }
                changePhone();
                break;
            case R.id.ib_back:
                finish();
                break;
        }

    }


    /**
     * The request pairs the new number, the stored user id and the code as they are typed at the
     * moment of the call.
     */
    private void changePhone() {
        newService.changePhone(et_new_phone.getText().toString(),
                appUserId, et_code.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseHttpBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseHttpBean baseHttpBean) {
                        // Only on success is the stored number replaced; a false status shows the
                        // server's message and keeps the entered values for another try.
                        if (baseHttpBean.getStatus()) {
                            ToastUtil.show("修改成功");
                            SharedPreferencesUtils.put("passengerPhone", et_new_phone.getText().toString());
                            finish();
                        } else {
                            ToastUtil.show(baseHttpBean.getMsg());
                        }
                    }
                });
    }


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
                        // Only code 1000 counts as sent; any other code shows the server's message
                        // and leaves the button enabled.
                        if (bean.getCode() == 1000) {
                            ToastUtil.show("发送成功");
                            // A running timer is cancelled before a new one starts, so two
                            // countdowns never write to the button at once.
                            if (mGetCodeTimer != null) {
                                mGetCodeTimer.cancel();
                            }
                            // 60000 ms with 1000 ms ticks updates the label about once a second,
                            // counting down from 60.
                            mGetCodeTimer = new GetCodeTimer(60000, 1000);
                            mGetCodeTimer.start();
                        } else {
                            ToastUtil.show(bean.getMsg());
                        }
                    }
                });
    }

    private GetCodeTimer mGetCodeTimer;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks from changing tv_get_code after the activity is gone.
        if (mGetCodeTimer != null) {
            mGetCodeTimer.cancel();
        }
    }


    class GetCodeTimer extends CountDownTimer {

        public GetCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * 计时过程
         */
        @Override
        public void onTick(long millisUntilFinished) {
            tv_get_code.setEnabled(false);
            // Integer division drops the remainder, so 59400 ms left shows 倒计时59s.
            tv_get_code.setText("倒计时" + millisUntilFinished / 1000 + "s");
        }

        /**
         * 计时完毕时触发
         */
        @Override
        public void onFinish() {
            tv_get_code.setEnabled(true);
            tv_get_code.setText("发送验证码");
        }
    }
}
