/*
 * Checks the two inputs when save is tapped, then sends the contact with the stored appUserId
 * through UserService.ecAdd. The screen closes when the server reports success. The save button is
 * disabled while the request is in flight and enabled again on both reply and error, so taps on
 * the disabled button start no further request. A failed status keeps the screen open with the
 * entered values and shows the server's message.
 */
package com.velreren.qiyidiba.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velreren.qiyidiba.R;
import com.velreren.qiyidiba.entity.BaseHttpBean;
import com.velreren.qiyidiba.http.ServiceFactory;
import com.velreren.qiyidiba.http.UserService;
import com.velreren.qiyidiba.utils.RegexUtil;
import com.velreren.qiyidiba.utils.ToastUtil;
import com.wx.android.common.util.SharedPreferencesUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 出行安全: adds an emergency contact (name and mobile number) for the signed-in passenger.
 */
public class TravelSafetyActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton mBack;
    private TextView mTitle;
    private EditText et_contact_name;
    private EditText et_contact_phone;
    private TextView tv_save;
    /**
     * Created in init and used only by addContact.
     */
    private UserService newService;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_travel_safety;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mContext = this;
        newService = ServiceFactory.createNewService(UserService.class);
        mBack = (ImageButton) findViewById(R.id.ib_back);
        mTitle = (TextView) findViewById(R.id.tv_title);
        et_contact_name = (EditText) findViewById(R.id.et_contact_name);
        et_contact_phone = (EditText) findViewById(R.id.et_contact_phone);
        tv_save = (TextView) findViewById(R.id.tv_save);
        mTitle.setText("出行安全");
        mBack.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_save:
                // Both inputs are trimmed, so a name made only of spaces counts as empty and
                // surrounding spaces are never sent.
                String name = et_contact_name.getText().toString().trim();
                String phone = et_contact_phone.getText().toString().trim();
                // The checks run in order and stop at the first failure: the name first, then the
                // number through RegexUtil.isMobile. Each tap therefore shows at most one toast.
                if (RegexUtil.isEmpty(name)) {
                    ToastUtil.show("请输入紧急联系人姓名");
                } else if (!RegexUtil.isMobile(phone)) {
                    ToastUtil.show("请输入正确的手机号");
                } else {
                    addContact(SharedPreferencesUtils.getString("appUserId"), name, phone);
                }
                break;
        }
    }

    /**
     * 添加紧急联系人
     */
    private void addContact(String appUserId, String contactName, String contactPhone) {
        // The button is disabled before the request so that further taps cannot send the same
        // contact again while this request is pending.
        tv_save.setEnabled(false);
        newService.ecAdd(appUserId, contactName, contactPhone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseHttpBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The button is enabled again so the user can retry after a network or
                        // parsing failure.
                        tv_save.setEnabled(true);
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseHttpBean bean) {
                        tv_save.setEnabled(true);
                        // Only a true status closes the screen; otherwise the inputs stay as typed
                        // for another try.
                        if (bean.getStatus()) {
                            ToastUtil.show("添加成功");
                            finish();
                        } else {
                            ToastUtil.show(bean.getMsg());
                        }
                    }
                });
    }
}
