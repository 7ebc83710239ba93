/*
 * Lets a passenger save a home and a company address and pick a to-work and an off-work bus route
 * with boarding and drop-off stops. init loads every route with its stations from the server, and
 * initDatas fills the screen from values kept in SharedPreferences and builds the route name and
 * number arrays for the pickers. Taps come to onClick, which opens the search screen for an
 * address, a confirmation for deleting one, or a list dialog for a route or stop. Once both stops
 * of a trip are set, collection sends the choice to the server. Each of the three request methods
 * reads a field set just before the call (sign, workStatus, addressType) to decide which stored
 * keys to update on success.
 */
package com.velreren.qiyidiba.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIListener;
import com.google.gson.Gson;
import com.velreren.qiyidiba.R;
import com.velreren.qiyidiba.entity.AllRouteBean;
import com.velreren.qiyidiba.entity.BaseHttpBean;
import com.velreren.qiyidiba.entity.ToFromWorkBean;
import com.velreren.qiyidiba.entity.UserBean;
import com.velreren.qiyidiba.http.ServiceFactory;
import com.velreren.qiyidiba.http.UserService;
import com.velreren.qiyidiba.subscribers.ProgressSubscriber;
import com.velreren.qiyidiba.subscribers.SubscriberOnNextListener;
import com.velreren.qiyidiba.transformer.DefaultTransformer;
import com.velreren.qiyidiba.utils.ToastUtil;
import com.wx.android.common.util.SharedPreferencesUtils;
import com.wx.android.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 收藏路线
 */
public class CollectRouteActivity extends BaseActivity {

    @Bind(R.id.ib_back)
    ImageButton mBack;
    @Bind(R.id.tv_title)
    TextView mTitle;
    @Bind(R.id.rl_home)
    RelativeLayout rl_home;//家
    @Bind(R.id.rl_company)
    RelativeLayout rl_company;//公司
    @Bind(R.id.home_address)
    TextView home_address;//家的地址
    @Bind(R.id.company_address)
    TextView company_address;//公司的地址
    @Bind(R.id.to_work_route)
    TextView to_work_route;//去上班选的路线
    @Bind(R.id.towork_boarding)
    TextView towork_boarding;//去上班的上车站
    @Bind(R.id.towork_go_off)
    TextView towork_go_off;//去上班的下车站
    @Bind(R.id.off_work_route)
    TextView off_work_route;//下班选的路线
    @Bind(R.id.offwork_boarding)
    TextView offwork_boarding;//下班的上车站
    @Bind(R.id.offwork_go_off)
    TextView offwork_go_off;//下班的下车站
    @Bind(R.id.home_delete)
    RelativeLayout home_delete;//删除家的地址
    @Bind(R.id.company_delete)
    RelativeLayout company_delete;//删除公司的地址
    /**
     * Created in init and used for all four requests: the route list, saving an address, saving a
     * trip, and deleting an address.
     */
    private UserService newService;
    private List<UserBean.DataBean.UsualAddressBean> usualAddressBeens = new ArrayList<>();
    /**
     * Holds the server's routes, each with its station list; filled once in init and read by every
     * station tap to find the stations of the chosen route by name.
     */
    private List<AllRouteBean.ResultBean> allRouteBeans = new ArrayList<>();
    /**
     * Scratch list that each station tap clears and refills with the chosen route's stations
     * before building stationNames and stationNums from it.
     */
    private List<AllRouteBean.ResultBean.StationListBean> stationListBeens = new ArrayList<>();
    /**
     * routeNames and routeNums are parallel: the same index holds a route's name and its number, so
     * a picked row maps straight to its number.
     */
    private String[] routeNames;//路线
    private String[] routeNums;//路线编号
    /**
     * stationNames and stationNums are parallel station name and number arrays. Each station tap
     * rebuilds them, and all four station dialogs share them, so a dialog reads whatever the last
     * tap built.
     */
    private String[] stationNames;//站点
    private String[] stationNums;//站点编号
    /**
     * Detail text from the search screen's result, sent along with the address name to
     * usualAddress.
     */
    private String addressDetail;//地址详情
    /**
     * Coordinates parsed from the search result's "lat" and "lng" strings; usualAddress's success
     * handler writes them back as strings under homeLat/homeLng or companyLat/companyLng.
     */
    private Double homeLat;
    private Double homeLng;
    private Double companyLat;
    private Double companyLng;
    /**
     * Set to "1" or "2" in onActivityResult before usualAddress is called; the response handler
     * reads it when the reply comes back, so it reflects the most recent address request.
     */
    private String sign;//用来区分是那个地址
    /**
     * Set to "1" or "2" right before each collection call; on success "1" stores the result under
     * workBean and any other value under goOffWorkBean.
     */
    private String workStatus;//用来区分是上班还是下班
    /**
     * DeleteAddress's success handler reads this field, not its own parameter, so it must already
     * hold the type of the address being deleted when the request returns.
     */
    private String addressType;//用来区分是删除那个地址（1为家，2为公司）
    /**
     * routeNum, startStation and endStation are the values handed to collection; each stop dialog
     * copies the trip's stored numbers into them just before the call.
     */
    private Integer routeNum;//路线编号
    private Integer startStation;//起点站编号
    private Integer endStation;//终点站编号
    /**
     * Loaded from the saved workBean and goOffWorkBean and set by each pick of a route or station;
     * they stay null until one of these.
     */
    private Integer toWorkRouteNum;//上班路线编号
    private Integer toWorkStartStation;//上班起点站编号
    private Integer toWorkEndStation;//上班终点站编号
    private Integer offWorkRouteNum;//下班路线编号
    private Integer offWorkStartStation;//下班起点站编号
    private Integer offWorkEndStation;//下班终点站编号
    private Integer type;
    private UserBean.DataBean.PassengerBean passengerBean;
    private UserBean.DataBean.WorkBean workBean;
    private UserBean.DataBean.GoOffWorkBean goOffWorkBean;
    /**
     * Converts the saved trip beans to and from the JSON strings kept in SharedPreferences.
     */
    private Gson gson = new Gson();

    @Override
    protected int getLayoutResId() {
        // Layout whose ids the generated view binder looks up.
        return R.layout.activity_collect_route;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mContext = this;
        newService = ServiceFactory.createNewService(UserService.class);
        newService.allRoute()
                .compose(new DefaultTransformer<List<AllRouteBean.ResultBean>>(mContext))
                .subscribe(new ProgressSubscriber<List<AllRouteBean.ResultBean>>(new SubscriberOnNextListener<List<AllRouteBean.ResultBean>>() {
                    @Override
                    public void onNext(List<AllRouteBean.ResultBean> resultBeans) {
                        // Appends to the list created with the field; init runs once per activity
                        // instance, so the routes are added once.
                        allRouteBeans.addAll(resultBeans);
                        initDatas();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the route list stays empty, and the route dialogs then show
                        // no rows.
                        ToastUtil.show(e.getMessage());
                    }
                }, mContext));
        // This first call runs before any route has arrived, so routeNames and routeNums come out
        // with length 0 until the response handler calls initDatas again.
        initDatas();
    }


    /**
     * Reads the saved passenger, trip and address values and shows them, then rebuilds routeNames
     * and routeNums from allRouteBeans. Running it twice repeats the same reads and reparses the
     * same JSON, so the second call only adds the route arrays.
     */
    private void initDatas() {
        mTitle.setText("收藏路线");
        // Each key is parsed only when its stored string is non-empty, so a missing key leaves the
        // bean null and its labels as the layout set them.
        if (!StringUtils.isEmpty(SharedPreferencesUtils.getString("passengBean"))) {
            passengerBean = gson.fromJson(SharedPreferencesUtils.getString("passengBean"), UserBean.DataBean.PassengerBean.class);
        }
        if (!StringUtils.isEmpty(SharedPreferencesUtils.getString("workBean"))) {
            // The workBean string is the JSON that collection stores after a successful to-work
            // save; the numbers copied out here let a stop pick send a full trip without first
            // re-picking the route.
            workBean = gson.fromJson(SharedPreferencesUtils.getString("workBean"), UserBean.DataBean.WorkBean.class);
            to_work_route.setText(workBean.getRouteName());
            towork_boarding.setText(workBean.getStartName());
            towork_go_off.setText(workBean.getEndName());
            toWorkStartStation = workBean.getStartStation();
            toWorkEndStation = workBean.getEndStation();
            toWorkRouteNum = workBean.getRouteNum();
        }
        if (!StringUtils.isEmpty(SharedPreferencesUtils.getString("goOffWorkBean"))) {
            goOffWorkBean = gson.fromJson(SharedPreferencesUtils.getString("goOffWorkBean"), UserBean.DataBean.GoOffWorkBean.class);
            off_work_route.setText(goOffWorkBean.getRouteName());
            offwork_boarding.setText(goOffWorkBean.getStartName());
            offwork_go_off.setText(goOffWorkBean.getEndName());
            offWorkStartStation = goOffWorkBean.getStartStation();
            offWorkEndStation = goOffWorkBean.getEndStation();
            offWorkRouteNum = goOffWorkBean.getRouteNum();

        }
        // DeleteAddress stores an empty string under this key, so after a delete this branch is
        // skipped and the label and delete button are left as the layout defines them.
        if (!StringUtils.isEmpty(SharedPreferencesUtils.getString("home"))) {
            home_address.setText(SharedPreferencesUtils.getString("home"));
            home_delete.setVisibility(View.VISIBLE);
        }
        if (!StringUtils.isEmpty(SharedPreferencesUtils.getString("company"))) {
            company_address.setText(SharedPreferencesUtils.getString("company"));
            company_delete.setVisibility(View.VISIBLE);
        }
        if (allRouteBeans != null) {
            // Both arrays are sized from the current list: with 3 routes, routeNames[0..2] hold
            // the names and routeNums[0..2] the numbers turned into strings, which the route
            // dialogs parse back with Integer.parseInt.
            routeNames = new String[allRouteBeans.size()];
            routeNums = new String[allRouteBeans.size()];
            for (int i = 0; i < allRouteBeans.size(); i++) {
                routeNames[i] = allRouteBeans.get(i).getRouteName();
            }
            for (int i = 0; i < allRouteBeans.size(); i++) {
                routeNums[i] = allRouteBeans.get(i).getRouteNum() + "";
            }
        }

    }

    @OnClick({R.id.ib_back, R.id.rl_home, R.id.rl_company, R.id.to_work_route, R.id.off_work_route, R.id.towork_boarding, R.id.towork_go_off,
            R.id.offwork_boarding, R.id.offwork_go_off, R.id.home_delete, R.id.company_delete})
    public void onClick(View view) {
        Dialog dialog;
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_home://家的地址
                // Request code 1 marks the home address and 2 the company address;
                // onActivityResult uses that code to decide which label, coordinates and address
                // type to use.
                startActivityForResult(new Intent(mContext, SearchActivity.class)
                        .putExtra("sign", "collect")
                        .putExtra("signString", "1"), 1);
                break;
            case R.id.home_delete:
                // Set before the dialog opens because both the confirm callback and
                // DeleteAddress's response handler read this field.
                addressType = "1";
                DialogUIUtils.showMdAlert(this, "温馨提示", "确定删除家地址?", new DialogUIListener() {
                    @Override
                    public void onPositive() {
                        // The user id is read from SharedPreferences at confirm time and sent with
                        // the address type.
                        DeleteAddress(SharedPreferencesUtils.getString("appUserId"), addressType);
                    }

                    @Override
                    public void onNegative() {

                    }
                }).show();
                break;
            case R.id.rl_company://公司的地址
                startActivityForResult(new Intent(mContext, SearchActivity.class)
                        .putExtra("sign", "collect")
                        .putExtra("signString", "2"), 2);
                break;
            case R.id.company_delete:
                addressType = "2";
                DialogUIUtils.showMdAlert(this, "温馨提示", "确定删除公司地址?", new DialogUIListener() {
                    @Override
                    public void onPositive() {
                        DeleteAddress(SharedPreferencesUtils.getString("appUserId"), addressType);
                    }

                    @Override
                    public void onNegative() {

                    }
                }).show();
                break;
            case R.id.to_work_route://去上班的路线
                // Picking a row shows the route name and sets both routeNum and toWorkRouteNum
                // from the same index.
                dialog = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                        .setTitle("请选择路线")
                        .setItems(routeNames, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Finds the row whose index equals which, so the result is
                                // routeNames[which]; routeNums is read the same way below.
                                for (int i = 0; i < routeNames.length; i++) {
                                    if ((i + "").equals(which + "")) {
                                        to_work_route.setText(routeNames[i]);
                                        break;
                                    }
                                }
                                for (int i = 0; i < routeNums.length; i++) {
                                    if ((i + "").equals(which + "")) {
                                        routeNum = toWorkRouteNum = Integer.parseInt(routeNums[i]);
                                        break;
                                    }
                                }

                            }
                        })
                        .create();
                dialog.show();
                // Runs right after show, before any pick, clearing both to-work stop labels; the
                // stored stop numbers are untouched, but with both labels empty no trip is sent
                // until both stops are picked again.
                towork_boarding.setText("");
                towork_go_off.setText("");
                break;
            case R.id.towork_boarding://去上班的上车站
                // A stop can only be chosen once a route label is set, since the stations come
                // from that route.
                if (StringUtils.isEmpty(to_work_route.getText().toString())) {
                    ToastUtil.show("请先选择线路");
                    return;
                }
                // Matches the route by its shown name; if several routes share the name, the last
                // one wins because each match clears the list first, and if none matches the list
                // is not cleared.
                for (int i = 0; i < allRouteBeans.size(); i++) {
                    if (to_work_route.getText().toString().equals(allRouteBeans.get(i).getRouteName())) {
                        stationListBeens.clear();
                        stationListBeens.addAll(allRouteBeans.get(i).getStationList());
                    }
                }
                // Sized from the list just filled. For a route with 5 stations, stationNames[0..4]
                // holds names and stationNums[0..4] holds the matching numbers.
                stationNames = new String[stationListBeens.size()];
                stationNums = new String[stationListBeens.size()];
                for (int i = 0; i < stationListBeens.size(); i++) {
                    stationNames[i] = stationListBeens.get(i).getStationName();
                    stationNums[i] = stationListBeens.get(i).getStationNum() + "";
                }
                dialog = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                        .setTitle("请选择路线")
                        .setItems(stationNames, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                for (int i = 0; i < stationNames.length; i++) {
                                    if ((i + "").equals(which + "")) {
                                        // Compared by name with the drop-off label; choosing the
                                        // same stop shows a toast and returns before any field or
                                        // label changes.
                                        if (stationNames[i].equals(towork_go_off.getText().toString())) {
                                            ToastUtil.show("起点站和终点站不能相同");
                                            return;
                                        } else {
                                            towork_boarding.setText(stationNames[i]);
                                            break;
                                        }
                                    }
                                }
                                // Reads stationNums at the same tapped index, so the number always
                                // belongs to the name just shown.
                                for (int i = 0; i < stationNums.length; i++) {
                                    if ((i + "").equals(which + "")) {
                                        startStation = toWorkStartStation = Integer.parseInt(stationNums[i]);
                                        break;
                                    }
                                }
                                //判断下车站点是否选了
                                if (!StringUtils.isEmpty(towork_go_off.getText().toString())) {
                                    workStatus = "1";
                                    endStation = toWorkEndStation;
                                    routeNum = toWorkRouteNum;
                                    // Type 1 marks the to-work trip on the server, matching
                                    // workStatus "1" for the local save.
                                    collection(SharedPreferencesUtils.getString("appUserId"), startStation,
                                            endStation, routeNum, 1);
                                }


                            }
                        })
                        .create();
                dialog.show();

                break;
            case R.id.towork_go_off://去上班的下车站
                if (StringUtils.isEmpty(to_work_route.getText().toString())) {
                    ToastUtil.show("请先选择线路");
                    return;
                }
                // Same lookup as the boarding branch: rebuilds the station list and both arrays
                // for the chosen to-work route.
                for (int i = 0; i < allRouteBeans.size(); i++) {
                    if (to_work_route.getText().toString().equals(allRouteBeans.get(i).getRouteName())) {
                        stationListBeens.clear();
                        stationListBeens.addAll(allRouteBeans.get(i).getStationList());
                    }
                }
                stationNames = new String[stationListBeens.size()];
                stationNums = new String[stationListBeens.size()];
                for (int i = 0; i < stationListBeens.size(); i++) {
                    stationNames[i] = stationListBeens.get(i).getStationName();
                    stationNums[i] = stationListBeens.get(i).getStationNum() + "";
                }
                dialog = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                        .setTitle("请选择路线")
                        .setItems(stationNames, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                for (int i = 0; i < stationNames.length; i++) {
                                    if ((i + "").equals(which + "")) {
                                        // Rejects a drop-off stop with the same name as the
                                        // boarding stop, leaving all values unchanged.
                                        if (stationNames[i].equals(towork_boarding.getText().toString())) {
                                            ToastUtil.show("起点站和终点站不能相同");
                                            return;
                                        } else {
                                            towork_go_off.setText(stationNames[i]);
                                            break;
                                        }
                                    }
                                }
                                for (int i = 0; i < stationNums.length; i++) {
                                    if ((i + "").equals(which + "")) {
                                        // Both endStation and toWorkEndStation take the tapped
                                        // stop's number; startStation is then reloaded from
                                        // toWorkStartStation before the call.
                                        endStation = toWorkEndStation = Integer.parseInt(stationNums[i]);
                                        break;
                                    }
                                }
                                //判断上车站点是否选了
                                if (!StringUtils.isEmpty(towork_boarding.getText().toString())) {
                                    workStatus = "1";
                                    startStation = toWorkStartStation;
                                    routeNum = toWorkRouteNum;
                                    collection(SharedPreferencesUtils.getString("appUserId"), startStation,
                                            endStation, routeNum, 1);
                                }
                            }
                        })
                        .create();
                dialog.show();

                break;
            case R.id.off_work_route://下班的路线
                // Same as the to-work route dialog, but writes the off-work label and
                // offWorkRouteNum.
                dialog = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                        .setTitle("请选择路线")
                        .setItems(routeNames, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                for (int i = 0; i < routeNames.length; i++) {
                                    if ((i + "").equals(which + "")) {
                                        off_work_route.setText(routeNames[i]);
                                        break;
                                    }
                                }
                                for (int i = 0; i < routeNums.length; i++) {
                                    if ((i + "").equals(which + "")) {
                                        routeNum = offWorkRouteNum = Integer.parseInt(routeNums[i]);
                                        break;
                                    }
                                }
                            }
                        })
                        .create();
                dialog.show();
                // Clears both off-work stop labels as soon as the dialog opens, so both stops have
                // to be picked again before collection sends this trip.
                offwork_boarding.setText("");
                offwork_go_off.setText("");
                break;
            case R.id.offwork_boarding://下班的上车站
                if (StringUtils.isEmpty(off_work_route.getText().toString())) {
                    ToastUtil.show("请先选择线路");
                    return;
                }
                for (int i = 0; i < allRouteBeans.size(); i++) {
                    if (off_work_route.getText().toString().equals(allRouteBeans.get(i).getRouteName())) {
                        stationListBeens.clear();
                        stationListBeens.addAll(allRouteBeans.get(i).getStationList());
                    }
                }
                // Arrays rebuilt from the off-work route's stations, replacing whatever an earlier
                // stop tap left in them.
                stationNames = new String[stationListBeens.size()];
                stationNums = new String[stationListBeens.size()];
                for (int i = 0; i < stationListBeens.size(); i++) {
                    stationNames[i] = stationListBeens.get(i).getStationName();
                    stationNums[i] = stationListBeens.get(i).getStationNum() + "";
                }
                dialog = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                        .setTitle("请选择路线")
                        .setItems(stationNames, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Picks the boarding stop by tapped index and reads its number
                                // from stationNums at the same index.
                                for (int i = 0; i < stationNames.length; i++) {
                                    if ((i + "").equals(which + "")) {
                                        offwork_boarding.setText(stationNames[i]);
                                        break;
                                    }
                                }
                                for (int i = 0; i < stationNums.length; i++) {
                                    if ((i + "").equals(which + "")) {
                                        startStation = offWorkStartStation = Integer.parseInt(stationNums[i]);
                                        break;
                                    }
                                }
                                //判断下车站点是否选了
                                if (!StringUtils.isEmpty(offwork_go_off.getText().toString())) {
                                    // "2" makes collection's success handler store the result
                                    // under goOffWorkBean.
                                    workStatus = "2";
                                    endStation = offWorkEndStation;
                                    routeNum = offWorkRouteNum;
                                    // Type 2 marks the off-work trip on the server; the drop-off
                                    // number comes from offWorkEndStation.
                                    collection(SharedPreferencesUtils.getString("appUserId"), startStation,
                                            endStation, routeNum, 2);
                                }
                            }
                        })
                        .create();
                dialog.show();
                break;
            case R.id.offwork_go_off://下班的下车站
                if (StringUtils.isEmpty(off_work_route.getText().toString())) {
                    ToastUtil.show("请先选择线路");
                    return;
                }
                for (int i = 0; i < allRouteBeans.size(); i++) {
                    if (off_work_route.getText().toString().equals(allRouteBeans.get(i).getRouteName())) {
                        stationListBeens.clear();
                        stationListBeens.addAll(allRouteBeans.get(i).getStationList());
                    }
                }
                stationNames = new String[stationListBeens.size()];
                stationNums = new String[stationListBeens.size()];
                for (int i = 0; i < stationListBeens.size(); i++) {
                    stationNames[i] = stationListBeens.get(i).getStationName();
                    stationNums[i] = stationListBeens.get(i).getStationNum() + "";
                }
                dialog = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                        .setTitle("请选择路线")
                        .setItems(stationNames, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                for (int i = 0; i < stationNames.length; i++) {
                                    if ((i + "").equals(which + "")) {
                                        offwork_go_off.setText(stationNames[i]);
                                        break;
                                    }
                                }
                                for (int i = 0; i < stationNums.length; i++) {
                                    if ((i + "").equals(which + "")) {
                                        // Sets both the value sent and the stored off-work
                                        // drop-off number, so a later boarding pick can send the
                                        // trip without re-picking this stop.
                                        endStation = offWorkEndStation = Integer.parseInt(stationNums[i]);
                                        break;
                                    }
                                }
                                //判断上车站点是否选了
                                if (!StringUtils.isEmpty(offwork_boarding.getText().toString())) {
                                    workStatus = "2";
                                    startStation = offWorkStartStation;
                                    routeNum = offWorkRouteNum;
                                    collection(SharedPreferencesUtils.getString("appUserId"), startStation,
                                            endStation, routeNum, 2);
                                }
                            }
                        })
                        .create();
                dialog.show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        SharedPreferencesUtils.init(mContext);
        if (requestCode == 1) {
            sign = "1";
            // The label is set before the request, and usualAddress sends the label text as the
            // address name.
            home_address.setText(data.getExtras().getString("name"));
            homeLat = Double.parseDouble(data.getStringExtra("lat"));
            homeLng = Double.parseDouble(data.getStringExtra("lng"));
            addressDetail = data.getExtras().getString("addressDetail");
            usualAddress(SharedPreferencesUtils.getString("appUserId"), home_address.getText().toString(), addressDetail, homeLat, homeLng, 1);
        } else if (requestCode == 2) {
            sign = "2";
            company_address.setText(data.getExtras().getString("name"));
            companyLat = Double.parseDouble(data.getStringExtra("lat"));
            companyLng = Double.parseDouble(data.getStringExtra("lng"));
            addressDetail = data.getExtras().getString("addressDetail");
            usualAddress(SharedPreferencesUtils.getString("appUserId"), company_address.getText().toString(), addressDetail, companyLat, companyLng, 2);
        }
    }

    /**
     * 常用地址 1家,2公司
     */
    private void usualAddress(String appUserId, String address, String addressDetail, Double latitude, Double longitude, Integer addressType) {
        // Sends the address on an IO thread and handles the reply on the main thread. On a true
        // status it stores the label text and coordinates under the keys chosen by sign and shows
        // the delete button; otherwise it shows the server message.
        newService.usualAddress(appUserId, address, addressDetail, latitude, longitude, addressType)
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
                            // Any sign other than "1" is treated as the company address.
                            if ("1".equals(sign)) {
                                SharedPreferencesUtils.put("home", home_address.getText().toString());
                                // String.valueOf turns a null Double into the text "null", so the
                                // stored value is always a string.
                                SharedPreferencesUtils.put("homeLat", String.valueOf(homeLat));
                                SharedPreferencesUtils.put("homeLng", String.valueOf(homeLng));
                                home_delete.setVisibility(View.VISIBLE);
                            } else {
                                SharedPreferencesUtils.put("company", company_address.getText().toString());
                                SharedPreferencesUtils.put("companyLat", String.valueOf(companyLat));
                                SharedPreferencesUtils.put("companyLng", String.valueOf(companyLng));
                                company_delete.setVisibility(View.VISIBLE);
                            }
                            ToastUtil.show("设置成功");

                        } else {
                            ToastUtil.show(baseHttpBean.getMsg());
                        }
                    }
                });
    }

    /**
     * 收藏上下班路线 1上班,2下班
     */
    private void collection(String appUserId, Integer startStation, Integer endStation, Integer routeNum,
                            Integer type) {
        // Sends the chosen route and stops on an IO thread and handles the reply on the main
        // thread. On a true status it saves the returned work or goOffWork bean as JSON, which
        // initDatas reads back to refill the trip labels and numbers the next time the screen
        // opens.
        newService.collection(appUserId, startStation, endStation, routeNum, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ToFromWorkBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onNext(ToFromWorkBean toFromWorkBean) {
                        if (toFromWorkBean.getStatus()) {
                            if ("1".equals(workStatus)) {
                                // Stores the server's version of the trip instead of the local
                                // picks, so names and numbers shown later come from the reply.
                                SharedPreferencesUtils.put("workBean", gson.toJson(toFromWorkBean.getResult().getWork()));
                            } else {
                                SharedPreferencesUtils.put("goOffWorkBean", gson.toJson(toFromWorkBean.getResult().getGoOffWork()));
                            }
                            ToastUtil.show("设置成功");
                        } else {
                            ToastUtil.show(toFromWorkBean.getMsg());
                        }
                    }
                });
    }

    /**
     * 删除地址 1家2公司
     */
    private void DeleteAddress(String appUserId, String aType) {
        // Sends the delete for aType on an IO thread and handles the reply on the main thread; on
        // a true status it clears the matching label, shows the hint, hides the delete button and
        // stores an empty string for that address.
        newService.deleteAddress(appUserId, aType)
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
                            // Any addressType other than "1" is treated as the company address.
                            if ("1".equals(addressType)) {
                                home_address.setText("");
                                home_address.setHint("点击设置地点");
                                home_delete.setVisibility(View.GONE);
                                // The label was just cleared, so this stores an empty string,
                                // which initDatas treats as no saved home address.
                                SharedPreferencesUtils.put("home", home_address.getText().toString());
                            } else {
                                company_address.setText("");
                                company_address.setHint("点击设置地点");
                                company_delete.setVisibility(View.GONE);
                                SharedPreferencesUtils.put("company", company_address.getText().toString());
                            }
                        } else {
                            ToastUtil.show(baseHttpBean.getMsg());
                        }
                    }
                });
    }
}
