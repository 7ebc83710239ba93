/*
 * Shows a rider waiting for an assigned driver. The screen holds the driver and car details, taken
 * from a passed order or a push payload, and an AMap map. The map shows the route line and station
 * markers, a dotted walking route from the rider to the boarding station, and a car marker placed
 * from polled driver positions. Loading runs as a chain: initDatas, getStationList, getAllstation,
 * then drawStation. Location fixes trigger walk-route searches once the boarding point is known. A
 * 10 s handler polls the driver position, and after the arrival event a 1 s handler counts up in
 * the last rendered info window.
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
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.baidu.tts.client.SpeechSynthesizer;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velreren.qiyidiba.Constants;
import com.velreren.qiyidiba.R;
import com.velreren.qiyidiba.entity.AllStationBean;
import com.velreren.qiyidiba.entity.ArriveTimeBean;
import com.velreren.qiyidiba.entity.BaseHttpBeanNew;
import com.velreren.qiyidiba.entity.NoCarBean;
import com.velreren.qiyidiba.entity.PositionDriver;
import com.velreren.qiyidiba.entity.PushBean;
import com.velreren.qiyidiba.entity.RouteBean;
import com.velreren.qiyidiba.entity.StationInfoBean;
import com.velreren.qiyidiba.entity.UserBean;
import com.velreren.qiyidiba.http.ServiceFactory;
import com.velreren.qiyidiba.http.UserService;
import com.velreren.qiyidiba.popwindow.DrivingPopWindow;
import com.velreren.qiyidiba.subscribers.ProgressSubscriber;
import com.velreren.qiyidiba.subscribers.SubscriberOnNextListener;
import com.velreren.qiyidiba.transformer.DefaultTransformer;
import com.velreren.qiyidiba.utils.AMapUtil;
import com.velreren.qiyidiba.utils.DateUtil;
import com.velreren.qiyidiba.utils.RegexUtil;
import com.velreren.qiyidiba.utils.ToastUtil;
import com.wx.android.common.util.SharedPreferencesUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The activity is its own listener for the map, info windows, marker clicks, location changes,
 * route-search results and the driving pop-up. Every callback below therefore works on the fields
 * of this one instance.
 */
public class WaitDrivingActivity extends BaseActivity implements DrivingPopWindow.OnSelectedCompleteLinstener, AMap.InfoWindowAdapter, AMap.OnMyLocationChangeListener, AMap.OnMapLoadedListener, RouteSearch.OnRouteSearchListener, AMap.OnMarkerClickListener {
    private static final String TAG = "WaitDrivingActivity";
    @Bind(R.id.ib_back)
    ImageButton mBack;
    @Bind(R.id.tv_title)
    TextView mTitle;
    @Bind(R.id.ib_btn)
    ImageButton mNext;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_license_number)
    TextView tv_license_number;
    @Bind(R.id.rb_rating)
    RatingBar rb_rating;
    @Bind(R.id.tv_scroe)
    TextView tv_scroe;
    @Bind(R.id.tv_car_color)
    TextView tv_car_color;
    @Bind(R.id.rl_open)
    RelativeLayout rl_open;
    /***
     * 车站照片
     */
    @Bind(R.id.iv_arrow)
    ImageView iv_arrow;
    @Bind(R.id.rl_close)
    RelativeLayout rl_close;
    @Bind(R.id.tv_arrow_up)
    TextView tv_arrow_up;
    @Bind(R.id.iv_image_tou)
    CircleImageView iv_image_tou;

    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationClient mlocationClient = null;

    private SpeechSynthesizer mSpeechSynthesizer;
    private String pushMessage;
    /**
     * Filled from the push payload in initDatas. Each element writes the same driver views, so the
     * last element is what stays on screen.
     */
    private List<PushBean.ExtraBean.PushInfoBean> pushBeens = new ArrayList<>();
    /**
     * Stations of the route in the order the server returns them. latLngs holds their positions at
     * the same indexes, and drawStation pairs the two lists by index.
     */
    private List<RouteBean.DataBean.StationListBean> stationListBeen = new ArrayList<>();
    private Gson gson = new Gson();
    private UserService newService;
    /**
     * Replaced by the order parsed from the "orders" extra when sign is "1". Otherwise it stays an
     * empty instance.
     */
    private UserBean.DataBean.OrdersBean ordersBean = new UserBean.DataBean.OrdersBean();
    private int count = 0;
    private LatLng userLatLng;

    private String clickStatus = "1";
    /**
     * The number shown in the arrival counter. Timing sets its starting value and each
     * arrivalRunnable tick adds one.
     */
    private int recLen = 0;
    private ArriveTimeBean arriveTimeBean = new ArriveTimeBean();
    /**
     * Empty until the arrival event. Once set, it switches render, onResume, arrivalRunnable and
     * GetDriverPosition from distance mode into arrival mode.
     */
    private String time = "";//到站时长
    /**
     * Straight-line metres between userLatLng and carLatLng, from AMapUtils.calculateLineDistance.
     * It stays 0.0 until the first driver position arrives.
     */
    private float distance;//相距距离
    private TextView snippetUi;
    private LatLng carLatLng;

    private Marker carMarker;
    /**
     * True until the first successful position response, which creates carMarker. Later responses
     * move that marker instead of adding a new one.
     */
    private boolean firstGetDP = true;
    /**
     * Every driver position received is appended here.
     */
    private List<LatLng> latLngCars = new ArrayList<>();
    private SmoothMoveMarker smoothMoveMarker;
    /**
     * A builder shared by two methods. drawStation fills it for the boarding-station marker, and
     * GetDriverPosition then changes its position, snippet, icon and flatness for the car. The
     * title is not reset, so the car marker carries the last title set on it.
     */
    private MarkerOptions markerOption = new MarkerOptions();
    private List<LatLng> latLngs = new ArrayList<>();
    /**
     * Vertices of the full route line from getAllstation, drawn as one polyline.
     */
    private List<LatLng> allStationLatLngs = new ArrayList<>();
    private double lat;
    private double lng;
    private Marker marker;
    private List<MarkerOptions> markerOptionsList = new ArrayList<>();
    private List<Marker> markerList = new ArrayList<>();
    private UiSettings mUiSettings;
    private String startStation;
    /**
     * Last non-empty bubble text from the push payload. When set, info windows use
     * custom_info_window with a fixed leaving message, and a position response stops the polling.
     */
    private String bubbleStr;
    private Integer routeNumber;
    private String orginStation;
    private String terStation;
    private String sumDue;
    private String buggage;
    private String seat;
    private MapView mapView;
    private String orderId;
    private Long duration;
    private Marker marker2;
    /**
     * Boarding station id, passed to GetStationInfo to fetch the station photo.
     */
    private Integer stationNum;

    private RouteSearch mRouteSearch;
    private String mInput;


    /* 算路后返回的步行路线结果 */
    private WalkRouteResult mWalkRouteResult;
    /* 步行路线的起点与终点 */
    private LatLonPoint mStartPoint;
    private LatLonPoint mEndPoint;
    /***
     * 步行路线
     */
    private WalkPath walkPath;
    private PolylineOptions mPolylineOptions;
    private Polyline polyline;
    private AMap aMap;
    /**
     * Walking-route lines added by addPolyLine, kept so removeFromMap can take them off before the
     * next route is drawn.
     */
    protected List<Polyline> allPolyLines = new ArrayList<>();
    public MyLocationStyle myLocationStyle;
    /**
     * searchRouteResult handles only this route type.
     */
    private final int ROUTE_TYPE_WALK = 3;//步行路径规划

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wait_driving;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mContext = this;
        // Registration comes before any request starts, so String and NoCarBean events posted
        // while data loads already reach this screen.
        EventBus.getDefault().register(this);
        mapView = (MapView) findViewById(R.id.map);
        // MapView needs onCreate before initView calls getMap on it.
        mapView.onCreate(savedInstanceState);
        newService = ServiceFactory.createNewService(UserService.class);
        initView();
        initDatas();
        // The first driver-position poll runs one second after startup and then reschedules itself
        // every 10 s.
        handler.postDelayed(runnable, 1000);
    }

    private void initView() {
        // The map and its UI settings are fetched only once. The listeners and location() below
        // run on every call, and location() needs aMap to be set first.
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
            mUiSettings.setZoomControlsEnabled(false);
        }
        aMap.setOnMapLoadedListener(this);
        aMap.setOnMyLocationChangeListener(this);
        aMap.setInfoWindowAdapter(this);
        aMap.setOnMarkerClickListener(this);
        location();
    }

    private void initDatas() {
        ToastUtil.show("司机已接单");
        mBack.setVisibility(View.GONE);
        mTitle.setText("等待接驾");
        mNext.setVisibility(View.VISIBLE);
        // sign "1" means the order arrives as JSON in the "orders" extra. Otherwise the details
        // come from the "orderNews" push text, and if that is empty no details are filled in.
        if ("1".equals(getIntent().getStringExtra("sign"))) {
            ordersBean = gson.fromJson(getIntent().getStringExtra("orders"), UserBean.DataBean.OrdersBean.class);
            tv_name.setText(ordersBean.getDriver().getDriverName());
            tv_license_number.setText(ordersBean.getVehicleNo());
            // Rounds the score down to the nearest half star: 4.7 gives 4.5 and 3.2 gives 3.0.
            // Only exactly 5.0 gives five stars, and any score under 0.5 gives 0.
            if (ordersBean.getDriver().getScore() == 5.0) {
                rb_rating.setRating(5.0f);
            } else if (ordersBean.getDriver().getScore() >= 4.5 && ordersBean.getDriver().getScore() < 5.0) {
                rb_rating.setRating(4.5f);
            } else if (ordersBean.getDriver().getScore() >= 4.0 && ordersBean.getDriver().getScore() < 4.5) {
                rb_rating.setRating(4.0f);
            } else if (ordersBean.getDriver().getScore() >= 3.5 && ordersBean.getDriver().getScore() < 4.0) {
                rb_rating.setRating(3.5f);
            } else if (ordersBean.getDriver().getScore() >= 3.0 && ordersBean.getDriver().getScore() < 3.5) {
                rb_rating.setRating(3.0f);
            } else if (ordersBean.getDriver().getScore() >= 2.5 && ordersBean.getDriver().getScore() < 3.0) {
                rb_rating.setRating(2.5f);
            } else if (ordersBean.getDriver().getScore() >= 2.0 && ordersBean.getDriver().getScore() < 2.5) {
                rb_rating.setRating(2.0f);
            } else if (ordersBean.getDriver().getScore() >= 1.5 && ordersBean.getDriver().getScore() < 2.0) {
                rb_rating.setRating(1.5f);
            } else if (ordersBean.getDriver().getScore() >= 1.0 && ordersBean.getDriver().getScore() < 1.5) {
                rb_rating.setRating(1.0f);
            } else if (ordersBean.getDriver().getScore() >= 0.5 && ordersBean.getDriver().getScore() < 1.0) {
                rb_rating.setRating(0.5f);
            } else {
                rb_rating.setRating(0.0f);
            }
            tv_scroe.setText(ordersBean.getDriver().getScore() + "分");
            tv_car_color.setText(ordersBean.getCar().getVehicleColor() + " " + ordersBean.getCar().getBrand() + ordersBean.getCar().getModel());
            // The order's origin value is used as the boarding station id for the photo lookup.
            stationNum = ordersBean.getOrigin();
            if (!RegexUtil.isEmpty(ordersBean.getDriver().getDriverUrl())) {
                Glide.with(mContext).load(ordersBean.getDriver().getDriverUrl()).centerCrop().error(R.drawable.avatar_default).into(iv_image_tou);
            }
            routeNumber = ordersBean.getRoute();
            orginStation = ordersBean.getOriStation().getStationName();
            terStation = ordersBean.getTerStation().getStationName();
        } else if (!RegexUtil.isEmpty(getIntent().getStringExtra("orderNews"))) {
            pushMessage = getIntent().getStringExtra("orderNews");
            // The push text is one JSON object, so wrapping it in brackets lets Gson parse it as a
            // one-element list.
            pushBeens = gson.fromJson("[" + pushMessage + "]", new TypeToken<List<PushBean.ExtraBean.PushInfoBean>>() {
            }.getType());
            // With several elements, each pass overwrites the views, so the last element's values
            // remain. A bubble is kept only if its text is non-empty.
            for (int i = 0; i < pushBeens.size(); i++) {
                tv_name.setText(pushBeens.get(i).getDriver().getDriverName());
                tv_license_number.setText(pushBeens.get(i).getCar().getVehicleNo());
                if (pushBeens.get(i).getDriver().getScore() == 5.0) {
                    rb_rating.setRating(5.0f);
                } else if (pushBeens.get(i).getDriver().getScore() >= 4.5 && pushBeens.get(i).getDriver().getScore() < 5.0) {
                    rb_rating.setRating(4.5f);
                } else if (pushBeens.get(i).getDriver().getScore() >= 4.0 && pushBeens.get(i).getDriver().getScore() < 4.5) {
                    rb_rating.setRating(4.0f);
                } else if (pushBeens.get(i).getDriver().getScore() >= 3.5 && pushBeens.get(i).getDriver().getScore() < 4.0) {
                    rb_rating.setRating(3.5f);
                } else if (pushBeens.get(i).getDriver().getScore() >= 3.0 && pushBeens.get(i).getDriver().getScore() < 3.5) {
                    rb_rating.setRating(3.0f);
                } else if (pushBeens.get(i).getDriver().getScore() >= 2.5 && pushBeens.get(i).getDriver().getScore() < 3.0) {
                    rb_rating.setRating(2.5f);
                } else if (pushBeens.get(i).getDriver().getScore() >= 2.0 && pushBeens.get(i).getDriver().getScore() < 2.5) {
                    rb_rating.setRating(2.0f);
                } else if (pushBeens.get(i).getDriver().getScore() >= 1.5 && pushBeens.get(i).getDriver().getScore() < 2.0) {
                    rb_rating.setRating(1.5f);
                } else if (pushBeens.get(i).getDriver().getScore() >= 1.0 && pushBeens.get(i).getDriver().getScore() < 1.5) {
                    rb_rating.setRating(1.0f);
                } else if (pushBeens.get(i).getDriver().getScore() >= 0.5 && pushBeens.get(i).getDriver().getScore() < 1.0) {
                    rb_rating.setRating(0.5f);
                } else {
                    rb_rating.setRating(0.0f);
                }
                tv_scroe.setText(pushBeens.get(i).getDriver().getScore() + "分");
                tv_car_color.setText(pushBeens.get(i).getCar().getVehicleColor() + " " + pushBeens.get(i).getCar().getBrand() + pushBeens.get(i).getCar().getModel());
                if (!RegexUtil.isEmpty(pushBeens.get(i).getDriver().getDriverUrl())) {
                    Glide.with(mContext).load(pushBeens.get(i).getDriver().getDriverUrl()).centerCrop().error(R.drawable.avatar_default).into(iv_image_tou);
                }
                if (!RegexUtil.isEmpty(pushBeens.get(i).getBubble())) {
                    bubbleStr = pushBeens.get(i).getBubble();
                }
            }
            // In the push branch the route number, station id and station names come from separate
            // extras. Bundle.getInt returns 0 when a key is absent.
            stationNum = getIntent().getExtras().getInt("stationNum");
            routeNumber = getIntent().getExtras().getInt("routeNum");
            orginStation = getIntent().getStringExtra("stationStart");
            terStation = getIntent().getStringExtra("endStation");
        }
        // Both branches meet here to start the station request chain for the chosen route.
        getStationList(routeNumber);
    }

    @OnClick({R.id.ib_back, R.id.tv_arrow_up, R.id.rl_open, R.id.ib_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            // tv_arrow_up shows rl_open and hides rl_close. A click on rl_open reverses this and
            // loads the boarding station's photo.
            case R.id.tv_arrow_up:
                rl_open.setVisibility(View.VISIBLE);
                rl_close.setVisibility(View.GONE);
                break;
            case R.id.rl_open:
                rl_open.setVisibility(View.GONE);
                rl_close.setVisibility(View.VISIBLE);
                GetStationInfo(stationNum);
                break;
            case R.id.ib_btn:
                // Each click builds a new pop-up, anchored below the button, with this activity as
                // its completion listener.
                DrivingPopWindow drivingPopWindow = new DrivingPopWindow(this);
                drivingPopWindow.setOnSelectedCompleteListener(this);
                drivingPopWindow.showAsDropDown(view);
                break;
        }
    }

    /***
     * 定位服务
     */
    public void location() {
        // The route searcher is created here, so no walk-route search can run before location()
        // has set it up.
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(6);
        // A fully transparent stroke and fill hide the accuracy circle, leaving only the custom
        // icon.
        myLocationStyle.strokeColor(Color.parseColor("#00000000"));
        myLocationStyle.radiusFillColor(Color.parseColor("#00000000"));
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.artboard));//自定义定位蓝点图标
        myLocationStyle.interval(10 * 1000);//设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.myLocationIcon(bitmap);//设置定位图标
        myLocationStyle.showMyLocation(true);//设置是否显示定位小蓝点，用于满足只想使用定位，不想使用定位小蓝点的场景，设置false以后图父类的isMyLocationEnabled方法依然会有效果。
        aMap.setMyLocationStyle(myLocationStyle);
        // Turning on my-location starts the fixes delivered to onMyLocationChange.
        aMap.setMyLocationEnabled(true);
    }

    @Subscribe
    public void OrderDetail(String message) {
        // EventBus delivers every posted String to all five String subscribers here: OrderDetail,
        // EventActivity, noCar, Timing and eventBus. Each acts only on its own waitStatus value or
        // text. Status "2" opens ItineraryActivity with the message as the order detail, and
        // clearing waitStatus makes this happen for one event only.
        if ("2".equals(Constants.waitStatus)) {
            Constants.waitStatus = "";
            Intent intent = new Intent(mContext, ItineraryActivity.class);
            intent.putExtra("orderDetail", message);
            intent.putExtra("sign", "2");
            intent.putExtra("routeNum", routeNumber);
            startActivity(intent);
        }
    }

    @Subscribe
    public void EventActivity(String stringSign) {
        // The text "main" cancels the order. With sign "1" the id comes from the "orderId" extra;
        // otherwise it comes from the stored "orderId" preference, and an empty stored id cancels
        // nothing.
        if ("main".equals(stringSign)) {
            if ("1".equals(getIntent().getStringExtra("sign"))) {
                CancelOrder(getIntent().getStringExtra("orderId"));
            } else {
                if (!RegexUtil.isEmpty(SharedPreferencesUtils.getString("orderId"))) {
                    CancelOrder(SharedPreferencesUtils.getString("orderId"));
                }
            }
        }
    }

    @Subscribe
    public void noCar(String bean) {
        // Status "4" opens OrderDetailActivity with the event text as "notCar" and shows a
        // missed-car toast. This screen is not finished here.
        if ("4".equals(Constants.waitStatus)) {
            Constants.waitStatus = "";
            startActivity(new Intent(mContext, OrderDetailActivity.class).putExtra("sign", "3").putExtra("notCar", bean).putExtra("type", "1"));
            ToastUtil.show("您已错过车辆");
        }
    }

    @Subscribe
    public void Timing(String message) {
        // waitStatus "5": the car has arrived. recLen starts at the value getDatePoor returns
        // between arriveTime and now, which arrivalRunnable then counts up once per second. The 10 s
        // poll is swapped for the 1 s counter, and one more position request is made.
        if ("5".equals(Constants.waitStatus)) {
            ToastUtil.show("车已到站，请及时上车");
            // waitStatus is cleared before parsing, so if a ParseException is thrown below it is
            // only printed. The counter then never starts for this event, and the 10 s poll keeps
            // running.
            Constants.waitStatus = "";
            arriveTimeBean = gson.fromJson(message, ArriveTimeBean.class);
            try {
                time = DateUtil.getDatePoor(DateUtil.converStringToDate(arriveTimeBean.getArriveTime()), DateUtil.converStringToDate(DateUtil.getCurrentDateTime()));
                recLen = Integer.parseInt(time);
                handler.removeCallbacks(runnable);
                arrivalHandler.postDelayed(arrivalRunnable, 1000);
                // The licence number on screen is the vehicle key for the position lookup.
                GetDriverPosition(tv_license_number.getText().toString());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe
    public void eventActivity(NoCarBean noCarBean) {
        // Both NoCarBean subscribers receive every NoCarBean event. Status "1" closes the screen
        // here and status "2" in onNoCarEvent.
        if ("1".equals(noCarBean.getStatus())) {
            finish();
        }
    }

    @Subscribe
    public void onNoCarEvent(NoCarBean noCarBean) {
        if ("2".equals(noCarBean.getStatus())) {
            finish();
        }
    }

    @Subscribe
    public void eventBus(String bean) {
        // Only the text "close" finishes the screen. Other strings are left to the other
        // subscribers.
        if ("close".equals(bean)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // arrivalRunnable is not removed here because onPause already removed it, and onPause runs
        // before onDestroy.
        handler.removeCallbacks(runnable);
        mapView.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // The details panel is made visible again on each resume.
        rl_open.setVisibility(View.VISIBLE);
        // Once the car has arrived, the counter stopped in onPause goes on (one chain only).
        if (!RegexUtil.isEmpty(time)) {
            arrivalHandler.removeCallbacks(arrivalRunnable);
            arrivalHandler.postDelayed(arrivalRunnable, 1000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Only the arrival counter stops on pause (onResume starts it again). The 10 s poll keeps
        // running until onDestroy.
        arrivalHandler.removeCallbacks(arrivalRunnable);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // MapView needs the activity's saved state passed to it, just as onCreate, onResume,
        // onPause and onDestroy are passed on above.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onMyLocationChange(Location location) {
        if (location != null) {
            Log.e("amap", "onMyLocationChange 定位成功， lat: " + location.getLatitude() + " lon: " + location.getLongitude());
            mStartPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
            userLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            // mEndPoint exists only after the station list has found the boarding station. From
            // then on, every fix, which arrives every 10 s per the location style, starts a new
            // walk-route search from the current position.
            if (mStartPoint != null && mEndPoint != null) {
                searchRouteResult(ROUTE_TYPE_WALK, 0);
            }
            // The extras hold AMap's error code, error text and fix type. They are only logged.
            Bundle bundle = location.getExtras();
            if (bundle != null) {
                int errorCode = bundle.getInt("errorCode");
                String errorInfo = bundle.getString("errorInfo");

                // 定位类型，可能为GPS WIFI等
                int locationType = bundle.getInt("locationType");

                Log.e("amap", "定位信息， code: " + errorCode + " errorInfo: " + errorInfo + " locationType: " + locationType);
            } else {
                Log.e("amap", "定位信息， bundle is null ");
            }

        } else {
            Log.e("amap", "定位失败");
        }
    }

    /**
     * Required by the pop-up's listener interface. Finishing a selection does nothing on this
     * screen.
     */
    @Override
    public void onComplete() {
    }

    private void getStationList(final Integer routeNum) {
        newService.getStation(routeNum)
                .compose(new DefaultTransformer<List<RouteBean.DataBean.StationListBean>>(mContext))
                .subscribe(new ProgressSubscriber<>(new SubscriberOnNextListener<List<RouteBean.DataBean.StationListBean>>() {
                    @Override
                    public void onNext(List<RouteBean.DataBean.StationListBean> stations) {
                        // stationListBeen is replaced, while latLngs is only appended to.
                        // drawStation pairs the two by index.
                        stationListBeen.clear();
                        stationListBeen.addAll(stations);
                        for (int i = 0; i < stationListBeen.size(); i++) {
                            latLngs.add(new LatLng(stationListBeen.get(i).getLatitude(), stationListBeen.get(i).getLongitude()));
                            if (orginStation.equals(stationListBeen.get(i).getStationName())) {//上车站点作为步行终点
                                mEndPoint = new LatLonPoint(stationListBeen.get(i).getLatitude(), stationListBeen.get(i).getLongitude());
                            }
                        }
                        // The full route line is requested only after the stations arrive, because
                        // drawStation needs both lists and uses orginStation and terStation.
                        getAllstation(routeNum);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(e.getMessage());
                    }
                }, mContext));
    }

    private void getAllstation(Integer routeNum) {
        newService.getAllStation(routeNum).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<AllStationBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onNext(AllStationBean dataBean) {
                // Only code 1000 draws the line and markers. Other codes are dropped silently.
                if (dataBean.getCode() == 1000) {
                    for (int i = 0; i < dataBean.getData().size(); i++) {
                        // Points are appended on every response. Each point becomes a vertex of
                        // the green route line in the order received.
                        allStationLatLngs.add(new LatLng(dataBean.getData().get(i).getLatitude(), dataBean.getData().get(i).getLongitude()));
                    }
                    drawStation();
                }
            }
        });
    }

    private void drawStation() {
        // The route line joins allStationLatLngs in order, with width 10 and colour #00C78E.
        polyline = aMap.addPolyline(new PolylineOptions().addAll(allStationLatLngs).width(10).color(Color.parseColor("#00C78E")));
        for (int i = 0; i < stationListBeen.size(); i++) {
            for (int n = 0; n < latLngs.size(); n++) {
                // Only the pair with equal indexes passes, so station i gets a marker at latLngs
                // entry i. A station with no entry at its index gets no marker.
                if (i == n) {
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.title(stationListBeen.get(i).getStationName());
                    markerOptions.snippet("");
                    // The boarding station gets the station icon and all others get station_ruo.
                    // The terminal then switches to station_end, so if one name matches both, the
                    // end icon wins.
                    if (orginStation.equals(stationListBeen.get(i).getStationName())) {
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.station)));
                    } else {
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.station_ruo)));
                    }
                    if (terStation.equals(stationListBeen.get(i).getStationName())) {
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.station_end)));
                    }
                    markerOptions.setFlat(false);
                    markerOptions.anchor(0.5f, 0.5f);
                    markerOptions.position(latLngs.get(n));
                    markerOptionsList.add(markerOptions);
                }
            }
        }
        // markerList is what onMarkerClick searches to decide whether to render a clicked marker
        // again.
        markerList = aMap.addMarkers((ArrayList<MarkerOptions>) markerOptionsList, true);
        for (int i = 0; i < markerList.size(); i++) {
            if (orginStation.equals(markerList.get(i).getTitle())) {
                markerList = aMap.addMarkers((ArrayList<MarkerOptions>) markerOptionsList, true);
                // Adds a separate boarding-station marker built in the shared markerOption and
                // opens its window at once. Its snippet is empty rather than null, so render fills
                // in distance or arrival text.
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

    /***
     * 点击车显示信息窗口
     */
    @Override
    public View getInfoWindow(Marker marker) {
        // bubbleStr picks the layout: custom_info_window when bubble text exists, otherwise
        // custom_info_contents. render fills both layouts the same way.
        View infoWindow = null;
        if (!RegexUtil.isEmpty(bubbleStr)) {
            infoWindow = getLayoutInflater().inflate(R.layout.custom_info_window, null);
            render(marker, infoWindow);
        } else {
            infoWindow = getLayoutInflater().inflate(R.layout.custom_info_contents, null);
            render(marker, infoWindow);
        }
        return infoWindow;
    }

    /**
     * 自定义view样式
     */
    @Override
    public View getInfoContents(Marker marker) {
        // Always inflates custom_info_contents, whatever the value of bubbleStr.
        View infoContent = getLayoutInflater().inflate(R.layout.custom_info_contents, null);
        render(marker, infoContent);
        return infoContent;
    }

    /**
     * 自定义infowinfow窗口
     */
    public void render(Marker marker, View view) {
        String title = marker.getTitle();
        TextView titleUi = ((TextView) view.findViewById(R.id.title));
        // A non-null title is shown at size 12 in #666666. A null title leaves the text empty.
        if (title != null) {
            SpannableString titleText = new SpannableString(title);
            titleText.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0,
                    titleText.length(), 0);
            titleUi.setTextSize(12);
            titleUi.setText(titleText);

        } else {
            titleUi.setText("");
        }
        String snippet = marker.getSnippet();
        // snippetUi keeps the view rendered last. arrivalRunnable and GetDriverPosition write to it
        // directly, so they update that window only.
        snippetUi = ((TextView) view.findViewById(R.id.snippet));
        // The mode is chosen in order: bubble text gives the leaving message, a set arrival time
        // gives the counter, and otherwise the distance is shown. In every mode a null snippet
        // blanks the view.
        if (!RegexUtil.isEmpty(bubbleStr)) {
            if (snippet != null) {
                SpannableString snippetText = new SpannableString(snippet);
                snippetText.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, snippetText.length(), 0);
                snippetUi.setTextSize(12);
                snippetUi.setText("车辆即将离站，请及时上车");
            } else {
                snippetUi.setText("");
            }
        } else if (!RegexUtil.isEmpty(time)) {
            if (snippet != null) {
                SpannableString snippetText = new SpannableString(snippet);
                snippetText.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, snippetText.length(), 0);
                snippetUi.setTextSize(12);
                // Past 120 both the text and the background change. For example, recLen 121 shows
                // the leaving message and 45 shows 车已到站45秒.
                if (recLen > 120) {
                    snippetUi.setText("车辆即将离站，请及时上车");
                    snippetUi.setBackgroundResource(R.drawable.driving_bg);
                } else {
                    snippetUi.setText("车已到站" + String.valueOf(recLen) + "秒");
                }
            } else {
                snippetUi.setText("");
            }
        } else {
            if (snippet != null) {
                SpannableString snippetText = new SpannableString(snippet);
                snippetText.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, snippetText.length(), 0);
                snippetUi.setTextSize(12);
                if (!RegexUtil.isEmpty(String.valueOf(distance))) {
                    // Math.floor keeps the float form, so a distance of 123.7 shows as 距您 123.0 米.
                    snippetUi.setText("距您 " + String.valueOf(Math.floor(distance)) + " 米");
                } else {
                    snippetUi.setText("距您 " + String.valueOf(distance) + " 米");
                }
            } else {
                snippetUi.setText("");
            }
        }
    }

    /***
     * 取消订单
     */
    private void CancelOrder(String orderId) {
        newService.cancelOrder(orderId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseHttpBeanNew>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onNext(BaseHttpBeanNew baseHttpBean) {
                // Code 1000 means success. With sign "1" the app opens MainActivity before
                // finishing; otherwise it only finishes. Any other code shows the server message
                // and keeps the screen open.
                if (baseHttpBean.getCode() == 1000) {
                    if ("1".equals(getIntent().getStringExtra("sign"))) {
                        startActivity(new Intent(mContext, MainActivity.class));
                        finish();
                    } else {
                        finish();
                    }
                } else {
                    ToastUtil.show(baseHttpBean.getMsg());
                }
            }
        });
    }

    /***
     * 等待接驾站点详情
     */
    private void GetStationInfo(Integer stationNum) {
        newService.stationInfo(stationNum).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<StationInfoBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onNext(StationInfoBean bean) {
                // On success the photo at the returned URL is loaded into iv_arrow, cropped to
                // fill it. Otherwise the message is shown as a toast.
                if (bean.getStatus()) {
                    Glide.with(mContext).load(bean.getResult().getStationPhotoUrl()).centerCrop().into(iv_arrow);
                } else {
                    ToastUtil.show(bean.getMsg());
                }
            }
        });
    }

    /**
     * 司机位置
     */
    private Handler handler = new Handler();
    /**
     * Both handlers are built while the activity is constructed, so their runnables run on that
     * thread and can update views directly.
     */
    private Handler arrivalHandler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Reposting first keeps the 10 s cycle going even while the licence text is empty and
            // no request is sent.
            handler.postDelayed(this, 10000);
            if (!RegexUtil.isEmpty(tv_license_number.getText().toString())) {
                GetDriverPosition(tv_license_number.getText().toString());
            }
        }
    };
    private Runnable arrivalRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposts every second. Once time is set, each tick adds one to recLen and rewrites
            // snippetUi, so going from 120 to 121 switches to the leaving message.
            arrivalHandler.postDelayed(this, 1000);
            if (!RegexUtil.isEmpty(time)) {
                recLen += 1;
                if (recLen > 120) {
                    snippetUi.setText("车辆即将离站，请及时上车");
                    snippetUi.setBackgroundResource(R.drawable.driving_bg);
                } else {
                    snippetUi.setText("车已到站" + String.valueOf(recLen) + "秒");
                }
            }
        }
    };

    private void GetDriverPosition(String vehicleNo) {
        newService.getDriverPosition(vehicleNo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PositionDriver>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(PositionDriver bean) {
                if (bean.getStatus()) {
                    latLngCars.add(new LatLng(bean.getResult().getLatitude(), bean.getResult().getLongitude()));
                    // With bubble text, polling stops and a marker titled 距您 is added from the
                    // shared markerOption. distance here still holds the value from an earlier
                    // response, 0.0 before any, because it is recomputed only further down.
                    if (!RegexUtil.isEmpty(bubbleStr)) {
                        handler.removeCallbacks(runnable);
                        markerOption.title("距您");
                        markerOption.snippet(String.valueOf(distance) + "米");
                        carMarker = aMap.addMarker(markerOption);
                        carMarker.showInfoWindow();
                    }
                    // The first response places the car marker with the car_onmap icon and
                    // measures the distance from userLatLng, the latest location fix.
                    if (firstGetDP) {
                        firstGetDP = false;
                        carLatLng = new LatLng(bean.getResult().getLatitude(), bean.getResult().getLongitude());
                        distance = AMapUtils.calculateLineDistance(userLatLng, carLatLng);
                        markerOption.position(carLatLng);
                        markerOption.snippet(String.valueOf(distance) + "米");
                        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.car_onmap)));
                        markerOption.setFlat(true);
                        carMarker = aMap.addMarker(markerOption);
                        carMarker.showInfoWindow();
                    }
                    // Later responses before arrival move the car marker and refresh the distance
                    // text in the last rendered window.
                    if (!firstGetDP && RegexUtil.isEmpty(time)) {
                        // firstGetDP is cleared just above, so this block also runs on the first
                        // response and sets the marker to the same point again.
                        carLatLng = new LatLng(bean.getResult().getLatitude(), bean.getResult().getLongitude());
                        carMarker.setPosition(carLatLng);
                        distance = AMapUtils.calculateLineDistance(userLatLng, carLatLng);
                        snippetUi.setText("距您 " + String.valueOf(Math.floor(distance)) + " 米");
                    }
                } else {
                    ToastUtil.show(bean.getMsg());
                }
            }
        });
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onMapLoaded() {
        // Centres the camera on lat and lng at zoom 17, with no tilt and no bearing.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(
                new CameraPosition(new com.amap.api.maps.model.LatLng(lat, lng),
                        17f, 0, 0));
        aMap.moveCamera(cameraUpdate);
    }

    /**
     * 根据动态设置的起点和终点、路径规划模式请求数据
     *
     * @param routeType 路径规划的类型
     * @param mode      路径规划模式
     */
    public void searchRouteResult(int routeType, int mode) {
        // Takes the current mStartPoint and mEndPoint. The result arrives later in
        // onWalkRouteSearched, and route types other than walking are ignored.
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                mStartPoint, mEndPoint);
        if (routeType == ROUTE_TYPE_WALK) {
            // 步行路径规划
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, mode);
            mRouteSearch.calculateWalkRouteAsyn(query);
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {

        // The old lines are removed before the result is checked, so a failed search leaves no
        // walking line. 1000 is the success code, and only the first path is drawn.
        removeFromMap();
        if (errorCode == 1000) {
            if (walkRouteResult != null && walkRouteResult.getPaths() != null) {
                if (walkRouteResult.getPaths().size() > 0) {
                    mWalkRouteResult = walkRouteResult;
                    walkPath = mWalkRouteResult.getPaths()
                            .get(0);
                    addToMap();
                }
            }
        }
    }

    /*
    * 添加路线到地图
    * */
    private void addToMap() {
        //初始化
        initPolylineOptions();
        // Points are added in order: the search start, every point of each step, then the search
        // target. Any exception is printed and the line is not drawn.
        try {
            List<WalkStep> walkPaths = walkPath.getSteps();
            mPolylineOptions.add(AMapUtil.convertToLatLng(mWalkRouteResult.getStartPos()));
            //添加线段
            for (int i = 0; i < walkPaths.size(); i++) {
                WalkStep walkStep = walkPaths.get(i);
                AMapUtil.convertToLatLng(walkStep.getPolyline().get(0));
                //添加中间线段
                addWalkPolyLines(walkStep);
            }
            mPolylineOptions.add(AMapUtil.convertToLatLng(mWalkRouteResult.getTargetPos()));
            showPolyline();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    /**
     * 步行线路
     */
    private void addWalkPolyLines(WalkStep walkStep) {
        // Appends every point of one step's polyline, converted to map coordinates.
        mPolylineOptions.addAll(AMapUtil.convertArrList(walkStep.getPolyline()));
    }

    //展示路线的方法
    private void showPolyline() {
        addPolyLine(mPolylineOptions);

    }

    /**
     * 在地图上添加折线
     *
     * @param options
     */
    protected void addPolyLine(PolylineOptions options) {
        // Null options add nothing. Each line that is added is tracked so removeFromMap can take
        // it off later.
        if (options == null) {
            return;
        }
        Polyline polyline = aMap.addPolyline(options);
        if (polyline != null) {
            allPolyLines.add(polyline);
        }
    }

    /**
     * 初始化线段
     */
    private void initPolylineOptions() {
        // Each route starts from new options, so points of an earlier route are not reused. The
        // line is dotted, colour #3B8EFF, width 5.
        mPolylineOptions = null;
        mPolylineOptions = new PolylineOptions();
        mPolylineOptions.setDottedLine(true);
        mPolylineOptions.color(Color.parseColor("#3B8EFF")).width(5);
    }


    public void removeFromMap() {
        // Takes every tracked walking line off the map.
        for (Polyline line : allPolyLines) {
            line.remove();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {//点击车站车的信息窗口显示
        // Returning false keeps the map's default click handling, which shows the info window.
        // Only markers in markerList get the extra render pass.
        marker.setInfoWindowEnable(true);
        for (int i = 0; i < markerList.size(); i++) {
            if (marker.equals(markerList.get(i))) {
                // getInfoWindow inflates and renders a new view. render then runs on it again,
                // leaving snippetUi pointing at that view.
                View view = getInfoWindow(markerList.get(i));
                render(marker, view);
                break;
            }
        }
        return false;
    }

}
