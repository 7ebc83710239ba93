/*
 * Lets the user choose a place, either by typing a keyword that runs an AMap POI search limited to
 * Hangzhou or by tapping the stored home or company shortcut, and then passes the choice back to
 * whatever opened the screen. The "sign" extra (main, collect, searchResult) and the "signString"
 * extra decide what a choice does: return it with setResult, forward it to SearchResultActivity,
 * or store it as the home or company address. The list first shows the user's server-side search
 * history and is replaced by search hits as the text changes. Every tapped row is also sent to
 * history. nowSign is "1" for normal choosing and "2" while a missing home or company address is
 * being set, and homeOrcompangSign says which of the two. EventBus events close the screen.
 */
package com.velreren.qiyidiba.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.hitomi.cslibrary.CrazyShadow;
import com.velreren.qiyidiba.R;
import com.velreren.qiyidiba.adapter.ViewHolder;
import com.velreren.qiyidiba.adapter.recyclerview.CommonAdapter;
import com.velreren.qiyidiba.adapter.recyclerview.OnItemClickListener;
import com.velreren.qiyidiba.entity.BaseHttpBean;
import com.velreren.qiyidiba.entity.LocationBean1;
import com.velreren.qiyidiba.entity.NoCarBean;
import com.velreren.qiyidiba.http.ServiceFactory;
import com.velreren.qiyidiba.http.UserService;
import com.velreren.qiyidiba.subscribers.ProgressSubscriber;
import com.velreren.qiyidiba.subscribers.SubscriberOnNextListener;
import com.velreren.qiyidiba.transformer.DefaultTransformer;
import com.velreren.qiyidiba.utils.AppUtil;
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

/**
 * 搜索界面
 */

public class SearchActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {
    @Bind(R.id.ib_back)
    ImageButton mBack;
    @Bind(R.id.et_address)
    EditText et_address;
    @Bind(R.id.rv_recylerView)
    RecyclerView rv_recylerView;
    @Bind(R.id.ll_shadow)
    LinearLayout ll_shadow;
    @Bind(R.id.tv_home)
    TextView tv_home;
    @Bind(R.id.tv_company)
    TextView tv_company;
    @Bind(R.id.ll_home_or_company)
    LinearLayout ll_home_or_company;
    @Bind(R.id.ll_company)
    LinearLayout ll_company;
    @Bind(R.id.view_search_line)
    View view_search_line;
    /**
     * Backing list shared with commonAdapter and the item click handler. History rows are appended
     * into it, and a non-null POI result clears it and refills it.
     */
    private List<LocationBean1.ResultBean> locationBeens=new ArrayList<>();

    private CommonAdapter<LocationBean1.ResultBean> commonAdapter;
    private PoiSearch poiSearch;
    private PoiSearch.Query query;
    /**
     * Value of the "sign" extra, read once in init and compared in both click handlers.
     */
    private String signStr;
    private CrazyShadow wrapCrazyShadow;
    /**
     * "1" while setting home and "2" while setting company. It is null until an empty shortcut is
     * tapped, and any value other than "1" is handled as company.
     */
    private String homeOrcompangSign;
    private UserService newService;
    /**
     * While this is "2", every item click skips the mode branches and saves the row as home or
     * company.
     */
    private String nowSign="1";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mContext=SearchActivity.this;
        // Paired with unregister in onDestroy. The three @Subscribe methods only receive events
        // while the activity is registered.
        EventBus.getDefault().register(this);
        // Must run before SearchHistory, which uses newService immediately.
        newService= ServiceFactory.createOauthService(UserService.class);
        SearchHistory();
        initDatas();
        signStr = getIntent().getStringExtra("sign");
        // Labels are filled only from stored values. onClick later treats an empty label as "not
        // set yet".
        if (!StringUtils.isEmpty(SharedPreferencesUtils.getString("home"))){
            tv_home.setText(SharedPreferencesUtils.getString("home"));
        }
        if (!StringUtils.isEmpty(SharedPreferencesUtils.getString("company"))){
            tv_company.setText(SharedPreferencesUtils.getString("company"));
        }
        if ("main".equals(signStr)){
            // "main" and "collect" callers must supply "signString", because equals is called on
            // it directly. "1" means the origin (or the home address in collect mode); anything
            // else means the destination (or the company address).
            if (getIntent().getStringExtra("signString").equals("1")){
                et_address.setHint("你从哪儿出发");
            }else{
                et_address.setHint("你要去哪儿");
            }

        }else if ("collect".equals(signStr)){
            // Collect mode hides the home/company shortcuts and their divider, because the chosen
            // row itself becomes the saved address.
            ll_home_or_company.setVisibility(View.GONE);
            view_search_line.setVisibility(View.GONE);
            if (getIntent().getStringExtra("signString").equals("1")){
                et_address.setHint("请设置家的地址");
            }else{
                et_address.setHint("请设置公司的地址");
            }

        }
        et_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit, including clearing the field, starts a new asynchronous POI search
                // with the full current text.
                searchCity(et_address.getText().toString());
            }
        });
        rv_recylerView.setLayoutManager(new LinearLayoutManager(mContext));
        commonAdapter = new CommonAdapter<LocationBean1.ResultBean>(
                mContext, R.layout.item_search_result_layout, locationBeens) {
            @Override
            public void convert(ViewHolder holder, LocationBean1.ResultBean
                    locationBean) {

                // The icon follows the text in the field at bind time, not where the row came
                // from. An empty field shows the history icon, otherwise the address icon is
                // shown.
                if (RegexUtil.isEmpty(et_address.getText().toString())){
                    holder.setImageResource(R.id.iv_tupian,R.drawable.list_history);
                }else{
                    holder.setImageResource(R.id.iv_tupian,R.drawable.list_adress);
                }

                // address holds the POI title, and addressDetail holds the joined region and
                // snippet text built in onPoiSearched.
                holder.setText(R.id.tv_addressName,locationBean.getAddress());
                holder.setText(R.id.tv_address,locationBean.getAddressDetail());
            }
        };
        rv_recylerView.setAdapter(commonAdapter);
        commonAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {

                // Each tap posts the row to server history before any mode-specific action,
                // including taps that set home or company.
                SaveHistory(SharedPreferencesUtils.getString("appUserId"),locationBeens.get(position).getLatitude(),locationBeens.get(position).getLongitude(),
                        locationBeens.get(position).getAddress(),locationBeens.get(position).getAddressDetail());

                // Each mode branch also requires nowSign "1". In setting mode every tap falls
                // through to the final else.
                if ("main".equals(signStr)&&"1".equals(nowSign)){
                        if (getIntent().getStringExtra("signString").equals("1")){
                            // Origin choice: the row is returned to the caller and the screen
                            // closes. Latitude and longitude go in as Double values here, while
                            // the shortcut path in onClick puts Strings under the same keys.
                            Intent intent = new Intent(mContext, MainActivity.class);
                            intent.putExtra("originAdress",locationBeens.get(position).getAddress());
                            intent.putExtra("orginlat",locationBeens.get(position).getLatitude());
                            intent.putExtra("orginlng",locationBeens.get(position).getLongitude());
                            setResult(RESULT_OK, intent);
                            finish();
                        }else if (getIntent().getStringExtra("signString").equals("2")){
                            startActivity(new Intent(mContext,SearchResultActivity.class).putExtra("signSE","2")
                                    .putExtra("addressName",getIntent().getStringExtra("address"))
                                    .putExtra("startLat",getIntent().getStringExtra("lat"))
                                    .putExtra("startLng",getIntent().getStringExtra("lng"))
                                    .putExtra("terminalAdress",locationBeens.get(position).getAddress())
                                    .putExtra("terminallat",String.valueOf(locationBeens.get(position).getLatitude()))
                                    .putExtra("terminallng",String.valueOf(locationBeens.get(position).getLongitude())));
                            finish();
                        }

                }else if ("collect".equals(signStr)&&"1".equals(nowSign)){
                    // Collect mode returns name, lat and lng as strings, plus addressDetail.
                    Intent intent = new Intent();
                    intent.putExtra("name", locationBeens.get(position).getAddress());
                    intent.putExtra("lat", String.valueOf(locationBeens.get(position).getLatitude()));
                    intent.putExtra("lng",String.valueOf( locationBeens.get(position).getLongitude()));
                    intent.putExtra("addressDetail",locationBeens.get(position).getAddressDetail());
                    setResult(RESULT_OK, intent);
                    finish();
                }else  if ("searchResult".equals(signStr)&&"1".equals(nowSign)){
                    // Same keys as collect mode, but without addressDetail.
                    Intent intentResult = new Intent();
                    intentResult.putExtra("name", locationBeens.get(position).getAddress());
                    intentResult.putExtra("lat", String.valueOf(locationBeens.get(position).getLatitude()));
                    intentResult.putExtra("lng",String.valueOf( locationBeens.get(position).getLongitude()));
                    setResult(RESULT_OK, intentResult);
                    finish();
                }else{
                    // Preferences are written before the server call, so the shortcut can use them
                    // at once. usualAddress removes them again if the server reports failure.
                    // Address type 1 is home and 2 is company.
                    if ("1".equals(homeOrcompangSign)){
                        SharedPreferencesUtils.put("home",locationBeens.get(position).getAddress());
                        SharedPreferencesUtils.put("homeLat",String.valueOf(locationBeens.get(position).getLatitude()));
                        SharedPreferencesUtils.put("homeLng",String.valueOf(locationBeens.get(position).getLongitude()));
                        usualAddress(SharedPreferencesUtils.getString("appUserId"),locationBeens.get(position).getAddress(),locationBeens.get(position).getAddressDetail(),
                                locationBeens.get(position).getLatitude(),locationBeens.get(position).getLongitude(),1);
                    }else{
                        SharedPreferencesUtils.put("company",locationBeens.get(position).getAddress());
                        SharedPreferencesUtils.put("companyLat",String.valueOf(locationBeens.get(position).getLatitude()));
                        SharedPreferencesUtils.put("companyLng",String.valueOf(locationBeens.get(position).getLongitude()));
                        usualAddress(SharedPreferencesUtils.getString("appUserId"),locationBeens.get(position).getAddress(),locationBeens.get(position).getAddressDetail(),
                                locationBeens.get(position).getLatitude(),locationBeens.get(position).getLongitude(),2);
                    }

                }

            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });

    }

    private void initDatas() {
        // Draws a shadow around ll_shadow. The radius of 10 dp and the corner of 2 dp are
        // converted to pixels with AppUtil.dip2px for the current screen density.
        wrapCrazyShadow = new CrazyShadow.Builder()
                .setContext(mContext)
                .setDirection(4096)
                .setShadowRadius(AppUtil.dip2px(mContext,10))
                .setCorner(AppUtil.dip2px(mContext,2)) //其实就是 CardView 的 app:cardCornerRadius
                .setImpl("drawer")
                .setBaseShadowColor(Color.parseColor("#334f5a68"))
                .action(ll_shadow);
    }

    /**
     * A shortcut with an empty label switches the screen into setting mode. A filled one uses the
     * stored address as if that row had been chosen.
     */
    @OnClick({R.id.ib_back,R.id.ll_home,R.id.ll_company})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.ib_back:
                finish();
                break;
            case R.id.ll_home:
                // No stored home yet: nowSign "2" and homeOrcompangSign "1" make the next row tap
                // save that row as home. The shortcuts are hidden while this is happening.
                if (RegexUtil.isEmpty(tv_home.getText().toString())){
                    homeOrcompangSign = "1";
                    nowSign="2";
                    ll_home_or_company.setVisibility(View.GONE);
                    view_search_line.setVisibility(View.GONE);
                    et_address.setHint("请设置家的地址");

                }else{
                    // In "main" mode, "signString" "1" returns home as the origin. Any other value
                    // forwards home as the destination, unlike the item click, which checks for
                    // "2" explicitly.
                    if ("main".equals(signStr)){
                        if (getIntent().getStringExtra("signString").equals("1")){
                            Intent intent = new Intent(mContext, MainActivity.class);
                            intent.putExtra("originAdress",SharedPreferencesUtils.getString("home"));
                            intent.putExtra("orginlat",SharedPreferencesUtils.getString("homeLat"));
                            intent.putExtra("orginlng",SharedPreferencesUtils.getString("homeLng"));
                            setResult(RESULT_OK, intent);
                            finish();
                        }else{
                            startActivity(new Intent(mContext,SearchResultActivity.class).putExtra("signSE","2")
                                    .putExtra("addressName",getIntent().getStringExtra("address"))
                                    .putExtra("startLat",getIntent().getStringExtra("lat"))
                                    .putExtra("startLng",getIntent().getStringExtra("lng"))
                                    .putExtra("terminalAdress",SharedPreferencesUtils.getString("home"))
                                    .putExtra("terminallat",SharedPreferencesUtils.getString("homeLat"))
                                    .putExtra("terminallng",SharedPreferencesUtils.getString("homeLng")));
                            finish();
                        }

                    }else if ("searchResult".equals(signStr)){
                        Intent intentResult = new Intent();
                        intentResult.putExtra("name", SharedPreferencesUtils.getString("home"));
                        intentResult.putExtra("lat", SharedPreferencesUtils.getString("homeLat"));
                        intentResult.putExtra("lng", SharedPreferencesUtils.getString("homeLng"));
                        setResult(RESULT_OK, intentResult);
                        finish();
                    }

                }
                break;
            case R.id.ll_company:
                // Same flow as home, but it marks company with "2" and uses the company preference
                // keys.
                if (RegexUtil.isEmpty(tv_company.getText().toString())){
                    homeOrcompangSign="2";
                    nowSign="2";
                    ll_home_or_company.setVisibility(View.GONE);
                    et_address.setHint("请设置公司的地址");
                    view_search_line.setVisibility(View.GONE);
                }else{
                    if ("main".equals(signStr)){
                        if (getIntent().getStringExtra("signString").equals("1")){
                            Intent intent = new Intent(mContext, MainActivity.class);
                            intent.putExtra("originAdress",SharedPreferencesUtils.getString("company"));
                            intent.putExtra("orginlat",SharedPreferencesUtils.getString("companyLat"));
                            intent.putExtra("orginlng",SharedPreferencesUtils.getString("companyLng"));
                            setResult(RESULT_OK, intent);
                            finish();
                        }else{
                            startActivity(new Intent(mContext,SearchResultActivity.class).putExtra("signSE","2")
                                    .putExtra("addressName",getIntent().getStringExtra("address"))
                                    .putExtra("startLat",getIntent().getStringExtra("lat"))
                                    .putExtra("startLng",getIntent().getStringExtra("lng"))
                                    .putExtra("terminalAdress",SharedPreferencesUtils.getString("company"))
                                    .putExtra("terminallat",SharedPreferencesUtils.getString("companyLat"))
                                    .putExtra("terminallng",SharedPreferencesUtils.getString("companyLng")));
                            finish();
                        }

                    }else if ("searchResult".equals(signStr)){
                        Intent intentResult = new Intent();
                        intentResult.putExtra("name", SharedPreferencesUtils.getString("company"));
                        intentResult.putExtra("lat", SharedPreferencesUtils.getString("companyLat"));
                        intentResult.putExtra("lng", SharedPreferencesUtils.getString("companyLng"));
                        setResult(RESULT_OK, intentResult);
                        finish();
                    }


                }
                break;
        }
    }

    /**
     * 根据关键字搜索poi信息
     */
    public void searchCity(String keyword){
        // The city is fixed and the type filter is empty, so only the keyword narrows the search.
        query = new PoiSearch.Query(keyword,"","杭州");
        //keyWord表示搜索的关键字，cityCode表示POI搜索区域，可以是城市编码也可以是城市名称
        query.setPageSize(10);
        //设置查询页码
        query.setPageNum(0);
        //构造PoiSearch对象
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        //调用PoiSearch的searchPOIAsyn()方法发送请求
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // A null result leaves the current rows untouched. The result code i is not checked.
        if (poiResult == null) {
            return;
        }
        poiResult.getPois();
        // A null POI list keeps the old rows. Any non-null list, even an empty one, clears the
        // history or the earlier hits first.
        if(poiResult.getPois()!=null){
            locationBeens.clear();
            commonAdapter.notifyDataSetChanged();
        for (PoiItem info : poiResult.getPois()) {
            LocationBean1.ResultBean locationBean=new LocationBean1.ResultBean();
            locationBean.setLatitude(info.getLatLonPoint().getLatitude());
            locationBean.setLongitude(info.getLatLonPoint().getLongitude());
            locationBean.setAddress(info.getTitle());
            // The parts are joined with no separator. For example, the pieces "A", "B", "C" and
            // "D" give "ABCD".
            locationBean.setAddressDetail(info.getProvinceName() + info.getCityName() + info.getAdName() + info.getSnippet());
            locationBeens.add(locationBean);
            // The adapter is refreshed after each added row, not once at the end.
            commonAdapter.notifyDataSetChanged();

        }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }
    /**
     * 查询历史
     */
    private  void SearchHistory(){
        // History for the stored appUserId is appended with addAll rather than replacing the list.
        // Errors are swallowed, so a failed load just leaves the list as it was.
        newService.serchHistory(SharedPreferencesUtils.getString("appUserId"))
                .compose(new DefaultTransformer<List<LocationBean1.ResultBean>>(mContext))
                .subscribe(new ProgressSubscriber<List<LocationBean1.ResultBean>>(new SubscriberOnNextListener<List<LocationBean1.ResultBean>>() {
                    @Override
                    public void onNext(List<LocationBean1.ResultBean> list) {
                        locationBeens.addAll(list);
                        commonAdapter.notifyDataSetChanged();

                    }
                    @Override
                    public void onError(Throwable e) {

                    }
                },mContext));
    }

    /**
     * 添加搜索历史记录
     */
    private void SaveHistory(String appUserId, Double latitude, Double longitude, String address, String addressDetail){
        // The request runs on the io scheduler and the callbacks run on the main thread, so the
        // error toast can be shown. A successful response is ignored.
        newService.saveHistory(appUserId, latitude, longitude, address, addressDetail)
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

            }
        });
    }

    /**
     * 添加已保存地址
     */
    private void usualAddress(String appUserId, final String address, String addressDetail, Double latitude, Double longitude, final Integer addressType){
        // Saves the address as a usual address on the server. The callers pass addressType 1 for
        // home and 2 for company.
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

            // Success returns the screen to normal selection and refreshes the shortcut labels
            // from preferences. "searchResult" mode passes no "signString".
            @Override
            public void onNext(BaseHttpBean baseHttpBean) {
                if (baseHttpBean.getStatus()){
                    if ("1".equals(getIntent().getStringExtra("signString"))){
                        et_address.setHint("你从哪儿出发");
                    }else{
                        et_address.setHint("你要去哪儿");
                    }
                    nowSign = "1";
                    ll_home_or_company.setVisibility(View.VISIBLE);
                    if (!StringUtils.isEmpty(SharedPreferencesUtils.getString("home"))){
                        tv_home.setText(SharedPreferencesUtils.getString("home"));
                    }
                    if (!StringUtils.isEmpty(SharedPreferencesUtils.getString("company"))){
                        tv_company.setText(SharedPreferencesUtils.getString("company"));
                    }
                }else{
                    // Server-reported failure undoes the preference writes made before the call,
                    // and homeOrcompangSign picks which set to remove. A transport error goes to
                    // onError instead and leaves the preferences in place.
                    ToastUtil.show(baseHttpBean.getMsg());
                    if ("1".equals(homeOrcompangSign)){
                        SharedPreferencesUtils.remove("home");
                        SharedPreferencesUtils.remove("homeLat");
                        SharedPreferencesUtils.remove("homeLng");
                    }else{
                        SharedPreferencesUtils.remove("company");
                        SharedPreferencesUtils.remove("companyLat");
                        SharedPreferencesUtils.remove("companyLng");
                    }
                }
            }
        });
    }

    /**
     * EventBus dispatches by parameter type, so this method and eventBus both receive every String
     * posted. "main" closes the screen here.
     */
    @Subscribe
    public void EventActivity(String stringSign){
        if ("main".equals(stringSign)){
            finish();
        }
    }

    @Subscribe
    public void eventBus(String bean){
        // "close" closes the screen.
        if ("close".equals(bean)){
            finish();
        }
    }

    @Subscribe
    public void onNoCarEvent(NoCarBean noCarBean){
        // A NoCarBean with status "2" also closes the screen.
        if ("2".equals(noCarBean.getStatus())){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here ends event delivery that began with register in init.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen, for example to SearchResultActivity, ends setting mode. The shortcut
        // row keeps whatever visibility it had.
        nowSign="1";
    }
}
