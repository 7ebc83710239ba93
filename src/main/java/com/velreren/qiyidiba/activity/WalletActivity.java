/*
 * Each onResume requests the wallet for the stored appUserId. The response fills the summary text
 * views and four cached fields, which onClick later passes as extras to the points and balance
 * screens. A tap made before the first response arrives therefore sends those extras as null.
 */
package com.velreren.qiyidiba.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.velreren.qiyidiba.R;
import com.velreren.qiyidiba.entity.WalletBean;
import com.velreren.qiyidiba.http.ServiceFactory;
import com.velreren.qiyidiba.http.UserService;
import com.velreren.qiyidiba.utils.AmountUtils;
import com.velreren.qiyidiba.utils.ToastUtil;
import com.wx.android.common.util.SharedPreferencesUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Wallet overview screen that links to points, balance, monthly ticket, vouchers and invoices.
 */
public class WalletActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton mBack;
    private TextView mTitle;
    private RelativeLayout rl_integral;  //积分
    private RelativeLayout rl_blance;   //余额
    private RelativeLayout rl_monthly_ticket; //月票
    private RelativeLayout rl_vouchers;   //代金券
    private RelativeLayout rl_invoice;    //发票
    private UserService newService;
    /**
     * These four fields are cached by myWallet. integralNum and integral go to IntegralActivity,
     * and balanceNum and blance go to BalanceActivity. Each keeps its last value when a later
     * response omits that section.
     */
    private Integer integralNum;
    private String integral;
    private Integer balanceNum;
    /**
     * Holds the count balance exactly as received; feeToYuan converts the same value only for
     * display.
     */
    private Integer blance;

    @Bind(R.id.tv_totall_integral)
    TextView tv_totall_integral;    //积分
    @Bind(R.id.tv_count_balance)
    TextView tv_count_balance;      //余额
    @Bind(R.id.tv_leftDays)
    TextView tv_leftDays;           //月票
    @Bind(R.id.tv_voucherCount)
    TextView tv_voucherCount;       //代金券

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wallet;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // findViewById must run before initDatas, which sets the title and attaches listeners to
        // these views.
        mContext = this;
        newService = ServiceFactory.createNewService(UserService.class);
        mBack = (ImageButton) findViewById(R.id.ib_back);
        mTitle = (TextView) findViewById(R.id.tv_title);
        rl_integral = (RelativeLayout) findViewById(R.id.rl_integral);
        rl_blance = (RelativeLayout) findViewById(R.id.rl_blance);
        rl_monthly_ticket = (RelativeLayout) findViewById(R.id.rl_monthly_ticket);
        rl_vouchers = (RelativeLayout) findViewById(R.id.rl_vouchers);
        rl_invoice= (RelativeLayout) findViewById(R.id.rl_invoice);

        initDatas();

    }

    private void initDatas() {
        mTitle.setText("我的钱包");
        mBack.setOnClickListener(this);
        rl_integral.setOnClickListener(this);
        rl_blance.setOnClickListener(this);
        rl_monthly_ticket.setOnClickListener(this);
        rl_vouchers.setOnClickListener(this);
        rl_invoice.setOnClickListener(this);
    }

    /**
     * Requesting here rather than in init refreshes the totals each time the user returns from a
     * child screen, such as the balance or voucher page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        myWallet(SharedPreferencesUtils.getString("appUserId"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_integral:
                startActivity(new Intent(mContext,IntegralActivity.class)
                        .putExtra("num",integralNum)
                        .putExtra("TotalIntegral",integral));
                break;
            case R.id.rl_blance:
                startActivity(new Intent(mContext,BalanceActivity.class)
                        .putExtra("balance",balanceNum)
                        .putExtra("money",blance));
                break;
            // Sign "1" makes VouchersActivity list the user's own vouchers rather than offer one
            // to pick for an order.
            case R.id.rl_vouchers:
                startActivity(new Intent(mContext,VouchersActivity.class)
                        .putExtra("sign","1"));
                break;
            case R.id.rl_invoice:
                startActivity(new Intent(mContext,MainInvoiceActivity.class));
                break;
            case R.id.rl_monthly_ticket:
                startActivity(new Intent(mContext,MonthlyTicketActivity.class));
                break;

        }
    }

    /**
     * 我的钱包
     */
    private void myWallet(String appUserId) {

        // The request runs on the io scheduler and its callbacks on the main thread, since onNext
        // writes to views.
        newService.myWallet(appUserId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WalletBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure only shows the exception message, and the text views keep what
                        // they showed before.
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onNext(WalletBean walletBean) {

                        // A missing integral section blanks the points text but leaves integralNum
                        // and integral from an earlier response.
                        if (walletBean.getResult().getIntegral() != null) {
                            tv_totall_integral.setText(String.valueOf(walletBean.getResult().getIntegral().getTotalIntegral()) + "分");
                            integralNum = walletBean.getResult().getIntegral().getIntegralNum();
                            integral = String.valueOf(walletBean.getResult().getIntegral().getTotalIntegral());
                        }else{
                            tv_totall_integral.setText("");
                        }
                        if(walletBean.getResult().getUserBalance() != null) {
                            // The count balance goes through feeToYuan for display, while blance
                            // keeps the unconverted number. A missing balance section shows 0.00元
                            // without clearing the cached values.
                            tv_count_balance.setText(AmountUtils.feeToYuan(walletBean.getResult().getUserBalance().getCountBalance()) + "元");
                            balanceNum = walletBean.getResult().getUserBalance().getBalanceNum();
                            blance = walletBean.getResult().getUserBalance().getCountBalance();
                        }else{
                            tv_count_balance.setText("0.00元");
                        }
                        // A count of 0 blanks tv_voucherCount, as it starts in the layout.
                        if(walletBean.getResult().getVoucherCount() != 0) {
                            tv_voucherCount.setText(String.valueOf(walletBean.getResult().getVoucherCount()) + "张");
                        }else{
                            tv_voucherCount.setText("");
                        }

                    }
                });
    }

}
