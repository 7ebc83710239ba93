/*
 * Shows the routes that match a chosen start and end address, and lets the user change either
 * address or apply for a new route when none match. Addresses and coordinates arrive in the
 * starting Intent or come back from SearchActivity, and each change calls getMatched, which
 * asynchronously refills routeBeans and datas and then refreshes the list adapter. The adapter
 * builds each row's banner from that row's slice of datas, and tapping a row opens
 * SubmitOrderActivity with the chosen route. The screen closes itself when it receives certain
 * EventBus events or when setFinshTask is called through the static activity reference.
 */
package com.velreren.qiyidiba.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velreren.qiyidiba.R;
import com.velreren.qiyidiba.adapter.SampleAdapter;
import com.velreren.qiyidiba.adapter.ViewHolder;
import com.velreren.qiyidiba.adapter.recyclerview.CommonAdapter;
import com.velreren.qiyidiba.adapter.recyclerview.EmptyRecyclerView;
import com.velreren.qiyidiba.adapter.recyclerview.OnItemClickListener;
import com.velreren.qiyidiba.dialog.SubmitSuccessDialog;
import com.velreren.qiyidiba.entity.BannerBean;
import com.velreren.qiyidiba.entity.BaseHttpBean;
import com.velreren.qiyidiba.entity.MacthRouteBean;
import com.velreren.qiyidiba.entity.NoCarBean;
import com.velreren.qiyidiba.http.ServiceFactory;
import com.velreren.qiyidiba.http.UserService;
import com.velreren.qiyidiba.utils.ToastUtil;
import com.wx.android.common.util.SharedPreferencesUtils;
import com.wx.android.common.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @descripiton 搜索  后 展示结果界面
 */
public class SearchResultActivity extends BaseActivity {


    @Bind(R.id.ib_back)
    ImageButton ib_back;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.ll_route_yes)
    LinearLayout ll_route_yes;
    @Bind(R.id.ll_route_no)
    LinearLayout ll_route_no;
    @Bind(R.id.tv_start_station)
    TextView tv_start_station;
    @Bind(R.id.tv_end_station)
    TextView tv_end_station;
    @Bind(R.id.apply_route)
    TextView apply_route;
    @Bind(R.id.rv_optional)
    EmptyRecyclerView rv_optional;
    @Bind(R.id.ll_address1)
    LinearLayout ll_address1;
    @Bind(R.id.ll_address2)
    LinearLayout ll_address2;
    @Bind(R.id.tv_addr1)
    TextView tv_addr1;
    @Bind(R.id.tv_addr2)
    TextView tv_addr2;
    private CommonAdapter<MacthRouteBean.DataBean> commonAdapter;// 线路适配器

    private LinearLayoutManager linearLayoutManager;
    private SampleAdapter sampleAdapter;
    /**
     * Owned by this activity and handed to the adapter by reference, so it is updated with clear
     * and addAll rather than replaced; otherwise the adapter would keep showing the old list.
     */
    private List<MacthRouteBean.DataBean> routeBeans = new ArrayList<>();
    /**
     * One flat list for all rows: for each route, a type-1 distance entry, followed by at most one
     * type-2 schedule entry. convert splits it back into rows by counting type-1 entries.
     */
    private List<BannerBean> datas = new ArrayList<>();

    /**
     * Set to the most recently created instance in init and cleared when that instance is
     * destroyed. Code holding this reference can close the screen through setFinshTask.
     */
    public static SearchResultActivity activity;
    private String startStaion;
    /**
     * Boxed Doubles stay null until an address is chosen, and they are passed on as-is to the
     * service calls.
     */
    private Double originLatitude;
    private Double originLongitude;
    private Double terminalLatitude;
    private Double terminalLongitude;
    private String sign;
    /**
     * Set to "1" until the first address is picked on this screen, then to "2"; convert uses it to
     * choose the last argument of setBannerView.
     */
    private String firstSearch = "1";
    private UserService newService;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_result;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The static reference and the EventBus registration come first, and newService is created
        // before initView, because initView may already call getMatched, which needs the service.
        mContext = this;
        activity = this;
        EventBus.getDefault().register(this);
        newService = ServiceFactory.createNewService(UserService.class);
        initView();
        // Must run after initView, because it copies the address texts that initView has just
        // filled in.
        initDatas();
    }

    private void initView() {
        // The start extras must hold parseable numbers whenever addressName is non-empty;
        // otherwise parseDouble throws and the screen fails during init.
        sign = getIntent().getStringExtra("signSE");
        if (!StringUtils.isEmpty(getIntent().getStringExtra("addressName"))) {
            startStaion = getIntent().getStringExtra("addressName");
            originLatitude = Double.parseDouble(getIntent().getStringExtra("startLat"));
            originLongitude = Double.parseDouble(getIntent().getStringExtra("startLng"));
            tv_addr1.setText(startStaion);
        }
        // With sign "1", the start address is taken from the Intent and the end keeps whatever the
        // layout gave tv_addr2. Any other sign fills the end address and queries at once, with the
        // start coordinates possibly still null.
        if ("1".equals(sign)) {
            tv_addr1.setText(getIntent().getStringExtra("originAdress"));
            originLatitude = Double.parseDouble(getIntent().getStringExtra("orginlat"));
            originLongitude = Double.parseDouble(getIntent().getStringExtra("orginlng"));
            // Queries only when an end address is already present, because a match needs both
            // ends.
            if (!StringUtils.isEmpty(tv_addr2.getText().toString())) {
                getMatched(tv_addr1.getText().toString(), originLatitude, originLongitude, tv_addr2.getText().toString(), terminalLatitude, terminalLongitude);
            }

        } else {
            tv_addr2.setText(getIntent().getStringExtra("terminalAdress"));
            terminalLatitude = Double.parseDouble(getIntent().getStringExtra("terminallat"));
            terminalLongitude = Double.parseDouble(getIntent().getStringExtra("terminallng"));
            getMatched(tv_addr1.getText().toString(), originLatitude, originLongitude, tv_addr2.getText().toString(), terminalLatitude, terminalLongitude);
        }


        linearLayoutManager = new LinearLayoutManager(mContext);
        rv_optional.setLayoutManager(linearLayoutManager);

        // Each row shows the route name, the boarding and alighting station names, and a banner
        // built from that row's entries in datas.
        commonAdapter = new CommonAdapter<MacthRouteBean.DataBean>(mContext, R.layout.item_search_front, routeBeans) {
            @Override
            public void convert(ViewHolder holder, MacthRouteBean.DataBean resultBean) {
                // The row's own entries: its distance (type 1) and the schedule entry after it.
                List<BannerBean> rowDatas = new ArrayList<>();
                // Example: for row 1 with datas [D0, S0, D1, S1, D2], row starts at 1 and each
                // type-1 entry lowers it; D1 makes it -1, so D1 and S1 are collected, and D2 makes
                // it -2, so nothing after that is taken. indexOf finds the first equal element in
                // routeBeans.
                int row = routeBeans.indexOf(resultBean);
                for (BannerBean bannerBean : datas) {
                    if (bannerBean.getType() == 1) row--;
                    if (row == -1) rowDatas.add(bannerBean);
                }
                if ("1".equals(firstSearch)) {
                    holder.setBannerView(R.id.banner_01, rowDatas, true);
                } else {
                    holder.setBannerView(R.id.banner_01, rowDatas, false);
                }
                holder.setText(R.id.tv_route, resultBean.getRouteName());
                holder.setText(R.id.tv_oristation, resultBean.getGetOnStation().getStationName());
                holder.setText(R.id.tv_terstation, resultBean.getGetOffStation().getStationName());
            }
        };

        rv_optional.setAdapter(commonAdapter);
        commonAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int i) {
                // The position i indexes routeBeans directly, and the route is passed as a
                // Serializable extra together with activitySign "3".
                startActivity(new Intent(mContext, SubmitOrderActivity.class).putExtra("ResultBean", (Serializable) routeBeans.get(i)).putExtra("activitySign", "3"));
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int i) {
                return false;
            }
        });
    }

    /**
     * 获取起终点站
     */
    private void initDatas() {
        // Mirrors the address texts into the station labels that the success dialog in
        // applyRouteTask later reads.
        tv_start_station.setText(tv_addr1.getText().toString());
        tv_end_station.setText(tv_addr2.getText().toString());

    }


    @OnClick({R.id.ib_back, R.id.ll_address1, R.id.ll_address2,
            R.id.apply_route})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.apply_route://申请线路
                // Sends the current address texts and coordinates, with the user id read from
                // SharedPreferences under "appUserId".
                applyRouteTask(SharedPreferencesUtils.getString("appUserId"), tv_addr1.getText().toString(), originLatitude, originLongitude, tv_addr2.getText().toString(), terminalLatitude, terminalLongitude);
                break;
            case R.id.ll_address1:// 起点站
                // Both address rows open the same picker; only the request code (3 for start, 4
                // for end) tells onActivityResult which address to replace.
                startActivityForResult(new Intent(mContext, SearchActivity.class).putExtra("sign", "searchResult"), 3);
                break;
            case R.id.ll_address2://终点站
                startActivityForResult(new Intent(mContext, SearchActivity.class).putExtra("sign", "searchResult"), 4);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked: any returned Intent counts as a pick, and after that the
        // banners get false instead of true.
        if (data != null) {
            firstSearch = "2";
            // Request code 3 replaces the start; every other code goes to the end branch.
            if (requestCode == 3) {
                // A pick whose name equals the other address is rejected with a toast, and the
                // coordinates stay unchanged.
                if (tv_addr2.getText().toString().equals(data.getStringExtra("name"))) {
                    ToastUtil.show("起点站和终点站不能相同");
                } else {
                    tv_addr1.setText(data.getStringExtra("name"));
                    originLatitude = Double.parseDouble(data.getStringExtra("lat"));
                    originLongitude = Double.parseDouble(data.getStringExtra("lng"));
                    tv_start_station.setText(tv_addr1.getText().toString());
                    // Changing the start queries only when an end address exists, whereas changing
                    // the end in the branch below always queries.
                    if (!StringUtils.isEmpty(tv_addr2.getText().toString())) {
                        getMatched(tv_addr1.getText().toString(), originLatitude, originLongitude, tv_addr2.getText().toString(), terminalLatitude, terminalLongitude);
                    }

                }
            } else {
                if (tv_addr1.getText().toString().equals(data.getStringExtra("name"))) {
                    ToastUtil.show("起点站和终点站不能相同");
                } else {
                    tv_addr2.setText(data.getStringExtra("name"));
                    terminalLatitude = Double.parseDouble(data.getStringExtra("lat"));
                    terminalLongitude = Double.parseDouble(data.getStringExtra("lng"));
                    tv_end_station.setText(tv_addr2.getText().toString());
                    // The end branch calls getMatched even if no start address or coordinates have
                    // been set yet.
                    getMatched(tv_addr1.getText().toString(), originLatitude, originLongitude, tv_addr2.getText().toString(), terminalLatitude, terminalLongitude);
                }

            }

        }
    }

    public void setFinshTask() {
        finish();
    }

    /**
     * This method and eventBus below both receive every posted String, so each String event is
     * checked against both "main" and "close".
     */
    @Subscribe
    public void EventActivity(String stringSign) {
        if ("main".equals(stringSign)) {
            finish();
        }
    }

    @Subscribe
    public void eventBus(String bean) {
        if ("close".equals(bean)) {
            finish();
        }
    }

    /**
     * Closes the screen only for a NoCarBean whose status is "2"; other statuses are ignored.
     */
    @Subscribe
    public void onNoCarEvent(NoCarBean noCarBean) {
        if ("2".equals(noCarBean.getStatus())) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the static reference only if it still points to this instance, so a newer screen
        // opened meanwhile keeps its reference.
        if (activity == this) activity = null;

    }

    /**
     * Runs the match query on the io scheduler and handles the result on the main thread, which
     * lets onNext touch views directly. Errors are shown only as a toast, and the previous list
     * stays in place.
     */
    private void getMatched(String originName, Double originLatitude, Double originLongitude, String terminalName, Double terminalLatitude, Double terminalLongitude) {
        newService.getMatched(originName, originLatitude, originLongitude, terminalName, terminalLatitude, terminalLongitude)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<MacthRouteBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onNext(MacthRouteBean macthRouteBean) {
                // Code 1000 shows the route list; any other code hides it and shows the no-route
                // layout, leaving routeBeans and datas as they were.
                if (macthRouteBean.getCode() == 1000) {
                    ll_route_yes.setVisibility(View.VISIBLE);
                    ll_route_no.setVisibility(View.GONE);
                    // Both lists are cleared before refilling, so rows from an earlier query never
                    // mix with the new ones.
                    routeBeans.clear();
                    routeBeans.addAll(macthRouteBean.getData());
                    datas.clear();
                    for (int i = 0; i < routeBeans.size(); i++) {
                        // Every route gets exactly one type-1 entry; convert relies on this to
                        // mark where each row's slice of datas begins.
                        datas.add(new BannerBean(1, "距上车点" + String.valueOf(routeBeans.get(i).getDistanceToGetOn()) + "米"));
                        // Picks a schedule label from runningDay (1, 2 or 3) and the three peak
                        // flags (each compared with 1 or 2). Example: runningDay 1, morning 1,
                        // evening 2, normal 2 matches this first branch. A combination not listed
                        // adds no type-2 entry, so that row's banner holds only its distance.
                        if (routeBeans.get(i).getRunningDay()==1&&routeBeans.get(i).getMorningPeak()==1&&routeBeans.get(i).getEveningPeak()==2&&routeBeans.get(i).getNormalPeak()==2){
                            datas.add(new BannerBean(2, "仅工作日 - 早峰"));
                        } else if (routeBeans.get(i).getRunningDay()==1&&routeBeans.get(i).getMorningPeak()==2&&routeBeans.get(i).getEveningPeak()==1&&routeBeans.get(i).getNormalPeak()==2){
                            datas.add(new BannerBean(2, "仅工作日 - 晚峰"));

                        }else if (routeBeans.get(i).getRunningDay()==1&&routeBeans.get(i).getMorningPeak()==2&&routeBeans.get(i).getEveningPeak()==2&&routeBeans.get(i).getNormalPeak()==1){
                            datas.add(new BannerBean(2, "仅工作日 - 平峰"));

                        }else if (routeBeans.get(i).getRunningDay()==1&&routeBeans.get(i).getMorningPeak()==2&&routeBeans.get(i).getEveningPeak()==2&&routeBeans.get(i).getNormalPeak()==2){
                            datas.add(new BannerBean(2, "仅工作日"));

                        }else if (routeBeans.get(i).getRunningDay()==1&&routeBeans.get(i).getMorningPeak()==1&&routeBeans.get(i).getEveningPeak()==1&&routeBeans.get(i).getNormalPeak()==2){
                            datas.add(new BannerBean(2, "仅工作日 - 早晚峰"));
                        }else if (routeBeans.get(i).getRunningDay()==1&&routeBeans.get(i).getMorningPeak()==1&&routeBeans.get(i).getEveningPeak()==2&&routeBeans.get(i).getNormalPeak()==1){
                            datas.add(new BannerBean(2, "仅工作日 - 早平峰"));
                        }else if (routeBeans.get(i).getRunningDay()==1&&routeBeans.get(i).getMorningPeak()==2&&routeBeans.get(i).getEveningPeak()==1&&routeBeans.get(i).getNormalPeak()==1){
                            datas.add(new BannerBean(2, "仅工作日 - 晚平峰"));
                        }else if (routeBeans.get(i).getRunningDay()==1&&routeBeans.get(i).getMorningPeak()==1&&routeBeans.get(i).getEveningPeak()==1&&routeBeans.get(i).getNormalPeak()==1){
                            datas.add(new BannerBean(2, "仅工作日"));
                        }
                        else if (routeBeans.get(i).getRunningDay()==2&&routeBeans.get(i).getMorningPeak()==1&&routeBeans.get(i).getEveningPeak()==2&&routeBeans.get(i).getNormalPeak()==2){
                            datas.add(new BannerBean(2, "仅双休日 - 早峰"));
                        } else if (routeBeans.get(i).getRunningDay()==2&&routeBeans.get(i).getMorningPeak()==2&&routeBeans.get(i).getEveningPeak()==1&&routeBeans.get(i).getNormalPeak()==2){
                            datas.add(new BannerBean(2, "仅双休日 - 晚峰"));

                        }else if (routeBeans.get(i).getRunningDay()==2&&routeBeans.get(i).getMorningPeak()==2&&routeBeans.get(i).getEveningPeak()==2&&routeBeans.get(i).getNormalPeak()==1){
                            datas.add(new BannerBean(2, "仅双休日 - 平峰"));

                        }else if (routeBeans.get(i).getRunningDay()==2&&routeBeans.get(i).getMorningPeak()==2&&routeBeans.get(i).getEveningPeak()==2&&routeBeans.get(i).getNormalPeak()==2){
                            datas.add(new BannerBean(2, "仅双休日"));

                        }else if (routeBeans.get(i).getRunningDay()==2&&routeBeans.get(i).getMorningPeak()==1&&routeBeans.get(i).getEveningPeak()==1&&routeBeans.get(i).getNormalPeak()==2){
                            datas.add(new BannerBean(2, "仅双休日 - 早晚峰"));
                        }else if (routeBeans.get(i).getRunningDay()==2&&routeBeans.get(i).getMorningPeak()==1&&routeBeans.get(i).getEveningPeak()==2&&routeBeans.get(i).getNormalPeak()==1){
                            datas.add(new BannerBean(2, "仅双休日 - 早平峰"));
                        }else if (routeBeans.get(i).getRunningDay()==2&&routeBeans.get(i).getMorningPeak()==2&&routeBeans.get(i).getEveningPeak()==1&&routeBeans.get(i).getNormalPeak()==1){
                            datas.add(new BannerBean(2, "仅双休日 - 晚平峰"));
                        }else if (routeBeans.get(i).getRunningDay()==2&&routeBeans.get(i).getMorningPeak()==1&&routeBeans.get(i).getEveningPeak()==1&&routeBeans.get(i).getNormalPeak()==1){
                            datas.add(new BannerBean(2, "仅双休日"));
                        }
                        else if (routeBeans.get(i).getRunningDay()==3&&routeBeans.get(i).getMorningPeak()==1&&routeBeans.get(i).getEveningPeak()==2&&routeBeans.get(i).getNormalPeak()==2){
                            datas.add(new BannerBean(2, "早峰"));
                        } else if (routeBeans.get(i).getRunningDay()==3&&routeBeans.get(i).getMorningPeak()==1&&routeBeans.get(i).getEveningPeak()==1&&routeBeans.get(i).getNormalPeak()==2){
                            datas.add(new BannerBean(2, "早晚峰"));
                        }else if (routeBeans.get(i).getRunningDay()==3&&routeBeans.get(i).getMorningPeak()==1&&routeBeans.get(i).getEveningPeak()==2&&routeBeans.get(i).getNormalPeak()==1){
                            datas.add(new BannerBean(2, "早平峰"));
                        }else if (routeBeans.get(i).getRunningDay()==3&&routeBeans.get(i).getMorningPeak()==2&&routeBeans.get(i).getEveningPeak()==1&&routeBeans.get(i).getNormalPeak()==2){
                            datas.add(new BannerBean(2, "晚峰"));
                        } else if (routeBeans.get(i).getRunningDay()==3&&routeBeans.get(i).getMorningPeak()==2&&routeBeans.get(i).getEveningPeak()==1&&routeBeans.get(i).getNormalPeak()==1){
                            datas.add(new BannerBean(2, "晚平峰"));
                        }else if (routeBeans.get(i).getRunningDay()==3&&routeBeans.get(i).getMorningPeak()==2&&routeBeans.get(i).getEveningPeak()==2&&routeBeans.get(i).getNormalPeak()==1){
                            datas.add(new BannerBean(2, "平峰"));
                        }else if (routeBeans.get(i).getRunningDay()==3&&routeBeans.get(i).getMorningPeak()==1&&routeBeans.get(i).getEveningPeak()==1&&routeBeans.get(i).getNormalPeak()==1){
                            datas.add(new BannerBean(2, ""));
                        }else if (routeBeans.get(i).getRunningDay()==3&&routeBeans.get(i).getMorningPeak()==2&&routeBeans.get(i).getEveningPeak()==2&&routeBeans.get(i).getNormalPeak()==2){
                            datas.add(new BannerBean(2, ""));
                        }

                        // Runs once per route inside the loop, so an empty result adds nothing to
                        // datas and never refreshes the adapter here.
                        commonAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Leaves the old rows in the hidden list; they appear again with the next
                    // code-1000 response.
                    ll_route_yes.setVisibility(View.GONE);
                    ll_route_no.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * 線路申請
     */
    private void applyRouteTask(String appUserId, String originName, Double originLatitude, Double originLongitude, String terminalName, Double terminalLatitude, Double terminalLongitude) {
        // Runs on the io scheduler and handles the response on the main thread, like getMatched;
        // transport errors show their message in a toast.
        newService.applyRoute(appUserId, originName, originLatitude, originLongitude, terminalName, terminalLatitude, terminalLongitude)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseHttpBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onNext(BaseHttpBean baseHttpBean) {
                // On success, shows a dialog built from the station labels rather than from the
                // address fields; on failure, shows the server's message in a toast.
                if (baseHttpBean.getStatus()) {
                    SubmitSuccessDialog submitSuccessDialog = new SubmitSuccessDialog(mContext, R.style.MyDialog, tv_start_station.getText().toString(), tv_end_station.getText().toString());
                    submitSuccessDialog.show();
                } else {
                    ToastUtil.show(baseHttpBean.getMsg());
                }

            }
        });
    }


}
