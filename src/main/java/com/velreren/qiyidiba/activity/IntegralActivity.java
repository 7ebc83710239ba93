/*
 * Shows a paged list of integral records for the record number passed in the "num" extra, fetched
 * from UserService.myIntegral 20 rows at a time, and shows the "TotalIntegral" extra as the total.
 * init starts the page-1 request, builds the adapter and installs the scroll listener.
 * Pull-to-refresh reloads page 1, and the scroll listener asks for the next page when the last row
 * is visible. The page, isload and isAllLoad fields are shared by the listener, onRefresh and the
 * request callbacks, which run on the main thread. The title-bar text button loads the rules page
 * for guide id 6 and opens it in PushMessageActivity.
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

import com.velreren.qiyidiba.R;
import com.velreren.qiyidiba.adapter.ViewHolder;
import com.velreren.qiyidiba.adapter.recyclerview.CommonAdapter;
import com.velreren.qiyidiba.entity.CopeBean;
import com.velreren.qiyidiba.entity.IntegralBean;
import com.velreren.qiyidiba.http.ServiceFactory;
import com.velreren.qiyidiba.http.UserService;
import com.velreren.qiyidiba.utils.ToastUtil;
import com.wx.android.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IntegralActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.recyle_view)
    RecyclerView recyle_view;
    @Bind(R.id.tv_total)
    TextView tv_total;
    @Bind(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @Bind(R.id.swipe_layout)
    SwipeRefreshLayout swipe_layout;
    private ImageButton mBack;
    private TextView mTitle;
    private TextView mNext;
    private UserService newService;
    private List<IntegralBean.DataBean.RowsBean> integralBeans = new ArrayList<>();
    /**
     * Number of the page most recently requested. The scroll listener increments it, onRefresh
     * resets it to 1, and onError steps it back after a failure.
     */
    private Integer page = 1;
    private CommonAdapter<IntegralBean.DataBean.RowsBean> commonAdapter;
    private LinearLayoutManager linearLayoutManager;//布局管理器
    /**
     * True once a response held fewer than 20 rows. The scroll listener then shows a toast that
     * there is no more data instead of requesting another page.
     */
    private boolean isAllLoad;
    /**
     * "1" blocks paging: nothing has loaded yet, or a request is in flight. "2" is set after a
     * response with code 1000 or a failed request, and the scroll listener loads the next page
     * only in that state.
     */
    private String isload = "1";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_integral;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // mContext is set first because initView and the request callbacks build the layout
        // manager, the adapter and intents from it.
        mContext = this;
        newService = ServiceFactory.createNewService(UserService.class);
        // Page 1 is requested only when "num" is non-zero. Otherwise isload stays "1", so
        // scrolling never requests a page, though pull-to-refresh still does. The response comes
        // back through the main-thread scheduler, so it is handled after init returns and the
        // adapter exists.
        if (getIntent().getExtras().getInt("num") != 0) {
            myIntegral(getIntent().getExtras().getInt("num"), page, 20);
        }
        // A missing or empty "TotalIntegral" extra leaves the total blank.
        if (!StringUtils.isEmpty(getIntent().getStringExtra("TotalIntegral"))) {
            tv_total.setText(getIntent().getStringExtra("TotalIntegral"));
        } else {
            tv_total.setText("");
        }
        mBack = (ImageButton) findViewById(R.id.ib_back);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mNext = (TextView) findViewById(R.id.tv_next);
        initView();
        initDatas();
    }

    private void initView() {
        swipe_layout.setColorSchemeResources(R.color.swiperefresh_color1,
                R.color.swiperefresh_color2, R.color.swiperefresh_color3,
                R.color.swiperefresh_color4);
        swipe_layout.setOnRefreshListener(this);
        linearLayoutManager = new LinearLayoutManager(mContext);
        recyle_view.setLayoutManager(linearLayoutManager);
        // The adapter reads the integralBeans list itself, so the callbacks only change that list
        // and call notifyDataSetChanged.
        commonAdapter = new CommonAdapter<IntegralBean.DataBean.RowsBean>(mContext, R.layout.item_integral_layout, integralBeans) {
            @Override
            public void convert(ViewHolder holder, IntegralBean.DataBean.RowsBean resultBean) {
                // Types 1 to 3 are shown with a "+" prefix and the first color. Type 4, and every
                // other value, is shown with a "-" prefix and the second color.
                if (resultBean.getIntegralType() == 1) {
                    holder.setText(R.id.tv_integralType, "及时上车");
                    holder.setTextColor(R.id.tv_integralValue, Color.parseColor("#00c78e"));
                    holder.setText(R.id.tv_integralValue, "+" + resultBean.getIntegralValue());
                } else if (resultBean.getIntegralType() == 2) {
                    holder.setText(R.id.tv_integralType, "及时支付");
                    holder.setTextColor(R.id.tv_integralValue, Color.parseColor("#00c78e"));
                    holder.setText(R.id.tv_integralValue, "+" + resultBean.getIntegralValue());
                } else if (resultBean.getIntegralType() == 3) {
                    holder.setText(R.id.tv_integralType, "提交评价");
                    holder.setTextColor(R.id.tv_integralValue, Color.parseColor("#00c78e"));
                    holder.setText(R.id.tv_integralValue, "+" + resultBean.getIntegralValue());
                } else if (resultBean.getIntegralType() == 4) {
                    holder.setText(R.id.tv_integralType, "接单后取消");
                    holder.setTextColor(R.id.tv_integralValue, Color.parseColor("#ff5757"));
                    holder.setText(R.id.tv_integralValue, "-" + resultBean.getIntegralValue());
                } else {
                    holder.setText(R.id.tv_integralType, "未及时支付");
                    holder.setTextColor(R.id.tv_integralValue, Color.parseColor("#ff5757"));
                    holder.setText(R.id.tv_integralValue, "-" + resultBean.getIntegralValue());
                }
                holder.setText(R.id.tv_createTime, resultBean.getCreateTime());


            }
        };
        recyle_view.setAdapter(commonAdapter);
        recyle_view.addOnScrollListener(mOnScrollListener);
    }

    private void initDatas() {
        mTitle.setText("积分");
        mBack.setOnClickListener(this);
        mNext.setVisibility(View.VISIBLE);
        mNext.setText("积分规则");
        mNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_next:
                IntegralRuels(6);
                break;
        }
    }

    /**
     * 分页获取积分明细
     *
     * @param integralNum
     * @param page
     * @param rows
     */
    private void myIntegral(Integer integralNum, final Integer page, Integer rows) {
        newService.myIntegral(integralNum, page, rows)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<IntegralBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(e.getMessage());
                        // The failed page is asked for again at the next scroll to the bottom (a
                        // failed refresh, page 1, then reloads page 1 in place of the list).
                        swipe_layout.setRefreshing(false);
                        // Example: a failed request for page 3 sets the field to 2, so the next
                        // scroll to the bottom increments it and asks for page 3 again.
                        IntegralActivity.this.page = page - 1;
                        isload = "2";
                    }

                    @Override
                    public void onNext(IntegralBean resultBean) {
                        if (resultBean.getCode() == 1000) {
                            isload = "2";
                            ll_bottom.setVisibility(View.GONE);
                            recyle_view.setVisibility(View.VISIBLE);
                            // Only a page-1 response clears the list, so a refresh replaces the
                            // rows while later pages are appended.
                            if (page == 1) {
                                integralBeans.clear();
                            }
                            // Example: with 45 records, pages 1 and 2 return 20 rows each and page
                            // 3 returns 5, so isAllLoad becomes true. If the last page holds
                            // exactly 20 rows, one more request is made, and its empty result sets
                            // the flag.
                            if (resultBean.getData().getRows().size() < 20){     //当前返回条数小于需求条数，说明已没数据可加载
                                isAllLoad = true;
                            } else {
                                isAllLoad = false;
                            }
                            integralBeans.addAll(resultBean.getData().getRows());
                            commonAdapter.notifyDataSetChanged();
                            swipe_layout.setRefreshing(false);
                        } else {
                            ll_bottom.setVisibility(View.VISIBLE);
                            recyle_view.setVisibility(View.GONE);
                            swipe_layout.setRefreshing(false);
                        }
                    }
                });
    }


    /**
     * 积分规则
     * Id
     */
    private void IntegralRuels(Integer Id) {
        newService.getUserGuide(Id)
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

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Resetting page to 1 makes the response clear the list. This path does not check isload,
        // so it runs even while a page request is in flight.
        page = 1;
        myIntegral(getIntent().getExtras().getInt("num"), page, 20);
    }

    /**
     * 滑动监听
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        private int lastVisibleItem;
        private int last;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            // The last visible position plus one equals the item count only when the final row is
            // on screen. For example, with 20 rows, position 19 is the last. dy > 0 limits this to
            // scrolls moving down the list.
            if (lastVisibleItem + 1 == commonAdapter.getItemCount() && dy > 0) {  //  说明是底部

                if (!isAllLoad && "2".equals(isload)) { //还有条数可刷新//可加载
                    // isload is set to "1" before the request, so the many onScrolled calls that
                    // arrive while it is in flight do not start duplicate page loads.
                    isload = "1";
                    page++; //加载下一页
                    myIntegral(getIntent().getExtras().getInt("num"), page, 20);
                } else if (isAllLoad && "2".equals(isload)) {    //已经到了底部
                    ToastUtil.show("无更多数据");
                }
            }
        }

        @Override
        public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    };

}
