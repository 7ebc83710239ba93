/*
 * Loads the passenger's invoice list with the appUserId stored in preferences and shows it through
 * a CommonAdapter backed by recordBeans. A row tap fetches that invoice's detail by id and builds
 * a text dialog from it. The list call goes through DefaultTransformer and a ProgressSubscriber
 * listener that receive the list itself. The detail call sets its own threads and checks the
 * response status. recordBeans is shared with the adapter by reference, so the code only ever
 * clears and refills it before calling notifyDataSetChanged.
 */
package com.velreren.qiyidiba.activity;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.qiyidiba.R;
import com.velreren.qiyidiba.adapter.ViewHolder;
import com.velreren.qiyidiba.adapter.recyclerview.CommonAdapter;
import com.velreren.qiyidiba.adapter.recyclerview.OnItemClickListener;
import com.velreren.qiyidiba.entity.InvoiceDetailBean;
import com.velreren.qiyidiba.entity.RecordBean;
import com.velreren.qiyidiba.http.ServiceFactory;
import com.velreren.qiyidiba.http.UserService;
import com.velreren.qiyidiba.subscribers.ProgressSubscriber;
import com.velreren.qiyidiba.subscribers.SubscriberOnNextListener;
import com.velreren.qiyidiba.transformer.DefaultTransformer;
import com.velreren.qiyidiba.utils.AmountUtils;
import com.velreren.qiyidiba.utils.RegexUtil;
import com.velreren.qiyidiba.utils.ToastUtil;
import com.wx.android.common.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 开票记录: the invoices the passenger has asked for. Tapping one shows its details.
 */
public class BillingRecordActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton mBack;
    private TextView mTitle;
    private RecyclerView recyle_view;
    private LinearLayout ll_nodata;
    /**
     * This is the same list instance the adapter reads, because CommonAdapter keeps the reference
     * it is given; assigning a new list to this field would leave the adapter showing the old one.
     */
    private List<RecordBean.ResultBean> recordBeans = new ArrayList<>();
    private CommonAdapter<RecordBean.ResultBean> commonAdapter;
    /**
     * Created once in init and reused for both the list request and every detail request.
     */
    private UserService newService;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_billing_record;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mContext = this;
        newService = ServiceFactory.createNewService(UserService.class);
        mBack = (ImageButton) findViewById(R.id.ib_back);
        mTitle = (TextView) findViewById(R.id.tv_title);
        recyle_view = (RecyclerView) findViewById(R.id.recyle_view);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        mTitle.setText("开票记录");
        mBack.setOnClickListener(this);

        recyle_view.setLayoutManager(new LinearLayoutManager(mContext));
        // Rows are filled from recordBeans at whatever position RecyclerView binds, so the amount
        // and type shown always come from the current contents of that list.
        commonAdapter = new CommonAdapter<RecordBean.ResultBean>(mContext, R.layout.item_billing_record_layout, recordBeans) {
            @Override
            public void convert(ViewHolder holder, RecordBean.ResultBean bean) {
                holder.setText(R.id.tv_time, bean.getCreateTime());
                holder.setText(R.id.tv_invoice_type, invoiceTypeName(bean.getInvoiceType()));
                holder.setText(R.id.tv_invoice_title, bean.getInvoiceTitle());
                holder.setText(R.id.tv_money, AmountUtils.feeToYuan(bean.getInvoiceValue()) + "元");
            }
        };
        recyle_view.setAdapter(commonAdapter);
        commonAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // position has already passed CommonAdapter's NO_POSITION check, so it indexes
                // recordBeans as it stands at tap time; the detail is fetched by invoiceId rather
                // than built from the row.
                getInvoiceDetail(recordBeans.get(position).getInvoiceId());
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                // Returning false leaves long presses unhandled, because CommonAdapter passes this
                // result back as the long-click result.
                return false;
            }
        });
        // BaseActivity opens the preferences before init runs, so the id saved under "appUserId"
        // is readable here.
        getInvoiceList(SharedPreferencesUtils.getString("appUserId"));
    }

    /**
     * Only 2 maps to paper; every other value, including unknown ones, is shown as electronic. The
     * rows and the detail dialog both use this rule, so they always agree.
     */
    private static String invoiceTypeName(int invoiceType) {
        return invoiceType == 2 ? "纸质发票" : "电子发票";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
        }
    }

    /**
     * 开票记录列表. An empty answer shows the no-data view.
     */
    private void getInvoiceList(String appUserId) {
        newService.invoiceList(appUserId)
                .compose(new DefaultTransformer<List<RecordBean.ResultBean>>(mContext))
                .subscribe(new ProgressSubscriber<>(new SubscriberOnNextListener<List<RecordBean.ResultBean>>() {
                    @Override
                    public void onNext(List<RecordBean.ResultBean> records) {
                        // The list is cleared before adding so that a repeated load replaces the
                        // rows instead of appending to them; a null answer is treated like an
                        // empty one and leads to the no-data view.
                        recordBeans.clear();
                        if (records != null) {
                            recordBeans.addAll(records);
                        }
                        // The adapter is notified before the visibility switch, so the list
                        // already holds the new rows when it becomes visible.
                        commonAdapter.notifyDataSetChanged();
                        if (recordBeans.isEmpty()) {
                            recyle_view.setVisibility(View.GONE);
                            ll_nodata.setVisibility(View.VISIBLE);
                        } else {
                            recyle_view.setVisibility(View.VISIBLE);
                            ll_nodata.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The failure only produces a toast; the list and the no-data view keep
                        // whatever visibility they had.
                        ToastUtil.show(e.getMessage());
                    }
                }, mContext));
    }

    /**
     * 发票详情, shown in a dialog: electronic invoices name the email, paper ones the mailing
     * contact and address.
     */
    private void getInvoiceDetail(Integer invoiceId) {
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // which the AlertDialog below needs.
        newService.invoiceDetail(invoiceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<InvoiceDetailBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onNext(InvoiceDetailBean bean) {
                        // A false status or a null result shows the server's message instead of a
                        // dialog.
                        if (bean.getStatus() && bean.getResult() != null) {
                            InvoiceDetailBean.ResultBean detail = bean.getResult();
                            StringBuilder sb = new StringBuilder();
                            sb.append("发票类型：").append(invoiceTypeName(detail.getInvoiceType())).append("\n");
                            sb.append("抬头类型：").append(detail.getInvoiceTitleType() == 1 ? "公司抬头" : "个人抬头").append("\n");
                            sb.append("发票抬头：").append(detail.getInvoiceTitle()).append("\n");
                            // The taxpayer line and the remark line are added only when
                            // RegexUtil.isEmpty reports a value; other fields are appended as they
                            // come, even when they are empty.
                            if (!RegexUtil.isEmpty(detail.getTaxpayer())) {
                                sb.append("纳税人识别号：").append(detail.getTaxpayer()).append("\n");
                            }
                            sb.append("发票内容：").append(detail.getInvoiceContent()).append("\n");
                            sb.append("发票金额：").append(AmountUtils.feeToYuan(detail.getInvoiceValue())).append("元\n");
                            // Type 2 (paper) lists the recipient, phone number and mailing
                            // address; any other type lists the email, which matches
                            // invoiceTypeName's rule.
                            if (detail.getInvoiceType() == 2) {
                                sb.append("收件人：").append(detail.getContact()).append("\n");
                                sb.append("联系电话：").append(detail.getContactNum()).append("\n");
                                sb.append("邮寄地址：").append(detail.getContactAddress()).append("\n");
                            } else {
                                sb.append("电子邮箱：").append(detail.getEmail()).append("\n");
                            }
                            if (!RegexUtil.isEmpty(detail.getRemark())) {
                                sb.append("备注：").append(detail.getRemark()).append("\n");
                            }
                            // The last line carries no trailing newline, so the message does not
                            // end in a blank line.
                            sb.append("申请时间：").append(detail.getCreateTime());
                            // The positive button has a null listener, so tapping it only closes
                            // the dialog.
                            new AlertDialog.Builder(mContext)
                                    .setTitle("发票详情")
                                    .setMessage(sb.toString())
                                    .setPositiveButton("确定", null)
                                    .show();
                        } else {
                            ToastUtil.show(bean.getMsg());
                        }
                    }
                });
    }
}
