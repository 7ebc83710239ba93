/*
 * Shows and edits the stored user's profile: nickname, avatar, gender, masked phone number and
 * verification state. Each resume and each refreshActivity call fetches the profile for the
 * appUserId kept in SharedPreferences through UserService, fills the labels, and caches photo and
 * authState. Tapping a row starts an edit. The nickname is changed in ChangeNickNameActivity and
 * comes back through onActivityResult. Gender is picked in a dialog and sent by updateUser. An
 * avatar picked and cropped in the ISNav picker is uploaded by post_file as a multipart form, and
 * the profile is then fetched again.
 */
package com.velreren.qiyidiba.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velreren.qiyidiba.R;
import com.velreren.qiyidiba.entity.BaseHttpBean;
import com.velreren.qiyidiba.entity.UserInfoBean;
import com.velreren.qiyidiba.http.ServiceFactory;
import com.velreren.qiyidiba.http.UserService;
import com.velreren.qiyidiba.utils.DateUtil;
import com.velreren.qiyidiba.utils.ToastUtil;
import com.wx.android.common.util.SharedPreferencesUtils;
import com.wx.android.common.util.StringUtils;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISListConfig;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PersonalInformationActivity extends BaseActivity{
    @Bind(R.id.ib_back)
    ImageButton mBack;
    @Bind(R.id.tv_title)
    TextView mTitle;
    @Bind(R.id.rl_renzhen)
    RelativeLayout rl_renzhen;
    @Bind(R.id.tv_renzhen)
    TextView tv_renzhen;
    @Bind(R.id.rl_head)
    RelativeLayout rl_head;
    @Bind(R.id.iv_headView)
    CircleImageView iv_headView;
    @Bind(R.id.rl_nicheng)
    RelativeLayout rl_nicheng;
    @Bind(R.id.tv_nicheng)
    TextView tv_nicheng;
    @Bind(R.id.rl_sex)
    RelativeLayout rl_sex;
    @Bind(R.id.tv_sex)
    TextView tv_sex;
    @Bind(R.id.tv_phone)
    TextView tv_phone;
    /**
     * Static handle to the live instance, set in init and cleared in onDestroy, which makes
     * refreshActivity reachable without an instance reference.
     */
    public static PersonalInformationActivity activity;
    private UserService newService;

    /**
     * Endpoint that post_file posts the avatar form to.
     */
    private String url = "http://203.0.113.10:9090/QiyiCar/psg/appuser/updateUser";

    /**
     * Extra form fields sent with the avatar upload. init fills appUserId once, so the upload
     * carries the id that was stored when the screen was created.
     */
    private Map<String, String> map = new HashMap<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_perpon_information;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // newService must be set before getUserInfo or updateUser runs. initView must register the
        // picker's image loader before any rl_head tap opens the picker.
        mContext = this;
        activity = this;
        newService = ServiceFactory.createNewService(UserService.class);
        initView();
        initDatas();
        map.put("appUserId", SharedPreferencesUtils.getString("appUserId"));
    }

    private void initView() {
        // ISNav keeps one shared instance, and registering this Glide loader is what lets the
        // picker draw thumbnails from file paths.
        ISNav.getInstance().init(new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume keeps the labels in step with the server after returning from
        // any screen opened from here.
        getUserInfo(SharedPreferencesUtils.getString("appUserId"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static handle is cleared only if it still points at this instance, so a newer
        // instance created before this one is destroyed keeps its reference.
        if(activity == this){
            activity = null;
        }
    }

    public void refreshActivity(){
        // Reloads the profile exactly as onResume does.
        getUserInfo(SharedPreferencesUtils.getString("appUserId"));
    }
    private void initDatas() {
        mTitle.setText("个人信息");
    }

    @OnClick({R.id.ib_back, R.id.rl_renzhen,R.id.rl_head,R.id.rl_nicheng,R.id.rl_sex})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.ib_back:
                finish();
                break;
            // Opens the ISNav picker with a 1:1 crop at 200x200 output, the camera shown, and at
            // most one image allowed. The result comes back to onActivityResult under request code
            // 1002.
            case R.id.rl_head:
                //选择单张图片
                ISListConfig config = new ISListConfig.Builder()
                        .multiSelect(true)//单选/多选
                        .rememberSelected(false)//记住已经选择，默认false
                        .btnBgColor(Color.parseColor("#00ffffff"))//按钮颜色，只支持纯色
                        .btnTextColor(Color.parseColor("#ffffff"))//按钮文字颜色，只支持纯色
                        .statusBarColor(Color.parseColor("#00c78e"))//状态栏颜色，只支持纯色
                        .backResId(R.drawable.ic_back)//标题栏返回键图标
                        .title("图片")//标题名称
                        .titleColor(Color.parseColor("#ffffff"))//标题名称颜色
                        .titleBgColor(Color.parseColor("#00c78e"))//标题栏背景颜色，只支持纯色
                        .cropSize(1, 1, 200, 200)//是否裁剪图片（宽1，高1，输出宽200，输出高200）
                        .needCrop(true)//是否裁剪图片
                        .needCamera(true)//是否需要显示相机
                        .maxNum(1)//图片最大选择数量
                        .build();
                ISNav.getInstance().toListActivity(this, config, 1002);
                break;
            // Passes the current nickname as the extra "name". The new one comes back as
            // "nickName" under request code 1.
            case R.id.rl_nicheng:
                startActivityForResult(new Intent(mContext, ChangeNickNameActivity.class).putExtra("name", tv_nicheng.getText()
                        .toString()), 1);
                break;
            case R.id.rl_sex:
                // The dialog index maps to the gender code that is sent: which 0 gives 'm' and
                // which 1 gives 'f'. The label changes at once, before updateUser hears from the
                // server.
                final String[] items = new String[]{"男","女"};
                Dialog alertDialog=new AlertDialog.Builder(mContext,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                        .setTitle("请选择性别")
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(which == 0){
                                    tv_sex.setText("男");
                                    updateUser(SharedPreferencesUtils.getString("appUserId"),'m');
                                }else if(which == 1){
                                    tv_sex.setText("女");
                                    updateUser(SharedPreferencesUtils.getString("appUserId"),'f');
                                }
                            }
                        })
                        .create();
                alertDialog.show();
                break;
            case R.id.rl_renzhen:
                // The two labels compared here are the ones getUserInfo sets for authState 1 and
                // 3. For the in-progress and verified labels the row is disabled instead, and
                // nothing in this class enables it again.
                if("去认证".equals(tv_renzhen.getText().toString()) || "认证未通过".equals(tv_renzhen.getText().toString())) {
                    startActivity(new Intent(mContext, VerifityActivity.class));
                }else {
                    rl_renzhen.setEnabled(false);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data skips both branches, so a picker or nickname screen that closes without a
        // result Intent changes nothing.
        if(data!=null){
            // This branch checks only the request code, not resultCode. It shows whatever
            // "nickName" holds, and a missing extra clears the label.
            if (requestCode == 1) {
                tv_nicheng.setText(data.getStringExtra("nickName"));
            }
            if (requestCode == 1002 && resultCode == RESULT_OK && data != null) {
                List<String> pathList = data.getStringArrayListExtra("result");
                if (pathList != null) {
                    // Only the first path is used, which matches maxNum(1) in the picker config.
                    // post_file uploads it and reloads the profile on success.
                    File file = new File(pathList.get(0));
                    post_file(url, map, file);
                }
            }
        }
    }

    /**
     * Sends the gender code on an IO thread and handles the reply on the main thread. On success
     * the current tv_sex text is cached under "sex". On failure a toast shows the error message
     * and the label keeps the chosen value.
     */
    private void updateUser(String appUserId,char gender){
        newService.updateUserSex(appUserId,gender)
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
                        // This reads the label rather than the gender parameter, so it stores the
                        // display text set in the dialog handler, not the 'm' or 'f' code.
                        SharedPreferencesUtils.put("sex", tv_sex.getText().toString());
                    }
                });
    }


    /**
     * Fetches on an IO thread and applies the result on the main thread. This keeps the view
     * writes on the UI thread even when the call comes from post_file's OkHttp callback thread.
     */
    private void getUserInfo(String appUserId){
        newService.userInfo(appUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserInfoBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onNext(UserInfoBean userInfoBean) {
                        // A null result stops the update: the server's msg is shown as a toast and
                        // every label keeps its previous value.
                        if(userInfoBean.getResult() == null){
                            ToastUtil.show(userInfoBean.getMsg());
                            return;
                        }
                        if(!StringUtils.isEmpty(userInfoBean.getResult().getNickname())){
                            tv_nicheng.setText(userInfoBean.getResult().getNickname());
                        }else {
                            tv_nicheng.setText("");
                        }
                        // An empty headUrl leaves the current avatar and the cached photo
                        // untouched. A failed image load shows avatar_default.
                        if(!StringUtils.isEmpty(userInfoBean.getResult().getHeadUrl())){
                            Glide.with(mContext).load(userInfoBean.getResult().getHeadUrl()).asBitmap().error(R.drawable.avatar_default).into(iv_headView);
                            SharedPreferencesUtils.put("photo",userInfoBean.getResult().getHeadUrl());
                        }
                        if(!StringUtils.isEmpty(userInfoBean.getResult().getGender())){
                            // Only "m" maps to the male label; any other non-empty gender value
                            // shows the female label.
                            if("m".equals(userInfoBean.getResult().getGender())){
                                tv_sex.setText("男");
                            }else {
                                tv_sex.setText("女");
                            }
                        }else {
                            tv_sex.setText("");
                        }
                        if(!StringUtils.isEmpty(userInfoBean.getResult().getPassengerPhone())){
                            // Masks the middle digits by keeping characters 0-2 and 7-10, so
                            // 12345678901 becomes 123****8901. The number must be at least 11
                            // characters long, because substring(7,11) throws on a shorter string.
                            tv_phone.setText(userInfoBean.getResult().getPassengerPhone().substring(0,3) + "****" + userInfoBean.getResult().getPassengerPhone().substring(7,11));
                        }else {
                            tv_phone.setText("");
                        }
                        if(userInfoBean.getResult() != null){
                            // authState is compared as text. 1 shows the not-yet-verified label, 2
                            // the in-progress label and 3 the failed label; any other value shows
                            // the verified label. Every branch caches the same text under
                            // authState.
                            if("1".equals(String.valueOf(userInfoBean.getResult().getAuthState()))){
                                tv_renzhen.setText("去认证");
                                SharedPreferencesUtils.put("authState", String.valueOf(userInfoBean.getResult().getAuthState()));
                            }else if("2".equals(String.valueOf(userInfoBean.getResult().getAuthState()))){
                                SharedPreferencesUtils.put("authState", String.valueOf(userInfoBean.getResult().getAuthState()));
                                tv_renzhen.setText("认证中");
                            }else if("3".equals(String.valueOf(userInfoBean.getResult().getAuthState()))){
                                SharedPreferencesUtils.put("authState", String.valueOf(userInfoBean.getResult().getAuthState()));
                                tv_renzhen.setText("认证未通过");
                            }else {
                                SharedPreferencesUtils.put("authState", String.valueOf(userInfoBean.getResult().getAuthState()));
                                tv_renzhen.setText("已认证");
                            }
                        }
                    }
                });
    }


    /**
     * 上傳文件和鍵值對
     */
    protected void post_file(String url, Map<String, String> map, File file) {
        // Builds a form with the image under headPicture, each map entry as a text field and the
        // stored psgToken as the psgtoken header, then posts it asynchronously.
        OkHttpClient client = new OkHttpClient();

        MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM);  //表單類型
        if (file != null) {
            //MediaType class 是描述媒介類型的。
            //parse 參數為 mediaType 类型 (mediaType is MediaType)
            RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
            String filename = file.getName();

            // The server receives a filename built from DateUtil.getCurrentTime() and
            // DateUtil.getNum() plus ".jpg", not the local file's name.
            requestBody.addFormDataPart("headPicture", DateUtil.getCurrentTime() + DateUtil.getNum() + ".jpg", body);
        }

        //如果需要上傳一些鍵值對，接著走下一步
        if(map != null) {
            //遍歷map中所有引數到builder
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // Concatenating with "" turns a null key or value into the text "null" instead of
                // throwing.
                requestBody.addFormDataPart(entry.getKey() + "", entry.getValue() + "");
            }
        }
        //根據需要生成Request
        final Request request = new Request.Builder().addHeader("psgtoken", SharedPreferencesUtils.getString("psgToken")).url(url).post(requestBody.build()).tag(mContext).build();
        // The client actually used is derived from the fresh one and has a 5000 ms read timeout.
        OkHttpClient mOkHttpClient = client.newBuilder()
                .readTimeout(5000, TimeUnit.MILLISECONDS)
                .build();
        Call call = mOkHttpClient.newCall(request);
        // enqueue returns at once. Both callbacks run on an OkHttp worker thread, not the main
        // thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("lfq","onFailure");
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A response body can be read only once, and here it is read just for the log. On
                // success getUserInfo reloads the profile so the new avatar URL is shown; a
                // non-2xx reply is only logged.
                if (response.isSuccessful()) {
                    Log.i("lfq", response.message() + " , body " + response.body().string());
                    getUserInfo(SharedPreferencesUtils.getString("appUserId"));
                } else {
                    Log.i("lfq", response.message() + " error : body " + response.body().string());
                }
            }
        });
    }

}
