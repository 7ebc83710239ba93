/*
 * Shows a feedback form where the user types a problem description of up to 200 characters,
 * attaches up to three pictures, and submits everything as one multipart POST. Each of the three
 * photo tiles opens an image picker with request code 1002. photoSlot records which tile was
 * tapped, so onActivityResult knows which of file, file2 and file3 to fill and which tiles to
 * reveal next. Submit checks the text, puts it with the stored user id into the shared map, and
 * hands the map and files to post_file. post_file enqueues the upload on OkHttp and closes the
 * screen on a 2xx reply.
 */
package com.velreren.qiyidiba.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FeedBackActivity extends BaseActivity {


    @Bind(R.id.ib_back)
    ImageButton ib_back;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.et_problem_des)
    EditText et_problem_des;
    @Bind(R.id.tv_font_number)
    TextView tv_font_number;
    @Bind(R.id.tv_submit_problem)
    TextView tv_submit_problem;
    @Bind(R.id.iv_photo)
    ImageView iv_photo;
    @Bind(R.id.iv_tubiao)
    ImageView iv_tubiao;
    @Bind(R.id.ll_photo)
    LinearLayout ll_photo;
    @Bind(R.id.iv_photo_two)
    ImageView iv_photo_two;
    @Bind(R.id.iv_tubiao_two)
    ImageView iv_tubiao_two;
    @Bind(R.id.ll_photo_two)
    LinearLayout ll_photo_two;
    @Bind(R.id.iv_photo_three)
    ImageView iv_photo_three;
    @Bind(R.id.iv_tubiao_three)
    ImageView iv_tubiao_three;
    @Bind(R.id.ll_photo_three)
    LinearLayout ll_photo_three;

    /**
     * Reference captured in beforeTextChanged and measured in afterTextChanged, both for the
     * 200-character check and for the counter.
     */
    private CharSequence enteredText;
    /**
     * Cursor range read after each edit. selectionStart minus one is where an over-limit character
     * is removed.
     */
    private int selectionStart;
    private int selectionEnd;
    /**
     * Form fields for the upload. The map lives on the activity and is reused, so each submit
     * overwrites the same three keys instead of adding new ones.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * Endpoint that post_file sends the multipart form to.
     */
    private String url = "http://203.0.113.10:9090/api/plf/fc/add";
    /**
     * Chosen pictures for slots one to three, null until picked. post_file attaches them only when
     * they fill from the first slot onward: file alone, file with file2, or all three.
     */
    private File file;
    private File file2;
    private File file3;
    /**
     * Which tile opened the picker: "1", "2" or "3". It is set before each picker launch and read
     * when the result returns, because all three tiles use request code 1002.
     */
    private String photoSlot = "1";

    /**
     * Layout inflated for this screen. It must contain every id the binder looks up.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_feed_back;
    }

    /**
     * Stores this activity as mContext, which the Glide loads and the request tag use later, then
     * sets up the views and title.
     */
    @Override
    protected void init (Bundle savedInstanceState) {
        mContext = this;

        initView();
        initDatas();
    }

    /**
     * Registers a Glide-based loader with ISNav so the picker can draw images. It is registered
     * here, before any tile can open the picker.
     */
    private void initView () {
        //图片加载器
        ISNav.getInstance().init(new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);
            }
        });

        // Keeps the description within 200 characters and shows the current length in
        // tv_font_number after each edit.
        et_problem_des.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // Only the reference is kept here. afterTextChanged measures it when deciding
                // whether the limit was passed.
                enteredText = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = et_problem_des.getSelectionStart();
                selectionEnd = et_problem_des.getSelectionEnd();
                // The limit is a strict comparison, so a length of exactly 200 is accepted and
                // only 201 or more triggers the trim.
                if (enteredText.length() > 200) {
                    ToastUtil.show("您已超过字数最大值");
                    // Deletes from one before the cursor up to the selection end. With no
                    // selection (start equal to end), that is the single character before the
                    // cursor. Example: a cursor at 201 gives delete(200, 201).
                    s.delete(selectionStart - 1, selectionEnd);
                    // The cursor is saved before setText, because setText runs this watcher again
                    // and overwrites the selectionStart field.
                    int tempSelection = selectionStart;
                    // setText replaces the contents and moves the cursor, so the saved position is
                    // restored on the next line.
                    et_problem_des.setText(s);
                    et_problem_des.setSelection(tempSelection);

                }
                // Runs on every pass, including the one that trimmed text, so the counter always
                // shows the length just measured.
                tv_font_number.setText(String.valueOf(enteredText.length()));
            }
        });
    }

    /**
     * Only sets the screen title. Nothing else is loaded here.
     */
    private void initDatas () {
        tv_title.setText("意见反馈");
    }

    /**
     * Single handler for the five clickable views. These ids match the ones the binder attaches
     * listeners to.
     */
    @OnClick({R.id.ib_back, R.id.tv_submit_problem, R.id.ll_photo, R.id.ll_photo_two, R.id.ll_photo_three})
    public void onClick (View view) {
        switch (view.getId()) {
            case R.id.ib_back:  //返回
                this.finish();
                break;
            case R.id.ll_photo: //第一张图片
                // Must be set before the picker starts. The result arrives later in
                // onActivityResult with nothing else to show which tile was tapped.
                photoSlot = "1";
                // The three picker configs differ only in maxNum: 3 here, 2 for the second tile
                // and 1 for the third. That is the number of slots left from the tapped tile to
                // the last.
                ISListConfig config = new ISListConfig.Builder()
                        // 是否多选
                        .multiSelect(true)
                        // 是否记住上次选中记录
                        .rememberSelected(false)
                        // “确定”按钮背景色
                        .btnBgColor(Color.parseColor("#00ffffff"))
                        // “确定”按钮文字颜色
                        .btnTextColor(Color.parseColor("#ffffff"))
                        // 状态栏颜色
                        .statusBarColor(Color.parseColor("#00c78e"))
                        //返回图标ResId
                        .backResId(R.drawable.ic_back)
                        // 标题
                        .title("图片")
                        // 标题文字颜色
                        .titleColor(Color.parseColor("#ffffff"))
                        // TitleBar背景色
                        .titleBgColor(Color.parseColor("#00c78e"))
                        // 裁剪大小
                        .cropSize(1, 1, 200, 200)
                        // 需要裁剪
                        .needCrop(true)
                        // 是否显示相机
                        .needCamera(true)
                        // 最大选择图片数量
                        .maxNum(3)
                        .build();

                // 跳转到图片选择器
                ISNav.getInstance().toListActivity(this, config, 1002);
                break;
            case R.id.ll_photo_two: //第二张图片
                // Second tile: its picker allows two pictures, which fill file2 and then file3.
                photoSlot = "2";
                ISListConfig configTwo = new ISListConfig.Builder()
                        // 是否多选
                        .multiSelect(true)
                        // 是否记住上次选中记录
                        .rememberSelected(false)
                        // “确定”按钮背景色
                        .btnBgColor(Color.parseColor("#00ffffff"))
                        // “确定”按钮文字颜色
                        .btnTextColor(Color.parseColor("#ffffff"))
                        // 状态栏颜色
                        .statusBarColor(Color.parseColor("#00c78e"))
                        //返回图标ResId
                        .backResId(R.drawable.ic_back)
                        // 标题
                        .title("图片")
                        // 标题文字颜色
                        .titleColor(Color.parseColor("#ffffff"))
                        // TitleBar背景色
                        .titleBgColor(Color.parseColor("#00c78e"))
                        // 裁剪大小
                        .cropSize(1, 1, 200, 200)
                        // 需要裁剪
                        .needCrop(true)
                        // 是否显示相机
                        .needCamera(true)
                        // 最大选择图片数量
                        .maxNum(2)
                        .build();

                // 跳转到图片选择器
                ISNav.getInstance().toListActivity(this, configTwo, 1002);
                break;
            case R.id.ll_photo_three:   //第三张图片
                // Third tile: its picker allows one picture, which always goes into file3.
                photoSlot = "3";
                ISListConfig configThree = new ISListConfig.Builder()
                        // 是否多选
                        .multiSelect(true)
                        // 是否记住上次选中记录
                        .rememberSelected(false)
                        // “确定”按钮背景色
                        .btnBgColor(Color.parseColor("#00ffffff"))
                        // “确定”按钮文字颜色
                        .btnTextColor(Color.parseColor("#ffffff"))
                        // 状态栏颜色
                        .statusBarColor(Color.parseColor("#00c78e"))
                        //返回图标ResId
                        .backResId(R.drawable.ic_back)
                        // 标题
                        .title("图片")
                        // 标题文字颜色
                        .titleColor(Color.parseColor("#ffffff"))
                        // TitleBar背景色
                        .titleBgColor(Color.parseColor("#00c78e"))
                        // 裁剪大小
                        .cropSize(1, 1, 200, 200)
                        // 需要裁剪
                        .needCrop(true)
                        // 是否显示相机
                        .needCamera(true)
                        // 最大选择图片数量
                        .maxNum(1)
                        .build();

                // 跳转到图片选择器
                ISNav.getInstance().toListActivity(this, configThree, 1002);
                break;
            case R.id.tv_submit_problem:    //提交
                // Submission is refused when RegexUtil.isEmpty judges the description empty.
                // Pictures are optional.
                if (RegexUtil.isEmpty(et_problem_des.getText().toString())) {
                    ToastUtil.show("请输入问题描述");
                    return;
                }
                // These map keys become the form field names of the text parts in the upload.
                map.put("problemDescription", et_problem_des.getText().toString());
                // customerId is whatever is stored under appUserId. customerType is always the
                // string 1.
                map.put("customerId", SharedPreferencesUtils.getString("appUserId"));
                map.put("customerType", "1");
                // Passes the current fields, so post_file sees whichever pictures are chosen at
                // this moment. The upload is enqueued, and this returns at once.
                post_file(url, map, file, file2, file3);
                break;
            default:
                break;
        }
    }

    /**
     * Handles the picker result. Nothing happens unless data is present, the request code is 1002
     * and the result is RESULT_OK. The chosen paths come under the extra key result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null && requestCode == 1002 && resultCode == RESULT_OK) {
            if (data != null) {
                List<String> pathList = data.getStringArrayListExtra("result");

                if (pathList != null) {
                    // Slot 1 branches on list size. One path fills file and reveals tile two. Two
                    // paths fill file and file2 and reveal tile three. Any other size is handled
                    // as three and fills all three files.
                    if ("1".equals(photoSlot)) {
                        // Example: picking one image from tile one hides the icon iv_tubiao and
                        // shows iv_photo with the picture centre-cropped. It also makes
                        // ll_photo_two visible so a second picture can be added.
                        if (pathList.size() == 1) {
                            file = new File(pathList.get(0));
                            iv_tubiao.setVisibility(View.GONE);
                            iv_photo.setVisibility(View.VISIBLE);
                            ll_photo_two.setVisibility(View.VISIBLE);
                            Glide.with(mContext).load(file).centerCrop().into(iv_photo);
                        } else if (pathList.size() == 2) {
                            file = new File(pathList.get(0));
                            iv_tubiao.setVisibility(View.GONE);
                            iv_photo.setVisibility(View.VISIBLE);
                            Glide.with(mContext).load(file).centerCrop().into(iv_photo);
                            file2 = new File(pathList.get(1));
                            ll_photo_two.setVisibility(View.VISIBLE);
                            iv_tubiao_two.setVisibility(View.GONE);
                            iv_photo_two.setVisibility(View.VISIBLE);
                            ll_photo_three.setVisibility(View.VISIBLE);
                            Glide.with(mContext).load(file2).centerCrop().into(iv_photo_two);
                        } else {
                            // Reached for sizes other than 1 and 2. With maxNum 3 this is the
                            // three-picture case, reading indices 0 to 2.
                            file = new File(pathList.get(0));
                            iv_tubiao.setVisibility(View.GONE);
                            iv_photo.setVisibility(View.VISIBLE);
                            Glide.with(mContext).load(file).centerCrop().into(iv_photo);
                            file2 = new File(pathList.get(1));
                            ll_photo_two.setVisibility(View.VISIBLE);
                            iv_tubiao_two.setVisibility(View.GONE);
                            iv_photo_two.setVisibility(View.VISIBLE);
                            Glide.with(mContext).load(file2).centerCrop().into(iv_photo_two);
                            file3 = new File(pathList.get(2));
                            ll_photo_three.setVisibility(View.VISIBLE);
                            iv_tubiao_three.setVisibility(View.GONE);
                            iv_photo_three.setVisibility(View.VISIBLE);
                            Glide.with(mContext).load(file3).centerCrop().into(iv_photo_three);
                        }
                    } else if ("2".equals(photoSlot)) {
                        // Slot 2: one path fills file2 and reveals tile three. Two paths fill
                        // file2 and file3. Any other size leaves the files unchanged.
                        if (pathList.size() == 1) {
                            file2 = new File(pathList.get(0));
                            iv_tubiao_two.setVisibility(View.GONE);
                            iv_photo_two.setVisibility(View.VISIBLE);
                            ll_photo_three.setVisibility(View.VISIBLE);
                            Glide.with(mContext).load(file2).centerCrop().into(iv_photo_two);
                        } else if (pathList.size() == 2) {
                            file2 = new File(pathList.get(0));
                            iv_tubiao_two.setVisibility(View.GONE);
                            iv_photo_two.setVisibility(View.VISIBLE);
                            Glide.with(mContext).load(file2).centerCrop().into(iv_photo_two);
                            file3 = new File(pathList.get(1));
                            ll_photo_three.setVisibility(View.VISIBLE);
                            iv_tubiao_three.setVisibility(View.GONE);
                            iv_photo_three.setVisibility(View.VISIBLE);
                            Glide.with(mContext).load(file3).centerCrop().into(iv_photo_three);
                        }
                    } else {
                        // Any slot other than 1 or 2 means tile three. It takes only the first
                        // path into file3, and there is no further tile to reveal.
                        file3 = new File(pathList.get(0));
                        iv_tubiao_three.setVisibility(View.GONE);
                        iv_photo_three.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(file3).centerCrop().into(iv_photo_three);
                    }
                }
            }
        }
    }


    /**
     * Builds a multipart form from the pictures and the map, then posts it asynchronously with a
     * 5000 ms read timeout. Pictures go under ProblemPicture, ProblemPicture2 and ProblemPicture3
     * only in the three cases below. Any other mix of null files sends the text fields alone.
     */
    protected void post_file(String url, Map<String, String> map, File file, File file2, File file3) {
        // 创建OkHttpClient对象
        OkHttpClient client = new OkHttpClient();

        // 创建表单请求体
        final MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM);

        // Example: file set with file2 and file3 null sends one picture part, ProblemPicture. If
        // file is null but file2 is set, no branch matches and no picture is attached.
        if (file != null && file2 == null && file3 == null) {
            // create RequestBody instance from file
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
            requestBody.addFormDataPart("ProblemPicture",
                    DateUtil.getCurrentTime() + DateUtil.getNum() + ".jpg", requestFile);
        } else if (file != null && file2 != null && file3 == null) {
            // create RequestBody instance from file
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
            RequestBody requestFile2 = RequestBody.create(MediaType.parse("image/*"), file2);
            requestBody.addFormDataPart("ProblemPicture",
                    DateUtil.getCurrentTime() + DateUtil.getNum() + ".jpg", requestFile);
            requestBody.addFormDataPart("ProblemPicture2",
                    DateUtil.getCurrentTime() + DateUtil.getNum() + ".jpg", requestFile2);
        } else if (file != null && file2 != null && file3 != null) {
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
            RequestBody requestFile2 = RequestBody.create(MediaType.parse("image/*"), file2);
            RequestBody requestFile3 = RequestBody.create(MediaType.parse("image/*"), file3);
            requestBody.addFormDataPart("ProblemPicture",
                    DateUtil.getCurrentTime() + DateUtil.getNum() + ".jpg", requestFile);
            requestBody.addFormDataPart("ProblemPicture2",
                    DateUtil.getCurrentTime() + DateUtil.getNum() + ".jpg", requestFile2);
            requestBody.addFormDataPart("ProblemPicture3",
                    DateUtil.getCurrentTime() + DateUtil.getNum() + ".jpg", requestFile3);
        }

        // Text fields are added after the pictures. String.valueOf turns a null value into the
        // text null instead of failing.
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                requestBody.addFormDataPart(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }

        // The body is built here, so the request carries the parts added so far. The request is
        // tagged with mContext.
        Request request = new Request.Builder().url(url).post(requestBody.build()).tag(mContext).build();
        // newBuilder copies the client just created, with a 5000 ms read timeout. enqueue runs the
        // call on OkHttp's own threads, so both callbacks run off the main thread.
        client.newBuilder().readTimeout(5000, TimeUnit.MILLISECONDS).build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure is logged and shown; the user stays on the screen.
                Log.i("FeedBack", "onFailure");
                // Shows the message of the exception that ended the call.
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any 2xx response closes the screen. Other responses are logged and shown, and
                // the screen stays open. body().string() reads the whole body and closes it.
                if (response.isSuccessful()) {
                    Log.i("FeedBack", response.message() + " , body " + response.body().string());
                    // The form closes only after a 2xx reply, so a rejected upload keeps the text
                    // and pictures in place for another try.
                    finish();
                } else {
                    Log.i("FeedBack", response.message() + " error : body " + response.body().string());
                    ToastUtil.show(response.message());
                }
            }
        });

    }

}
