/*
 * Shows a submitted order while it waits for a response, with the order's route and the walk to
 * the boarding station on an AMap map. init fills the order summary from the intent, then requests
 * the route's stations; that response chains into a request for all station coordinates, and only
 * then are the route line and markers drawn. Location fixes set the walk's start and, once the
 * boarding station is known, trigger a walking search whose result replaces the old dotted line. A
 * repeating handler task posts an EventBus string, and String events decide whether to move on,
 * cancel or close.
 */
package com.velreren.qiyidiba.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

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
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.google.gson.Gson;
import com.velreren.qiyidiba.Constants;
import com.velreren.qiyidiba.R;
import com.velreren.qiyidiba.dialog.CancelDialog;
import com.velreren.qiyidiba.dialog.ResponseDialog;
import com.velreren.qiyidiba.entity.AllStationBean;
import com.velreren.qiyidiba.entity.BaseHttpBeanNew;
import com.velreren.qiyidiba.entity.NoCarBean;
import com.velreren.qiyidiba.entity.RouteBean;
import com.velreren.qiyidiba.entity.UserBean;
import com.velreren.qiyidiba.http.ServiceFactory;
import com.velreren.qiyidiba.http.UserService;
import com.velreren.qiyidiba.subscribers.ProgressSubscriber;
import com.velreren.qiyidiba.subscribers.SubscriberOnNextListener;
import com.velreren.qiyidiba.transformer.DefaultTransformer;
import com.velreren.qiyidiba.utils.AMapUtil;
import com.velreren.qiyidiba.utils.RegexUtil;
import com.velreren.qiyidiba.utils.ToastUtil;
import com.wx.android.common.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WaitResponseActivity extends BaseActivity implements AMap.OnMyLocationChangeListener,AMap.OnMarkerClickListener,
        AMap.InfoWindowAdapter,AMap.OnMapLoadedListener,RouteSearch.OnRouteSearchListener{
    @Bind(R.id.ib_back)
    ImageButton mBack;
    @Bind(R.id.tv_title)
    TextView mTitle;
    @Bind(R.id.tv_next)
    TextView tv_next;
    @Bind(R.id.tv_start_station)
    TextView tv_start_station;
    @Bind(R.id.tv_end_station)
    TextView tv_end_station;
    @Bind(R.id.tv_luggage)
    TextView tv_luggage;
    @Bind(R.id.tv_seat)
    TextView tv_seat;
    private MapView mapView = null;
    private AMap aMap;
    private UiSettings mUiSettings;
    private Gson gson = new Gson();
    private UserBean.DataBean.OrdersBean ordersBean = new UserBean.DataBean.OrdersBean();
    /**
     * Route id used for both station requests; on the non-"1" path it comes from getInt, which
     * yields 0 when the extra is missing.
     */
    private Integer routeNumber;
    /**
     * 公交站点列表
     */
    private List<RouteBean.DataBean.StationListBean> stationListBeen = new ArrayList<>();
    /**
     * Station coordinates in the same order as stationListBeen, so index i of one matches index i
     * of the other; it is only appended to, so the pairing holds as long as it starts empty.
     */
    private List<LatLng> latLngs = new ArrayList<LatLng>();
    /**
     * Coordinates of every station on the route, used only for the route polyline.
     */
    private List<LatLng> allStationLatLngs = new ArrayList<>();
    private List<MarkerOptions> markerOptionsList = new ArrayList<>();
    /**
     * Markers added for the stations; onMarkerClick only renders markers found in this list.
     */
    private List<Marker> markerList = new ArrayList<>();
    private MarkerOptions markerOption;
    private Marker marker;
    private Polyline polyline;
    private String orderId;
    private ResponseDialog responseDialog;
    private Handler handler = new Handler();
    private UserService newService;
    private String sumDue;
    private WalkPath walkPath;
    private WalkRouteResult mWalkRouteResult;
    private RouteSearch mRouteSearch;
    /**
     * Current location from the latest fix; start point of the walking route.
     */
    private LatLonPoint mStartPoint;
    /**
     * Coordinates of the boarding station, the one whose name matches tv_start_station; it stays
     * null until the station list arrives, which holds back route searches.
     */
    private LatLonPoint mEndPoint;
    /**
     * Walking-route polylines on the map, removed before each new route is drawn.
     */
    protected List<Polyline> allPolyLines = new ArrayList<Polyline>();
    private PolylineOptions mPolylineOptions;
    /**
     * The only route type searchRouteResult acts on.
     */
    private final int ROUTE_TYPE_WALK = 3;
    private Marker startMarker,endMarker;
    public MyLocationStyle myLocationStyle;
    /**
     * 定时任务
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // Re-posting itself first keeps the task repeating every 180000 ms (30000 × 6, three
            // minutes) until handler.removeCallbacks cancels it.
            handler.postDelayed(this, 30000 * 6);
            // Every @Subscribe method here taking a String receives this post, including
            // EventTask, which moves on only when Constants.waitStatus is "1".
            EventBus.getDefault().post("重新提交");
        }
    };
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wait_response;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mContext = WaitResponseActivity.this;
        // Registered here and unregistered in onDestroy; the subscriber methods below only receive
        // events in between.
        EventBus.getDefault().register(WaitResponseActivity.this);
        newService = ServiceFactory.createNewService(UserService.class);
        // The station requests started here end in drawStation, which uses aMap set up by initView
        // below.
        initDatas();
        mapView = (MapView) findViewById(R.id.map);
        // The MapView needs its lifecycle forwarded, starting with onCreate and the saved state;
        // onResume, onPause, onSaveInstanceState and onDestroy below forward the rest.
        mapView.onCreate(savedInstanceState);
        initView();
        // First run of the repeating task is three minutes after start.
        handler.postDelayed(runnable,30000 * 6);
    }
    private void initView() {
        // The null check keeps an existing map and its settings if initView runs again.
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
            mUiSettings.setZoomControlsEnabled(false);
        }
        aMap.setInfoWindowAdapter(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnMapLoadedListener(this);
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(6);//定位模式
        myLocationStyle.strokeColor(Color.parseColor("#00000000"));//设置定位蓝点精度圆圈的边框颜色的方法。
        myLocationStyle.radiusFillColor(Color.parseColor("#00000000"));//设置定位蓝点精度圆圈的填充颜色的方法。
        // Custom icon for the location dot; the accuracy circle is made transparent above so only
        // this icon shows.
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.artboard));
        myLocationStyle.interval(10000);//设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.myLocationIcon(bitmap);//设置小蓝点的图标
        myLocationStyle.showMyLocation(true);//设置是否显示定位小蓝点
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位。
        // Each fix reaches onMyLocationChange, which drives the walking-route search.
        aMap.setOnMyLocationChangeListener(this);
        responseDialog = new ResponseDialog(WaitResponseActivity.this, R.style.MyDialog);
        // The dialog stays up until an accepted-order event, a cancel event or onDestroy dismisses
        // it.
        responseDialog.show();
    }

    private void initDatas() {
        mTitle.setText("等待应答");
        tv_next.setVisibility(View.VISIBLE);
        tv_next.setText("取消订单");
        mBack.setVisibility(View.GONE);
        // sign "1" means the order arrives as a JSON OrdersBean in the "orders" extra; any other
        // value means separate string extras plus an int route number.
        if ("1".equals(getIntent().getStringExtra("sign"))) {
            getIntent().getStringExtra("orders");
            ordersBean = gson.fromJson(getIntent().getStringExtra("orders"),UserBean.DataBean.OrdersBean.class);
            tv_start_station.setText(ordersBean.getOriStation().getStationName());
            tv_end_station.setText(ordersBean.getTerStation().getStationName());
            tv_luggage.setText(String.valueOf(ordersBean.getBaggage()) + "件");
            tv_seat.setText(String.valueOf(ordersBean.getSeats()) + "座");
            routeNumber = ordersBean.getRoute();
        } else {
            // Each label is set only when its extra is non-empty, so missing extras keep the
            // layout's text.
            if (!RegexUtil.isEmpty(getIntent().getStringExtra("sStation"))) {
                tv_start_station.setText(getIntent().getStringExtra("sStation"));
            }
            if (!RegexUtil.isEmpty(getIntent().getStringExtra("eStation"))) {
                tv_end_station.setText(getIntent().getStringExtra("eStation"));
            }
            if (!RegexUtil.isEmpty(getIntent().getStringExtra("baggage"))) {
                tv_luggage.setText(getIntent().getStringExtra("baggage") + "件");
            }
            if (!RegexUtil.isEmpty(getIntent().getStringExtra("seat"))) {
                tv_seat.setText(getIntent().getStringExtra("seat") + "座");
            }
            // orderId is filled only on this path; on the sign "1" path the field stays null.
            if (!RegexUtil.isEmpty(getIntent().getStringExtra("orderId"))) {
                orderId = getIntent().getStringExtra("orderId");
            }
            routeNumber = getIntent().getExtras().getInt("routeNumber");
        }

        //获取线路站点
        getStationList(routeNumber);
    }

    @Subscribe
    public void EventTask(String waitStr) {
        if ("1".equals(Constants.waitStatus)) {
            Constants.waitStatus = "";
            //跳转到等待司机的页面
            responseDialog.dismiss();
            handler.removeCallbacks(runnable);
            startActivity(new Intent(mContext,WaitDrivingActivity.class).putExtra("orderNews",waitStr)
            .putExtra("orderId",orderId)
            .putExtra("sign","2")
            .putExtra("stationNum",getIntent().getExtras().getInt("staionNum"))
            .putExtra("routeNum",routeNumber)
            .putExtra("stationStart",tv_start_station.getText().toString())
            .putExtra("endStation",tv_end_station.getText().toString()));
        }
    }

    @Subscribe
    public void onEvent(String message) {
        // Reacts only to "取消": dismisses the dialog and cancels with the intent's orderId when
        // sign is "1", otherwise with the orderId kept in SharedPreferences; with no stored id no
        // request is sent.
        if ("取消".equals(message)) {
            responseDialog.dismiss();
            if ("1".equals(getIntent().getStringExtra("sign"))) {
                CancelOrder(getIntent().getStringExtra("orderId"));
            } else {
                if (!RegexUtil.isEmpty(SharedPreferencesUtils.getString("orderId"))) {
                    CancelOrder(SharedPreferencesUtils.getString("orderId"));
                }
            }

        }
    }

    /**
     * 取消订单
     */
    private void CancelOrder(String orderId) {

        // The request runs on the io scheduler and its result is handled on the main thread, so
        // the callbacks can show toasts and finish the activity.
        newService.cancelOrder(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseHttpBeanNew>() {


                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(e.getMessage());

                    }

                    @Override
                    public void onNext(BaseHttpBeanNew baseHttpBean) {
                        // 1000 is the success code; only then is the timer stopped and the screen
                        // closed, and for sign "1" MainActivity is opened first.
                        if (baseHttpBean.getCode() == 1000) {
                            handler.removeCallbacks(runnable);
                            if ("1".equals(getIntent().getStringExtra("sign"))) {
                                startActivity(new Intent(mContext, MainActivity.class));
                                finish();
                            } else {
                                finish();
                            }
                        } else {
                            // Any other code leaves the screen open and shows the server's
                            // message.
                            ToastUtil.show(baseHttpBean.getMsg());

                        }

                    }
                });


    }
    @Subscribe
    public void EventActivity(String stringSign) {
        // Closes on "main"; other strings are left to the other subscribers.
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
     * 无车关闭当前页面
     * @param noCarBean
     */
    @Subscribe
    public void onNoCarEvent(NoCarBean noCarBean) {
        // Only status "2" closes the screen; other statuses are ignored.
        if ("2".equals(noCarBean.getStatus())) {
            finish();
        }
    }

    /**
     * 获取站点列表
     *
     * @param routeNum
     */
    private void getStationList(Integer routeNum) {
        newService.getStation(routeNum).compose(new DefaultTransformer<List<RouteBean.DataBean.StationListBean>>(mContext))
                .subscribe(new ProgressSubscriber<List<RouteBean.DataBean.StationListBean>>(new SubscriberOnNextListener<List<RouteBean.DataBean.StationListBean>>() {
                    @Override
                    public void onNext(List<RouteBean.DataBean.StationListBean> stations) {
                        // Station names are replaced, but latLngs is only appended to.
                        stationListBeen.clear();
                        stationListBeen.addAll(stations);
                        for (int i = 0; i < stationListBeen.size(); i++) {
                            latLngs.add(new LatLng(stationListBeen.get(i).getLatitude(),
                                    stationListBeen.get(i).getLongitude()));
                            // The station named like the start-station text becomes the
                            // walking-route target; with several matches the last one wins, and
                            // with none mEndPoint stays null and no walk route is searched.
                            if (tv_start_station.getText().toString().equals(stationListBeen.get(i).getStationName())) {
                                mEndPoint = new LatLonPoint(stationListBeen.get(i).getLatitude(),
                                        stationListBeen.get(i).getLongitude());
                            }
                        }
                        //绘制站点列表
                        getAllstation(routeNum);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(e.getMessage());
                    }
                }, mContext));
    }


    /**
     * 获取所有站点
     * @param routeNum
     */
    private void getAllstation(Integer routeNum) {
        newService.getAllStation(routeNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AllStationBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onNext(AllStationBean allStationBean) {
                        // Non-1000 codes are dropped silently, leaving the map without the route
                        // line and markers.
                        if (allStationBean.getCode() == 1000) {
                            for (int i = 0; i < allStationBean.getData().size(); i++) {
                                allStationLatLngs.add(new LatLng(allStationBean.getData().get(i).getLatitude(),
                                        allStationBean.getData().get(i).getLongitude()));
                            }
                            drawStation();
                        }
                    }
                });
    }

    /**
     * 绘制站点
     */
    private void drawStation() {
        // The line runs through every station in allStationLatLngs, while markers are placed only
        // for stations from the route's station list.
        polyline = aMap.addPolyline(new PolylineOptions().
                addAll(allStationLatLngs).width(10)
                .color(Color.parseColor("#00C78E")));
        //循环添加Marker
        for (int i = 0; i < stationListBeen.size(); i++) {
            // The inner loop matches only n == i, so each station gets the coordinate at the same
            // index of latLngs; for example, station 2's marker sits at latLngs.get(2).
            for (int n = 0; n < latLngs.size(); n++) {
                if (i == n) {
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.title(stationListBeen.get(i).getStationName());
                    markerOptions.snippet("");
                    // The boarding station gets station, other stations get station_ruo, and a
                    // non-empty end-station name matching this station overrides with station_end;
                    // if start and end names are equal the end icon wins.
                    if (tv_start_station.getText().toString().equals(stationListBeen.get(i).getStationName())) {
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.station)));
                    } else {
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.station_ruo)));
                    }
                    if (!RegexUtil.isEmpty(tv_end_station.getText().toString()) && tv_end_station.getText().toString().equals(stationListBeen.get(i).getStationName())) {
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.station_end)));
                    }
                    markerOptions.setFlat(false);
                    markerOptions.anchor(0.5f, 0.5f);
                    markerOptions.position(latLngs.get(n));
                    markerOptionsList.add(markerOptions);
                }
            }
        }
        markerList = aMap.addMarkers((ArrayList<MarkerOptions>) markerOptionsList, true);
        for (int i = 0; i < markerList.size(); i++) {
            // For the marker whose title equals the boarding station, the option list is added
            // again and a separate marker with the station icon is placed at the same position
            // with its info window opened, so the boarding station is labeled as soon as the
            // markers draw.
            if (tv_start_station.getText().toString().equals(markerList.get(i).getTitle())) {
                //循环marker，判读起点
                markerList = aMap.addMarkers((ArrayList<MarkerOptions>) markerOptionsList, true);
                markerOption = new MarkerOptions();
                markerOption.position(markerList.get(i).getPosition());
                markerOption.title(markerList.get(i).getTitle());
                markerOption.snippet("");
                markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.station)));
                markerOption.setFlat(false);
                markerOption.anchor(0.5f, 0.5f);
                marker = aMap.addMarker(markerOption);
                marker.showInfoWindow();
            }
        }
    }
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false afterwards leaves the map's default click handling in place. Only
        // markers from markerList are rendered; the separate boarding-station marker is not in
        // that list.
        marker.setInfoWindowEnable(true);
        for (int i = 0; i < markerList.size(); i++) {
            if (marker.equals(markerList.get(i))) {
                render(marker, getInfoWindow(markerList.get(i)));
                break;
            }
        }
        return false;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // A fresh view is inflated on every call and filled by render with the marker's title.
        View view = getLayoutInflater().inflate(R.layout.custom_submit_window,
                null);
        render(marker, view);
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        View view = getLayoutInflater().inflate(R.layout.custom_submit_content,
                null);
        render(marker, view);
        return view;
    }
    public void render(Marker marker, View view) {
        // Both layouts must contain a station_name TextView. The span covers the whole title, so a
        // 4-character name is colored #333333 over 0 to 4; a null title gives empty text.
        String title = marker.getTitle();
        TextView titleUi = ((TextView) view.findViewById(R.id.station_name));
        if (title != null) {

            SpannableString titleText = new SpannableString(title);
            titleText.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0,
                    titleText.length(), 0);

            titleUi.setText(titleText);

        } else {
            titleUi.setText("");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog and removing the callback stop the repeating task from posting
        // after the screen is gone; unregistering ends event delivery to this instance.
        responseDialog.dismiss();
        handler.removeCallbacks(runnable);
        mapView.onDestroy();
        EventBus.getDefault().unregister(WaitResponseActivity.this);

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



    @OnClick({R.id.ib_back, R.id.tv_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_next:
                //取消当前订单的操作
                CancelDialog cancelDialog = new CancelDialog(WaitResponseActivity.this, R.style.MyDialog);
                cancelDialog.show();
                break;
        }
    }

    @Override
    public void onMyLocationChange(Location location) {
        // Runs for each location fix, every 10000 ms per the style. Each fix starts a new walking
        // search while the boarding station is known, so the route is redrawn as the user moves;
        // the extras bundle is only logged.
        if (location != null) {
            Log.e("amap","onMyLocationChange 定位成功， lat: " + location.getLatitude() + " lon: " + location.getLongitude());
            mStartPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
            if (mStartPoint != null && mEndPoint != null) {
                searchRouteResult(ROUTE_TYPE_WALK, 0);
            }
            Bundle bundle = location.getExtras();
            if (bundle != null) {
                int errorCode = bundle.getInt("errorCode");
                String errorInfo = bundle.getString("errorInfo");
                // 定位类型，可能为GPS WIFI等
                int locationType = bundle.getInt("locationType");

                Log.e("amap", "定位信息， code: " + errorCode + " errorInfo: " + errorInfo + " locationType: " + locationType );
            } else {
                Log.e("amap", "定位信息， bundle is null ");
            }

        } else {
            Log.e("amap", "定位失败" );
        }
    }

    @Override
    public void onMapLoaded() {

        // Every pass builds the same bounds from the first and last station, so the loop just
        // repeats one camera move; with no stations loaded yet it does nothing, and stations
        // arriving later do not move the camera.
        for (int i  = 0; i < latLngs.size(); i++) {
            LatLngBounds bounds = new LatLngBounds.Builder()
                    .include(latLngs.get(0))
                    .include(latLngs.get(latLngs.size() - 1))
                    .build();
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,150)); // 离边界的距离为150
        }
    }

    /**
     * Only the walk type is handled, and other types are ignored; the result arrives later in
     * onWalkRouteSearched.
     */
    public void searchRouteResult(int routeType, int mode) {
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                mStartPoint, mEndPoint);
        if (routeType == ROUTE_TYPE_WALK) {// 步行路径规划
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, mode);
            mRouteSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
        }
    }
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {

        // Old walk lines are removed before the result is checked, so a failed search leaves no
        // walking route on the map.
        removeFromMap();
        // 1000 is the success code for these searches; only the first path is drawn.
        if (errorCode == 1000) {
            if (walkRouteResult != null && walkRouteResult.getPaths() != null) {
                if (walkRouteResult.getPaths().size() > 0) {
                    mWalkRouteResult = walkRouteResult;
                    walkPath = mWalkRouteResult.getPaths().get(0);
                    addToMap();
                }
            }
        }
    }
    /**
     * Builds one dotted polyline from the result's start position, the points of every step in
     * order, then the target position. Any exception aborts drawing and is only printed.
     */
    private void addToMap() {
        initPolylineOptions();
        try {
            List<WalkStep> walkPaths = walkPath.getSteps();
            mPolylineOptions.add(AMapUtil.convertToLatLng(mWalkRouteResult.getStartPos()));

            for (int i = 0; i < walkPaths.size(); i++) {
                WalkStep walkStep = walkPaths.get(i);

                AMapUtil.convertToLatLng(walkStep.getPolyline().get(0));

                addWalkPolyLines(walkStep);
            }
            mPolylineOptions.add(AMapUtil.convertToLatLng(mWalkRouteResult
                    .getTargetPos()));

            showPolyline();

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }
    private void addWalkPolyLines(WalkStep walkStep) {
        mPolylineOptions.addAll(AMapUtil.convertArrList(walkStep.getPolyline()));
    }

    private void showPolyline() {
        addPolyLine(mPolylineOptions);
    }
    protected void addPolyLine(PolylineOptions options) {
        // A null options object is ignored; each added line is recorded so removeFromMap can take
        // it off before the next route is drawn.
        if (options == null) {
            return;
        }
        Polyline polyline = aMap.addPolyline(options);
        if (polyline != null) {
            allPolyLines.add(polyline);
        }
    }
    private void initPolylineOptions() {

        // A new options object per route keeps points from earlier routes out of the new line.
        mPolylineOptions = null;
        mPolylineOptions = new PolylineOptions();
        mPolylineOptions.setDottedLine(true);
        mPolylineOptions.color(Color.parseColor("#3B8EFF")).width(5f);
    }
    public void removeFromMap() {
        for (Polyline p : allPolyLines) {
            p.remove();
        }
    }
}
