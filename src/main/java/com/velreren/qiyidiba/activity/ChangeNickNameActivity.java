/*
 * Lets the user submit a new nickname: init creates the user service and fills the screen from the
 * launching Intent, onClick checks the text and calls updateUser, and updateUser sends the change
 * on an IO thread and handles the reply on the main thread. On success the new name is written to
 * shared preferences under "nickName" and also returned to the caller as a RESULT_OK extra with
 * the same key, and then the activity closes.
 */
package com.velreren.qiyidiba.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velreren.qiyidiba.R;
import com.velreren.qiyidiba.entity.BaseHttpBean;
import com.velreren.qiyidiba.http.ServiceFactory;
import com.velreren.qiyidiba.http.UserService;
import com.velreren.qiyidiba.utils.ToastUtil;
import com.wx.android.common.util.SharedPreferencesUtils;
import com.wx.android.common.util.StringUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChangeNickNameActivity extends BaseActivity {

    @Bind(R.id.ib_back)
    ImageButton ib_back;
    private UserService newService;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_nickName)
    TextView tv_nickName;
    @Bind(R.id.tv_next)
    TextView tv_next;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_nickname;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        newService = ServiceFactory.createNewService(UserService.class);
        mContext = this;
        initDatas();
    }

    private void initDatas() {
        tv_title.setText("更改昵称");
        // A missing "name" extra gives null, which leaves the field empty, so tapping finish then
        // shows the prompt below instead of sending a request.
        tv_nickName.setText(getIntent().getStringExtra("name"));
        tv_next.setVisibility(View.VISIBLE);
        tv_next.setText("完成");
    }

    @OnClick({R.id.ib_back, R.id.tv_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                this.finish();
                break;
            case R.id.tv_next:
                // Empty text shows a prompt and sends nothing; otherwise the text goes out with
                // the user id kept in preferences under "appUserId".
                if (StringUtils.isEmpty(tv_nickName.getText().toString())) {
                    ToastUtil.show("请输入昵称");
                } else {
                    updateUser(SharedPreferencesUtils.getString("appUserId"), tv_nickName.getText().toString());

                }
                break;
        }
    }

    /**
     * Each call makes one request. A network error shows the exception's message, and a reply with
     * a false status shows the server's message and keeps the screen open so the user can try
     * again.
     */
    private void updateUser(String appUserId, String nickname) {
        newService.updateUser(appUserId, nickname)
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
                        if (baseHttpBean.getStatus()) {
                            Intent intent = new Intent();
                            // The result carries the field's text at the time of the reply, the
                            // same value that is then saved to preferences.
                            intent.putExtra("nickName", tv_nickName.getText().toString());
                            setResult(RESULT_OK, intent);
                            SharedPreferencesUtils.put("nickName",tv_nickName.getText().toString());
                            finish();
                        } else {
                            ToastUtil.show(baseHttpBean.getMsg());
                        }
                    }
                });
    }
}
