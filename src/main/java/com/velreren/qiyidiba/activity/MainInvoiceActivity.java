/*
 * Lets the user pick trips for an invoice. It loads the user's orders into a list with checkboxes,
 * keeps a running count and total of the selected orders, and passes the selected order ids and
 * the displayed amount to InvoiceActivity. Selection state lives on each ResultBean. selectNum,
 * totalPrice and isAllSelect mirror that state: item taps recompute them, and the select-all row
 * sets them directly. A string event over EventBus resets the totals and reloads the list; the
 * activity registers in init and unregisters in onDestroy.
 */
package com.velreren.qiyidiba.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velreren.qiyidiba.R;
import com.velreren.qiyidiba.adapter.ViewHolder;
import com.velreren.qiyidiba.adapter.recyclerview.CommonAdapter;
import com.velreren.qiyidiba.adapter.recyclerview.OnItemClickListener;
import com.velreren.qiyidiba.dialog.InvoiceDialog;
import com.velreren.qiyidiba.entity.InvoiceOrderBean;
import com.velreren.qiyidiba.http.ServiceFactory;
import com.velreren.qiyidiba.http.UserService;
import com.velreren.qiyidiba.subscribers.ProgressSubscriber;
import com.velreren.qiyidiba.subscribers.SubscriberOnNextListener;
import com.velreren.qiyidiba.transformer.DefaultTransformer;
import com.velreren.qiyidiba.utils.AmountUtils;
import com.velreren.qiyidiba.utils.ToastUtil;
import com.wx.android.common.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainInvoiceActivity extends BaseActivity {

    @Bind(R.id.ib_back)
    ImageButton mBack;
    @Bind(R.id.tv_title)
    TextView mTitle;
    @Bind(R.id.tv_next)
    TextView tv_next;
    @Bind(R.id.ll_xuan)
    LinearLayout ll_xuan;
    @Bind(R.id.checkbox)
    ImageView checkbox;
    @Bind(R.id.tv_money)
    TextView tv_money;
    @Bind(R.id.tv_travel)
    TextView tv_travel;
    @Bind(R.id.next)
    TextView next;
    @Bind(R.id.recyle_view)
    RecyclerView recyle_view;
    /**
     * Backing list shared with commonAdapter. It is cleared and refilled in place, so the adapter
     * keeps the same reference.
     */
    private List<InvoiceOrderBean.ResultBean> invoiceOrderBeans = new ArrayList<>();
    private CommonAdapter<InvoiceOrderBean.ResultBean> commonAdapter;
    private UserService newService;
    /**
     * Together with totalPrice, the count and the sum of actualPayment over the selected orders.
     * Both are reset and rebuilt on every change rather than adjusted.
     */
    private int selectNum;
    private Integer totalPrice;
    /**
     * True when the header checkbox is on. It decides whether tapping ll_xuan selects every order
     * or clears every order.
     */
    private boolean isAllSelect = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main_invoice;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mContext = this;
        EventBus.getDefault().register(this);
        newService = ServiceFactory.createNewService(UserService.class);
        getDatas();
        // InvoiceDialog is shown every time this screen is created.
        new InvoiceDialog(mContext,R.style.MyDialog).show();
    }

    /**
     * Requests the order list for the stored appUserId through DefaultTransformer and
     * ProgressSubscriber. After subscribing, it also builds the adapter and sets the title bar.
     * refreshDatas calls this method again, so each reload creates a new adapter.
     */
    private void getDatas() {
        newService.orderList(SharedPreferencesUtils.getString("appUserId"))
                .compose(new DefaultTransformer<List<InvoiceOrderBean.ResultBean>>(mContext))
                .subscribe(new ProgressSubscriber<>(new SubscriberOnNextListener<List<InvoiceOrderBean.ResultBean>>() {
                    @Override
                    public void onNext(List<InvoiceOrderBean.ResultBean> orders) {
                        // A null result empties the list and shows a toast. A non-null list
                        // replaces the old contents.
                        if (orders == null) {
                            invoiceOrderBeans.clear();
                            commonAdapter.notifyDataSetChanged();
                            ToastUtil.show("暂无开票记录");
                        } else {
                            invoiceOrderBeans.clear();
                            invoiceOrderBeans.addAll(orders);
                            commonAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }, mContext));
        initView();
        initDatas();
    }


    private void initDatas() {
        mTitle.setText("开具发票");
        tv_next.setVisibility(View.VISIBLE);
        tv_next.setText("开票记录");
    }

    private void initView() {
        recyle_view.setLayoutManager(new LinearLayoutManager(mContext));
        // Each row shows the time, the start and end stations, the amount formatted by
        // AmountUtils.feeToYuan, and a check image chosen from the bean's select flag.
        commonAdapter = new CommonAdapter<InvoiceOrderBean.ResultBean>(mContext, R.layout.item_invoice_layout, invoiceOrderBeans) {
            @Override
            public void convert(ViewHolder holder, InvoiceOrderBean.ResultBean resultBean) {
                holder.setText(R.id.tv_time, resultBean.getCreateTime());
                holder.setText(R.id.start_station, resultBean.getOriStation().getStationName());
                holder.setText(R.id.end_station, resultBean.getTerStation().getStationName());
                holder.setText(R.id.tv_money, AmountUtils.feeToYuan(resultBean.getActualPayment()));
                if (resultBean.isSelect()) {
                    holder.setImageResource(R.id.check_box, R.drawable.list_check_on);
                } else {
                    holder.setImageResource(R.id.check_box, R.drawable.list_check_off);
                }
            }
        };
        recyle_view.setAdapter(commonAdapter);
        commonAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // Toggles the tapped order, then rescans the whole list. For example, with
                // payments of 1200, 800 and 500 and the first and last selected, selectNum is 2
                // and totalPrice is 1700 before formatting.
                if (invoiceOrderBeans.get(position).isSelect()) {
                    invoiceOrderBeans.get(position).setSelect(false);
                } else {
                    invoiceOrderBeans.get(position).setSelect(true);
                }
                commonAdapter.notifyDataSetChanged();
                selectNum = 0;
                totalPrice = 0;
                for (int i = 0; i < invoiceOrderBeans.size(); i++) {
                    if (invoiceOrderBeans.get(i).isSelect()) {
                        selectNum++;
                        totalPrice = totalPrice + invoiceOrderBeans.get(i).getActualPayment();
                    }
                }
                // The header checkbox turns on only when every order is selected. Deselecting any
                // one order turns it off.
                if (selectNum == invoiceOrderBeans.size()) {
                    checkbox.setImageResource(R.drawable.list_check_on);
                    isAllSelect = true;
                } else {
                    checkbox.setImageResource(R.drawable.list_check_off);
                    isAllSelect = false;
                }
                tv_travel.setText(String.valueOf(selectNum));
                tv_money.setText(AmountUtils.feeToYuan(totalPrice));
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });
    }

    @OnClick({R.id.ib_back, R.id.tv_next, R.id.ll_xuan, R.id.next})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_next:
                startActivity(new Intent(mContext, BillingRecordActivity.class));
                break;
            case R.id.ll_xuan:
                // When all orders are selected, this clears them all and zeroes the totals.
                // Otherwise it selects all and sums every payment, so a partly selected list
                // becomes fully selected. On an empty list the header still turns on, with a count
                // of 0.
                if (isAllSelect) {
                    for (int i = 0; i < invoiceOrderBeans.size(); i++) {
                        invoiceOrderBeans.get(i).setSelect(false);
                    }
                    isAllSelect = false;
                    totalPrice = 0;
                    selectNum = 0;
                    checkbox.setImageResource(R.drawable.list_check_off);
                } else {
                    totalPrice = 0;
                    selectNum = 0;
                    for (int i = 0; i < invoiceOrderBeans.size(); i++) {
                        invoiceOrderBeans.get(i).setSelect(true);
                        totalPrice = totalPrice + invoiceOrderBeans.get(i).getActualPayment();
                        selectNum++;
                    }
                    isAllSelect = true;
                    checkbox.setImageResource(R.drawable.list_check_on);
                }
                commonAdapter.notifyDataSetChanged();
                tv_travel.setText(String.valueOf(selectNum));
                tv_money.setText(AmountUtils.feeToYuan(totalPrice));
                break;
            case R.id.next:
                // The array is as long as the whole list and keeps positions, so unselected slots
                // stay null. For example, three orders with only the second selected give [null,
                // id, null].
                String[] orderIds = new String[invoiceOrderBeans.size()];
                for (int i = 0; i < invoiceOrderBeans.size(); i++) {
                    if (invoiceOrderBeans.get(i).isSelect()) {
                        orderIds[i] = invoiceOrderBeans.get(i).getOrderId() + "";
                    }
                }
                // selectNum comes from the last item tap or select-all and must be nonzero here.
                // InvoiceActivity then starts with the ids under "array" and the amount text shown
                // on screen under "money".
                if (selectNum == 0) {
                    ToastUtil.show("请选择需要开票的行程");
                } else {
                    startActivity(new Intent(mContext, InvoiceActivity.class).putExtra("array", orderIds).putExtra("money", tv_money.getText().toString()));
                }
                break;
        }
    }

    /**
     * Handles only the exact string "更新数据". It zeroes the counters and the header checkbox, sets
     * the amount text to "0.0", and reloads the orders from the server.
     */
    @Subscribe
    public void refreshDatas(String message) {
        if ("更新数据".equals(message)) {
            tv_travel.setText(String.valueOf(0));
            tv_money.setText(String.valueOf(0.0));
            isAllSelect = false;
            selectNum = 0;
            totalPrice = 0;
            checkbox.setImageResource(R.drawable.list_check_off);
            getDatas();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in init, so refreshDatas receives no events after the activity
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
