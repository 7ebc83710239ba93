/*
 * Shows the account balance and a paged list of balance records, loading 20 rows per request
 * through myBalance and redrawing the shared balanceBeans list through commonAdapter. The first
 * load in initView, pull-to-refresh and a "支付成功" EventBus event each start again at page 1, while
 * a downward scroll to the last row asks for the next page. The fields page, isload and isAllLoad
 * are shared by the scroll listener and the request callbacks, both running on the main thread,
 * and they gate paging so scrolling does not stack page requests. The recharge button opens
 * BalancePopWindow, and the rules link opens a guide page.
 */
package com.velreren.qiyidiba.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.velreren.qiyidiba.R;
import com.velreren.qiyidiba.adapter.ViewHolder;
import com.velreren.qiyidiba.adapter.recyclerview.CommonAdapter;
import com.velreren.qiyidiba.adapter.recyclerview.DividerItemDecoration;
import com.velreren.qiyidiba.entity.BalanceBean;
import com.velreren.qiyidiba.entity.CopeBean;
import com.velreren.qiyidiba.entity.IpBean;
import com.velreren.qiyidiba.http.ServiceFactory;
import com.velreren.qiyidiba.http.UserService;
import com.velreren.qiyidiba.popwindow.BalancePopWindow;
import com.velreren.qiyidiba.utils.AmountUtils;
import com.velreren.qiyidiba.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BalanceActivity extends BaseActivity implements View.OnClickListener, BalancePopWindow.OnSelectedCompleteLinstener, SwipeRefreshLayout.OnRefreshListener {

    private ImageButton mBack;
    private TextView    mTitle;               //title
    private TextView    mNext;                //使用规则

    @Bind(R.id.tv_recharege)
    TextView   mRecharge;
    @Bind(R.id.tv_money)
    TextView   tv_money;                    //余额(账户)
    private UserService newService;
    @Bind(R.id.recyle_view)
    RecyclerView recyle_view;                //recycleView

    /**
     * The backing list is shared with commonAdapter; myBalance clears it for page 1 and appends
     * each later page, then notifies the adapter.
     */
    private List<BalanceBean.DataBean.BalanceRecordListBean.RowsBean> balanceBeans = new ArrayList<>();
    private CommonAdapter<BalanceBean.DataBean.BalanceRecordListBean.RowsBean>        commonAdapter;

    private IpBean ipBean = new IpBean();
    private String IP;
    private Gson gson = new Gson();

    /**
     * page starts at 1. isload "1" means a request is pending or not yet succeeded, and "2" means
     * the last one succeeded or ended in an error. Paging fires only on "2", so repeated scroll
     * events send no duplicate requests.
     */
    private Integer            page = 1;//页面
    /**
     * Set when a page returns fewer than 20 rows; after that, a bottom scroll shows a toast
     * instead of sending a request.
     */
    private boolean            isAllLoad;//是否已加载全部数据
    private String             isload = "1";//1开始加载 2加载成功
    /**
     * Kept as a field because the scroll listener reads the last visible position from it.
     */
    private LinearLayoutManager linearLayoutManager;
    @Bind(R.id.swipe_layout)
    SwipeRefreshLayout swipe_layout;
    @Bind(R.id.ll_nodata)
    LinearLayout       ll_nodata;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_balance;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The EventBus registration here is paired with the unregister in onDestroy, so
        // ChargeResulet receives events only between the two.
        mContext = this;
        //注册eventBus
        EventBus.getDefault().register(this);
        newService = ServiceFactory.createNewService(UserService.class);
        mBack = (ImageButton) findViewById(R.id.ib_back);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mNext = (TextView) findViewById(R.id.tv_next);
        initView();
        initDatas();
    }

    /**
     * getInt returns 0 when the "balance" extra is missing, and then no first load is sent; isload
     * stays "1", so scroll paging stays off until a refresh succeeds. The reply arrives through
     * the main-thread scheduler after this setup has run, so the adapter below exists by then.
     */
    private void initView() {

        //充值中心数据 账户余额
        if (getIntent().getExtras().getInt("balance") != 0) {
            myBalance(getIntent().getExtras().getInt("balance"), page, 20);
        }

        //设置进度条颜色
        swipe_layout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2,
                R.color.swiperefresh_color3, R.color.swiperefresh_color4);

        swipe_layout.setOnRefreshListener(this);

        linearLayoutManager = new LinearLayoutManager(mContext);
        recyle_view.setLayoutManager(linearLayoutManager);
        recyle_view.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        // convert fills one row: cost type 1 shows a recharge with a green "+" amount, and any
        // other type shows a fare payment with an orange "-" amount, both formatted by
        // AmountUtils.feeToYuan.
        commonAdapter = new CommonAdapter<BalanceBean.DataBean.BalanceRecordListBean.RowsBean>(mContext, R.layout.item_balance_list_layout, balanceBeans) {
            @Override
            public void convert(ViewHolder holder, BalanceBean.DataBean.BalanceRecordListBean.RowsBean rowsBean) {
                if (rowsBean.getCostType() == 1) {//1充值2消费
                    holder.setText(R.id.tv_integralType, "用户充值");
                    holder.setTextColor(R.id.tv_integralValue, Color.parseColor("#00c78e"));
                    holder.setText(R.id.tv_integralValue, "+" + AmountUtils.feeToYuan(rowsBean.getCostMoney()));
                } else {
                    holder.setText(R.id.tv_integralType, "支付车费");
                    holder.setTextColor(R.id.tv_integralValue, Color.parseColor("#ff9f00"));
                    holder.setText(R.id.tv_integralValue, "-" + AmountUtils.feeToYuan(rowsBean.getCostMoney()));
                }
                holder.setText(R.id.tv_createTime, rowsBean.getCreateTime());

            }
        };
        recyle_view.setAdapter(commonAdapter);
        recyle_view.addOnScrollListener(mOnScrollListener);

    }

    //加载底部加载更多
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

        private int lastVisibleItem;
        private int last;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();//最后一个可见Item的位置
            // This fires only when the last row is visible and the list moves down. For example,
            // with 20 rows loaded, position 19 gives 19 + 1 == 20. The dy check keeps layout
            // passes and upward scrolls from paging.
            if (lastVisibleItem + 1 == commonAdapter.getItemCount() && dy > 0) {//加载 没有获取全部数据
                if (!isAllLoad && "2".equals(isload)) {//确保已加载成功
                    // Reset to "1" before requesting so further scrolls are ignored. A non-1000
                    // reply leaves it at "1", which keeps scroll paging off until a later request
                    // succeeds; a failed one sets it back to "2".
                    isload = "1";
                    page++;
                    myBalance(getIntent().getExtras().getInt("balance"), page, 20);
                } else if (isAllLoad && "2".equals(isload)) {
                    ToastUtil.show("无更多数据");
                }
            }

        }


        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    };


    private void initDatas() {
        mTitle.setText("余额");
        mBack.setOnClickListener(this);
        mRecharge.setOnClickListener(this);
        mNext.setVisibility(View.GONE);
        mNext.setText("使用规则");
        mNext.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_recharege://充值
                BalancePopWindow balancePopWindow = new BalancePopWindow(this, "127.0.0.0");
                // The pop window reports completion to onComplete on this activity.
                balancePopWindow.setOnSelectedCompleteListener(this);
                balancePopWindow.showAsDropDown(v);
                break;
            case R.id.ib_back://顶部back
                this.finish();
                break;
            case R.id.tv_next://顶部使用规则
                // Passes 8 as the guide id; a successful reply opens PushMessageActivity with the
                // guide's title and url.
                BalanceRules(8);
                break;
        }
    }

    /**
     * 充值成功回调
     */
    @Subscribe
    public void ChargeResulet(String str) {
        // Only this exact string from the bus triggers a reload, from page 1 as a refresh does,
        // so the new record shows at the top.
        if ("支付成功".equals(str)) {
            ToastUtil.show("充值成功");

            //充值中心数据 账户余额
            if (getIntent().getExtras().getInt("balance") != 0) {
                this.page = 1;
                myBalance(getIntent().getExtras().getInt("balance"), page, 20);
            }

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }


    /**
     * Completion from BalancePopWindow reloads nothing here; the list reloads after payment
     * through the EventBus path in ChargeResulet.
     */
    @Override
    public void onComplete() {

    }

    /**
     * 余额记录列表
     */
    private void myBalance(Integer balanceNum, Integer page, Integer rows) {

        // The page argument shadows the field, so the callbacks below use the page this request
        // was sent for, not the value the field holds when the reply arrives.
        newService.myBalance(balanceNum, page, rows)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BalanceBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(e.getMessage());
                        // The failed page is asked for again at the next scroll to the bottom (a
                        // failed refresh, page 1, then reloads page 1 in place of the list).
                        swipe_layout.setRefreshing(false);
                        BalanceActivity.this.page = page - 1;
                        isload = "2";
                    }

                    @Override
                    public void onNext(BalanceBean resultBean) {
                        if (resultBean.getCode() == 1000) {
                            isload = "2";
                            // The balance label is rewritten from every successful page, not only
                            // the first.
                            tv_money.setText(AmountUtils.feeToYuan(Integer.valueOf(resultBean.getData().getBalance())));

                            // Page 1 replaces the list, whether it comes from the first load, a
                            // refresh or a payment reload; later pages are appended.
                            if (page == 1) {
                                balanceBeans.clear();
                            }
                            // Fewer than 20 rows marks the end. For example, 13 rows sets
                            // isAllLoad, while exactly 20 leaves it clear, so one more request
                            // follows and an empty page then ends paging.
                            if (resultBean.getData().getBalanceRecordList().getRows().size() < 20) {
                                isAllLoad = true;
                            } else {
                                isAllLoad = false;
                            }
                            balanceBeans.addAll(resultBean.getData().getBalanceRecordList().getRows());
                            commonAdapter.notifyDataSetChanged();

                            swipe_layout.setRefreshing(false);
                            recyle_view.setVisibility(View.VISIBLE);
                            ll_nodata.setVisibility(View.GONE);

                        } else {
                            // Any code other than 1000 hides the list and shows the no-data view,
                            // even when earlier pages were shown, and leaves isload unchanged.
                            swipe_layout.setRefreshing(false);
                            recyle_view.setVisibility(View.GONE);
                            ll_nodata.setVisibility(View.VISIBLE);
                        }


                    }
                });
    }

    /**
     * 使用规则
     */
    private void BalanceRules(Integer id) {
        // Same flow as the agreement lookup on the About screen: code 1000 opens
        // PushMessageActivity with "title" and "url" extras, and anything else toasts the server's
        // message.
        newService.getUserGuide(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CopeBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onNext(CopeBean copeBean) {
                        if (copeBean.getCode() == 1000) {
                            startActivity(new Intent(mContext, PushMessageActivity.class)
                                    .putExtra("title", copeBean.getData().getTitle())
                                    .putExtra("url", copeBean.getData().getHtmlUrl()));

                        } else {
                            ToastUtil.show(copeBean.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {

        // Resetting to page 1 makes onNext clear the list before adding rows; isload and isAllLoad
        // are then set from the reply.
        this.page = 1;
        //充值中心数据 账户余额
        myBalance(getIntent().getExtras().getInt("balance"), page, 20);
    }

}
