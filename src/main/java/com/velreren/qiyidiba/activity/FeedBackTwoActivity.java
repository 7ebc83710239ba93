/*
 * Lets a user send one of three kinds of feedback: a request for a new route stop, a suggestion
 * about an existing station, or a free-text problem with up to three photos. The type grid sets
 * typePosition and shows the matching form section, and the submit button validates that section's
 * fields before sending. The first two kinds go through UserService calls run on an IO thread,
 * with results handled on the main thread; the third posts a multipart form through OkHttp. Route
 * names and numbers are loaded once at start and feed the route picker, whose choice sets
 * routeNumber for the station lookup. Photo picks all return under request code 1002, and
 * photoSlot tells onActivityResult which slot was tapped.
 */
package com.velreren.qiyidiba.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velreren.qiyidiba.R;
import com.velreren.qiyidiba.adapter.ViewHolder;
import com.velreren.qiyidiba.adapter.recyclerview.CommonAdapter;
import com.velreren.qiyidiba.adapter.recyclerview.OnItemClickListener;
import com.velreren.qiyidiba.entity.ApplyRouteBean;
import com.velreren.qiyidiba.entity.BaseHttpBean;
import com.velreren.qiyidiba.entity.FeedTypeBean;
import com.velreren.qiyidiba.entity.RouteBean;
import com.velreren.qiyidiba.entity.SoftKeyBoardListener;
import com.velreren.qiyidiba.http.ServiceFactory;
import com.velreren.qiyidiba.http.UserService;
import com.velreren.qiyidiba.subscribers.ProgressSubscriber;
import com.velreren.qiyidiba.subscribers.SubscriberOnNextListener;
import com.velreren.qiyidiba.transformer.DefaultTransformer;
import com.velreren.qiyidiba.utils.DateTimePickUtil;
import com.velreren.qiyidiba.utils.DateUtil;
import com.velreren.qiyidiba.utils.RegexUtil;
import com.velreren.qiyidiba.utils.ToastUtil;
import com.wx.android.common.util.SharedPreferencesUtils;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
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

/**
 意见反馈
 */
public class FeedBackTwoActivity extends BaseActivity{

    @Bind(R.id.ib_back)
    ImageButton ib_back;

    @Bind(R.id.tv_title)
    TextView tv_title;

    @Bind(R.id.tv_submit_questions)
    TextView tv_submit_questions;

    @Bind(R.id.ll_new_route_station)
    LinearLayout ll_new_route_station;

    @Bind(R.id.ll_now_station)
    LinearLayout ll_now_station;

    @Bind(R.id.ll_other_question)
    LinearLayout ll_other_question;

    @Bind(R.id.rl_travel_day)
    RelativeLayout rl_travel_day;

    @Bind(R.id.tv_day)
    TextView tv_day;

    @Bind(R.id.rl_travel_time1)
    RelativeLayout rl_travel_time1;

    @Bind(R.id.tv_time1)
    TextView tv_time1;

    @Bind(R.id.rl_travel_time2)
    RelativeLayout rl_travel_time2;

    @Bind(R.id.tv_time2)
    TextView tv_time2;

    @Bind(R.id.rl_relevant_course)
    RelativeLayout rl_relevant_course;

    @Bind(R.id.tv_course)
    TextView tv_course;

    @Bind(R.id.rl_relevant_site)
    RelativeLayout rl_relevant_site;

    @Bind(R.id.tv_sites)
    TextView tv_sites;

    @Bind(R.id.et_orgin_station)
    EditText et_orgin_station;

    @Bind(R.id.et_dest_station)
    EditText et_dest_station;

    @Bind(R.id.et_content)
    EditText et_content;

    @Bind(R.id.et_problem_des1)
    EditText et_problem_des1;

    @Bind(R.id.et_problem_des2)
    EditText et_problem_des2;


    @Bind(R.id.recycleView)
    RecyclerView recycleView;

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
     * Adapter over feedTypeBeens; it redraws from the check flags each time notifyDataSetChanged
     * runs.
     */
    private CommonAdapter<FeedTypeBean> commonAdapter;

    /**
     * Replaced with a new instance on every tap of either time row.
     */
    private DateTimePickUtil dateTimePickUtil;
    /**
     * Set together with tv_day's text by the day dialog, to 1 or 2. The submit check on tv_day's
     * text therefore guarantees it is non-null when a new-route request is sent.
     */
    private Integer outDay;//用户出行日 工作日:1,双休:2

    /**
     * Parsed from arrayNum when a route is picked, at the same moment tv_course receives its name,
     * so a non-empty tv_course means this is set.
     */
    private Integer routeNumber;//路线编号

    /**
     * Filled by onActivityResult and read by post_file. Each stays null until its slot gets a
     * photo, and a later pick for the same slot replaces it.
     */
    private File file;//反馈图片1
    private File file2;//反馈图片2
    private File file3;//反馈图片3


    /**
     * Shared across submits; the same three keys are overwritten each time, so no stale entries
     * build up.
     */
    private Map<String,String> map=new HashMap<>();//map集合，传参给后台
    /**
     * Endpoint for the third feedback type only; the other two go through newService.
     */
    private String url = "http://203.0.113.10:9090/QiyiCar/plf/fc/add";

    /**
     * Which photo container was tapped last: "1", "2" or "3". onClick sets it before opening the
     * picker and onActivityResult reads it.
     */
    private String photoSlot="1";

    //意见反馈列表数据
    private List<FeedTypeBean> feedTypeBeens=new ArrayList<>();

    /**
     * Created in init; every network call except post_file uses it.
     */
    private UserService newService;//接口服务
    /**
     * Mirrors the grid position of the selected type, 0 to 2. It starts at 0 to match the first
     * entry being checked, and submit branches on it.
     */
    private Integer typePosition=0;//提交的类型

    //申请新线路
    private List<ApplyRouteBean.DataBean> applyRouteBeens=new ArrayList<>();
    /**
     * Parallel to arrayNum: index i of both describes the same route. Both stay null until
     * getRoute returns code 1000.
     */
    private String[] arrayName;//路线名称数据
    private String[] arrayNum;//路线编号的数据

    //现有站点建议
    private List<RouteBean.DataBean.StationListBean> stationListBeen=new ArrayList<>();
    /**
     * Rebuilt from each getStation response; index i of stationName and stationNum describes the
     * same station.
     */
    private String[] stationName;//站点名称
    private String[] stationNum;//站点名称编号

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_feedback_two;
    }

    /**
     * Order matters here: the feed type list is filled before initView hands it to the adapter,
     * and newService exists before initDatas calls it.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        mContext=FeedBackTwoActivity.this;
        //初始化图片选择工具
        ISNav.getInstance().init(new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);
            }
        });
        newService=ServiceFactory.createNewService(UserService.class);
        // Only the first entry starts checked, matching typePosition's initial 0.
        feedTypeBeens.add(new FeedTypeBean("申请新线路站点",true));
        feedTypeBeens.add(new FeedTypeBean("现有站点建议",false));
        feedTypeBeens.add(new FeedTypeBean("其他",false));

        //键盘监听
        SoftKeyBoardListener.setListener(FeedBackTwoActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                tv_submit_questions.setVisibility(View.GONE);
            }

            @Override
            public void keyBoardHide(int height) {
                tv_submit_questions.setVisibility(View.VISIBLE);
            }
        });
        initView();
        initDatas();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Three columns, so the three feedback types sit in one row.
        recycleView.setLayoutManager(new GridLayoutManager(mContext, 3));
        // Adds 7 pixels above every item; see SpacesItemDecoration.
        recycleView.addItemDecoration(new SpacesItemDecoration(7));//设置上下的间距
        // convert styles each cell from its check flag: the checked cell gets feedback_bg1 and one
        // text colour, the others feedback_bg and another.
        commonAdapter=new CommonAdapter<FeedTypeBean>(mContext,R.layout.item_feed_back,feedTypeBeens) {
            @Override
            public void convert(ViewHolder holder, FeedTypeBean feedTypeBean) {
                holder.setText(R.id.tv_type_name,feedTypeBean.getFeedTypeName());
                //需要设置选中和未选中
                if (feedTypeBean.getCheck()){
                    //选中
                    holder.setBackgroundRes(R.id.ll_feed_back,R.drawable.feedback_bg1);
                    holder.setTextColor(R.id.tv_type_name, Color.parseColor("#00c78e"));
                }else {
                    //未选中
                    holder.setBackgroundRes(R.id.ll_feed_back,R.drawable.feedback_bg);
                    holder.setTextColor(R.id.tv_type_name, Color.parseColor("#999999"));
                }
            }
        };
        recycleView.setAdapter(commonAdapter);

        // Single selection: every flag is cleared, the tapped one is set, and the whole grid is
        // redrawn. The position then picks typePosition and leaves exactly one section visible.
        // Tapping the third cell, for example, sets typePosition to 2 and shows only the
        // other-question section.
        commonAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                //改变选中状态
                for (int i = 0; i < feedTypeBeens.size(); i++) {
                    feedTypeBeens.get(i).setCheck(false);
                }
                // position comes from the adapter and indexes the same list, so it is 0 to 2.
                feedTypeBeens.get(position).setCheck(true);
                commonAdapter.notifyDataSetChanged();

                if (position==0){
                    typePosition=0;
                    //申请新线路
                    ll_new_route_station.setVisibility(View.VISIBLE);
                    ll_now_station.setVisibility(View.GONE);
                    ll_other_question.setVisibility(View.GONE);
                }else if (position==1){
                    typePosition=1;
                    //现有站点
                    ll_new_route_station.setVisibility(View.GONE);
                    ll_now_station.setVisibility(View.VISIBLE);
                    ll_other_question.setVisibility(View.GONE);
                }else {
                    typePosition=2;
                    //其他
                    ll_new_route_station.setVisibility(View.GONE);
                    ll_now_station.setVisibility(View.GONE);
                    ll_other_question.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initDatas() {

        // The route request below runs on an IO thread and delivers its result to the main thread,
        // the same thread on which the route dialog later reads arrayName.
        tv_title.setText("意见反馈");

        //获取所有线路
        newService.getRoute().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ApplyRouteBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Network or parsing failures only show the exception message; the arrays keep
                    // their previous values.
                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onNext(ApplyRouteBean bean) {
                        // Code 1000 marks success for this endpoint; anything else shows the
                        // server's message and leaves the arrays untouched.
                        if (bean.getCode()==1000){
                            applyRouteBeens.clear();
                            applyRouteBeens.addAll(bean.getData());

                            // Arrays are sized to the new list and refilled. Route numbers are
                            // turned to text here and parsed back with Integer.parseInt when
                            // picked, so route 12 becomes "12" and then 12 again.
                            arrayName=new String[applyRouteBeens.size()];
                            arrayNum=new String[applyRouteBeens.size()];
                            for (int i = 0; i < applyRouteBeens.size(); i++) {
                                arrayName[i]=applyRouteBeens.get(i).getRouteName();
                                arrayNum[i]=applyRouteBeens.get(i).getRouteNum()+"";
                            }
                        }else {
                            ToastUtil.show(bean.getMsg());
                        }
                    }
                });
    }

    /**
     * One handler for all ten clickable views, dispatched by ID; the generated binder also routes
     * the same views here.
     */
    @OnClick({R.id.ib_back,R.id.rl_travel_day,R.id.rl_travel_time1,R.id.rl_travel_time2
            ,R.id.rl_relevant_course,R.id.rl_relevant_site,R.id.tv_submit_questions,R.id.ll_photo,R.id.ll_photo_two,R.id.ll_photo_three})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_travel_day:

                //选择日期
                String[] item={"工作日","双休日"};

                Dialog travelDayDialog = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                        .setTitle("请选择您的出行日").setItems(item, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Item 0 gives outDay 1 and item 1 gives outDay 2. tv_day gets the
                                // text at the same time, which is what submit checks.
                                if (i == 0) {
                                    outDay=1;
                                    tv_day.setText("工作日");
                                } else if (i == 1) {
                                    outDay=2;
                                    tv_day.setText("双休日");
                                }

                            }
                        }).create();
                travelDayDialog.show();

                break;
            case R.id.rl_travel_time1:
                // Each time row builds a fresh picker util. Both pass the same "time1" tag and
                // differ only in the text view handed to it.
                dateTimePickUtil = new DateTimePickUtil(this, null,"time1");
                dateTimePickUtil.dateTimePicKDialog(tv_time1, "time1");
                break;
            case R.id.rl_travel_time2:
                dateTimePickUtil = new DateTimePickUtil(this, null,"time1");
                dateTimePickUtil.dateTimePicKDialog(tv_time2, "time1");
                break;
            // Clears the station text first, so a station picked under an earlier route is not
            // submitted with the new one.
            case R.id.rl_relevant_course:
                //弹出线路列表
                tv_sites.setText("");
                Dialog routeDialog= new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                        .setTitle("请选择路线").setItems(arrayName, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The loop stops at k equal to i, so it amounts to using the
                                // tapped index directly. Tapping the second route sets routeNumber
                                // from arrayNum[1] and tv_course to arrayName[1].
                                for (int k = 0; k < arrayNum.length; k++) {
                                    if (k==i){
                                        routeNumber=Integer.parseInt(arrayNum[k]);
                                        tv_course.setText(arrayName[k]);
                                        break;
                                    }
                                }
                            }
                        }).create();
                // The dialog is built from whatever arrayName holds at the time of the tap.
                routeDialog.show();



                break;
            case R.id.rl_relevant_site:
                //调站点接口
                if (RegexUtil.isEmpty(tv_course.getText().toString())){
                    ToastUtil.show("请先选择路线");
                }else {
                    getStationList(routeNumber);
                }

                break;
            // Submit branches on typePosition and checks fields in order; the first empty one
            // shows a toast and nothing is sent.
            case  R.id.tv_submit_questions:
                //提交问题
                //申请新线路，现有建议都走后台接口，其他还是走上传图片和表单数据
                if (typePosition==0){
                    //申请新线路
                    if (RegexUtil.isEmpty(et_orgin_station.getText().toString())){
                        ToastUtil.show("请输入上车地点");
                    }else if (RegexUtil.isEmpty(et_dest_station.getText().toString())){
                        ToastUtil.show("请输入下车地点");
                    }else if (RegexUtil.isEmpty(tv_day.getText().toString())){
                        ToastUtil.show("请选择出行日");
                    }else if (RegexUtil.isEmpty(tv_time1.getText().toString()) && RegexUtil.isEmpty(tv_time2.getText().toString())){
                        // Reached only when both times are empty; either one alone is enough to
                        // pass.
                        ToastUtil.show("请选择一个常用出行时间");
                    }else {
                        // Type 1 marks a new-route request. The user ID comes from shared
                        // preferences, and both time strings are sent even if one is empty.
                        applyNewRouteStation(SharedPreferencesUtils.getString("appUserId"),1,et_orgin_station.getText().toString()
                                ,et_dest_station.getText().toString(),outDay,tv_time1.getText().toString(),tv_time2.getText().toString(),et_content.getText().toString());
                    }


                }else if (typePosition==1){
                    //现在站点建议
                    if (RegexUtil.isEmpty(et_problem_des1.getText().toString())){
                        ToastUtil.show("请输入问题详细说明");
                    }else if (RegexUtil.isEmpty(tv_course.getText().toString())){
                        ToastUtil.show("请选择相关路线");
                    }else if (RegexUtil.isEmpty(tv_sites.getText().toString())){
                        ToastUtil.show("请选择相关站点");
                    }else {
                        // Type 2 marks a station suggestion; the route and station are sent by
                        // their displayed names, not numbers.
                        siteSuggestions(SharedPreferencesUtils.getString("appUserId"),2,et_problem_des1.getText().toString()
                                ,tv_course.getText().toString(),tv_sites.getText().toString());
                    }
                }else if (typePosition==2){
                    //其他
                    if (RegexUtil.isEmpty(et_problem_des2.getText().toString())){
                        ToastUtil.show("请输入问题详细说明");
                    }else {
                        // The third type goes through the multipart upload; customerType is always
                        // "1" here.
                        map.put("problemDescription", et_problem_des2.getText().toString());
                        map.put("customerId", SharedPreferencesUtils.getString("appUserId"));
                        map.put("customerType", "1");
                        // Passes whatever photos are currently held, nulls included; post_file
                        // decides which to attach.
                        post_file(url, map, file,file2,file3);
                    }
                }

                break;
            // Each container opens the same picker with request code 1002, allowing as many images
            // as slots remain from it: three from the first, two from the second, one from the
            // third.
            case  R.id.ll_photo:
                //点击添加图片
                photoSlot="1";

                // Multi-select with a camera entry and 1:1 cropping at 200 by 200. Earlier
                // selections are not remembered, so each pick starts fresh.
                ISListConfig config = new ISListConfig.Builder()
                        // 是否多选
                        .multiSelect(true)
                        // 是否记住上次选中记录
                        .rememberSelected(false)
                        // “确定”按钮背景色
                        .btnBgColor(Color.parseColor("#00ffffff"))
                        // “确定”按钮文字颜色
                        .btnTextColor(Color.parseColor("#ffffff"))
                        // 使用沉浸式状态栏
                        .statusBarColor(Color.parseColor("#00c78e"))
                        // 返回图标ResId
                        .backResId(R.drawable.ic_back)
                        .title("图片")
                        .titleColor(Color.parseColor("#ffffff"))
                        .titleBgColor(Color.parseColor("#00c78e"))

                        // 裁剪大小
                        .cropSize(1, 1, 200, 200)
                        .needCrop(true)
                        // 第一个是否显示相机
                        .needCamera(true)
                        // 最大选择图片数量
                        .maxNum(3)
                        .build();

                ISNav.getInstance().toListActivity(this, config, 1002);
                break;
            case  R.id.ll_photo_two:
                // Slot 2 allows two images, filling slots two and three.
                photoSlot="2";
                ISListConfig config2 = new ISListConfig.Builder()
                        // 是否多选
                        .multiSelect(true)
                        // 是否记住上次选中记录
                        .rememberSelected(false)
                        // “确定”按钮背景色
                        .btnBgColor(Color.parseColor("#00ffffff"))
                        // “确定”按钮文字颜色
                        .btnTextColor(Color.parseColor("#ffffff"))
                        // 使用沉浸式状态栏
                        .statusBarColor(Color.parseColor("#00c78e"))
                        // 返回图标ResId
                        .backResId(R.drawable.ic_back)
                        .title("图片")
                        .titleColor(Color.parseColor("#ffffff"))
                        .titleBgColor(Color.parseColor("#00c78e"))

                        // 裁剪大小
                        .cropSize(1, 1, 200, 200)
                        .needCrop(true)
                        // 第一个是否显示相机
                        .needCamera(true)
                        // 最大选择图片数量
                        .maxNum(2)
                        .build();

                ISNav.getInstance().toListActivity(this, config2, 1002);
                break;
            case R.id.ll_photo_three:
                // Slot 3 allows a single image.
                photoSlot="3";
                ISListConfig config3 = new ISListConfig.Builder()
                        // 是否多选
                        .multiSelect(true)
                        // 是否记住上次选中记录
                        .rememberSelected(false)
                        // “确定”按钮背景色
                        .btnBgColor(Color.parseColor("#00ffffff"))
                        // “确定”按钮文字颜色
                        .btnTextColor(Color.parseColor("#ffffff"))
                        // 使用沉浸式状态栏
                        .statusBarColor(Color.parseColor("#00c78e"))
                        // 返回图标ResId
                        .backResId(R.drawable.ic_back)
                        .title("图片")
                        .titleColor(Color.parseColor("#ffffff"))
                        .titleBgColor(Color.parseColor("#00c78e"))

                        // 裁剪大小
                        .cropSize(1, 1, 200, 200)
                        .needCrop(true)
                        // 第一个是否显示相机
                        .needCamera(true)
                        // 最大选择图片数量
                        .maxNum(1)
                        .build();

                // Same request code as the other slots; photoSlot is what lets onActivityResult
                // tell them apart.
                ISNav.getInstance().toListActivity(this, config3, 1002);
                break;


        }
    }


    //申请新站点
    private void applyNewRouteStation(String appUserId,
                                      Integer type,
                                      String oriName,
                                      String destName,
                                      Integer outDay,
                                      String outTimeOne,
                                      String outTimeTwo,
                                      String content){

        // Sends the new-route request. Success here is judged by getStatus, not by the code 1000
        // check used for the route list.
        newService.applyNewRoute(appUserId,type,oriName,destName,outDay,outTimeOne,outTimeTwo,content)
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

                        // Success toasts and closes the screen; a rejection keeps the form open
                        // with the server's message.
                        if (baseHttpBean.getStatus()){
                            ToastUtil.show("提交成功");
                            finish();
                        }else {
                            ToastUtil.show(baseHttpBean.getMsg());
                        }
                    }
                });
    }

    //现有站点建议
    private void siteSuggestions(String appUserId,
                                 Integer type,
                                 String content,
                                 String routeName,
                                 String stationName){

        // Same flow as applyNewRouteStation, for a station suggestion: status true closes the
        // screen, otherwise the server message is shown.
        newService.siteSuggestions(appUserId,type,content,routeName,stationName)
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
                        if (baseHttpBean.getStatus()){
                            ToastUtil.show("提交成功");
                            finish();
                        }else {
                            ToastUtil.show(baseHttpBean.getMsg());
                        }

                    }
                });
    }

    //通过路线查询站点
    private void getStationList(Integer routeNum){
        // Fetches stations for the chosen route through the project's transformer and progress
        // subscriber. It then rebuilds the station arrays and opens a picker each time the row is
        // tapped.
        newService.getStation(routeNum)
                .compose(new DefaultTransformer<>(mContext))
                .subscribe(new ProgressSubscriber(new SubscriberOnNextListener<List<RouteBean.DataBean.StationListBean>>() {
                    @Override
                    public void onNext(List<RouteBean.DataBean.StationListBean> stations) {

                        stationListBeen.clear();
                        stationListBeen.addAll(stations);

                        // Parallel arrays sized to this response, replacing the previous route's
                        // arrays.
                        stationName=new String[stationListBeen.size()];
                        stationNum=new String[stationListBeen.size()];
                        for (int i = 0; i < stationListBeen.size(); i++) {
                            // Each station number is turned to text the same way as route numbers.
                            stationName[i]=stationListBeen.get(i).getStationName();
                            stationNum[i]=stationListBeen.get(i).getStationNum()+"";
                        }

                        //显示站点对话框
                        Dialog dialog = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                                .setTitle("请选择站点")
                                .setItems(stationName, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // As with routes, the loop ends at k equal to i, so the
                                        // tapped station's name goes into tv_sites; only the name
                                        // is kept.
                                        for (int k = 0; k < stationNum.length; k++) {
                                            if (k==i){
                                                tv_sites.setText(stationName[k]);
                                                break;
                                            }
                                        }
                                    }
                                }).create();
                        dialog.show();

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(e.getMessage());
                    }
                },mContext));
    }



    /**
     * Handles results from all three photo containers. photoSlot, set just before the picker
     * opened, decides which files and previews the returned paths fill.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results (code 1002) that came back OK with data are used; the chosen paths
        // arrive as a string list under "result".
        if (data != null && requestCode == 1002 && resultCode == RESULT_OK && data != null) {
            List<String> pathList = data.getStringArrayListExtra("result");
            if (pathList != null) {
                // From slot 1, one path fills file and reveals slot two; two paths fill file and
                // file2 and reveal slot three; otherwise the first three paths fill all three
                // slots.
                if ("1".equals(photoSlot)) {
                    if (pathList.size() == 1) {
                        file = new File(pathList.get(0));
                        iv_tubiao.setVisibility(View.GONE);
                        iv_photo.setVisibility(View.VISIBLE);
                        // Showing the next container is what lets the user add a further photo
                        // after this one.
                        ll_photo_two.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(file).centerCrop().into(iv_photo);
                    } else if (pathList.size() == 2) {
                        // With two paths, for example [a, b], a goes to file and b to file2, and
                        // slot three is revealed with its add icon still showing.
                        file = new File(pathList.get(0));
                        iv_tubiao.setVisibility(View.GONE);
                        iv_photo.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(file).centerCrop().into(iv_photo);
                        file2 = new File(pathList.get(1));
                        ll_photo_two.setVisibility(View.VISIBLE);
                        iv_tubiao_two.setVisibility(View.GONE);
                        iv_photo_two.setVisibility(View.VISIBLE);
                        // With file2 filled, slot three is revealed for one more photo.
                        ll_photo_three.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(file2).centerCrop().into(iv_photo_two);
                    } else {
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
                }else if ("2".equals(photoSlot)){
                    // From slot 2, one path fills file2 and reveals slot three; two paths fill
                    // file2 and file3.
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
                }else {

                    // Slot 3 takes only the first path, since its picker allowed one image.
                    file3 = new File(pathList.get(0));
                    iv_tubiao_three.setVisibility(View.GONE);
                    iv_photo_three.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(file3).centerCrop().into(iv_photo_three);
                }


            }
        }
    }

    // 上传文件
    protected void post_file(String url, Map<String, String> map, File file, File file2, File file3) {
        // Builds a multipart form from the photos and the map and posts it asynchronously; the
        // result is reported from OkHttp's callback.
        OkHttpClient client = new OkHttpClient();


        MultipartBody.Builder requestBody =  new MultipartBody.Builder().setType(MultipartBody.FORM);

        // Photos are attached as a leading run: file alone, file with file2, or all three, under
        // ProblemPicture, ProblemPicture2 and ProblemPicture3.
        if (file!=null && file2==null && file3==null){
            RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
            // Each part's file name is built from DateUtil's current time and number plus .jpg,
            // with fresh calls for every part.
            requestBody.addFormDataPart("ProblemPicture", DateUtil.getCurrentTime()+ DateUtil.getNum() +".jpg", fileBody);
        }else if (file!=null && file2!=null && file3==null){
            RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
            RequestBody fileBody2 = RequestBody.create(MediaType.parse("image/*"), file2);
            requestBody.addFormDataPart("ProblemPicture", DateUtil.getCurrentTime()+ DateUtil.getNum() +".jpg", fileBody);
            requestBody.addFormDataPart("ProblemPicture2", DateUtil.getCurrentTime()+ DateUtil.getNum() +".jpg", fileBody2);
        }else if (file!=null && file2!=null && file3!=null){
            RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
            RequestBody fileBody2 = RequestBody.create(MediaType.parse("image/*"), file2);
            RequestBody fileBody3 = RequestBody.create(MediaType.parse("image/*"), file3);
            requestBody.addFormDataPart("ProblemPicture", DateUtil.getCurrentTime()+ DateUtil.getNum() +".jpg", fileBody);
            requestBody.addFormDataPart("ProblemPicture2", DateUtil.getCurrentTime()+ DateUtil.getNum() +".jpg", fileBody2);
            requestBody.addFormDataPart("ProblemPicture3", DateUtil.getCurrentTime()+DateUtil.getNum() +".jpg", fileBody3);
        }


        //遍历map中所有参数到builder
        if (map != null) {
            // Each map entry becomes a plain text field after the file parts.
            for (Map.Entry<String, String> entry : map.entrySet()) {
                requestBody.addFormDataPart(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }

        //创建请求对象
        Request request = new Request.Builder()
                .addHeader("psgtoken",SharedPreferencesUtils.getString("psgToken"))
                .url(url)
                .post(requestBody.build())
                .tag(mContext)
                .build();

        // A client derived from the new one gets a 5 second read timeout. The request carries the
        // psgtoken header from shared preferences and is tagged with the activity context. enqueue
        // returns at once, and the callbacks run on an OkHttp worker thread.
        client.newBuilder().readTimeout(5000, TimeUnit.MILLISECONDS).build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure, such as the read timeout passing, logs and shows the
                // exception message; the screen stays open.
                Log.i("lfq", "onFailure");
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only a successful HTTP status counts. The body is read into the log, which
                // consumes it, and a failure status is only logged.
                if (response.isSuccessful()) {
                    //请求成功
                    Log.i("lfq", response.message() + " , body " + response.body().string());
                    // Hops to the UI thread through runOnUiThread, so the toast and finish run on
                    // the main thread.
                    new Thread(){
                        @Override
                        public void run() {
                            //更新界面代码
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show("提交成功");
                                    finish();
                                }
                            });
                        }
                    }.start();
                } else {
                    //请求失败
                    Log.i("lfq", response.message() + " error : body " + response.body().string());
                }
            }
        });

    }


    /**
     * @explain 给RecycleView条目设置间距
     */
    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Pixels to add above each item.
         */
        private int space;

        /**
         * Space is fixed at construction; initView passes 7.
         */
        public SpacesItemDecoration(int space) {
            this.space = space;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            // Only the top is offset, so every row, the first included, gets 7 pixels above it and
            // none at the sides or bottom.
            outRect.top =space;
        }
    }



}
