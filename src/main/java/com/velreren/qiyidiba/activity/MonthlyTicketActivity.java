/*
 * Shows the monthly ticket records for the stored appUserId and offers a way to buy more. init
 * finds the header views by id, then initView starts the myTicket request and sets up the list.
 * initDatas then sets the header text and click handlers. myTicket replaces the adapter's list
 * with the answer and refreshes the adapter. The buy button opens a MonthTicketPopWindow below it,
 * and when that popup reports completion, onComplete starts RechargeActivity.
 */
package com.velreren.qiyidiba.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;

import com.velreren.qiyidiba.R;
import com.velreren.qiyidiba.adapter.ViewHolder;
import com.velreren.qiyidiba.adapter.recyclerview.CommonAdapter;
import com.velreren.qiyidiba.adapter.recyclerview.DividerItemDecoration;
import com.velreren.qiyidiba.entity.TicketBean;
import com.velreren.qiyidiba.http.ServiceFactory;
import com.velreren.qiyidiba.http.UserService;
import com.velreren.qiyidiba.popwindow.MonthTicketPopWindow;
import com.velreren.qiyidiba.subscribers.ProgressSubscriber;
import com.velreren.qiyidiba.subscribers.SubscriberOnNextListener;
import com.velreren.qiyidiba.transformer.DefaultTransformer;
import com.velreren.qiyidiba.utils.ToastUtil;
import com.wx.android.common.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class MonthlyTicketActivity extends BaseActivity implements View.OnClickListener,MonthTicketPopWindow.OnSelectedCompleteLinstener {
    /**
     * These header views are found by hand in init; only recyle_view is bound through Butter
     * Knife.
     */
    private ImageButton mBack;
    private TextView mTitle;
    private TextView mNext;
    @Bind(R.id.recyle_view)
    RecyclerView recyle_view;
    private CommonAdapter<TicketBean.ResultBean> commonAdapter;
    private List<TicketBean.ResultBean> ticketBeans=new ArrayList<>();
    private UserService newService;
    private TextView tv_buy;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_monthly_ticket;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mContext=this;
        newService =ServiceFactory.createNewService(UserService.class);
        // Looked up before initView and initDatas, which call methods on these views.
        mBack = (ImageButton) findViewById(R.id.ib_back);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mNext= (TextView) findViewById(R.id.tv_next);
        tv_buy= (TextView) findViewById(R.id.tv_buy);
        initView();
        initDatas();
    }

    private void initView() {
        // The request starts before the adapter is built; its onNext uses commonAdapter when the
        // answer arrives.
        myTicket(SharedPreferencesUtils.getString("appUserId"));
        recyle_view.setLayoutManager(new LinearLayoutManager(mContext));

        recyle_view.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        commonAdapter=new CommonAdapter<TicketBean.ResultBean>(mContext,R.layout.item_balance_list_layout,ticketBeans) {
            @Override
            public void convert(ViewHolder holder, TicketBean.ResultBean resultBean) {

                // The cost type is turned into text and compared with "1". Recharges show green
                // with a "+" sign, and any other value counts as a fare payment, shown orange with
                // a "-" sign.
                if(String.valueOf(resultBean.getCostType()).equals("1")){//充值
                 holder.setText(R.id.tv_integralType,"用户充值");
                    holder.setTextColor(R.id.tv_integralValue, Color.parseColor("#00c78e"));
                    holder.setText(R.id.tv_integralValue,"+"+ resultBean.getCost());
                }else{
                    holder.setText(R.id.tv_integralType,"支付车费");
                    holder.setTextColor(R.id.tv_integralValue, Color.parseColor("#ff9f00"));
                    holder.setText(R.id.tv_integralValue,"-"+ resultBean.getCost());
                }
                // The record time is shown as the server returns it.
                holder.setText(R.id.tv_createTime,resultBean.getCostTime());
            }
        };
        recyle_view.setAdapter(commonAdapter);
    }
    private void initDatas() {
        mTitle.setText("月票");
        mBack.setOnClickListener(this);
        // The header's right-hand text shows the usage-rules label; no click listener is set on it
        // here.
        mNext.setVisibility(View.VISIBLE);
        mNext.setText("使用规则");

        tv_buy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_buy:
                // A new popup is built on each tap, and this activity is registered so the popup's
                // completion reaches onComplete.
                MonthTicketPopWindow monthTicketPopWindow=new MonthTicketPopWindow(this);
                monthTicketPopWindow.setOnSelectedCompleteListener(this);
                // Anchored to the tapped buy button, so the popup opens just below it.
                monthTicketPopWindow.showAsDropDown(v);
                break;
        }
    }

    @Override
    public void onComplete() {
        //充值
        startActivity(new Intent(mContext,RechargeActivity.class));
    }

    private void myTicket(String APPUserId){

        // The response passes through DefaultTransformer, and ProgressSubscriber hands the result
        // to the listener below; both are given mContext.
        newService.myTicket(APPUserId)
                .compose(new DefaultTransformer<List<TicketBean.ResultBean>>(mContext))
                .subscribe(new ProgressSubscriber(new SubscriberOnNextListener<List<TicketBean.ResultBean>>() {
            @Override
            public void onNext(List<TicketBean.ResultBean> list) {
                // Clearing first makes each answer replace the list, not add to it.
                ticketBeans.clear();
               ticketBeans.addAll(list);
                commonAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable th) {
                // On failure the error text is shown and the list keeps its earlier contents.
                ToastUtil.show(th.getMessage());
            }
        },mContext));
    }
}
