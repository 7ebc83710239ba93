/*
 * Collects a real name, an id card number and two photos chosen through an image picker, then
 * posts them to a server as one multipart form. onClick launches the picker with request code 1002
 * or 1003, and onActivityResult stores the first returned path in frontFile or backFile, shows it
 * as a preview and sets frontState or backState to "2". Submitting checks the name, then the
 * number, then that both states are "2", and only then hands the shared map and both files to
 * post_file. The upload callback closes the progress dialog and either opens SubmitSucessActivity
 * or shows the server's message.
 */
package com.velreren.qiyidiba.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velreren.qiyidiba.R;
import com.velreren.qiyidiba.utils.AppUtils;
import com.velreren.qiyidiba.utils.DateUtil;
import com.velreren.qiyidiba.utils.RegexUtil;
import com.velreren.qiyidiba.utils.ToastUtil;
import com.wx.android.common.util.SharedPreferencesUtils;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class VerifityActivity extends BaseActivity {
    @Bind(R.id.ib_back)
    ImageButton mBack;
    @Bind(R.id.tv_title)
    TextView mTitle;
    @Bind(R.id.tv_submit)
    TextView mSubmit;
    @Bind(R.id.et_true_name)
    EditText et_true_name;
    @Bind(R.id.et_idCard)
    EditText et_idCard;
    @Bind(R.id.ll_zhengmian)
    LinearLayout ll_zhengmian;
    @Bind(R.id.ll_fanmian)
    LinearLayout ll_fanmian;
    @Bind(R.id.iv_zhengmian)
    ImageView iv_zhengmian;
    @Bind(R.id.iv_fanmian)
    ImageView iv_fanmian;
    @Bind(R.id.iv_zheng)
    ImageView iv_zheng;
    @Bind(R.id.iv_fan)
    ImageView iv_fan;
    @Bind(R.id.tv_zheng)
    TextView tv_zheng;
    @Bind(R.id.tv_fan)
    TextView tv_fan;
    /**
     * Assigned only in onActivityResult; the "2" checks in onClick ensure both are non-null before
     * post_file runs.
     */
    private File frontFile,backFile;
    /**
     * "2" is the only value the code ever assigns and the only one submit accepts; null means that
     * photo has not been chosen yet.
     */
    private String frontState,backState;
    private String url = "http://203.0.113.10:9090/QiyiCar/psg/appuser/auth";
    /**
     * Text fields sent alongside the photos; onClick overwrites the name and number keys just
     * before each submit, so the values put in init are replaced.
     */
    private Map<String, String> map = new HashMap<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_verified;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mContext = this;
        initDatas();
        // appUserId is put only here, so every submit sends the value stored in preferences when
        // the screen was opened.
        map.put("appUserId", SharedPreferencesUtils.getString("appUserId"));
        map.put("userName",et_true_name.getText().toString());
        map.put("identityCard",et_idCard.getText().toString());
    }

    /**
     * Registers a Glide-backed loader with the picker singleton so the picker can draw thumbnails
     * from file paths; this happens in init, before any picker launch from onClick.
     */
    private void initDatas() {
        //显示图片的配置
        ISNav.getInstance().init(new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);
            }
        });
        mTitle.setText("实名认证");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * All four clickable views arrive here, and the branch is chosen by the view's id.
     */
    @OnClick({R.id.ib_back,R.id.ll_zhengmian,R.id.ll_fanmian,R.id.tv_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            // The picker allows at most one image with a 1:1 crop; request code 1002 routes its
            // result into frontFile and the iv_zheng preview.
            case R.id.ll_zhengmian:
                //自由配置项
                ISListConfig config = new ISListConfig.Builder()
                        .multiSelect(true)
                        .rememberSelected(false)
                        .btnBgColor(Color.parseColor("#00ffffff"))
                        .btnTextColor(Color.parseColor("#ffffff"))
                        .statusBarColor(Color.parseColor("#00c78e"))
                        .backResId(R.drawable.ic_back)
                        .title("图片")
                        .titleColor(Color.parseColor("#ffffff"))
                        .titleBgColor(Color.parseColor("#00c78e"))
                        .cropSize(1, 1, 200, 200)
                        .needCrop(true)
                        .needCamera(true)
                        .maxNum(1)
                        .build();
                // 跳转到图片选择器
                ISNav.getInstance().toListActivity(this, config, 1002);
                break;
            // Same picker setup, but request code 1003 routes the result into backFile and the
            // iv_fan preview.
            case R.id.ll_fanmian:
                //自由配置项
                ISListConfig cf = new ISListConfig.Builder()
                        .multiSelect(true)
                        .rememberSelected(false)
                        .btnBgColor(Color.parseColor("#00ffffff"))
                        .btnTextColor(Color.parseColor("#ffffff"))
                        .statusBarColor(Color.parseColor("#00c78e"))
                        .backResId(R.drawable.ic_back)
                        .title("图片")
                        .titleColor(Color.parseColor("#ffffff"))
                        .titleBgColor(Color.parseColor("#00c78e"))
                        .cropSize(1, 1, 200, 200)
                        .needCrop(true)
                        .needCamera(true)
                        .maxNum(1)
                        .build();
                // 跳转到图片选择器
                ISNav.getInstance().toListActivity(this, cf, 1003);
                break;
            case R.id.tv_submit:
                // Checks run in order (name, id number, both photos), and the first one that fails
                // shows its toast and sends nothing; for example, an empty name with a valid
                // number shows only the name prompt.
                if(RegexUtil.isEmpty(et_true_name.getText().toString())){
                    ToastUtil.show("请输入真实姓名");
                }else {
                    if(!RegexUtil.isLegalId(et_idCard.getText().toString())){
                        ToastUtil.show("请输入有效的身份证号码");
                    }else{
                        if("2".equals(frontState)&&"2".equals(backState)){
                            // 提交当前输入的姓名和身份证号
                            map.put("userName",et_true_name.getText().toString());
                            map.put("identityCard",et_idCard.getText().toString());
                            // The dialog opened here is dismissed in both the failure and the
                            // response callbacks of post_file.
                            AppUtils.showProgressDialog(mContext,"正在提交");
                            post_file(url,map,frontFile,backFile);
                        }else{
                            ToastUtil.show("请上传身份证正反面照片");
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns early whenever no Intent comes back, so neither file nor state changes.
        if (data == null) {
            return;
        }
        if (requestCode == 1002 || requestCode == 1003) {
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    return;
                }
                //获取选择器返回的数据
                List<String> pathList = data.getStringArrayListExtra("result");
                if (pathList == null) {
                    return;
                }else{
                    // Picking again for the same side replaces the file and its preview, while the
                    // state stays "2".
                    if(requestCode == 1002){
                        iv_zhengmian.setVisibility(View.GONE);
                        tv_zheng.setVisibility(View.GONE);
                        iv_zheng.setVisibility(View.VISIBLE);
                        frontFile = new File(pathList.get(0));
                        Glide.with(mContext).load(frontFile).centerCrop().into(iv_zheng);
                        frontState = "2";
                    }
                    if(requestCode == 1003){
                        iv_fanmian.setVisibility(View.GONE);
                        tv_fan.setVisibility(View.GONE);
                        iv_fan.setVisibility(View.VISIBLE);
                        backFile = new File(pathList.get(0));
                        Glide.with(mContext).load(backFile).centerCrop().into(iv_fan);
                        backState = "2";
                    }
                }
            }
        }
    }

    /**
     * Builds a FORM-type multipart body with the two images under idFront and idBack, then adds
     * each map entry as a text part. The image parts are added only when frontFile is non-null,
     * and backFile is used inside that same branch.
     */
    protected void post_file(String url, Map<String, String> params, File frontFile,File backFile) {
        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (frontFile != null) {
            RequestBody frontBody = RequestBody.create(MediaType.parse("image/*"), frontFile);
            RequestBody backBody = RequestBody.create(MediaType.parse("image/*"), backFile);
            Log.d("aa", frontFile.getName());
            String filename = DateUtil.getCurrentTime()+DateUtil.getNum() + ".jpg";
            // Each part calls DateUtil again for its name, so the front and back upload names are
            // computed separately.
            builder.addFormDataPart("idFront", DateUtil.getCurrentTime()+DateUtil.getNum() + ".jpg", frontBody);
            builder.addFormDataPart("idBack", DateUtil.getCurrentTime()+DateUtil.getNum() + ".jpg", backBody);

        }
        // String.valueOf turns a null map value into the text "null" rather than throwing.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addFormDataPart(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }

        // The psgToken header is read from preferences on every submit, and the tag ties the
        // request to this activity's context.
        Request request = new Request.Builder()
                .addHeader("psgtoken", SharedPreferencesUtils.getString("psgToken"))
                .url(url)
                .post(builder.build())
                .tag(mContext)
                .build();
        // newBuilder derives a client with a 5000 ms read timeout. enqueue sends the request
        // asynchronously, and OkHttp runs the callbacks on its own background thread.
        client.newBuilder().readTimeout(5000, TimeUnit.MILLISECONDS).build().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection errors and timeouts end here, and the exception's message is shown to
                // the user.
                AppUtils.dismissProgressDialog();
                Log.i("lfq","onFailure");
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                AppUtils.dismissProgressDialog();
                // isSuccessful covers 2xx codes only; the body is read once, for the log. On
                // success, finish closes the form so that going back skips it.
                if (response.isSuccessful()){
                    Log.i("lfq",response.message() + " , body " + response.body().string());
                    startActivity(new Intent(mContext, SubmitSucessActivity.class));
                    finish();
                }else {
                    Log.i("lfq",response.message() + " error : body " + response.body().string());
                    ToastUtil.show(response.message());
                }
            }
        });
    }
}
