/*
 * Lists vouchers, and the "sign" extra decides the mode: the user's own vouchers, or a pick list
 * for an order. init wires the header views, starts the request in initDatas, then builds the
 * adapter over voucherBeanList in initView. The request's callbacks are delivered on the main
 * thread only after init returns, so commonAdapter exists by the time onNext refills the list. In
 * pick mode a tap hands the chosen voucherNum back to the caller through setResult and closes the
 * screen. The header's right-hand text opens the usage rules.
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
import android.widget.TextView;

import butterknife.Bind;

import com.velreren.qiyidiba.R;
import com.velreren.qiyidiba.adapter.ViewHolder;
import com.velreren.qiyidiba.adapter.recyclerview.CommonAdapter;
import com.velreren.qiyidiba.adapter.recyclerview.OnItemClickListener;
import com.velreren.qiyidiba.entity.CopeBean;
import com.velreren.qiyidiba.entity.VoucherBeans;
import com.velreren.qiyidiba.http.ServiceFactory;
import com.velreren.qiyidiba.http.UserService;
import com.velreren.qiyidiba.utils.AmountUtils;
import com.velreren.qiyidiba.utils.RegexUtil;
import com.velreren.qiyidiba.utils.ToastUtil;
import com.wx.android.common.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VouchersActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton mBack;
    private TextView mTitle;
    private TextView mNext;
    private UserService newService;
    /**
     * Backs the adapter. Requests refill it in place with clear and addAll, so the list object the
     * adapter was built over is the one that changes.
     */
    private List<VoucherBeans.DataBean> voucherBeanList = new ArrayList<>();
    private CommonAdapter<VoucherBeans.DataBean> commonAdapter;

    @Bind(R.id.recycleView_id)
    RecyclerView recycleView_id;
    @Bind(R.id.iv_nodata)
    ImageView iv_nodata;
    @Bind(R.id.tv_noData)
    TextView tv_noData;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_vouchers;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mContext = this;
        // The service must exist before initDatas, which sends the first request.
        newService = ServiceFactory.createNewService(UserService.class);
        mBack = (ImageButton) findViewById(R.id.ib_back);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mNext = (TextView) findViewById(R.id.tv_next);
        // initDatas uses mTitle, mBack and mNext, so the findViewById calls above must come first.
        initDatas();
        initView();
    }

    private void initView() {
        recycleView_id.setLayoutManager(new LinearLayoutManager(mContext));
        // A row's headline depends on the voucher type: 1 shows an amount, 2 a discount, 3 a seat
        // count, and any other value is shown as free.
        commonAdapter = new CommonAdapter<VoucherBeans.DataBean>(mContext, R.layout.item_vouchers_layout, voucherBeanList) {
            @Override
            public void convert(ViewHolder holder, VoucherBeans.DataBean voucherBean) {
                if(voucherBean.getType() == 1){
                    // The amount is divided by 100.0 before formatting, so 500 becomes 5.0.
                    // Dividing by a double keeps the fraction, so 250 gives 2.5 rather than 2.
                    holder.setText(R.id.tv_vocher,"¥ " + AmountUtils.doubleTrans(voucherBean.getAmount() / 100.0));
                    holder.setText(R.id.tv_voucher_type,"满减券");
                }else if(voucherBean.getType() == 2){
                    // The discount is multiplied by 10 before formatting, so 0.8 becomes 8.0 and
                    // then gets the 折 suffix.
                    holder.setText(R.id.tv_vocher,AmountUtils.doubleTrans(voucherBean.getDiscount() * 10.0) + " 折");
                    holder.setText(R.id.tv_voucher_type,"折扣券");
                }else if(voucherBean.getType() == 3){
                    holder.setText(R.id.tv_vocher,String.valueOf(voucherBean.getSeats()) + " 座");
                    holder.setText(R.id.tv_voucher_type,"座位券");
                } else{
                    holder.setText(R.id.tv_vocher,"免费");
                    holder.setText(R.id.tv_voucher_type,"免单券");
                }
                // The minimum spend goes through feeToYuan, unlike the amount above, which is
                // divided inline.
                holder.setText(R.id.tv_amount,"满" + AmountUtils.feeToYuan(voucherBean.getThreshold()) + "元可用");

                // A null route name means the voucher works on every route. An empty string still
                // gets the 限 prefix.
                if(voucherBean.getRouteName() != null){
                    holder.setText(R.id.tv_route,"限" + voucherBean.getRouteName());
                }else{
                    holder.setText(R.id.tv_route,"所有路线通用");
                }
                // The four cases are: both a day rule and a start time, day only, time only, and
                // neither. The last case hides the whole time row. useDay is null-checked first
                // because comparing the Integer with 1 or 2 unboxes it. Rows are reused, so all three
                // views are shown again before a case hides one.
                holder.setVisible(R.id.ll_time,true);
                holder.setVisible(R.id.tv_day,true);
                holder.setVisible(R.id.tv_start_time,true);
                if(voucherBean.getUseDay() != null && !RegexUtil.isEmpty(voucherBean.getUseTimeStart())){
                    // useDay 1 and 2 get their own labels, and any other non-null value is shown
                    // as valid on all days.
                    if(voucherBean.getUseDay() == 1){
                        holder.setText(R.id.tv_day,"工作日 |");
                    }else if(voucherBean.getUseDay() == 2){
                        holder.setText(R.id.tv_day,"双休日 |");
                    }else{
                        holder.setText(R.id.tv_day,"通用 |");
                    }
                    // substring(11,16) keeps characters 11 to 15 of each timestamp, which is HH:mm
                    // in a yyyy-MM-dd HH:mm:ss value. A string shorter than 16 characters throws.
                    holder.setText(R.id.tv_start_time,voucherBean.getUseTimeStart().substring(11,16) + "-" + voucherBean.getUseTimeEnd().substring(11,16));
                }else if (voucherBean.getUseDay() != null && RegexUtil.isEmpty(voucherBean.getUseTimeStart())){
                    if(voucherBean.getUseDay() == 1){
                        holder.setText(R.id.tv_day,"限工作日");
                    }else if(voucherBean.getUseDay() == 2){
                        holder.setText(R.id.tv_day,"限双休日");
                    }else{
                        holder.setText(R.id.tv_day,"通用");
                    }
                    // With no start time, only the day label stays visible in the time row.
                    holder.setVisible(R.id.tv_start_time,false);
                }else if (voucherBean.getUseDay() == null && !RegexUtil.isEmpty(voucherBean.getUseTimeStart())){
                    holder.setVisible(R.id.tv_day,false);
                    holder.setText(R.id.tv_start_time,"限" + voucherBean.getUseTimeStart().substring(11,16) + "-" + voucherBean.getUseTimeEnd().substring(11,16));
                }else{
                    holder.setVisible(R.id.ll_time,false);
                }
                // substring(0,10) keeps the yyyy-MM-dd part of the expiry timestamp.
                holder.setText(R.id.tv_end_tate,"有效期至 " + voucherBean.getFailureTime().substring(0,10));
            }
        };
        recycleView_id.setAdapter(commonAdapter);
        // position indexes voucherBeanList, the same list the adapter displays.
        commonAdapter.setOnItemClickListener(new OnItemClickListener() {
                   @Override
                   public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                       // Taps act only in pick mode ("2"). In list mode ("1") rows do nothing.
                       if("2".equals(getIntent().getStringExtra("sign"))) {
                           Intent intent = new Intent(mContext, PayFareActivity.class);
                           // The caller reads the chosen voucher from the voucherNum extra of this
                           // result intent.
                           intent.putExtra("voucherNum", voucherBeanList.get(position).getVoucherNum());
                           setResult(RESULT_OK, intent);
                           finish();
                       }
                   }

                   @Override
                   public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                       // Returning false leaves long presses unhandled.
                       return false;
                   }
               });
    }

    private void initDatas() {
        mTitle.setText("代金券");
        mBack.setOnClickListener(this);
        mNext.setVisibility(View.VISIBLE);
        mNext.setText("使用规则");
        mNext.setOnClickListener(this);
        // Sign "1" queries with the stored appUserId. Sign "2" loads only when a non-empty orderId
        // extra is present, and otherwise no request is made and the list stays empty. Any other
        // sign loads nothing.
        if("1".equals(getIntent().getStringExtra("sign"))){
            myVoucher(SharedPreferencesUtils.getString("appUserId"));
        }else if("2".equals(getIntent().getStringExtra("sign"))){
            if(!RegexUtil.isEmpty(getIntent().getStringExtra("orderId"))){
                selectVoucher(getIntent().getStringExtra("orderId"));
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_next:
                VouchersRules(10);
                break;

        }
    }

    /**
     * 我的代金券
     */
    private void myVoucher(String APPUserId) {
        // Network work runs on the io scheduler, while onNext and onError run on the main thread
        // because they touch views and the adapter.
        newService.myVoucher(APPUserId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<VoucherBeans>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure only shows the exception message, and the list keeps its
                        // previous contents.
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onNext(VoucherBeans bean) {
                        // Code 1000 is the success case: the list is replaced and the adapter
                        // redrawn. Any other code hides the list and shows the empty-state image
                        // and text. A successful but empty response leaves an empty list and does
                        // not change the empty-state views.
                        if (bean.getCode() == 1000) {
                            voucherBeanList.clear();
                            voucherBeanList.addAll(bean.getData());
                            commonAdapter.notifyDataSetChanged();
                        } else {
                            recycleView_id.setVisibility(View.GONE);
                            iv_nodata.setVisibility(View.VISIBLE);
                            tv_noData.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * 代金券列表
     */
    private void selectVoucher(String orderId) {
        // Handles the response exactly as myVoucher does, but the request is keyed by orderId
        // instead of the user id.
        newService.selectVoucher(orderId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<VoucherBeans>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onNext(VoucherBeans bean) {
                        if (bean.getCode() == 1000) {
                            voucherBeanList.clear();
                            voucherBeanList.addAll(bean.getData());
                            commonAdapter.notifyDataSetChanged();
                        } else {
                            recycleView_id.setVisibility(View.GONE);
                            iv_nodata.setVisibility(View.VISIBLE);
                            tv_noData.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * 代金券使用规则
     */
    private void VouchersRules(Integer id) {

        // On code 1000 the returned title and HTML url go to PushMessageActivity as the title and
        // url extras. Any other code shows the server's msg as a toast.
        newService.getUserGuide(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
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
                        if(copeBean.getCode() == 1000){
                            startActivity(new Intent(mContext, PushMessageActivity.class)
                                    .putExtra("title", copeBean.getData().getTitle())
                                    .putExtra("url" ,copeBean.getData().getHtmlUrl()));
                        }else{
                            ToastUtil.show(copeBean.getMsg());
                        }
                    }
                });
    }
}
