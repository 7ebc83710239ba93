/*
 * Shows a full-screen popup where the user logs in with a phone number and an SMS-style code. The
 * constructor inflates the layout, wires the three clickable views and raises the soft keyboard on
 * the phone field. Tapping tv_get_code checks the phone and calls GetCode, which on a 1000
 * response starts a 60-second GetCodeTimer that locks the button. Tapping ll_login checks the
 * phone, code and agreement box, then login sends them with the stored token. On a 1000 response
 * it writes the user data into SharedPreferences, closes the popup and calls the listener. Both
 * requests run on the io scheduler and deliver results on the main thread.
 */
package com.velreren.qiyidiba.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velreren.qiyidiba.Constants;
import com.velreren.qiyidiba.R;
import com.velreren.qiyidiba.entity.BaseHttpBeanNew;
import com.velreren.qiyidiba.entity.UserBean;
import com.velreren.qiyidiba.http.ServiceFactory;
import com.velreren.qiyidiba.http.UserService;
import com.velreren.qiyidiba.utils.RegexUtil;
import com.velreren.qiyidiba.utils.ToastUtil;
import com.wx.android.common.util.SharedPreferencesUtils;
import com.wx.android.common.util.StringUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginPopWindow implements PopupWindow.OnDismissListener, View.OnClickListener {
    private PopupWindow popupWindow;
    private Context context;
    private OnSelectedCompleteLinstener onSelectedCompleteListener;

    /**
     * Built once per popup through createOauthService and shared by login and GetCode.
     */
    private UserService newService;
    private EditText et_phone;
    private EditText et_code;
    private TextView tv_get_code;
    private LinearLayout ll_login;
    private CheckBox checkbox;
    private TextView tv_check;
    /**
     * Turns nested response beans into JSON strings, since the preferences store only holds
     * strings.
     */
    private Gson gson = new Gson();
    public LoginPopWindow(Context context) {
        this.context = context;
        newService = ServiceFactory.createOauthService(UserService.class);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_login_layout, null);
        // MATCH_PARENT in both directions makes the popup cover the whole screen instead of
        // wrapping the layout.
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
        // Colour 0 is fully transparent, so the popup gets a background drawable with nothing
        // visible behind the layout.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOnDismissListener(this);
        popupWindow.setOutsideTouchable(true);

        et_phone = (EditText) view.findViewById(R.id.et_phone);
        et_code = (EditText) view.findViewById(R.id.et_code);
        tv_get_code = (TextView) view.findViewById(R.id.tv_get_code);
        ll_login = (LinearLayout) view.findViewById(R.id.ll_login);
        checkbox = (CheckBox) view.findViewById(R.id.checkbox);
        tv_check = (TextView) view.findViewById(R.id.tv_check);

        tv_get_code.setOnClickListener(this);
        ll_login.setOnClickListener(this);
        tv_check.setOnClickListener(this);

        // The phone field takes focus first so the keyboard opened below types into it.
        et_phone.setFocusable(true);
        et_phone.setFocusableInTouchMode(true);
        et_phone.requestFocus();
        // post runs the keyboard call after the view is attached and laid out. toggleSoftInput
        // flips the current state, so it hides the keyboard if it is already showing.
        et_phone.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
    }

    @Override
    public void onDismiss() {

    }


    /**
     * Called only after a successful login in this class, after the popup has been dismissed.
     */
    public static interface OnSelectedCompleteLinstener {

        public void onComplete();
    }

    public void setOnSelectedCompleteListener(OnSelectedCompleteLinstener selectedCompleteListener) {

        onSelectedCompleteListener = selectedCompleteListener;
    }

    /**
     * Although named like a drop-down, it centres the popup in the parent's window. Focus is set
     * after showing, so update() is needed to apply it to the window already on screen.
     */
    public void showAsDropDown(View parent) {

        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();

    }



    /**
     * Does nothing when the popup is absent or already hidden, so extra calls do no harm.
     */
    public void dissmiss() {

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                // No request is sent unless RegexUtil.isMobile accepts the text. Otherwise only a
                // toast is shown.
                if(RegexUtil.isMobile(et_phone.getText().toString())){
                    GetCode(et_phone.getText().toString());
                }else{
                    ToastUtil.show("请输入正确的手机号");
                }
                break;
            case R.id.tv_check:
                // Tapping the agreement text flips the checkbox, so the user can tick it from the
                // label as well as from the box.
                if(checkbox.isChecked()){
                    checkbox.setChecked(false);
                }else{
                    checkbox.setChecked(true);
                }

                break;
            case R.id.ll_login:
                // Checks run in order and only the first failure is reported. With a valid phone,
                // an empty code and an unticked box, only the code toast appears and login is not
                // called.
                if(!RegexUtil.isMobile(et_phone.getText().toString())){
                    ToastUtil.show("请输入正确的手机号");
                }else if(StringUtils.isEmpty(et_code.getText().toString())){
                    ToastUtil.show("请输入验证码");
                }else if(!checkbox.isChecked()){
                    ToastUtil.show("请您先了解并同意用户服务协议");
                }else{
                    login();
                }

                break;
        }
    }

    private void login(){
        // Sends the phone, the code, the TOKEN value from SharedPreferences and a literal 1.
        // Network work runs on io, and the callbacks run on the main thread because they show
        // toasts and touch views.
        newService.login(et_phone.getText().toString(),et_code.getText().toString(), SharedPreferencesUtils.getString(Constants.TOKEN),1).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The popup stays open on a transport error, so the user can retry.
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onNext(UserBean userBean) {
                        // Only code 1000 stores data and closes the popup. Any other code shows
                        // the server's message and leaves the fields as they are.
                        if(userBean.getCode() == 1000){
                            UserBean.DataBean resultBeens = userBean.getData();
                            // 储存数据
                            SharedPreferencesUtils.init(context);
                            if(resultBeens.getUsualAddress() != null ){
                                // An address of type "1" writes the home keys and any other type
                                // writes the company keys. Later entries overwrite earlier ones:
                                // for types [1 A, 2 B, 1 C] the result is home=C and company=B.
                                for (int i = 0; i < resultBeens.getUsualAddress().size(); i++) {
                                    if("1".equals(String.valueOf(resultBeens.getUsualAddress().get(i).getAddressType()))){
                                        SharedPreferencesUtils.put("home",resultBeens.getUsualAddress().get(i).getAddress());
                                        SharedPreferencesUtils.put("homeLat",String.valueOf(resultBeens.getUsualAddress().get(i).getLatitude()));
                                        SharedPreferencesUtils.put("homeLng",String.valueOf(resultBeens.getUsualAddress().get(i).getLongitude()));

                                    }else{
                                        SharedPreferencesUtils.put("company",resultBeens.getUsualAddress().get(i).getAddress());
                                        SharedPreferencesUtils.put("companyLat",String.valueOf(resultBeens.getUsualAddress().get(i).getLatitude()));
                                        SharedPreferencesUtils.put("companyLng",String.valueOf(resultBeens.getUsualAddress().get(i).getLongitude()));
                                    }
                                }
                            }

                            // Each block writes its key only when that part is present, so a
                            // missing part leaves any older stored value in place.
                            if(resultBeens.getWork() != null){
                                SharedPreferencesUtils.put("workBean",gson.toJson(resultBeens.getWork()));
                            }
                            if(resultBeens.getGoOffWork() != null){
                                SharedPreferencesUtils.put("goOffWorkBean",gson.toJson(resultBeens.getGoOffWork()));
                            }
                            if(resultBeens.getUsualAddress() != null ){
                                SharedPreferencesUtils.put("usualAddress",gson.toJson(resultBeens.getUsualAddress()));
                            }
                            if(resultBeens.getPassenger() != null){
                                SharedPreferencesUtils.put("passengBean",gson.toJson(resultBeens.getPassenger()));
                                // The ""+ concatenation stores the id and auth state as strings,
                                // matching the string-only puts.
                                SharedPreferencesUtils.put("appUserId",""+resultBeens.getPassenger().getAppUserId());
                                SharedPreferencesUtils.put("passengerPhone",resultBeens.getPassenger().getPassengerPhone());
                                SharedPreferencesUtils.put("authState",""+resultBeens.getPassenger().getAuthState());

                            }
                            // photo and nickName are written only when present and non-empty, so a
                            // login without them keeps the previous values.
                            if(resultBeens.getPassenger() != null && resultBeens.getPassenger().getHeadUrl() != null ){
                                SharedPreferencesUtils.put("photo",resultBeens.getPassenger().getHeadUrl());
                            }

                            if(resultBeens.getPassenger() != null && !RegexUtil.isEmpty(resultBeens.getPassenger().getNickname())){
                                SharedPreferencesUtils.put("nickName",resultBeens.getPassenger().getNickname());
                            }

                            // The popup closes before the listener runs, so the listener sees it
                            // already hidden.
                            dissmiss();
                            ToastUtil.show("登录成功");
                            if(onSelectedCompleteListener != null){
                                onSelectedCompleteListener.onComplete();
                            }

                        }else{
                            ToastUtil.show(userBean.getMsg());
                        }
                    }
                });

    }



    /**
     * Requests a code for the given number. The countdown starts only when the server answers with
     * code 1000.
     */
    private void GetCode(String phone){
        newService.getCode(phone).subscribeOn(Schedulers.io())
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
                        // Any running timer is cancelled first so two countdowns never write the
                        // label at once. The new timer runs 60000 ms in 1000 ms ticks.
                        if(bean.getCode() == 1000){
                            // 倒计时
                            if(mGetCodeTimer != null){
                                mGetCodeTimer.cancel();
                            }
                            mGetCodeTimer = new GetCodeTimer(60000, 1000);
                            mGetCodeTimer.start();
                        }else{
                            ToastUtil.show(bean.getMsg());
                        }
                    }
                });
    }

    /**
     * The current countdown. It stays null until the first accepted code request and is replaced
     * on each later one.
     */
    private GetCodeTimer mGetCodeTimer;

    class GetCodeTimer extends CountDownTimer {
        public GetCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The button is disabled on every tick. Integer division gives whole seconds, e.g.
            // 59400 ms left shows 59s.
            tv_get_code.setEnabled(false);
            tv_get_code.setText("倒计时" + millisUntilFinished / 1000+"s");


        }

        @Override
        public void onFinish() {

            // When the countdown ends, the button is re-enabled and its label reset so another
            // code can be requested.
            tv_get_code.setEnabled(true);
            tv_get_code.setText("发送验证码");

        }
    }
}
