/*
 * Shows a trip in progress: a map with the route line, station markers and a car icon, plus a
 * driver and vehicle card with pay and call-support buttons. init wires the map and location
 * client, then initDatas fills the card and trip fields from an order JSON extra (sign "1") or
 * from a pushed order detail. initDatas also starts a two-request chain, station list then route
 * points, that ends in drawStation. Every String posted on EventBus reaches all four @Subscribe
 * methods, and each acts only on its own status flag or text. payTime, shared by initDatas and
 * evaluation, decides whether the unpaid-order dialog opens and where an arrival push leads.
 */
package com.velreren.qiyidiba.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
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
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velreren.qiyidiba.Constants;
import com.velreren.qiyidiba.R;
import com.velreren.qiyidiba.dialog.ItineraryDialog;
import com.velreren.qiyidiba.entity.AllStationBean;
import com.velreren.qiyidiba.entity.CloseOrderBean;
import com.velreren.qiyidiba.entity.PushBean;
import com.velreren.qiyidiba.entity.RouteBean;
import com.velreren.qiyidiba.entity.UserBean;
import com.velreren.qiyidiba.http.ServiceFactory;
import com.velreren.qiyidiba.http.UserService;
import com.velreren.qiyidiba.popwindow.ItineraryPopWindow;
import com.velreren.qiyidiba.subscribers.ProgressSubscriber;
import com.velreren.qiyidiba.subscribers.SubscriberOnNextListener;
import com.velreren.qiyidiba.transformer.DefaultTransformer;
import com.velreren.qiyidiba.utils.RegexUtil;
import com.velreren.qiyidiba.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The activity listens to its own map for marker clicks, map loading and info-window building, all
 * registered in initView; the pop-window completion callback is empty.
 */
public class ItineraryActivity extends BaseActivity implements ItineraryPopWindow.OnSelectedCompleteLinstener, AMap.OnMarkerClickListener, AMap.OnMapLoadedListener, AMap.InfoWindowAdapter {

    @Bind(R.id.ib_back)
    ImageButton mBack;
    @Bind(R.id.tv_title)
    TextView mTitle;
    @Bind(R.id.ib_btn)
    ImageButton mNext;
    @Bind(R.id.tv_next)
    TextView tv_next;

    private MyLocationStyle myLocationStyle;

    private AMap aMap;
    private UiSettings mUiSettings;
    private MapView mapView;
    /**
     * Null or empty means the order is unpaid; it is only ever assigned a non-empty pay time, so
     * once set it keeps that value.
     */
    private String payTime;

    public AMapLocationClientOption mLocationOption = null;

    public AMapLocationClient mlocationClient = null;

    /**
     * buggage, seat, sumDue, startStation and endStation are copied from the order in initDatas
     * and handed to ItineraryDialog. sumDue is also the amount sent to PayFareActivity, and the
     * two station names pick marker icons in drawStation.
     */
    private int buggage;

    private int seat;

    private int sumDue;

    private String startStation;

    private String endStation;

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

    @Bind(R.id.tv_immediately_pay)
    TextView tv_immediately_pay;

    @Bind(R.id.iv_image_tou)
    CircleImageView iv_image_tou;

    private String orderId;

    private Polyline polyline;

    private UserService newService;


    /**
     * Holds the parsed push payload; initDatas and evaluation both overwrite it.
     */
    private List<PushBean.ExtraBean.PushInfoBean> pushBeens = new ArrayList<>();

    private String pushMessage;

    private Gson gson = new Gson();

    private ItineraryDialog dialog;

    private UserBean.DataBean.OrdersBean ordersBean = new UserBean.DataBean.OrdersBean();
    private CloseOrderBean closeOrderBean = new CloseOrderBean();

    /**
     * latLngs holds one coordinate per entry of stationListBeen, in the same order, and drives
     * marker positions and the camera; allStationLatLngs holds every route point and only feeds
     * the polyline.
     */
    private List<LatLng> latLngs = new ArrayList<>();

    private List<LatLng> allStationLatLngs = new ArrayList<>();

    private List<MarkerOptions> markerOptionsList = new ArrayList<>();

    private Marker marker;

    /**
     * The markers last added by drawStation; onMarkerClick searches this list to recognise a
     * clicked station.
     */
    private List<Marker> markerList = new ArrayList<>();

    /**
     * Route id used for both station requests; it stays null if neither branch of initDatas sets
     * it.
     */
    private Integer routeNumber;

    private List<RouteBean.DataBean.StationListBean> stationListBeen = new ArrayList<>();

    private MarkerOptions markerOption = new MarkerOptions();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wait_driving;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // mContext must be set first because location(), reached through initView, builds the
        // location client with it.
        mContext = this;
        EventBus.getDefault().register(this);
        mapView = (MapView) findViewById(R.id.map);
        // MapView needs onCreate forwarded before getMap is called in initView; the matching
        // lifecycle calls are forwarded in onResume, onPause, onSaveInstanceState and onDestroy.
        mapView.onCreate(savedInstanceState);
        // Created before initDatas, which ends by calling getStationList on this service.
        newService = ServiceFactory.createNewService(UserService.class);
        initView();
        initDatas();
        // Checked after initDatas because that is where payTime gets filled; the dialog receives
        // the trip fields and the order id.
        if (RegexUtil.isEmpty(payTime)) {
            dialog = new ItineraryDialog(mContext, R.style.MyDialog, startStation, endStation, buggage, seat, sumDue, orderId);
            dialog.show();
        }
    }

    private void initView() {
        // The null check keeps a second call from replacing the map handle.
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
            mUiSettings.setZoomControlsEnabled(false);
        }
        // location() calls methods on aMap, so it must come after the block above.
        location();
        aMap.setOnMapLoadedListener(this);
        aMap.setInfoWindowAdapter(this);
        aMap.setOnMarkerClickListener(this);
    }

    private void initDatas() {
        // The back and image buttons are hidden, and the text button becomes the support-call
        // entry handled in onClick.
        mBack.setVisibility(View.GONE);
        mTitle.setText("行程中");
        mNext.setVisibility(View.GONE);
        tv_next.setVisibility(View.VISIBLE);
        tv_next.setText("联系客服");
        // sign "1" means the orders extra carries a full order as JSON; any other value takes the
        // push path below.
        if ("1".equals(getIntent().getStringExtra("sign"))) {
            ordersBean = gson.fromJson(getIntent().getStringExtra("orders"), UserBean.DataBean.OrdersBean.class);
            tv_name.setText(ordersBean.getDriver().getDriverName());
            tv_license_number.setText(ordersBean.getVehicleNo());
            // Maps the score down to the nearest half star: 4.7 falls in [4.5, 5.0) and shows 4.5,
            // 3.2 shows 3, and exactly 5.0 shows 5. Anything below 0.5 or above 5.0 matches no
            // range and shows 0.
            if (ordersBean.getDriver().getScore() == 5.0) {
                rb_rating.setRating(5);
            } else if (ordersBean.getDriver().getScore() >= 4.5 && ordersBean.getDriver().getScore() < 5.0) {
                rb_rating.setRating(4.5f);
            } else if (ordersBean.getDriver().getScore() >= 4.0 && ordersBean.getDriver().getScore() < 4.5) {
                rb_rating.setRating(4);
            } else if (ordersBean.getDriver().getScore() >= 3.5 && ordersBean.getDriver().getScore() < 4.0) {
                rb_rating.setRating(3.5f);
            } else if (ordersBean.getDriver().getScore() >= 3.0 && ordersBean.getDriver().getScore() < 3.5) {
                rb_rating.setRating(3);
            } else if (ordersBean.getDriver().getScore() >= 2.5 && ordersBean.getDriver().getScore() < 3.0) {
                rb_rating.setRating(2.5f);
            } else if (ordersBean.getDriver().getScore() >= 2.0 && ordersBean.getDriver().getScore() < 2.5) {
                rb_rating.setRating(2);
            } else if (ordersBean.getDriver().getScore() >= 1.5 && ordersBean.getDriver().getScore() < 2.0) {
                rb_rating.setRating(1.5f);
            } else if (ordersBean.getDriver().getScore() >= 1.0 && ordersBean.getDriver().getScore() < 1.5) {
                rb_rating.setRating(1);
            } else if (ordersBean.getDriver().getScore() >= 0.5 && ordersBean.getDriver().getScore() < 1.0) {
                rb_rating.setRating(0.5f);
            } else {
                rb_rating.setRating(0);
            }
            tv_scroe.setText(String.valueOf(ordersBean.getDriver().getScore()) + "分");
            tv_car_color.setText(ordersBean.getCar().getVehicleColor() + " " + ordersBean.getCar().getBrand() + ordersBean.getCar().getModel());
            orderId = ordersBean.getOrderId();
            startStation = ordersBean.getOriStation().getStationName();
            endStation = ordersBean.getTerStation().getStationName();
            buggage = ordersBean.getBaggage();
            seat = ordersBean.getSeats();
            sumDue = ordersBean.getSumDue();
            routeNumber = ordersBean.getRoute();
            // Only a non-empty pay time is copied, so payTime stays null for unpaid orders and the
            // dialog in init opens.
            if (!RegexUtil.isEmpty(ordersBean.getPayTime())){
                payTime = ordersBean.getPayTime();
            }
            // Without a photo URL the avatar keeps its layout default; with one, Glide loads it
            // center-cropped and falls back to avatar_default on failure.
            if (!RegexUtil.isEmpty(ordersBean.getDriver().getDriverUrl())) {
                Glide.with(mContext).load(ordersBean.getDriver().getDriverUrl()).centerCrop().error(R.drawable.avatar_default).into(iv_image_tou);
            }
        } else {
            ToastUtil.show("您已上车");
            // Without an orderDetail extra nothing on this path runs, which leaves the card blank
            // and routeNumber null for getStationList.
            if (!RegexUtil.isEmpty(getIntent().getStringExtra("orderDetail"))) {
                pushMessage = getIntent().getStringExtra("orderDetail");
                // The payload is a single JSON object; wrapping it in brackets lets Gson read it
                // as a one-element list, so {...} becomes [{...}].
                pushBeens = gson.fromJson("[" + pushMessage + "]", new TypeToken<List<PushBean.ExtraBean.PushInfoBean>>() {
                }.getType());
                // Every element overwrites the same views and fields, so with several objects the
                // last one wins; with one element the body runs once.
                for (int i = 0; i < pushBeens.size(); i++) {
                    tv_name.setText(pushBeens.get(i).getOrderDetail().getDriverX().getDriverName());
                    tv_license_number.setText(pushBeens.get(i).getOrderDetail().getCarX().getVehicleNo());
                    // Same half-star ladder as on the order path above.
                    if (pushBeens.get(i).getOrderDetail().getDriverX().getScore() == 5.0) {
                        rb_rating.setRating(5);
                    } else if (pushBeens.get(i).getOrderDetail().getDriverX().getScore() >= 4.5 && pushBeens.get(i).getOrderDetail().getDriverX().getScore() < 5.0) {
                        rb_rating.setRating(4.5f);
                    } else if (pushBeens.get(i).getOrderDetail().getDriverX().getScore() >= 4.0 && pushBeens.get(i).getOrderDetail().getDriverX().getScore() < 4.5) {
                        rb_rating.setRating(4);
                    } else if (pushBeens.get(i).getOrderDetail().getDriverX().getScore() >= 3.5 && pushBeens.get(i).getOrderDetail().getDriverX().getScore() < 4.0) {
                        rb_rating.setRating(3.5f);
                    } else if (pushBeens.get(i).getOrderDetail().getDriverX().getScore() >= 3.0 && pushBeens.get(i).getOrderDetail().getDriverX().getScore() < 3.5) {
                        rb_rating.setRating(3);
                    } else if (pushBeens.get(i).getOrderDetail().getDriverX().getScore() >= 2.5 && pushBeens.get(i).getOrderDetail().getDriverX().getScore() < 3.0) {
                        rb_rating.setRating(2.5f);
                    } else if (pushBeens.get(i).getOrderDetail().getDriverX().getScore() >= 2.0 && pushBeens.get(i).getOrderDetail().getDriverX().getScore() < 2.5) {
                        rb_rating.setRating(2);
                    } else if (pushBeens.get(i).getOrderDetail().getDriverX().getScore() >= 1.5 && pushBeens.get(i).getOrderDetail().getDriverX().getScore() < 2.0) {
                        rb_rating.setRating(1.5f);
                    } else if (pushBeens.get(i).getOrderDetail().getDriverX().getScore() >= 1.0 && pushBeens.get(i).getOrderDetail().getDriverX().getScore() < 1.5) {
                        rb_rating.setRating(1);
                    } else if (pushBeens.get(i).getOrderDetail().getDriverX().getScore() >= 0.5 && pushBeens.get(i).getOrderDetail().getDriverX().getScore() < 1.0) {
                        rb_rating.setRating(0.5f);
                    } else {
                        rb_rating.setRating(0);
                    }
                    tv_scroe.setText(String.valueOf(pushBeens.get(i).getOrderDetail().getDriverX().getScore()) + "分");
                    tv_car_color.setText(pushBeens.get(i).getOrderDetail().getCarX().getVehicleColor() + " " + pushBeens.get(i).getOrderDetail().getCarX().getBrand() + pushBeens.get(i).getOrderDetail().getCarX().getModel());
                    startStation = pushBeens.get(i).getOrderDetail().getOriStation().getStationName();
                    endStation = pushBeens.get(i).getOrderDetail().getTerStation().getStationName();
                    buggage = pushBeens.get(i).getOrderDetail().getBaggage();
                    seat = pushBeens.get(i).getOrderDetail().getSeats();
                    sumDue = pushBeens.get(i).getOrderDetail().getSumDue();
                    orderId = pushBeens.get(i).getOrderDetail().getOrderId();
                    if (!RegexUtil.isEmpty(pushBeens.get(i).getOrderDetail().getPayTime())) {
                        payTime = pushBeens.get(i).getOrderDetail().getPayTime();
                    }
                    if (!RegexUtil.isEmpty(pushBeens.get(i).getOrderDetail().getDriverX().getDriverUrl())) {
                        Glide.with(mContext).load(pushBeens.get(i).getOrderDetail().getDriverX().getDriverUrl()).centerCrop().error(R.drawable.avatar_default).into(iv_image_tou);
                    }
                }
                // On this path the route comes from the int extra routeNum rather than from the
                // payload.
                routeNumber = getIntent().getExtras().getInt("routeNum");
            }
        }
        // Starts the request chain that fills latLngs and allStationLatLngs and then draws the
        // route.
        getStationList(routeNumber);
    }

    @OnClick({R.id.ib_back, R.id.tv_immediately_pay, R.id.tv_next, R.id.ib_btn})
    public void onClick(View view) {
        // ib_back is hidden in initDatas but still handled here. ib_btn is bound to this method
        // but has no case, so its clicks do nothing.
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_immediately_pay:
                // Passes the order id and sumDue, under the key money, to the payment screen.
                startActivity(new Intent(mContext, PayFareActivity.class)
                        .putExtra("orderId", orderId)
                        .putExtra("money", sumDue));
                break;
            case R.id.tv_next:
                new AlertDialog.Builder(mContext, -1)
                        .setTitle("客服电话")
                        .setMessage("000-0000-0000")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_CALL dials directly, which needs CALL_PHONE. If that permission
                        // is not granted, the tap does nothing and no permission request is made.
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:" + "000-0000-0000");
                        intent.setData(data);
                        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            startActivity(intent);
                        }
                    }
                }).create().show();
                break;
        }
    }

    //获取定位
    public void location() {
        //初始化定位
        mlocationClient = new AMapLocationClient(mContext);
        //设置定位回调监听
        mlocationClient.setLocationListener(mLocationListener);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置是否强制刷新WIFI
        mLocationOption.setWifiScan(false);
        //联网超时时间，单位是毫秒
        mLocationOption.setHttpTimeOut(20000);
        //关闭缓存机制
        mLocationOption.setLocationCacheEnable(false);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
        //定位蓝点的样式
        myLocationStyle = new MyLocationStyle();
        // The icon refreshes every 2000 ms, the same interval as the location client above.
        myLocationStyle.interval(2000);
        // Zero-alpha colors make the accuracy circle's outline and fill invisible, leaving only
        // the icon.
        myLocationStyle.strokeColor(Color.parseColor("#00000000"));
        myLocationStyle.radiusFillColor(Color.parseColor("#00000000"));
        myLocationStyle.myLocationType(6);
        // The car_onmap drawable replaces the default location dot.
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(),
                R.drawable.car_onmap));
        myLocationStyle.myLocationIcon(bitmap);
        aMap.setMyLocationStyle(myLocationStyle);
        // Enabling this is what draws the device position on the map; the listener below moves
        // nothing.
        aMap.setMyLocationEnabled(true);// 显示定位蓝点
    }

    //设置定位回调监听
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // A null result is ignored silently, and error code 0 counts as success.
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    //定位成功回调信息
                    amapLocation.getLocationType();//获取当前定位结果来源
                    amapLocation.getLatitude();//获取纬度
                    amapLocation.getLongitude();//获取经度
                    amapLocation.getAccuracy();//获取精度信息
                    amapLocation.getDistrict();//区县信息
                    amapLocation.getStreet();//街道信息
                    amapLocation.getStreetNum();//街道门牌号信息
                    amapLocation.getFloor();//室内定位的楼层信息
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//定位的时间, 将时间戳转为time
                    Date date = new Date(amapLocation.getTime());
                    df.format(date);
                    // curLatLng stays local, like the values read above, so a successful fix
                    // changes no field or view.
                    LatLng curLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                } else {
                    //显示错误信息ErrCode是错误码，errInfo是错误信息
                    Log.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    };

    @Subscribe
    public void evaluation(String bean) {
        // Every String post reaches this method, but only waitStatus "3" is acted on. Clearing the
        // status at once makes a repeated post do nothing until the status is set again.
        if ("3".equals(Constants.waitStatus)) {
            Constants.waitStatus = "";
            pushMessage = bean;
            // Uses the same bracket wrapping as initDatas to parse one object as a list.
            pushBeens = gson.fromJson("[" + pushMessage + "]", new TypeToken<List<PushBean.ExtraBean.PushInfoBean>>() {
            }.getType());
            for (int i = 0; i < pushBeens.size(); i++) {
                if (!RegexUtil.isEmpty(pushBeens.get(i).getOrderDetail().getPayTime())) {
                    payTime = pushBeens.get(i).getOrderDetail().getPayTime();
                }
            }
            // payTime may already be set from initDatas, so an order paid earlier still leads to
            // evaluation even when this push has no pay time. Otherwise the order detail screen
            // opens, together with the arrival toast.
            if (!RegexUtil.isEmpty(payTime)) {
                startActivity(new Intent(mContext, EvaluationActivity.class)
                        .putExtra("evaluationDriver", bean)
                        .putExtra("sign", "2")
                        .putExtra("signTravel", "pay"));
            } else {
                startActivity(new Intent(mContext, OrderDetailActivity.class)
                        .putExtra("notCar", bean)
                        .putExtra("type", "2"));
                ToastUtil.show("您已到站");
            }
        }
    }

    @Subscribe
    public void CloseOrder(String bean) {
        // Acts only when waitStatus is "6" and clears it the same way. The post is parsed as a
        // CloseOrderBean, and its order id goes to the detail screen.
        if ("6".equals(Constants.waitStatus)) {
            Constants.waitStatus = "";
            closeOrderBean = gson.fromJson(bean, CloseOrderBean.class);
            startActivity(new Intent(mContext, OrderDetailActivity.class)
                    .putExtra("sign", "2")
                    .putExtra("id", closeOrderBean.getOrderId())
                    .putExtra("signStr", "itinerary"));

        }
    }

    @Subscribe
    public void PayStatus(String bean) {
        // Reacts only to this exact text: Constants.payStatus true hides the pay button, and false
        // shows it.
        if ("支付状态".equals(bean)) {
            if (Constants.payStatus) {
                tv_immediately_pay.setVisibility(View.GONE);
            } else {
                tv_immediately_pay.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe
    public void eventBus(String bean) {
        // Lets other screens close this one by posting "close".
        if ("close".equals(bean)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Releases the location client started in location(). unregister pairs with register in
        // init, so no posts reach a destroyed activity.
        mlocationClient.onDestroy();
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
        // the dialog only exists when the order was not paid yet
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map keep its state across recreation; the same bundle comes back to
        // mapView.onCreate in init.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onComplete() {

    }


    private void getStationList(final Integer routeNum) {
        // The result passes through DefaultTransformer and a ProgressSubscriber built with
        // mContext, and onNext receives the station list directly.
        newService.getStation(routeNum).compose(new DefaultTransformer<List<RouteBean.DataBean.StationListBean>>(mContext)).subscribe(new ProgressSubscriber<List<RouteBean.DataBean.StationListBean>>(new SubscriberOnNextListener<List<RouteBean.DataBean.StationListBean>>() {
            @Override
            public void onNext(List<RouteBean.DataBean.StationListBean> stations) {
                // stationListBeen is replaced, while latLngs only grows by one point per station
                // in list order; drawStation pairs the two lists by index.
                stationListBeen.clear();
                stationListBeen.addAll(stations);
                for (int i = 0; i < stationListBeen.size(); i++) {
                    latLngs.add(new LatLng(stationListBeen.get(i).getLatitude(), stationListBeen.get(i).getLongitude()));
                }
                // The second request starts only after the first succeeds, so by the time
                // drawStation runs, stationListBeen and latLngs are filled; an error ends the
                // chain with a toast.
                getAllstation(routeNum);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show(e.getMessage());
            }
        }, mContext));
    }

    private void getAllstation(Integer routeNum) {
        // Network work runs on the IO scheduler and results come back on the main thread, where
        // the map may be touched. Errors show their message, and only code 1000 draws anything.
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
                if (dataBean.getCode() == 1000) {
                    for (int i = 0; i < dataBean.getData().size(); i++) {
                        // Points keep the response order, which is the order in which the polyline
                        // joins them.
                        allStationLatLngs.add(new LatLng(dataBean.getData().get(i).getLatitude(), dataBean.getData().get(i).getLongitude()));
                    }
                    drawStation();
                }
            }
        });
    }

    /**
     * The route line uses every point from allStationLatLngs; markers come from stationListBeen paired with
     * latLngs by the same index, so a station without a coordinate at that index gets no marker.
     */
    private void drawStation() {
        // Draws the whole route at width 10 in the fixed green, and polyline keeps the handle.
        polyline = aMap.addPolyline(new PolylineOptions()
                .addAll(allStationLatLngs).width(10)
                .color(Color.parseColor("#00C78E")));
        for (int i = 0; i < stationListBeen.size(); i++) {
            for (int n = 0; n < latLngs.size(); n++) {
                if (i == n) {
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.title(stationListBeen.get(i).getStationName());
                    markerOptions.snippet("");
                    // The start station gets the station icon and every other station gets
                    // station_ruo; a name matching endStation then switches to station_end. If
                    // start and end share a name, the end icon wins.
                    if (startStation.equals(stationListBeen.get(i).getStationName())) {
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(),
                                R.drawable.station)));
                    } else {
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(),
                                R.drawable.station_ruo)));
                    }
                    if (endStation.equals(stationListBeen.get(i).getStationName())) {
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(),
                                R.drawable.station_end)));
                    }
                    markerOptions.setFlat(false);
                    // Anchoring at 0.5, 0.5 puts the middle of the icon on the coordinate.
                    markerOptions.anchor(0.5f, 0.5f);
                    markerOptions.position(latLngs.get(n));
                    markerOptionsList.add(markerOptions);
                }
            }
        }
        // markerList becomes the markers just added, which onMarkerClick then searches.
        markerList = aMap.addMarkers((ArrayList<MarkerOptions>) markerOptionsList, true);
        for (int i = 0; i < markerList.size(); i++) {
            // For the start station, the whole list is added once more and markerList now refers
            // to that new set. An extra marker with the station icon is then placed at the same
            // spot, and its info window opens at once, rendered by getInfoWindow.
            if (startStation.equals(markerList.get(i).getTitle())) {
                markerList = aMap.addMarkers((ArrayList<MarkerOptions>) markerOptionsList, true);//上车点图标不能变化
                markerOption = new MarkerOptions();
                markerOption.position(markerList.get(i).getPosition());
                markerOption.title(markerList.get(i).getTitle());
                markerOption.snippet("");
                markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.station)));
                markerOption.setFlat(false);
                markerOption.anchor(0.5f, 0.5f);
                marker = aMap.addMarker(markerOption);
                marker.showInfoWindow();
            }
        }
    }

    @Override
    public void onMapLoaded() {
        // Fits the camera to a box spanning the first and last station coordinates with 150 px
        // padding, and each pass builds that same box. While latLngs is still empty, the camera
        // does not move.
        for (int i = 0; i < latLngs.size(); i++) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(latLngs.get(0)).include(latLngs.get(latLngs.size() - 1));
            LatLngBounds bounds = builder.build();
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Enables the info window on whatever marker was clicked, including the start overlay,
        // which is not in markerList.
        marker.setInfoWindowEnable(true);
        for (int i = 0; i < markerList.size(); i++) {
            if (marker.equals(markerList.get(i))) {
                render(marker, getInfoWindow(markerList.get(i)));
                break;
            }
        }
        // Returning false keeps the map's default click handling, which shows the info window.
        return false;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        //自定义完全布局
        View infoWindow = getLayoutInflater().inflate(
                R.layout.custom_submit_window, null);
        // render fills station_name with the marker title; because a view is returned, the map
        // draws it as the whole info window.
        render(marker, infoWindow);
        return infoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        //自定义内容布局
        View infoContent = getLayoutInflater().inflate(
                R.layout.custom_submit_content, null);
        // Same rendering, applied to the content-only layout.
        render(marker, infoContent);
        return infoContent;
    }

    public void render(Marker marker, View view) {
        //设置标题
        String title = marker.getTitle();
        // Both info-window layouts must contain a station_name TextView, or titleUi is null.
        TextView titleUi = (TextView) view.findViewById(R.id.station_name);
        if (title != null) {
            // The span colors the whole title #333333, from index 0 to its length, while a null
            // title clears the text instead.
            SpannableString titleText = new SpannableString(title);
            titleText.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0,
                    titleText.length(), 0);
            titleUi.setText(titleText);

        } else {
            titleUi.setText("");
        }
    }
}
