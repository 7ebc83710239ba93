/*
 * Shows the trips of the user whose id is stored as appUserId in shared preferences as a paged
 * list of 20 rows per request, with pull-to-refresh, loading at the scroll end, tap to open detail
 * or evaluation, and delete on long press. Every load goes through TravelList, which fetches on an
 * io thread and then updates travelBeans, the adapter and the empty view on the main thread. The
 * scroll listener and the response handler share page, isload and isAllLoad. Refresh, a successful
 * delete and two EventBus string messages all restart from page 1.
 */
package com.velreren.qiyidiba.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIListener;
import com.velreren.qiyidiba.R;
import com.velreren.qiyidiba.adapter.ViewHolder;
import com.velreren.qiyidiba.adapter.recyclerview.CommonAdapter;
import com.velreren.qiyidiba.adapter.recyclerview.OnItemClickListener;
import com.velreren.qiyidiba.entity.BaseHttpBean;
import com.velreren.qiyidiba.entity.TravelBean;
import com.velreren.qiyidiba.http.ServiceFactory;
import com.velreren.qiyidiba.http.UserService;
import com.velreren.qiyidiba.utils.RegexUtil;
import com.velreren.qiyidiba.utils.ToastUtil;
import com.velreren.qiyidiba.widget.RecycleViewDivider;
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
 * 行程管理
 */

public class TravelManagementActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @Bind(R.id.ib_back)
    ImageButton mBack;
    @Bind(R.id.tv_title)
    TextView mTitle;
    @Bind(R.id.recyle_view)
    RecyclerView recyle_view;
    @Bind(R.id.swipe_layout)
    SwipeRefreshLayout swipe_layout;
    /**
     * Kept so the scroll listener can ask for the last visible position.
     */
    private LinearLayoutManager linearLayoutManager;
    private CommonAdapter<TravelBean.DataBean.RowsBean> commonAdapter;
    private CommonAdapter<TravelBean.DataBean> childAdapter;
    private UserService newService;
    /**
     * Backing list of the adapter; onNext replaces or appends to it and the click handlers index
     * it by adapter position, so both must stay in step.
     */
    private List<TravelBean.DataBean.RowsBean> travelBeans = new ArrayList<>();
    private List<TravelBean.DataBean> travelChildBeans = new ArrayList<>();
    /**
     * True once a response brought fewer than 20 rows, which stops scroll loading and shows the
     * no-more-data toast instead.
     */
    private boolean isAllLoad;
    /**
     * Page number sent to the server, starting at 1; the scroll listener increments it and every
     * reload sets it back to 1.
     */
    private Integer page = 1;
    /**
     * "1" from the start and while a scroll load is pending, "2" after a successful response;
     * scroll loads start only on "2", so one scroll cannot fire overlapping page requests and none
     * fires before the first page arrives.
     */
    private String isload = "1";
    @Bind(R.id.ll_nodata)
    LinearLayout ll_nodata;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_travel_management;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mContext = this;
        // Registered here and unregistered in onDestroy, so the two @Subscribe methods receive
        // strings only while the activity lives.
        EventBus.getDefault().register(this);
        newService = ServiceFactory.createNewService(UserService.class);
        // The first page is requested before initView builds the adapter; the result is delivered
        // through the main thread, which is still running init, so commonAdapter exists by the
        // time onNext uses it.
        TravelList(SharedPreferencesUtils.getString("appUserId"), page, 20);
        initView();
        initDatas();
    }

    private void initView() {
        swipe_layout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2, R.color.swiperefresh_color3, R.color.swiperefresh_color4);
        swipe_layout.setOnRefreshListener(this);

        linearLayoutManager = new LinearLayoutManager(mContext);
        recyle_view.setLayoutManager(linearLayoutManager);
        recyle_view.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 2, R.color.hintColor));

        // Each row shows the creation time, origin and terminal names, and a state label chosen
        // from the order state and its pay and score times.
        commonAdapter = new CommonAdapter<TravelBean.DataBean.RowsBean>(mContext, R.layout.item_management_layout, travelBeans) {
            @Override
            public void convert(ViewHolder holder, TravelBean.DataBean.RowsBean resultBean) {
                holder.setText(R.id.tv_time, resultBean.getCreateTime());
                holder.setText(R.id.start_station, resultBean.getOriginName());
                holder.setText(R.id.end_station, resultBean.getTerminalName());
                // States 6 and 10 show as closed, 9 as cancelled, and 4 is split by pay and score
                // times; any other state (a trip under way) shows none, not a recycled row's.
                holder.setText(R.id.tv_state, "");
                if (resultBean.getOrderState() == 6 || resultBean.getOrderState() == 10) {
                    holder.setText(R.id.tv_state, "已关闭");
                    holder.setTextColor(R.id.tv_state, Color.parseColor("#999999"));

                } else if (resultBean.getOrderState() == 9) {
                    holder.setText(R.id.tv_state, "已取消");
                    holder.setTextColor(R.id.tv_state, Color.parseColor("#999999"));
                } else if (resultBean.getOrderState() == 4) {
                    //已完成状态下，包括三种状态（未支付、待评价、已完成）
                    if (StringUtils.isEmpty(resultBean.getPayTime())) {
                        holder.setText(R.id.tv_state, "未支付");
                        holder.setTextColor(R.id.tv_state, Color.parseColor("#ff9f00"));

                    } else if (resultBean.getScoreTime() != null) {
                        holder.setText(R.id.tv_state, "已完成");
                        holder.setTextColor(R.id.tv_state, Color.parseColor("#00c78e"));
                    } else {
                        holder.setText(R.id.tv_state, "待评价");
                        holder.setTextColor(R.id.tv_state, Color.parseColor("#ff9f00"));
                    }
                }

            }
        };
        recyle_view.setAdapter(commonAdapter);
        // Paging at the end of the list is handled by mOnScrollListener below.
        recyle_view.addOnScrollListener(mOnScrollListener);

        commonAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // A state-4 trip with a pay time but no score time opens the evaluation screen,
                // and every other trip opens the order detail screen; for example, state 4, paid
                // and unscored goes to EvaluationActivity, while state 9 goes to
                // OrderDetailActivity.
                if ("4".equals(String.valueOf(travelBeans.get(position).getOrderState()))
                        && travelBeans.get(position).getPayTime() != null
                        && travelBeans.get(position).getScoreTime() == null) {
                    startActivity(new Intent(mContext, EvaluationActivity.class).putExtra("id", travelBeans.get(position).getOrderId()).putExtra("signTravel", "TM").putExtra("signTitle", "XC"));
                } else {
                    startActivity(new Intent(mContext, OrderDetailActivity.class).putExtra("sign", "2").putExtra("id", travelBeans.get(position).getOrderId()).putExtra("signStr", "TM"));
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                // Deletion runs only after the user confirms; the negative button does nothing.
                DialogUIUtils.showMdAlert(TravelManagementActivity.this, "温馨提示", "确定要删除吗?", new DialogUIListener() {
                    @Override
                    public void onPositive() {
                        // An unpaid state-4 order is refused with a toast; any other order goes to
                        // DeleteOrder, which reloads the list on success.
                        if ("4".equals(String.valueOf(travelBeans.get(position).getOrderState()))
                                && RegexUtil.isEmpty(travelBeans.get(position).getPayTime())) {
                            //未支付
                            ToastUtil.show("该订单未支付，不能删除");
                        } else {
                            //可删除
                            DeleteOrder(travelBeans.get(position).getOrderId());
                        }
                    }

                    @Override
                    public void onNegative() {
                    }
                }).show();
                // Reports the long press as handled.
                return true;
            }
        });
    }

    private void initDatas() {
        mTitle.setText("行程管理");
    }

    @OnClick({R.id.ib_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;

            default:
                break;
        }
    }


    /**
     * 行程管理列表
     */
    private void TravelList(String appUserId, final Integer page, Integer rows) {

        // Fetches one page for the user; onNext checks the final page parameter, not the field, so
        // each response is handled by the page it requested.
        newService.TravelList(appUserId, page, rows)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TravelBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // isload is not reset here, so after a failed request scrolling asks for
                        // no further pages until a later request succeeds. A pull's spinner stops.
                        swipe_layout.setRefreshing(false);
                        ToastUtil.show(e.getMessage());

                    }

                    @Override
                    public void onNext(TravelBean travelBean) {
                        // Code 1000 is the success case: it re-enables scroll loading, clears the
                        // list first when page 1 was requested, then appends the rows; for
                        // example, 45 rows in all come as pages of 20, 20 and 5, and the third
                        // sets isAllLoad and stops paging.
                        if (travelBean.getCode() == 1000) {
                            isload = "2";
                            if (page == 1) {
                                travelBeans.clear();
                            }
                            if (travelBean.getData().getRows().size() < 20) {
                                isAllLoad = true;
                            } else {
                                isAllLoad = false;
                            }
                            travelBeans.addAll(travelBean.getData().getRows());
                            commonAdapter.notifyDataSetChanged();
                            swipe_layout.setRefreshing(false);
                            recyle_view.setVisibility(View.VISIBLE);
                            ll_nodata.setVisibility(View.GONE);
                        } else {
                            swipe_layout.setRefreshing(false);
                            recyle_view.setVisibility(View.GONE);
                            ll_nodata.setVisibility(View.VISIBLE);
                            ToastUtil.show(travelBean.getMsg());
                        }
                    }

                });
    }

    /**
     * 删除订单
     */
    private void DeleteOrder(String orderId) {
        // Asks the server to delete the order with this id.
        newService.deleteOrder(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseHttpBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only shows the error, and the list is left as it is.
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseHttpBean baseHttpBean) {
                        // A true status means the server deleted the order; otherwise its message
                        // is shown and the list is unchanged.
                        if (baseHttpBean.getStatus()) {
                            ToastUtil.show("删除成功");
                            // Reloads from page 1, which clears the list, so neither the deleted
                            // row nor a later page's rows stay twice.
                            page = 1;
                            TravelList(SharedPreferencesUtils.getString("appUserId"), page, 20);
                        } else {
                            ToastUtil.show(baseHttpBean.getMsg());
                        }
                    }

                });
    }

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        private int lastVisibleItem, last;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            int totalItemCount = commonAdapter.getItemCount();

            // Acts only when the final row is visible and the user scrolls down (dy > 0); for
            // example, with 20 rows loaded, findLastVisibleItemPosition returns 19, 19 + 1 == 20,
            // so page 2 is requested if paging is allowed.
            if (lastVisibleItem + 1 == commonAdapter.getItemCount()) {
                if (dy > 0) {
                    if (!isAllLoad && "2".equals(isload)) {
                        // isload drops to "1" before the request, so further scroll events before
                        // the response do not request another page.
                        isload = "1";
                        page++;
                        TravelList(SharedPreferencesUtils.getString("appUserId"), page, 20);
                    } else {
                        // Once every row has been loaded, reaching the end shows a toast instead
                        // of sending a request.
                        if (isAllLoad && "2".equals(isload)) {
                            ToastUtil.show("无更多数据");
                        }
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

    };

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads from the first page so the list is replaced
        page = 1;
        TravelList(SharedPreferencesUtils.getString("appUserId"), page, 20);
    }

    /**
     * Both subscribers receive every String posted on the default bus; "close" here and "manage"
     * in TranveTask each reload from page 1.
     */
    @Subscribe
    public void eventBus(String bean) {
        if ("close".equals(bean)) {
            page = 1;
            TravelList(SharedPreferencesUtils.getString("appUserId"), page, 20);
        }
    }

    @Subscribe
    public void TranveTask(String message) {
        if ("manage".equals(message)) {
            page = 1;
            TravelList(SharedPreferencesUtils.getString("appUserId"), page, 20);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
