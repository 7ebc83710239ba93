/*
 * Runs the home screen's trip-start logic. Once the view exists, the map is styled and a location
 * client is started. The first good fix, or a place picked through the origin search, is stored as
 * text in originAddress, originLat and originLng, and showOrigin then centres the map and requests
 * the nearby routes. The route answer refills routeBeans, which the list adapter reads directly,
 * and redraws the boarding-station markers; each row measures its distance from that same origin.
 * Clicks check sign-in first, then open the search or booking screens, and the map and location
 * lifecycles are forwarded by hand from the fragment's own callbacks.
 */
package com.velreren.qiyidiba.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.velreren.qiyidiba.R;
import com.velreren.qiyidiba.activity.CollectRouteActivity;
import com.velreren.qiyidiba.activity.SearchActivity;
import com.velreren.qiyidiba.activity.SubmitOrderActivity;
import com.velreren.qiyidiba.adapter.ViewHolder;
import com.velreren.qiyidiba.adapter.recyclerview.CommonAdapter;
import com.velreren.qiyidiba.adapter.recyclerview.OnItemClickListener;
import com.velreren.qiyidiba.entity.RouteBean;
import com.velreren.qiyidiba.http.ServiceFactory;
import com.velreren.qiyidiba.http.UserService;
import com.velreren.qiyidiba.utils.AppUtils;
import com.velreren.qiyidiba.utils.RegexUtil;
import com.velreren.qiyidiba.utils.ToastUtil;
import com.wx.android.common.util.SharedPreferencesUtils;
import com.wx.android.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 首页: a map centred on the trip's origin (the current place until the user picks another), the
 * origin and destination fields, the to-work / from-work shortcuts and the routes around the
 * origin. A destination goes through SearchActivity ("main" mode), which opens the route search
 * itself; a nearby route or a commute shortcut opens the booking screen.
 */
public class MainFragment extends BaseFragment implements View.OnClickListener, AMapLocationListener {

    /**
     * Request code of the origin picker; its result arrives through MainActivity.onActivityResult.
     */
    private static final int REQUEST_ORIGIN = 1;

    /**
     * Created by the layout inflation in initView, but unusable until onViewCreated passes it the
     * saved state; aMap is only valid from that point on.
     */
    private MapView mapView;
    private AMap aMap;
    private TextView tv_origin;
    private TextView tv_destination;
    private TextView tv_to_work;
    private TextView tv_off_work;
    private TextView tv_no_route;
    private RecyclerView rv_route_around;
    /**
     * Built in location() and destroyed on the first good fix and again in onDestroyView.
     */
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private UserService newService;
    /**
     * The same list instance is handed to the adapter, so it must be cleared and refilled in
     * place, never replaced, or the list would stop following the data.
     */
    private List<RouteBean.DataBean> routeBeans = new ArrayList<>();
    private CommonAdapter<RouteBean.DataBean> commonAdapter;
    /**
     * The origin of the trip. Lat/lng stay text, the form SearchActivity and SearchResultActivity
     * pass them on in; they are null until the first location fix or pick.
     */
    private String originAddress;
    private String originLat;
    private String originLng;

    @Override
    public int getResourceId() {
        return R.layout.fragment_main;
    }

    @Override
    public void initView(View view) {
        mapView = (MapView) view.findViewById(R.id.map);
        tv_origin = (TextView) view.findViewById(R.id.tv_origin);
        tv_destination = (TextView) view.findViewById(R.id.tv_destination);
        tv_to_work = (TextView) view.findViewById(R.id.tv_to_work);
        tv_off_work = (TextView) view.findViewById(R.id.tv_off_work);
        tv_no_route = (TextView) view.findViewById(R.id.tv_no_route);
        rv_route_around = (RecyclerView) view.findViewById(R.id.rv_route_around);
        tv_origin.setOnClickListener(this);
        tv_destination.setOnClickListener(this);
        tv_to_work.setOnClickListener(this);
        tv_off_work.setOnClickListener(this);

        rv_route_around.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Rows are bound from routeBeans by position; an item click reads the same list with the
        // same index, so both stay in step as long as notifyDataSetChanged follows every change.
        commonAdapter = new CommonAdapter<RouteBean.DataBean>(getActivity(), R.layout.item_route_around, routeBeans) {
            @Override
            public void convert(ViewHolder holder, RouteBean.DataBean bean) {
                holder.setText(R.id.tv_route_name, bean.getRouteName());
                holder.setText(R.id.tv_ori_ter, bean.getOriStation().getStationName() + " — " + bean.getTerStation().getStationName());
                holder.setText(R.id.tv_get_on, "上车站：" + bean.getGetOnStation().getStationName());
                // The distance needs coordinates, which only the matching entry in the station
                // list carries; the boarding-station object itself is used only for its name.
                RouteBean.DataBean.StationListBean station = getOnStation(bean);
                // Only originLat is tested because both coordinates are always written together,
                // in onLocationChanged and in onActivityResult.
                if (station != null && !RegexUtil.isEmpty(originLat)) {
                    // calculateLineDistance gives metres and the cast truncates: a station 123.8 m
                    // away shows as "距您123米".
                    float distance = AMapUtils.calculateLineDistance(
                            new LatLng(Double.parseDouble(originLat), Double.parseDouble(originLng)),
                            new LatLng(station.getLatitude(), station.getLongitude()));
                    holder.setText(R.id.tv_distance, "距您" + (int) distance + "米");
                } else {
                    holder.setText(R.id.tv_distance, "");
                }
            }
        };
        rv_route_around.setAdapter(commonAdapter);
        commonAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // A user who is not signed in gets no booking screen; what isLogined does beyond
                // answering is left to AppUtils.
                if (AppUtils.isLogined(getActivity())) {
                    // activitySign "1" passes the whole tapped route, while the commute shortcuts
                    // pass "2" with only a signStr.
                    startActivity(new Intent(getActivity(), SubmitOrderActivity.class)
                            .putExtra("activitySign", "1")
                            .putExtra("RouteBean", routeBeans.get(position)));
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });
    }

    @Override
    public void init() {
        // Runs inside onCreateView, before onViewCreated starts location, so the service exists by
        // the time the first fix asks for routes.
        newService = ServiceFactory.createNewService(UserService.class);
    }

    @Override
    protected void onFragmentFirstVisible() {

    }

    /**
     * The map needs the saved state, which only arrives here; location starts once the map exists,
     * since its first fix moves the camera.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before getMap and before any other map call, and here rather than in
        // onCreateView, because the saved state arrives with this callback.
        mapView.onCreate(savedInstanceState);
        // Zoom buttons are hidden and the my-location layer is styled before being enabled, so the
        // dot appears already in the app's look.
        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(5);
        // Transparent stroke and fill hide the accuracy circle, so only the icon shows.
        myLocationStyle.strokeColor(Color.parseColor("#00000000"));
        myLocationStyle.radiusFillColor(Color.parseColor("#00000000"));
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.map_log)));
        myLocationStyle.showMyLocation(true);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        location();
    }

    /**
     * 定位: the first fix becomes the origin (its address and coordinates); the client stops there.
     */
    private void location() {
        mlocationClient = new AMapLocationClient(getActivity());
        mlocationClient.setLocationListener(this);
        mLocationOption = new AMapLocationClientOption();
        // Asks for a fix every 2000 ms, but the client is destroyed on the first successful one,
        // so the interval only paces retries after failures.
        mLocationOption.setInterval(2000);
        mLocationOption.setNeedAddress(true);
        // Caching is off so the origin comes from a fresh fix and not from a stored position.
        mLocationOption.setLocationCacheEnable(false);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null callback is ignored and the client keeps running.
        if (amapLocation == null) {
            return;
        }
        // An error code of 0 marks a usable fix. Any other code shows the SDK's error text, and
        // the client is left running, so each failed attempt can show another toast.
        if (amapLocation.getErrorCode() == 0) {
            // Stopping on the first fix keeps later fixes from moving the origin and re-requesting
            // routes.
            mlocationClient.onDestroy();
            // The user may already have picked an origin; a late fix does not replace it.
            if (RegexUtil.isEmpty(originLat)) {
                // A fix without an address text still becomes the origin, labelled "当前位置".
                originAddress = StringUtils.isEmpty(amapLocation.getAddress()) ? "当前位置" : amapLocation.getAddress();
                originLat = String.valueOf(amapLocation.getLatitude());
                originLng = String.valueOf(amapLocation.getLongitude());
                showOrigin();
            }
        } else {
            ToastUtil.show("定位失败：" + amapLocation.getErrorInfo());
        }
    }

    /**
     * Shows the origin, centres the map on it and loads the routes around it.
     */
    private void showOrigin() {
        // Shared by the location fix and the picked origin, so both paths end with the same label,
        // camera and route list.
        tv_origin.setText(originAddress);
        LatLng latLng = new LatLng(Double.parseDouble(originLat), Double.parseDouble(originLng));
        // Zoom 15 with no tilt or rotation, centred on the origin.
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 15, 0, 0)));
        getRouteAround(Double.parseDouble(originLat), Double.parseDouble(originLng));
    }

    /**
     * 附近线路: fills the list and marks each route's boarding station on the map.
     */
    private void getRouteAround(Double lat, Double lng) {
        // The request runs on the io scheduler and its answer is delivered on the main thread,
        // where the list, the views and the map may be touched.
        newService.getRouteBean(lat, lng)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RouteBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the previous list and markers stay as they were; only a toast
                        // shows.
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onNext(RouteBean routeBean) {
                        // Cleared before checking the code, so an answer whose code is not 1000,
                        // or whose data is null, empties the list and shows tv_no_route instead of
                        // leaving old routes.
                        routeBeans.clear();
                        if (routeBean.getCode() == 1000 && routeBean.getData() != null) {
                            routeBeans.addAll(routeBean.getData());
                        }
                        commonAdapter.notifyDataSetChanged();
                        tv_no_route.setVisibility(routeBeans.isEmpty() ? View.VISIBLE : View.GONE);
                        rv_route_around.setVisibility(routeBeans.isEmpty() ? View.GONE : View.VISIBLE);
                        // Drawn after the list is refilled, since the markers come from
                        // routeBeans.
                        drawStations();
                    }
                });
    }

    private void drawStations() {
        // Removes the previous answer's station markers before the new ones are added, so changing
        // the origin does not pile markers up.
        aMap.clear();
        for (RouteBean.DataBean bean : routeBeans) {
            // A route whose boarding station is missing from its station list gets no marker, but
            // still appears in the list with a blank distance.
            RouteBean.DataBean.StationListBean station = getOnStation(bean);
            if (station != null) {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(new LatLng(station.getLatitude(), station.getLongitude()));
                markerOptions.title(station.getStationName());
                markerOptions.snippet(bean.getRouteName());
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.station)));
                // Centres the icon on the station's point.
                markerOptions.anchor(0.5f, 0.5f);
                aMap.addMarker(markerOptions);
            }
        }
    }

    /**
     * The boarding station of a route, looked up by number in its station list (it carries the
     * coordinates); null when the list lacks it.
     */
    private static RouteBean.DataBean.StationListBean getOnStation(RouteBean.DataBean bean) {
        if (bean.getStationList() != null && bean.getGetOnStation() != null) {
            for (RouteBean.DataBean.StationListBean station : bean.getStationList()) {
                // Returns the first entry whose station number equals the boarding station's;
                // later duplicates are never reached.
                if (station.getStationNum() == bean.getGetOnStation().getStationNum()) {
                    return station;
                }
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_origin:
                if (AppUtils.isLogined(getActivity())) {
                    // Sent with REQUEST_ORIGIN so the picked place comes back to onActivityResult.
                    // The origin and destination clicks differ in signString and in the origin
                    // extras that the destination click adds.
                    startActivityForResult(new Intent(getActivity(), SearchActivity.class)
                            .putExtra("sign", "main")
                            .putExtra("signString", "1"), REQUEST_ORIGIN);
                }
                break;
            case R.id.tv_destination:
                if (AppUtils.isLogined(getActivity())) {
                    // The route search needs the origin's coordinates.
                    if (RegexUtil.isEmpty(originLat)) {
                        ToastUtil.show("正在定位，请稍候或先选择出发地");
                    } else {
                        // The destination search gets the current origin as address plus text
                        // coordinates; this screen does not wait for a result.
                        startActivity(new Intent(getActivity(), SearchActivity.class)
                                .putExtra("sign", "main")
                                .putExtra("signString", "2")
                                .putExtra("address", originAddress)
                                .putExtra("lat", originLat)
                                .putExtra("lng", originLng));
                    }
                }
                break;
            case R.id.tv_to_work:
                if (AppUtils.isLogined(getActivity())) {
                    // The two shortcuts differ only in the preference key that stores the route,
                    // the signStr given to the booking screen, and the tip shown when none is
                    // saved.
                    commute("workBean", "goWork", "请先设置上班路线");
                }
                break;
            case R.id.tv_off_work:
                if (AppUtils.isLogined(getActivity())) {
                    commute("goOffWorkBean", "goOffWork", "请先设置下班路线");
                }
                break;
        }
    }

    /**
     * Books the saved commute route; without one the user is sent to set it up first.
     */
    private void commute(String prefKey, String signStr, String notSetTip) {
        // An empty or absent saved value counts as "not set", so the user goes to
        // CollectRouteActivity.
        if (StringUtils.isEmpty(SharedPreferencesUtils.getString(prefKey))) {
            ToastUtil.show(notSetTip);
            startActivity(new Intent(getActivity(), CollectRouteActivity.class));
        } else {
            // No route object is passed here; the booking screen gets only activitySign "2" and
            // the commute signStr.
            startActivity(new Intent(getActivity(), SubmitOrderActivity.class)
                    .putExtra("activitySign", "2")
                    .putExtra("signStr", signStr));
        }
    }

    /**
     * A picked origin: a list row returns the coordinates as Double, the home/company shortcut as
     * String, so both are read as text.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or no data leaves the origin unchanged.
        if (requestCode == REQUEST_ORIGIN && resultCode == Activity.RESULT_OK && data != null) {
            // These keys keep their own spelling, "originAdress", "orginlat" and "orginlng", and
            // must match the sending screen exactly or the values come back empty.
            originAddress = data.getStringExtra("originAdress");
            // String.valueOf gives the same text for either extra type: a Double 30.5 and a String
            // "30.5" both become "30.5".
            originLat = String.valueOf(data.getExtras().get("orginlat"));
            originLng = String.valueOf(data.getExtras().get("orginlng"));
            // Because a pick sets originLat, a location fix that arrives later leaves this origin
            // in place.
            showOrigin();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view is not lifecycle-aware, so resume, pause, save and destroy are forwarded
        // from here.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The state can be saved when no view was ever created, so the map is checked first.
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Called even if the client was already destroyed after its first fix.
        mlocationClient.onDestroy();
        mapView.onDestroy();
    }
}
