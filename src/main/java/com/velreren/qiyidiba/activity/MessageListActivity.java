/*
 * Shows a paged list of messages for the appUserId stored in shared preferences, twenty rows per
 * request. init builds the RecyclerView and its adapter, then asks for page 1. A pull-to-refresh
 * resets to page 1, and the scroll listener asks for the next page when the last row shows.
 * getMessageDatas runs the request on an io thread and handles the answer on the main thread. It
 * replaces or appends rows and updates isload, isAllLoad and page, which the scroll listener
 * reads. Tapping a row opens PushMessageActivity with that row's title and url.
 */
package com.velreren.qiyidiba.activity;

import android.content.Intent;
import android.graphics.Rect;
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

import com.velreren.qiyidiba.R;
import com.velreren.qiyidiba.adapter.ViewHolder;
import com.velreren.qiyidiba.adapter.recyclerview.CommonAdapter;
import com.velreren.qiyidiba.adapter.recyclerview.OnItemClickListener;
import com.velreren.qiyidiba.entity.MessageBean;
import com.velreren.qiyidiba.http.ServiceFactory;
import com.velreren.qiyidiba.http.UserService;
import com.velreren.qiyidiba.utils.RegexUtil;
import com.velreren.qiyidiba.utils.ToastUtil;
import com.wx.android.common.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private CommonAdapter<MessageBean.DataBean.RowsBean> commonAdapter;
    /**
     * Passed to the adapter as its item list; the item-click handler reads rows from it by adapter
     * position.
     */
    private List<MessageBean.DataBean.RowsBean> messageBeanList=new ArrayList<>();
    @Bind(R.id.ib_back)
    ImageButton mBack;
    @Bind(R.id.tv_title)
    TextView mTitle;
    @Bind(R.id.recycle_view)
    RecyclerView recycle_view;
    @Bind(R.id.swipe_layout)
    SwipeRefreshLayout swipe_layout;
    private LinearLayoutManager linearLayoutManager;
    private UserService newService;
    /**
     * 1-based page of the most recent request. onRefresh resets it to 1, the scroll listener
     * increments it before each next-page request, and a failed request steps it back.
     */
    private Integer page=1;
    @Bind(R.id.ll_nodata)
    LinearLayout ll_nodata;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_message_list;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Set first because the layout manager and adapter built in initView take mContext.
        mContext=this;
        newService =ServiceFactory.createNewService(UserService.class);
        initView();
        initDatas();
        // Without a stored appUserId no request is made and isload stays "1", so scroll paging
        // stays off until a pull-to-refresh.
        if(!RegexUtil.isEmpty(SharedPreferencesUtils.getString("appUserId"))){
            getMessageDatas(SharedPreferencesUtils.getString("appUserId"),page,20);
        }
    }

    private void initView(){
        swipe_layout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2, R.color.swiperefresh_color3, R.color.swiperefresh_color4);
        swipe_layout.setOnRefreshListener(this);
        linearLayoutManager = new LinearLayoutManager(mContext);
        recycle_view.setLayoutManager(linearLayoutManager);
        //设置item行与行之间的间距
        recycle_view.addItemDecoration(new SpaceItemDecoration(16));
        commonAdapter=new CommonAdapter<MessageBean.DataBean.RowsBean>(mContext,R.layout.item_message,messageBeanList) {
            @Override
            public void convert(ViewHolder holder, MessageBean.DataBean.RowsBean rowsBean) {
                // Every branch sets all three visibilities because a recycled holder keeps the
                // visibility from the row it showed before. Rows with a picture use tv_title1, and
                // text-only rows use tv_title2.
                if(!RegexUtil.isEmpty(rowsBean.getPicUrl())){
                    holder.setVisible(R.id.iv_tupian,true);
                    holder.setVisible(R.id.tv_title1,true);
                    holder.setVisible(R.id.tv_title2,false);
                    holder.setImageByUrl(R.id.iv_tupian,rowsBean.getPicUrl());
                    holder.setText(R.id.tv_title1,rowsBean.getHead());
                }else{
                    holder.setVisible(R.id.iv_tupian,false);
                    holder.setVisible(R.id.tv_title1,false);
                    holder.setVisible(R.id.tv_title2,true);
                    holder.setText(R.id.tv_title2,rowsBean.getHead());
                }
                holder.setText(R.id.tv_content,rowsBean.getSubhead());
            }
        };
        recycle_view.setAdapter(commonAdapter);
        recycle_view.addOnScrollListener(mOnScrollListener);
        commonAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
               // position indexes messageBeanList directly, so the list must match what the
               // adapter shows.
               startActivity(new Intent(mContext, PushMessageActivity.class)
               .putExtra("title",messageBeanList.get(position).getHead())
               .putExtra("url",messageBeanList.get(position).getUrl()));
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    private void initDatas(){
        mTitle.setText("消息列表");
    }
    @OnClick({R.id.ib_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
        }
    }

    /**
     * The page parameter hides the field. The callbacks use the page this request asked for:
     * onNext tests it for 1, and onError sets the field one below it.
     */
    private void getMessageDatas(String appUserId, final Integer page, final Integer rows){
        newService.getListDatas(appUserId,page,rows)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MessageBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(e.getMessage());
                        // The failed page is asked for again at the next scroll to the bottom (a
                        // failed refresh, page 1, then reloads page 1 in place of the list).
                        swipe_layout.setRefreshing(false);
                        // Example: a scroll asks for page 3 and fails, so the field goes back to
                        // 2, and the next scroll raises it to 3 and asks again.
                        MessageListActivity.this.page = page - 1;
                        isload = "2";
                    }

                    @Override
                    public void onNext(MessageBean messageBean) {
                        if(messageBean.getCode()==1000){
                            // Re-arms scroll paging, as a failed request does in onError.
                            isload="2";
                            ll_nodata.setVisibility(View.GONE);
                            recycle_view.setVisibility(View.VISIBLE);
                            // Page 1 (first load or refresh) replaces the list. Later pages append
                            // to it.
                            if(page==1){
                                messageBeanList.clear();
                            }
                            // A page shorter than 20 rows is taken as the last one. With 45
                            // messages the pages give 20, 20 and 5 rows, and the third sets
                            // isAllLoad. With exactly 40, page 3 must come back empty before
                            // isAllLoad is set.
                            if(messageBean.getData().getRows().size()<20){
                                isAllLoad=true;
                            }else{
                                isAllLoad=false;
                            }
                            messageBeanList.addAll(messageBean.getData().getRows());
                            commonAdapter.notifyDataSetChanged();
                            swipe_layout.setRefreshing(false);
                        }else{
                            // A non-1000 code hides the list and shows the no-data view, whatever
                            // the page.
                            ll_nodata.setVisibility(View.VISIBLE);
                            recycle_view.setVisibility(View.GONE);
                            swipe_layout.setRefreshing(false);
                        }
                    }
                });
    }
    /**
     * "1" means a request is pending or nothing has loaded yet, and "2" means the last request
     * succeeded or ended in an error. It starts at "1", so scrolling cannot page before the first
     * answer.
     */
    private String isload="1";
    /**
     * Starts false, so paging is allowed until a short page arrives.
     */
    private boolean isAllLoad;
    private int lastVisibleItem;
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        private int last;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            // dy > 0 表示向下滑动
            if (lastVisibleItem + 1 == commonAdapter.getItemCount()) {
                if (dy > 0) {
                    if (!isAllLoad) {
                        if("2".equals(isload)){
                            // Set before the request so further scroll events during the request
                            // cannot send a duplicate.
                            isload="1";
                            // The page is raised before the request, and onError lowers it again
                            // on failure.
                            page++;
                            getMessageDatas(SharedPreferencesUtils.getString("appUserId"),page,20);

                        }

                    } else {
                        if("2".equals(isload)) {
                            // The toast shows on every downward scroll event at the bottom once
                            // all pages are loaded and no request is pending.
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
        // Going back to page 1 makes onNext clear the list before adding rows.
        page=1;
        getMessageDatas(SharedPreferencesUtils.getString("appUserId"),page,20);
    }

    /**
     * Adds a top gap to every row except position 0, so the space falls only between rows.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildPosition(view) != 0)
                outRect.top = space;
        }
    }
}
