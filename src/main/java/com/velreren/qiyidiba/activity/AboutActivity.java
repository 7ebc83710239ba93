/*
 * Shows the installed version name and offers two server lookups, the user agreement and an update
 * check. Each lookup is an RxJava request through the UserService built in init, and its reply is
 * handled on the main thread. Views found or bound in init are wired in initDatas, and onClick
 * routes taps on the back button, the agreement row and the update row. A reply counts as success
 * only when its code is 1000; other codes and request errors are shown as toasts. On success the
 * agreement opens PushMessageActivity with the guide's title and url, and the update check hands a
 * newer server version to UpdateAppUtils.
 */
package com.velreren.qiyidiba.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.velreren.qiyidiba.R;
import com.velreren.qiyidiba.entity.CopeBean;
import com.velreren.qiyidiba.entity.VersionBean;
import com.velreren.qiyidiba.http.ServiceFactory;
import com.velreren.qiyidiba.http.UserService;
import com.velreren.qiyidiba.utils.APKVersionCodeUtil;
import com.velreren.qiyidiba.utils.ToastUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import util.UpdateAppUtils;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton   mBack;
    private TextView      mTitle;               //title
    @Bind(R.id.tv_version_code)
    TextView              tv_version_code;
    @Bind(R.id.user_agreement)
    RelativeLayout        user_agreement;
    @Bind(R.id.rl_check_update)
    RelativeLayout        rl_check_update;
    private UserService newService;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_about;
    }

    /**
     * Views are looked up before initDatas, which uses them, and the service is created first so
     * that both lookups can call it once a click arrives.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        mContext = this;
        newService = ServiceFactory.createNewService(UserService.class);
        mBack = (ImageButton) findViewById(R.id.ib_back);
        mTitle = (TextView) findViewById(R.id.tv_title);
        initDatas();
    }

    @SuppressLint("SetTextI18n")
    private void initDatas() {
        mBack.setOnClickListener(this);
        mTitle.setText("关于");
        // The label is "V " followed by the installed version name, for example "V 1.2.0" when the
        // version name is 1.2.0.
        tv_version_code.setText("V " + APKVersionCodeUtil.getVerName(mContext));
        user_agreement.setOnClickListener(this);
        rl_check_update.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_agreement://用户协议

                // Passes 12 as the guide id to getUserGuide.
                UserAgreement(12);

                break;
            case R.id.rl_check_update://版本更新

                CheckUpdate();

                break;
            case R.id.ib_back:

                this.finish();
                break;
        }
    }

    /**
     * 查看协议
     */
    private void UserAgreement(Integer id) {
        // subscribeOn(io) runs the call off the main thread, and observeOn(mainThread) delivers
        // the reply where toasts and startActivity can be used.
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
                        // Only code 1000 opens the page, passing the guide's title and htmlUrl as
                        // the "title" and "url" extras; any other code shows the server's msg.
                        if (copeBean.getCode() == 1000) {
                            startActivity(new Intent(mContext, PushMessageActivity.class)
                                    .putExtra("title", copeBean.getData().getTitle())
                                    .putExtra("url",copeBean.getData().getHtmlUrl()));

                        } else {
                            ToastUtil.show(copeBean.getMsg());
                        }
                    }
                });
    }


    /**
     * 版本更新
     */
    private void CheckUpdate() {
        // Uses the same threading as the agreement lookup; onCompleted is left empty because
        // onNext does all the work.
        newService.versionUpdate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<VersionBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onNext(VersionBean versionBean) {
                        if (versionBean.getCode() == 1000) {

                            // The server name is passed first and the installed name second; only
                            // a positive result starts an update, and zero or below shows the
                            // up-to-date toast.
                            if (APKVersionCodeUtil.compareVersion(versionBean.getData().getVersionName(), APKVersionCodeUtil.getVerName(mContext)) <= 0) {
                                ToastUtil.show("已是最新版本，无需更新");
                            } else {
                                // Hands the server's version code, version name and apk url to
                                // UpdateAppUtils, to check by version code and download by
                                // browser.
                                UpdateAppUtils.from(AboutActivity.this)
                                        .checkBy(UpdateAppUtils.CHECK_BY_VERSION_CODE)
                                        .serverVersionCode(versionBean.getData().getVersionCode())
                                        .serverVersionName(versionBean.getData().getVersionName())
                                        .apkPath(versionBean.getData().getUrl())
                                        .needFitAndroidN(true)
                                        .showNotification(true)
                                        .downloadBy(UpdateAppUtils.DOWNLOAD_BY_BROWSER)
                                        .isForce(false)
                                        .update();

                            }


                        } else {
                            // A non-1000 reply shows the server's message and skips the version
                            // comparison.
                            ToastUtil.show(versionBean.getMsg());
                        }
                    }
                });
    }

}
