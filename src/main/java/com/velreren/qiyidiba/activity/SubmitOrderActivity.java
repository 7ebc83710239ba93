/*
 * Lets a rider pick boarding and alighting stations on a route, shows them on an AMap map, prices
 * the trip and places the order. init reads the route from the intent or from saved preferences.
 * initDatas then fills the index-aligned stationNames, stationNums and latLngs and finds
 * orginIndex and terminalIndex, and getAllstation's reply redraws the map through DrawStation.
 * Picks made in list dialogs or marker info windows update origin and terminal, and each station
 * or seat change made while both are set requests a price whose sumDue SubmitOrder later sends.
 * EventBus events drive resubmitting and closing, so the registration in init is paired with
 * unregistering in onDestroy.
 */
package com.velreren.qiyidiba.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.velreren.qiyidiba.Constants;
import com.velreren.qiyidiba.R;
import com.velreren.qiyidiba.dialog.PayDialog;
import com.velreren.qiyidiba.dialog.RouteRulesDialog;
import com.velreren.qiyidiba.dialog.ValuationRuleDialog;
import com.velreren.qiyidiba.entity.AllStationBean;
import com.velreren.qiyidiba.entity.CountPriceBean;
import com.velreren.qiyidiba.entity.MacthRouteBean;
import com.velreren.qiyidiba.entity.NoCarBean;
import com.velreren.qiyidiba.entity.OrderDetailBean;
import com.velreren.qiyidiba.entity.RouteBean;
import com.velreren.qiyidiba.entity.ToFromWorkBean;
import com.velreren.qiyidiba.http.ServiceFactory;
import com.velreren.qiyidiba.http.UserService;
import com.velreren.qiyidiba.subscribers.ProgressSubscriber;
import com.velreren.qiyidiba.subscribers.SubscriberOnNextListener;
import com.velreren.qiyidiba.transformer.DefaultTransformer;
import com.velreren.qiyidiba.utils.AmountUtils;
import com.velreren.qiyidiba.utils.AppUtils;
import com.velreren.qiyidiba.utils.RegexUtil;
import com.velreren.qiyidiba.utils.ToastUtil;
import com.wx.android.common.util.SharedPreferencesUtils;
import com.wx.android.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/*
* 提交订单
* */
public class SubmitOrderActivity extends BaseActivity implements AMap.OnMapLoadedListener, AMap.InfoWindowAdapter, AMap.OnMarkerClickListener {

    @Bind(R.id.ib_back)
    ImageButton mBack;
    @Bind(R.id.tv_title)
    TextView mTitle;
    @Bind(R.id.tv_next)
    TextView tv_next;
    @Bind(R.id.tv_route)
    TextView tv_route;
    @Bind(R.id.tv_start)
    TextView tv_start;
    @Bind(R.id.tv_end)
    TextView tv_end;
    @Bind(R.id.tv_start_station)
    TextView tv_start_station;
    @Bind(R.id.tv_end_station)
    TextView tv_end_station;
    @Bind(R.id.ll_setoff)
    LinearLayout ll_setoff;
    @Bind(R.id.ll_seat)
    LinearLayout ll_seat;
    @Bind(R.id.ll_baggage)
    LinearLayout ll_baggage;
    @Bind(R.id.tv_seat)
    TextView tv_seat;
    @Bind(R.id.tv_baggage)
    TextView tv_baggage;
    @Bind(R.id.ll_start)
    LinearLayout ll_start;
    @Bind(R.id.ll_end)
    LinearLayout ll_end;
    @Bind(R.id.tv_money)
    TextView tv_money;
    @Bind(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @Bind(R.id.ll_amount)
    LinearLayout ll_amount;
    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.tv_vocher)
    TextView tv_vocher;
    /**
     * Assigned in init; the activity forwards its onResume, onPause, onSaveInstanceState and
     * onDestroy to this view.
     */
    private MapView mapView = null;
    /**
     * Route handed in when sign is "1"; its station list becomes stationListBeen in initDatas.
     */
    private RouteBean.DataBean routeBean;
    /**
     * Match result handed in on the default sign path; it supplies both ends, the route number and
     * matchedStationList.
     */
    private MacthRouteBean.DataBean resultBean;
    private AMap aMap;
    private UiSettings mUiSettings;
    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationClient mlocationClient = null;
    public MyLocationStyle myLocationStyle;
    /**
     * Station list used when sign is not "3". On sign "2" it starts empty, and getStationList
     * appends the fetched stations before running initDatas again.
     */
    private List<RouteBean.DataBean.StationListBean> stationListBeen = new ArrayList<>();
    /**
     * Station list read by initDatas, DrawStation and render only when sign is "3".
     */
    private List<MacthRouteBean.DataBean.StationListBean> matchedStationList = new ArrayList<>();
    /**
     * Sized from the list before it is filled, so this starts as an empty array. initDatas
     * rebuilds it and stationNums at the size of the chosen station list.
     */
    private String[] stationNames = new String[stationListBeen.size()];
    /**
     * Station numbers as strings, index-aligned with stationNames and latLngs (positions). An
     * index into these three is the route-order position that the start and end dialogs compare.
     */
    private String[] stationNums;
    private String sign;
    /**
     * Positions of the chosen station list in list order, appended by each initDatas call without
     * clearing. Its first and last entries are what the camera frames.
     */
    private List<LatLng> latLngs = new ArrayList<>();
    /**
     * Every station position of the route from getAllstation, used only for the polyline; each
     * successful reply replaces its contents.
     */
    private List<LatLng> allStationLatLngs = new ArrayList<>();
    private Polyline polyline;
    private MarkerOptions markerOption;
    /**
     * Station numbers, not indexes, of the boarding and alighting stations; null until known. A
     * price is requested only once both are non-null.
     */
    private Integer origin = null;
    private Integer terminal = null;
    /**
     * Never changed in this class; passed as is to pricing and order requests.
     */
    private Integer carType = 1;
    /**
     * Positions of origin and terminal within stationNums. The start and end dialogs compare the
     * tapped row against them to keep boarding before alighting.
     */
    private Integer orginIndex;
    private Integer terminalIndex;
    /**
     * Set by initDatas from the chosen source; sent with price and order requests and used to
     * fetch all stations.
     */
    private Integer routeNum;
    /**
     * Seat count 1 to 3 from the seat dialog. It is part of the price request, so changing it
     * reprices.
     */
    private Integer seats = 1;
    /**
     * Bag count 0 to 2 from the baggage dialog. It is sent with the order but not with the price
     * request.
     */
    private Integer baggage = 0;
    private Gson gson = new Gson();
    private Marker marker;
    /**
     * Commute route parsed from preferences on sign "2"; signStr "goWork" selects workBean,
     * anything else goOffWorkBean.
     */
    private ToFromWorkBean.ResultBean.WorkBean workBean;
    private ToFromWorkBean.ResultBean.GoOffWorkBean goOffWorkBean;
    /**
     * Raw price from the last code-1000 pricing reply, before feeToYuan formats it for tv_money;
     * SubmitOrder sends it unchanged.
     */
    private Integer sumDue;
    private String appUserId;
    private String orderId;
    private OrderDetailBean orderDetailBean = new OrderDetailBean();
    /**
     * Non-empty while a resubmission started by an event is pending. A code-1000 SubmitOrder reply
     * then clears it instead of opening WaitResponseActivity.
     */
    private String refreshStatus = "";
    /**
     * Markers returned by the last addMarkers call in DrawStation; onMarkerClick looks up the
     * tapped marker here.
     */
    private List<Marker> markerList = new ArrayList<>();
    private Marker marker1;
    private List<MarkerOptions> markerOptionsList = new ArrayList<>();
    /**
     * Last successful pricing reply, passed to ValuationRuleDialog; it stays an empty bean until
     * such a reply arrives.
     */
    private CountPriceBean countBean = new CountPriceBean();
    private String signStr;
    /**
     * Created at the start of init; every network call in this class goes through it.
     */
    private UserService newService;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_submit_order;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mContext = this;
        // Has to come before the branches below, because sign "2" calls getStationList and
        // initDatas may request a price, and both use newService.
        newService = ServiceFactory.createNewService(UserService.class);
        //开启动态注册
        EventBus.getDefault().register(this);
        // sign picks where route data comes from: "1" a RouteBean extra, "2" a saved JSON bean
        // plus a station-list request, anything else a MacthRouteBean extra. The array-building
        // step in initDatas reads matchedStationList only when sign is "3".
        sign = getIntent().getStringExtra("activitySign");
        if ("1".equals(sign)) {
            routeBean = (RouteBean.DataBean) getIntent().getSerializableExtra("RouteBean");
        } else if ("2".equals(sign)) {
            signStr = getIntent().getStringExtra("signStr");
            if ("goWork".equals(signStr)) {
                // The saved value is JSON stored under this key; the station list is requested
                // only when such a value exists.
                if (!StringUtils.isEmpty(SharedPreferencesUtils.getString("workBean"))){
                    workBean = gson.fromJson(SharedPreferencesUtils.getString("workBean"), ToFromWorkBean.ResultBean.WorkBean.class);
                    if (!StringUtils.isEmpty(String.valueOf(workBean.getRouteNum())))
                        getStationList(workBean.getRouteNum());
                }
            } else {
                if (!StringUtils.isEmpty(SharedPreferencesUtils.getString("goOffWorkBean"))) {
                    goOffWorkBean = gson.fromJson(SharedPreferencesUtils.getString("goOffWorkBean"), ToFromWorkBean.ResultBean.GoOffWorkBean.class);
                    if (!StringUtils.isEmpty(String.valueOf(goOffWorkBean.getRouteNum())))
                        getStationList(goOffWorkBean.getRouteNum());
                }
            }
        } else {
            resultBean = (MacthRouteBean.DataBean) getIntent().getSerializableExtra("ResultBean");
        }
        // Read once here and sent as the user id with pricing and order calls.
        appUserId = SharedPreferencesUtils.getString("appUserId");
        mapView = (MapView) findViewById(R.id.map);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mapView.onCreate(savedInstanceState);
        // initView obtains aMap and sets the location style. It runs before initDatas, whose
        // getAllstation reply redraws on aMap.
        initView();
        // On sign "2" this first pass sees an empty station list; getStationList runs initDatas
        // again when the stations arrive.
        initDatas();
        AppUtils.OpenGPS(this);
    }

    /**
     * Gets the map once and registers this activity as its load listener, info-window adapter and
     * marker-click listener, so the map itself calls onMapLoaded, getInfoWindow, getInfoContents
     * and onMarkerClick.
     */
    private void initView() {
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
            mUiSettings.setZoomControlsEnabled(false);
        }
        // location() uses aMap, so it must come after the block that assigns it.
        location();
        //监听地图加载
        aMap.setOnMapLoadedListener(this);
        //自定义Marker信息窗
        aMap.setInfoWindowAdapter(this);

        aMap.setOnMarkerClickListener(this);
    }

    /**
     * Sets the labels and origin and terminal for the chosen source, then rebuilds the station
     * arrays and finds the indexes of both ends. It requests a price when both ends are known, and
     * on sign "2" it runs twice.
     */
    private void initDatas() {
        if ("1".equals(sign)) {
            if (null != routeBean) {
                tv_route.setText(routeBean.getRouteName());
                tv_start.setText(routeBean.getOriStation().getStationName());
                tv_end.setText(routeBean.getTerStation().getStationName());
                tv_start_station.setText(routeBean.getGetOnStation().getStationName());
                // Only the boarding station is known on this path, so the end label starts empty.
                // ll_bottom is not shown here; the end dialog shows it once a station is picked.
                tv_end_station.setText("");
                // stationListBeen now refers to the route's own list, and the station arrays below
                // are built from it.
                stationListBeen = routeBean.getStationList();
                routeNum = routeBean.getRouteNum();
                // origin is set but terminal stays null, so no price is requested at the end of
                // this method.
                origin = routeBean.getGetOnStation().getStationNum();
                getAllstation(routeNum);
            }
        } else if ("2".equals(sign)) {
            signStr = getIntent().getStringExtra("signStr");
            if ("goWork".equals(signStr)) {
                tv_route.setText(workBean.getRouteName());
                tv_start.setText(workBean.getStartName());
                tv_end.setText(workBean.getEndName());
                tv_start_station.setText(workBean.getStartName());
                tv_end_station.setText(workBean.getEndName());
                routeNum = workBean.getRouteNum();
                origin = workBean.getStartStation();
                terminal = workBean.getEndStation();
            } else {
                tv_route.setText(goOffWorkBean.getRouteName());
                tv_start.setText(goOffWorkBean.getStartName());
                tv_end.setText(goOffWorkBean.getEndName());
                tv_start_station.setText(goOffWorkBean.getStartName());
                tv_end_station.setText(goOffWorkBean.getEndName());
                routeNum = goOffWorkBean.getRouteNum();
                origin = goOffWorkBean.getStartStation();
                terminal = goOffWorkBean.getEndStation();
            }
            // Both ends come from the saved bean, so the price row is shown at once.
            ll_bottom.setVisibility(View.VISIBLE);
            getAllstation(routeNum);
        } else {
            if (null != resultBean) {
                tv_route.setText(resultBean.getRouteName());
                tv_start.setText(resultBean.getGetOnStation().getStationName());
                tv_end.setText(resultBean.getGetOffStation().getStationName());
                tv_start_station.setText(resultBean.getGetOnStation().getStationName());
                tv_end_station.setText(resultBean.getGetOffStation().getStationName());
                matchedStationList = resultBean.getStationList();
                routeNum = resultBean.getRouteNum();
                origin = resultBean.getGetOnStation().getStationNum();
                terminal = resultBean.getGetOffStation().getStationNum();
                // Shown at once because both ends are already set, as on the commute path; the
                // route path shows it once the second station is picked.
                ll_bottom.setVisibility(View.VISIBLE);
                getAllstation(routeNum);
            }
        }

        if ("3".equals(sign)) {
            // Reallocated at the list's size on each call, so index i of both arrays is the i-th
            // station of the list.
            stationNames = new String[matchedStationList.size()];
            stationNums = new String[matchedStationList.size()];
            for (int i = 0; i < matchedStationList.size(); i++) {
                stationNames[i] = matchedStationList.get(i).getStationName();
                // Numbers are kept as strings so the lookups below can compare them with
                // String.valueOf results; the dialogs parse them back with Integer.parseInt.
                stationNums[i] = matchedStationList.get(i).getStationNum() + "";
                latLngs.add(new LatLng(matchedStationList.get(i).getLatitude(), matchedStationList.get(i).getLongitude()));
            }
        } else {
            stationNames = new String[stationListBeen.size()];
            stationNums = new String[stationListBeen.size()];
            for (int i = 0; i < stationListBeen.size(); i++) {
                stationNames[i] = stationListBeen.get(i).getStationName();
                stationNums[i] = stationListBeen.get(i).getStationNum() + "";
                latLngs.add(new LatLng(stationListBeen.get(i).getLatitude(), stationListBeen.get(i).getLongitude()));

            }
        }

        //查找上下车站点的下标，用于判断方向
        for (int k = 0; k < stationNums.length; k++) {
            // Matches by number: origin 12 with stationNums ["10","11","12"] gives orginIndex 2.
            // With no match the index keeps its earlier value, which is null at first.
            if (origin != null && String.valueOf(origin).equals(stationNums[k])) {
                orginIndex = k;
                break;
            }
        }

        for (int j = 0; j < stationNums.length; j++) {
            // A null terminal never matches, so terminalIndex stays null until an end station is
            // chosen. The start dialog checks for that before comparing.
            if (terminal != null && String.valueOf(terminal).equals(stationNums[j])) {
                terminalIndex = j;
                break;
            }
        }
        mTitle.setText("提交订单");
        tv_next.setVisibility(View.VISIBLE);
        tv_next.setText("路线说明");
        // On the commute and match paths both ends are known, so the price is requested at once;
        // the route path waits for the end pick.
        if (null != origin && null != terminal)
            getContnPriceBean(appUserId, origin, terminal, routeNum, carType, seats);
    }

    /**
     * Clears the map, then draws the route line, one marker per station of the chosen list, and an
     * extra marker for the boarding station with its info window open. Icons follow the label
     * texts: the boarding station's name gets station, the alighting one station_end, and all
     * others station_ruo.
     */
    private void DrawStation() {
        if (aMap != null) {
            // clear removes the earlier polyline and markers, so this method can be called again
            // after every pick.
            aMap.clear();
            markerOptionsList.clear();
        }
        // The line follows allStationLatLngs, every station of the route, not only the chosen
        // list.
        polyline = aMap.addPolyline(new PolylineOptions().
                addAll(allStationLatLngs).width(10).geodesic(true).color(Color.parseColor("#00C78E")));
        if ("3".equals(sign)) {
            for (int i = 0; i < matchedStationList.size(); i++) {
                // The inner loop acts only when n equals i, so station i gets position latLngs[i].
                // A station whose index lies past the end of latLngs gets no marker.
                for (int n = 0; n < latLngs.size(); n++) {
                    if (i == n) {
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.title(matchedStationList.get(i).getStationName());
                        markerOptions.snippet("");
                        if (tv_start_station.getText().toString().equals(matchedStationList.get(i).getStationName())) {
                            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.station)));
                        } else {
                            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.station_ruo)));
                        }
                        // Checked after the start icon, so a station matching both labels ends up
                        // with station_end. An empty end label is skipped.
                        if (!RegexUtil.isEmpty(tv_end_station.getText().toString()) && tv_end_station.getText().toString().equals(matchedStationList.get(i).getStationName())) {
                            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.station_end)));
                        }
                        markerOptions.setFlat(false);
                        // Centres the icon on the station point.
                        markerOptions.anchor(0.5f, 0.5f);
                        markerOptions.position(latLngs.get(n));
                        markerOptionsList.add(markerOptions);
                    }
                }
            }
        } else {
            for (int i = 0; i < stationListBeen.size(); i++) {
                for (int n = 0; n < latLngs.size(); n++) {
                    if (i == n) {
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.title(stationListBeen.get(i).getStationName());
                        markerOptions.snippet("");
                        if (tv_start_station.getText().toString().equals(stationListBeen.get(i).getStationName())) {
                            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.station)));
                        } else {
                            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.station_ruo)));
                        }
                        if (!RegexUtil.isEmpty(tv_end_station.getText().toString()) && tv_end_station.getText().toString().equals(stationListBeen.get(i).getStationName())) {
                            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.station_end)));
                        }
                        markerOptions.setFlat(false);
                        markerOptions.position(latLngs.get(n));
                        markerOptions.anchor(0.5f, 0.5f);
                        markerOptionsList.add(markerOptions);
                    }
                }
            }
        }
        // The true argument makes addMarkers move the camera to fit the added markers.
        markerList = aMap.addMarkers((ArrayList) markerOptionsList, true);

        // For the marker whose title equals the boarding label, another marker with the station
        // icon is added at its position and its info window is shown.
        for (int i = 0; i < markerList.size(); i++) {
            if (tv_start_station.getText().toString().equals(markerList.get(i).getTitle())) {
                markerList = aMap.addMarkers((ArrayList) markerOptionsList, true);
                markerOption = new MarkerOptions();
                markerOption.position(markerList.get(i).getPosition());
                markerOption.title(markerList.get(i).getTitle());
                markerOption.snippet("");
                markerOption.anchor(0.5f, 0.5f);
                markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.station)));
                markerOption.setFlat(false);
                // marker ends up holding the boarding marker added last.
                marker = aMap.addMarker(markerOption);
                marker.showInfoWindow();
            }
        }

    }

    /**
     * Handles every click wired by the ViewBinder, choosing the action by view id.
     */
    @OnClick({R.id.ib_back, R.id.tv_next, R.id.ll_start, R.id.ll_end, R.id.ll_seat, R.id.ll_baggage, R.id.back, R.id.ll_setoff, R.id.ll_amount})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.back:
                // Frames the first and last station with 150 px padding. With latLngs empty the
                // loop body never runs, so the camera stays where it is.
                for (int i = 0; i < latLngs.size(); i++) {
                    LatLngBounds bounds = new LatLngBounds.Builder().include(latLngs.get(0)).include(latLngs.get(latLngs.size() - 1)).build();
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
                }
                break;
            case R.id.ll_amount:
                // Shows the pricing rules using the two station labels and the last successful
                // reply in countBean.
                ValuationRuleDialog valuationRuleDialog = new ValuationRuleDialog(mContext, R.style.MyDialog, tv_start_station.getText().toString(), tv_end_station.getText().toString(), countBean, "1", "", null);
                valuationRuleDialog.show();
                break;
            case R.id.ll_start:
                // Items come from stationNames, so the tapped index maps straight into stationNums
                // and latLngs.
                final String[] ItemStart = stationNames;
                Dialog StartDialog = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("请选择上车站点")
                        .setItems(ItemStart, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the tapped row; the loop stops at k == which, so k is
                                // that row's position in stationNums.
                                for (int k = 0; k < stationNums.length; k++) {
                                    if (String.valueOf(which).equals(String.valueOf(k))) {
                                        // Checked only once an end index exists. With
                                        // terminalIndex 3, row 5 is the wrong direction and row 3
                                        // is the same station, and both return before anything
                                        // changes.
                                        if (terminalIndex != null && !RegexUtil.isEmpty(String.valueOf(terminal))) {
                                            if (k > terminalIndex) {
                                                ToastUtil.show("请选择正确方向的站点");
                                                return;
                                            } else if (k == terminalIndex) {
                                                ToastUtil.show("选择站点不能相同");
                                                return;
                                            }
                                        }
                                        origin = Integer.parseInt(stationNums[k]);
                                        orginIndex = k;
                                        break;
                                    }
                                }

                                // Updates the label after origin; the price row appears only when
                                // an end label is already set.
                                for (int j = 0; j < ItemStart.length; j++) {
                                    if (String.valueOf(which).equals(String.valueOf(j))) {
                                        tv_start_station.setText(ItemStart[j]);
                                        if (!RegexUtil.isEmpty(tv_end_station.getText().toString()))
                                            ll_bottom.setVisibility(View.VISIBLE);
                                        break;
                                    }
                                }
                                if (null != origin && null != terminal)
                                    getContnPriceBean(appUserId, origin, terminal, routeNum, carType, seats);
                                // Redraws so the marker icons match the new labels.
                                DrawStation();
                            }
                        }).create();
                StartDialog.show();
                break;
            case R.id.ll_end:
                Dialog EndDialog = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("请选择下车站点")
                        .setItems(stationNames, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                for (int k = 0; k < stationNums.length; k++) {
                                    if (String.valueOf(which).equals(String.valueOf(k))) {
                                        if (!RegexUtil.isEmpty(String.valueOf(origin))) {
                                            // Mirrors the start dialog. With orginIndex 2, row 1
                                            // is the wrong direction and row 2 is the same
                                            // station, and both return without changing terminal.
                                            if (k < orginIndex) {
                                                ToastUtil.show("请选择正确方向的站点");
                                                return;
                                            } else if (k == orginIndex) {
                                                ToastUtil.show("选择站点不能相同");
                                                return;
                                            }
                                        }
                                        terminal = Integer.parseInt(stationNums[k]);
                                        terminalIndex = k;
                                        break;
                                    }
                                }
                                for (int i = 0; i < stationNames.length; i++) {
                                    if (String.valueOf(i).equals(String.valueOf(which))) {
                                        tv_end_station.setText(stationNames[i]);
                                        // Here the price row is shown without checking the start
                                        // label.
                                        ll_bottom.setVisibility(View.VISIBLE);
                                        break;
                                    }
                                }
                                if (null != origin && null != terminal)
                                    getContnPriceBean(appUserId, origin, terminal, routeNum, carType, seats);
                                DrawStation();
                            }
                        }).create();
                EndDialog.show();
                break;
            case R.id.ll_seat:
                String[] items = new String[]{"1", "2", "3"};
                Dialog SeatDialog = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("请选择您需要的座位数")
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    tv_seat.setText("需要1座位");
                                } else if (which == 1) {
                                    tv_seat.setText("需要2座位");
                                } else if (which == 2) {
                                    tv_seat.setText("需要3座位");
                                }
                                // Rows 0 to 2 become 1 to 3 seats, and the new count is priced
                                // right away.
                                seats = which + 1;
                                if (null != origin && null != terminal)
                                    getContnPriceBean(appUserId, origin, terminal, routeNum, carType, seats);
                            }
                        }).create();
                SeatDialog.show();
                break;
            case R.id.ll_setoff:
                AppUtils.isNotFastClick();
                // An empty tv_money means no pricing reply has set it yet, so there is no sumDue
                // to send.
                if (RegexUtil.isEmpty(tv_money.getText().toString())) {
                    ToastUtil.show("金额正在计算中,请稍等");
                    return;
                }
                SubmitOrder(appUserId, origin, terminal, routeNum, carType, seats, sumDue, baggage);
                // Disabled until SubmitOrder's answer or failure turns it back on, so repeated taps
                // cannot place a second order.
                ll_setoff.setEnabled(false);
                break;
            case R.id.ll_baggage:
                String[] item = new String[]{"0", "1", "2"};
                Dialog BaggaseDialog = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("请选择您携带的行李数")
                        .setItems(item, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    tv_baggage.setText("未携带行李");
                                } else if (which == 1) {
                                    tv_baggage.setText("携带1个大行李");
                                } else if (which == 2) {
                                    tv_baggage.setText("携带2个大行李");
                                }
                                // The row index is the bag count itself. Baggage is not part of
                                // pricing, so nothing is repriced.
                                baggage = which;
                            }
                        }).create();
                BaggaseDialog.show();
                break;
            case R.id.tv_next:
                // tv_next is the title-bar text that initDatas sets up; it opens the route-rules
                // dialog.
                RouteRulesDialog dialog = new RouteRulesDialog(mContext, R.style.MyDialog);
                dialog.show();
        }

    }

    /**
     * All three String subscribers in this class receive every posted String, and each reacts only
     * to its own value.
     */
    @Subscribe
    public void afreshSubmit(String str) {
        if ("重新提交".equals(str)) {
            refreshStatus = str;
            // Resubmits the orderId saved by the last successful SubmitOrder. againSubmitOrder
            // clears refreshStatus on code 1000 or a failed request.
            if (!RegexUtil.isEmpty(SharedPreferencesUtils.getString("orderId")))
                againSubmitOrder(SharedPreferencesUtils.getString("orderId"));
        }
    }

    /**
     * Both NoCarBean subscribers receive every NoCarBean. Status "1" resubmits with the current
     * selection; status "2" closes the screen in onNoCarEvent.
     */
    @Subscribe
    public void eventActivity(NoCarBean noCarBean) {
        if ("1".equals(noCarBean.getStatus())) {
            // The event's name becomes refreshStatus. If it is non-empty, a successful order
            // clears it and stays on this screen instead of opening WaitResponseActivity.
            refreshStatus = noCarBean.getName();
            SubmitOrder(appUserId, origin, terminal, routeNum, carType, seats, sumDue, baggage);
        }
    }

    @Subscribe
    public void EventActivity(String str) {
        if ("main".equals(str))
            finish();
    }

    @Subscribe
    public void eventBus(String bean) {
        if ("close".equals(bean)) {
            finish();
        }
    }

    @Subscribe
    public void onNoCarEvent(NoCarBean noCarBean) {
        if ("2".equals(noCarBean.getStatus())) {
            finish();
        }
    }

    /**
     * Ends the EventBus registration made in init, so events stop reaching this activity once it
     * is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 个性化定位蓝点
     */
    public void location() {
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationType(5);
        myLocationStyle.strokeColor(Color.parseColor("#00000000"));//设置定位蓝点精度圆圈的边框颜色的方法。
        myLocationStyle.radiusFillColor(Color.parseColor("#00000000"));//设置定位蓝点精度圆圈的填充颜色的方法。
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.map_log));
        myLocationStyle.myLocationIcon(bitmap);
        myLocationStyle.showMyLocation(true);//设置是否显示定位小蓝点
        aMap.setMyLocationStyle(myLocationStyle);
        // Turns on the location layer using the style set above.
        aMap.setMyLocationEnabled(true);
    }

    /*
    * 获取金额接口
    * */
    private void getContnPriceBean(String appUserId, Integer origin, Integer terminal, Integer routeNum, Integer carType, Integer seats) {
        // Runs on the io scheduler and delivers on the main thread, so the callbacks can update
        // views. Each code-1000 reply overwrites countBean, tv_money and sumDue, so the last reply
        // to arrive decides the shown price.
        newService.getContnPriceBean(appUserId, origin, terminal, routeNum, carType, seats)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CountPriceBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors only show a toast; tv_money and sumDue keep their earlier values.
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onNext(CountPriceBean countPriceBean) {
                        if (countPriceBean.getCode() == 1000) {
                            countBean = countPriceBean;
                            // tv_money gets the formatted amount, while sumDue keeps the raw
                            // number that SubmitOrder sends.
                            tv_money.setText(AmountUtils.feeToYuan(countPriceBean.getData().getSumDue()));
                            sumDue = countPriceBean.getData().getSumDue();
                        } else {
                            ToastUtil.show(countPriceBean.getMsg());
                        }
                    }
                });
    }

    /*
    * 提交订单接口
    * */
    private void SubmitOrder(String appUserId, Integer origin, Integer terminal, Integer routeNum, Integer carType,
                             Integer seats, Integer sumDue, Integer baggage) {
        newService.submitOrder(appUserId, origin, terminal, routeNum, carType, seats, sumDue, baggage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OrderDetailBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request also ends the tap's wait and any resubmission.
                        ll_setoff.setEnabled(true);
                        refreshStatus = "";
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onNext(OrderDetailBean bean) {
                        // Re-enabled for every reply, whether or not the order was accepted.
                        ll_setoff.setEnabled(true);
                        if (bean.getCode() == 1000) {
                            Constants.payStatus = false;
                            // The orderId saved here is the one afreshSubmit resubmits later.
                            SharedPreferencesUtils.put("orderId", bean.getData().getOrderId());
                            // A plain tap opens the waiting screen with the order's details; a
                            // resubmission started by an event only clears refreshStatus and stays
                            // here.
                            if (RegexUtil.isEmpty(refreshStatus)) {
                                startActivity(new Intent(mContext, WaitResponseActivity.class)
                                        .putExtra("sStation", tv_start_station.getText().toString())
                                        .putExtra("eStation", tv_end_station.getText().toString())
                                        .putExtra("baggage", String.valueOf(baggage))
                                        .putExtra("seat", String.valueOf(seats))
                                        .putExtra("aMoney", String.valueOf(sumDue))
                                        .putExtra("orderId", bean.getData().getOrderId())
                                        .putExtra("staionNum", bean.getData().getOrigin())
                                        .putExtra("routeNumber", routeNum)
                                );
                            } else {
                                refreshStatus = "";
                            }
                        } else if (bean.getCode() == 1014) {
                            PayDialog payDialog = new PayDialog(mContext, R.style.MyDialog);
                            payDialog.show();
                        } else {
                            ToastUtil.show(bean.getMsg());
                        }
                    }
                });
    }

    /*
    * 重新提交订单接口
    * */
    private void againSubmitOrder(String orderId) {
        // Resubmits an existing order by id. Code 1000 or a failed request clears refreshStatus.
        newService.againSubmitOrder(orderId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OrderDetailBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshStatus = "";
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onNext(OrderDetailBean bean) {
                        if (bean.getCode() == 1000) {
                            refreshStatus = "";
                        } else {
                            // Other codes keep refreshStatus set, so a later successful
                            // SubmitOrder clears it rather than opening WaitResponseActivity.
                            ToastUtil.show(bean.getMsg());
                        }
                    }
                });
    }

    //查询线路下的站点
    private void getStationList(Integer routeNum) {
        // Wrapped in DefaultTransformer and ProgressSubscriber rather than the explicit schedulers
        // the other calls here use.
        newService.getStation(routeNum)
                .compose(new DefaultTransformer<List<RouteBean.DataBean.StationListBean>>(mContext))
                .subscribe(new ProgressSubscriber<>(new SubscriberOnNextListener<List<RouteBean.DataBean.StationListBean>>() {
                    @Override
                    public void onNext(List<RouteBean.DataBean.StationListBean> stations) {
                        // Appends instead of replacing, then reruns initDatas so the station
                        // arrays, indexes and price use the fetched list.
                        stationListBeen.addAll(stations);
                        initDatas();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(e.getMessage());
                    }
                }, mContext));
    }

    //查询所有站
    private void getAllstation(Integer routeNum) {
        // On code 1000, puts every station position of the route in allStationLatLngs and
        // redraws. Other codes leave the map as it is.
        newService.getAllStation(routeNum).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AllStationBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Failures show nothing and leave the map as it was.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(AllStationBean dataBean) {
                        if (dataBean.getCode() == 1000) {
                            allStationLatLngs.clear();
                            for (int i = 0; i < dataBean.getData().size(); i++) {
                                allStationLatLngs.add(new LatLng(dataBean.getData().get(i).getLatitude(), dataBean.getData().get(i).getLongitude()));
                            }
                          DrawStation();
                        }
                    }
                });
    }

    @Override
    public void onMapLoaded() {
        // Frames the first and last station once the map has loaded. If latLngs is still empty, as
        // before sign "2"'s fetch returns, the camera does not move.
        for (int i = 0; i < latLngs.size(); i++) {
            LatLngBounds bounds = new LatLngBounds.Builder().include(latLngs.get(0)).include(latLngs.get(latLngs.size() - 1)).build();
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // A new view is inflated on every call, so the listeners that render attaches belong to
        // that view only.
        View infoWindow = getLayoutInflater().inflate(R.layout.custom_submit_window, null);
        render(marker, infoWindow);
        return infoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        View infoContent = getLayoutInflater().inflate(R.layout.custom_submit_content, null);
        render(marker, infoContent);
        return infoContent;
    }

    /**
     * Fills in the station name and wires the window's start and end buttons. Each button finds
     * its station by comparing the shown name with each list entry's name and checks direction by
     * station number rather than index. On success it updates the label and the price.
     */
    public void render(final Marker marker, View view) {
        String title = marker.getTitle();
        final TextView titleUi = ((TextView) view.findViewById(R.id.station_name));
        if (title != null) {
            SpannableString titleText = new SpannableString(title);
            titleText.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, titleText.length(), 0);
            titleUi.setText(titleText);

        } else {
            titleUi.setText("");
        }
        TextView startStation = (TextView) view.findViewById(R.id.start_station);
        TextView endStation = (TextView) view.findViewById(R.id.end_station);
        startStation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same list choice as initDatas: matchedStationList only when sign is "3".
                if ("3".equals(sign)) {
                    for (int i = 0; i < matchedStationList.size(); i++) {
                        if (titleUi.getText().toString().equals(matchedStationList.get(i).getStationName())) {
                            if (terminal != null && !RegexUtil.isEmpty(String.valueOf(terminal))) {
                                // Compares station numbers. With terminal 8, a station numbered 9
                                // is the wrong direction and one numbered 8 is the same station.
                                if (matchedStationList.get(i).getStationNum() > terminal) {
                                    ToastUtil.show("请选择正确方向的站点");
                                    return;
                                } else if (terminal == matchedStationList.get(i).getStationNum()) {
                                    ToastUtil.show("选择站点不能相同");
                                    return;
                                }
                            }
                            // The loop does not break, so if several entries share the name, the
                            // last one sets origin and orginIndex.
                            origin = matchedStationList.get(i).getStationNum();
                            orginIndex = i;
                        }
                    }
                } else {
                    for (int i = 0; i < stationListBeen.size(); i++) {
                        if (titleUi.getText().toString().equals(stationListBeen.get(i).getStationName())) {
                            if (terminal != null && !RegexUtil.isEmpty(String.valueOf(terminal))) {
                                if (stationListBeen.get(i).getStationNum() > terminal) {
                                    ToastUtil.show("请选择正确方向的站点");
                                    return;
                                } else if (terminal == stationListBeen.get(i).getStationNum()) {
                                    ToastUtil.show("选择站点不能相同");
                                    return;
                                }
                            }
                            origin = stationListBeen.get(i).getStationNum();
                            orginIndex = i;
                        }
                    }
                }
                tv_start_station.setText(titleUi.getText().toString());
                if (!RegexUtil.isEmpty(tv_end_station.getText().toString()))
                    ll_bottom.setVisibility(View.VISIBLE);
                // Turns off this marker's window; onMarkerClick turns it back on at the next tap.
                marker.setInfoWindowEnable(false);
                // Unlike the list dialogs, this path does not call DrawStation, so the icons
                // change only at the next redraw.
                if (null != origin && null != terminal)
                    getContnPriceBean(appUserId, origin, terminal, routeNum, carType, seats);
            }
        });
        endStation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("3".equals(sign)) {
                    for (int i = 0; i < matchedStationList.size(); i++) {
                        if (titleUi.getText().toString().equals(matchedStationList.get(i).getStationName())) {
                            // With origin 4, a station numbered 3 is the wrong direction and one
                            // numbered 4 is the same station; both return before terminal changes.
                            if (matchedStationList.get(i).getStationNum() < origin) {
                                ToastUtil.show("请选择正确方向的站点");
                                return;
                            } else if (matchedStationList.get(i).getStationNum() == origin) {
                                ToastUtil.show("选择站点不能相同");
                                return;
                            }
                            terminal = matchedStationList.get(i).getStationNum();
                            terminalIndex = i;
                        }
                    }
                } else {
                    for (int i = 0; i < stationListBeen.size(); i++) {
                        if (titleUi.getText().toString().equals(stationListBeen.get(i).getStationName())) {
                            if (stationListBeen.get(i).getStationNum() < origin) {
                                ToastUtil.show("请选择正确方向的站点");
                                return;
                            } else if (stationListBeen.get(i).getStationNum() == origin) {
                                ToastUtil.show("选择站点不能相同");
                                return;
                            }
                            terminal = stationListBeen.get(i).getStationNum();
                            terminalIndex = i;
                        }
                    }
                }
                tv_end_station.setText(titleUi.getText().toString());
                if (!RegexUtil.isEmpty(tv_start_station.getText().toString()))
                    ll_bottom.setVisibility(View.VISIBLE);
                marker.setInfoWindowEnable(false);
                if (null != origin && null != terminal)
                    getContnPriceBean(appUserId, origin, terminal, routeNum, carType, seats);
            }
        });
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Re-enables the window that a start or end button turned off.
        marker.setInfoWindowEnable(true);
        for (int i = 0; i < markerList.size(); i++) {
            if (marker.equals(markerList.get(i))) {
                render(marker, getInfoWindow(markerList.get(i)));
                break;
            }
        }
        // Returning false lets the map run its default handling, which opens the marker's info
        // window.
        return false;
    }
}
