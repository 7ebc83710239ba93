/*
 * Takes payment for one order's fare: it reads the order ID and amount from the launching Intent,
 * loads the wallet balance and the usable voucher count, and lets the user pick a voucher, which
 * asks the server for a new amount to pay. On confirm it pays with the voucher alone when the
 * shown amount is "0.00", or else through the WeChat SDK, an Alipay PayTask, or a BalanceDialog
 * for wallet balance. Network callbacks and the Alipay handler run on the main thread and share
 * orderId, money, voucherNum, discountPrice and balance with onClick. After a successful payment
 * the "signStr" extra picks which EvaluationActivity variant opens, and String events on EventBus
 * can close the screen.
 */
package com.velreren.qiyidiba.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.velreren.qiyidiba.Constants;
import com.velreren.qiyidiba.R;
import com.velreren.qiyidiba.dialog.BalanceDialog;
import com.velreren.qiyidiba.dialog.ValuationRuleDialog;
import com.velreren.qiyidiba.entity.BaseHttpBean;
import com.velreren.qiyidiba.entity.BaseHttpBeanNew;
import com.velreren.qiyidiba.entity.CountPriceBean;
import com.velreren.qiyidiba.entity.IpBean;
import com.velreren.qiyidiba.entity.PayBean;
import com.velreren.qiyidiba.entity.VoucherBeans;
import com.velreren.qiyidiba.entity.WalletBean;
import com.velreren.qiyidiba.entity.WxBean;
import com.velreren.qiyidiba.http.ServiceFactory;
import com.velreren.qiyidiba.http.UserService;
import com.velreren.qiyidiba.utils.AmountUtils;
import com.velreren.qiyidiba.utils.AuthResult;
import com.velreren.qiyidiba.utils.PayResult;
import com.velreren.qiyidiba.utils.RegexUtil;
import com.velreren.qiyidiba.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wx.android.common.util.SharedPreferencesUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 支付车费页面
 */

public class PayFareActivity extends BaseActivity {
    /**
     * These fields are written directly by PayFareActivity$$ViewBinder, which is why they are
     * package-visible.
     */
    @Bind(R.id.ib_back)
    ImageButton mBack;
    @Bind(R.id.tv_title)
    TextView mTitle;
    @Bind(R.id.confirm_payment)
    LinearLayout confirm_payment;                    //提交支付
    @Bind(R.id.rl_weixin)
    RelativeLayout rl_weixin;                        //微信支付选项
    @Bind(R.id.rl_zhifubao)
    RelativeLayout rl_zhifubao;                        //支付宝支付选项
    @Bind(R.id.cb_weixin)
    CheckBox cb_weixin;                                 //微信支付选项
    @Bind(R.id.cb_zhifubao)
    CheckBox cb_zhifubao;                               //支付宝支付选项
    @Bind(R.id.cb_blance)
    CheckBox cb_blance;                                 //余额支付选项
    @Bind(R.id.rl_danjinquan)
    RelativeLayout rl_danjinquan;                       //代金券选项
    @Bind(R.id.tv_reduce_money)
    TextView tv_reduce_money;                           //减金额
    @Bind(R.id.tv_money)
    TextView tv_money;                               //实付 金额
    @Bind(R.id.tv_invoice)
    TextView tv_invoice;                                //代金券折扣说明
    @Bind(R.id.rl_balance)
    RelativeLayout rl_balance;                        //余额支付选项
    @Bind(R.id.ll_amount)
    LinearLayout ll_amount;                             //行程金额
    @Bind(R.id.tv_balance)
    TextView tv_balance;                               //余额
    /**
     * Created in init before initDatas, which sends the first requests through it.
     */
    private UserService newService;
    private IWXAPI api;
    /**
     * The last WxBean whose result_code was "SUCCESS"; Payly reads its fields, so WxPayTask stores
     * it just before calling Payly.
     */
    private WxBean bean = new WxBean();
    private IpBean ipBean = new IpBean();
    private String orderId;
    /**
     * The amount shown in tv_money and sent to every payment call; it starts from the "money"
     * extra and is replaced by actualPayment whenever a voucher calculation returns code 1000.
     */
    private Integer money;
    private String spbillCreateIp;
    /**
     * msg.what values that mHandler switches on; the worker thread in payV2 sends SDK_PAY_FLAG.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Stays null until VouchersActivity returns a voucher; it is passed unchanged to
     * CalculationAmount and to every payment call.
     */
    private Integer voucherNum = null;
    private CountPriceBean countBean = new CountPriceBean();
    /**
     * Null until a voucher calculation succeeds; it is handed to ValuationRuleDialog when
     * ll_amount is tapped.
     */
    private Integer discountPrice;
    /**
     * A static handle set in init to the most recently created instance, which lets other classes
     * reach it, for example to call closePay.
     */
    public static PayFareActivity activity;
    /**
     * A copy of the "signStr" extra, taken in init and passed to BalanceDialog.
     */
    private String paySign;
    /**
     * The wallet total from myWallet; it is null until that request returns a balance, and confirm
     * treats null as not enough.
     */
    private Integer balance;

    /**
     * Built on the thread that creates the activity, which is the main thread, so results from the
     * Alipay worker thread can show toasts and start activities here.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the Map that PayTask.payV2 returned in payV2; PayResult reads the
                    // status from it.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult(); // 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayFareActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // The "signStr" extra picks the next screen: "订单详情", "提交订单", "行程管理" and
                        // "启动页" open EvaluationActivity with signTravel "notPay", "TJ", "TM" and
                        // "QD", and any other or missing value finishes. In the four matched cases
                        // this activity stays open. BalanceCost and VoucherPay repeat this
                        // mapping, so change all three together.
                        if ("订单详情".equals(getIntent().getStringExtra("signStr"))) {
                            startActivity(new Intent(mContext, EvaluationActivity.class)
                                    .putExtra("sign", "3")
                                    .putExtra("id", orderId)
                                    .putExtra("signTravel", "notPay"));
                        } else if ("提交订单".equals(getIntent().getStringExtra("signStr"))) {
                            startActivity(new Intent(mContext, EvaluationActivity.class)
                                    .putExtra("sign", "3")
                                    .putExtra("id", orderId)
                                    .putExtra("signTravel", "TJ"));
                        } else if ("行程管理".equals(getIntent().getStringExtra("signStr"))) {
                            startActivity(new Intent(mContext, EvaluationActivity.class)
                                    .putExtra("sign", "3")
                                    .putExtra("id", orderId)
                                    .putExtra("signTravel", "TM"));
                        } else if ("启动页".equals(getIntent().getStringExtra("signStr"))) {
                            startActivity(new Intent(mContext, EvaluationActivity.class)
                                    .putExtra("sign", "3")
                                    .putExtra("id", orderId)
                                    .putExtra("signTravel", "QD"));
                        } else {
                            finish();
                        }
                    } else {
                        // Any resultStatus other than "9000" counts as failure, and the activity
                        // stays open.
                        Toast.makeText(PayFareActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(PayFareActivity.this,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(PayFareActivity.this,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pay_fare;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The steps run in a fixed order: EventBus is registered before the post at the end, the
        // WeChat API is registered before any Payly call, and newService and the tv_money lookup
        // exist before initDatas starts requests and writes the amount.
        mContext = this;
        activity = this;
        // Every method below marked @Subscribe takes a String, so each String posted on the
        // default bus reaches all four, and each one acts only on its own value.
        EventBus.getDefault().register(this);
        api = WXAPIFactory.createWXAPI(mContext, null);
        api.registerApp("YOUR_WX_APP_ID");
        newService = ServiceFactory.createNewService(UserService.class);
        initView();
        initDatas();
        paySign = getIntent().getStringExtra("signStr");
        // This instance receives its own "支付状态" post too, but none of its subscribers match it.
        // Unlike the posts after a successful payment, this one leaves Constants.payStatus
        // unchanged.
        EventBus.getDefault().post("支付状态");
    }

    private void initView() {
        tv_money = (TextView) findViewById(R.id.tv_money);
    }

    /**
     * 初始化数据
     */
    private void initDatas() {
        mTitle.setText("支付车费");
        // Without a stored "appUserId" the wallet is never requested, balance stays null, and the
        // balance option always reports not enough.
        if (!RegexUtil.isEmpty(SharedPreferencesUtils.getString("appUserId"))) {
            myWallet(SharedPreferencesUtils.getString("appUserId"));
        }
        // If the extra is empty, orderId stays null, and the voucher, calculation and payment
        // calls all receive null.
        if (!RegexUtil.isEmpty(getIntent().getStringExtra("orderId"))) {
            orderId = getIntent().getStringExtra("orderId");
        }
        // getInt returns 0 when "money" is absent, so money then starts at 0 and tv_money shows
        // feeToYuan(0).
        if (!RegexUtil.isEmpty(String.valueOf(getIntent().getExtras().getInt("money")))) {
            tv_money.setText(AmountUtils.feeToYuan(getIntent().getExtras().getInt("money")));
            money = getIntent().getExtras().getInt("money");
        }
        // Runs last so it sees the orderId read above; its result only updates the voucher row.
        selectVoucher(orderId);
    }

    /**
     * 支付宝支付业务
     */
    public void payV2(final String orderInfo) {
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result
        // map goes back to mHandler as an SDK_PAY_FLAG message because views can only be touched
        // on the main thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayFareActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 页面点击事件
     */
    @OnClick({R.id.ib_back, R.id.confirm_payment, R.id.rl_weixin, R.id.rl_zhifubao, R.id.cb_weixin,
            R.id.cb_zhifubao, R.id.cb_blance, R.id.rl_danjinquan, R.id.ll_amount, R.id.rl_balance})
    public void onClick(View view) {
        // The three payment choices come in row and checkbox pairs that run identical code. After
        // any of these six taps, exactly one of cb_weixin, cb_zhifubao and cb_blance is checked.
        switch (view.getId()) {
            case R.id.rl_balance:
                cb_weixin.setChecked(false);
                cb_blance.setChecked(true);
                cb_zhifubao.setChecked(false);
                break;
            // A CheckBox toggles itself before its click listener runs; setting it back to checked
            // here means tapping a box that is already checked leaves it checked.
            case R.id.cb_blance:
                cb_weixin.setChecked(false);
                cb_blance.setChecked(true);
                cb_zhifubao.setChecked(false);
                break;
            case R.id.rl_weixin:
                cb_weixin.setChecked(true);
                cb_zhifubao.setChecked(false);
                cb_blance.setChecked(false);
                break;
            case R.id.cb_weixin:
                cb_weixin.setChecked(true);
                cb_zhifubao.setChecked(false);
                cb_blance.setChecked(false);
                break;
            case R.id.rl_zhifubao:
                cb_blance.setChecked(false);
                cb_weixin.setChecked(false);
                cb_zhifubao.setChecked(true);
                break;
            case R.id.cb_zhifubao:
                cb_blance.setChecked(false);
                cb_weixin.setChecked(false);
                cb_zhifubao.setChecked(true);
                break;
            // Request code 1 is the only one onActivityResult handles, and the voucher choice
            // comes back there.
            case R.id.rl_danjinquan:
                Intent intent = new Intent(mContext, VouchersActivity.class);
                intent.putExtra("sign", "2");
                intent.putExtra("orderId", orderId);
                startActivityForResult(intent, 1);
                break;
            case R.id.ll_amount:
                if (discountPrice == null) {
                    ValuationRuleDialog valuationRuleDialog = new ValuationRuleDialog(mContext, R.style.MyDialog, "",
                            "", null, "2", orderId, null);
                    valuationRuleDialog.show();
                } else {
                    ValuationRuleDialog valuationRuleDialog = new ValuationRuleDialog(mContext, R.style.MyDialog, "",
                            "", null, "2", orderId, discountPrice);
                    valuationRuleDialog.show();
                }
                break;
            // The checks run in order. A shown amount of exactly "0.00" pays with the voucher
            // alone; otherwise cb_weixin is tried, then cb_zhifubao, and anything else, including
            // no box checked, takes the balance path. Example: money 2500 with balance 2000 shows
            // the not-enough toast, while balance 3000 opens a BalanceDialog for 2500.
            case R.id.confirm_payment:
                //调起支付 （代金券、微信、支付宝、余额）
                if (tv_money.getText().toString().equals("0.00")) {
                    VoucherPay(orderId, voucherNum);
                } else {
                    if (cb_weixin.isChecked()) {
                        WxPayTask(orderId, money, "127.0.0.0", voucherNum);
                    } else if (cb_zhifubao.isChecked()) {
                        OrderPay(orderId, money, voucherNum);
                    } else {
                        // balance == null is tested first, so money is compared only once a wallet
                        // balance has loaded.
                        if (balance == null || money > balance) {
                            ToastUtil.show("余额不足,请选择其它支付方式");
                        } else {
                            BalanceDialog balanceDialog = new BalanceDialog(mContext, R.style.MyDialog, money, orderId, voucherNum, paySign);
                            balanceDialog.show();
                        }
                    }
                }
                break;
            case R.id.ib_back:
                // When the screen was opened from "提交订单", back posts "提交" instead of finishing.
                // FinshActivity in this same instance receives it and finishes, and every other
                // String subscriber on the bus gets it too.
                if ("提交订单".equals(getIntent().getStringExtra("signStr"))) {
                    EventBus.getDefault().post("提交");
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 1 is used, and getInt yields 0 when "voucherNum" is
        // missing. The new voucher triggers a recalculation that replaces money and the labels.
        if (resultCode == RESULT_OK && requestCode == 1) {
            voucherNum = data.getExtras().getInt("voucherNum");
            CalculationAmount(orderId, voucherNum);
        }
    }

    /**
     * 微信支付
     *
     * @param orderId
     * @param actualPayment
     * @param spbillCreateIp
     * @param voucherNum
     */
    private void WxPayTask(String orderId, Integer actualPayment, String spbillCreateIp, Integer voucherNum) {
        // The request runs on the io scheduler and the reply is handled on the main thread. Only
        // result_code "SUCCESS" goes on to Payly; other replies show err_code_des, and errors show
        // their message.
        newService.wxPay(orderId, actualPayment, spbillCreateIp, voucherNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<WxBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtil.show(throwable.getMessage());
                    }

                    @Override
                    public void onNext(WxBean wxBean) {
                        if ("SUCCESS".equals(wxBean.getResult_code())) {
                            bean = wxBean;
                            Payly();
                        } else {
                            ToastUtil.show(wxBean.getErr_code_des());
                        }
                    }
                });

    }

    /**
     * 微信调起支付
     */
    private void Payly() {
        // Copies the prepay fields from bean, which WxPayTask has just replaced, into the SDK
        // request and hands it to api; the payment outcome does not come back through this method.
        PayReq req = new PayReq();
        req.appId = bean.getAppid();
        req.partnerId = bean.getPartnerid();
        req.prepayId = bean.getPrepayid();
        req.packageValue = bean.getPackageX();
        req.nonceStr = bean.getNoncestr();
        req.timeStamp = bean.getTimestamp();
        req.sign = bean.getSign();
        api.sendReq(req);
    }

    /**
     * 支付宝支付
     *
     * @param orderId
     * @param actualPayment
     * @param voucherNum
     */
    private void OrderPay(String orderId, Integer actualPayment, Integer voucherNum) {
        // Only a true status starts payV2, which takes the returned result string as the Alipay
        // order info.
        newService.orderPay(orderId, actualPayment, voucherNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PayBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onNext(PayBean payBean) {
                        if (payBean.getStatus() == true) {
                            payV2(payBean.getResult());
                        }
                    }
                });
    }


    /**
     * 余额支付
     *
     * @param orderId
     * @param appUserId
     * @param costType
     * @param costMoney
     * @param voucherNum
     */
    private void BalanceCost(String appUserId, Integer costMoney, Integer costType, String orderId, Integer voucherNum) {
        // On a true status this sets Constants.payStatus, posts "支付状态" and then follows the same
        // "signStr" mapping as mHandler. A false status shows the server's message.
        newService.balanceCost(appUserId, costMoney, costType, orderId, voucherNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseHttpBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseHttpBean baseHttpBean) {
                        if (baseHttpBean.getStatus() == true) {
                            Constants.payStatus = true;
                            EventBus.getDefault().post("支付状态");
                            ToastUtil.show("支付成功");
                            if ("订单详情".equals(getIntent().getStringExtra("signStr"))) {
                                startActivity(new Intent(mContext, EvaluationActivity.class)
                                        .putExtra("sign", "3")
                                        .putExtra("id", orderId)
                                        .putExtra("signTravel", "notPay"));
                            } else if ("提交订单".equals(getIntent().getStringExtra("signStr"))) {
                                startActivity(new Intent(mContext, EvaluationActivity.class)
                                        .putExtra("sign", "3")
                                        .putExtra("id", orderId)
                                        .putExtra("signTravel", "TJ"));
                            } else if ("行程管理".equals(getIntent().getStringExtra("signStr"))) {
                                startActivity(new Intent(mContext, EvaluationActivity.class)
                                        .putExtra("sign", "3")
                                        .putExtra("id", orderId)
                                        .putExtra("signTravel", "TM"));
                            } else if ("启动页".equals(getIntent().getStringExtra("signStr"))) {
                                startActivity(new Intent(mContext, EvaluationActivity.class)
                                        .putExtra("sign", "3")
                                        .putExtra("id", orderId)
                                        .putExtra("signTravel", "QD"));
                            } else {
                                finish();
                            }
                        } else {
                            ToastUtil.show(baseHttpBean.getMsg());
                        }
                    }
                });
    }

    /**
     * 个人中心我的钱包
     *
     * @param appUserId
     */
    private void myWallet(String appUserId) {
        // The balance and its label change only when the reply carries a user balance; otherwise
        // balance keeps its previous value, which is null on the first load.
        newService.myWallet(appUserId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<WalletBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onNext(WalletBean walletBean) {
                        if (walletBean.getResult().getUserBalance() != null) {
                            balance = walletBean.getResult().getUserBalance().getCountBalance();
                            tv_balance.setText("¥" + AmountUtils.feeToYuan(walletBean.getResult().getUserBalance().getCountBalance()));
                        }

                    }
                });
    }

    //获取能用代金券总条数
    private void selectVoucher(String orderId) {
        // Code 1000 shows the size of the returned list, for example "可用3张" for three vouchers, in
        // white on the vource_bg drawable, and it shows tv_invoice. Any other code shows "无可用" in
        // grey on a transparent background and hides tv_invoice. Errors leave the row as laid out.
        newService.selectVoucher(orderId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<VoucherBeans>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(VoucherBeans bean) {
                        if (bean.getCode() == 1000) {
                            tv_reduce_money.setText("可用" + String.valueOf(bean.getData().size()) + "张");
                            tv_reduce_money.setTextColor(Color.parseColor("#ffffff"));
                            tv_reduce_money.setBackgroundResource(R.drawable.vource_bg);
                            tv_invoice.setVisibility(View.VISIBLE);
                        } else {
                            tv_reduce_money.setText("无可用");
                            tv_reduce_money.setTextColor(Color.parseColor("#666666"));
                            tv_reduce_money.setBackgroundColor(Color.parseColor("#00000000"));
                            tv_invoice.setVisibility(View.GONE);
                        }
                    }
                });
    }

    //订单支付金额计算
    private void CalculationAmount(String orderId, Integer voucherNum) {
        // On code 1000 the discount, the labels and money all come from this reply, so later
        // payments send actualPayment rather than the first fare; for example, actualPayment 2000
        // sets money to 2000. Any other code, or an error, leaves money, discountPrice and the
        // labels as they were.
        newService.calculationAmount(orderId, voucherNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CountPriceBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(CountPriceBean countPriceBean) {
                        if (countPriceBean.getCode() == 1000) {
                            discountPrice = countPriceBean.getData().getDiscountPrice();
                            // Shown in yuan without trailing zeros. A discountPrice of 1550 shows
                            // "-¥ 15.5", and tv_invoice shows "(代金券已折扣15.5元)".
                            tv_reduce_money.setText("-¥ " + AmountUtils.doubleTrans(countPriceBean.getData().getDiscountPrice() / 100.0));
                            tv_reduce_money.setTextColor(Color.parseColor("#ff5757"));
                            tv_reduce_money.setBackgroundColor(Color.parseColor("#00000000"));
                            tv_money.setText(AmountUtils.feeToYuan(countPriceBean.getData().getActualPayment()));
                            money = countPriceBean.getData().getActualPayment();
                            tv_invoice.setText("(代金券已折扣" + AmountUtils.doubleTrans(countPriceBean.getData().getDiscountPrice() / 100.0) + "元)");
                        }
                    }
                });
    }

    //代金券支付
    private void VoucherPay(String orderId, Integer voucherNum) {
        // Used when the shown amount is "0.00". Only code 1000 counts as paid, and the success
        // steps match BalanceCost.
        newService.voucherPay(orderId, voucherNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseHttpBeanNew>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BaseHttpBeanNew beanNew) {
                        if (beanNew.getCode() == 1000) {
                            Constants.payStatus = true;
                            EventBus.getDefault().post("支付状态");
                            ToastUtil.show("支付成功");
                            if ("订单详情".equals(getIntent().getStringExtra("signStr"))) {
                                startActivity(new Intent(mContext, EvaluationActivity.class)
                                        .putExtra("sign", "3")
                                        .putExtra("id", orderId)
                                        .putExtra("signTravel", "notPay"));
                            } else if ("提交订单".equals(getIntent().getStringExtra("signStr"))) {
                                startActivity(new Intent(mContext, EvaluationActivity.class)
                                        .putExtra("sign", "3")
                                        .putExtra("id", orderId)
                                        .putExtra("signTravel", "TJ"));
                            } else if ("行程管理".equals(getIntent().getStringExtra("signStr"))) {
                                startActivity(new Intent(mContext, EvaluationActivity.class)
                                        .putExtra("sign", "3")
                                        .putExtra("id", orderId)
                                        .putExtra("signTravel", "TM"));
                            } else if ("启动页".equals(getIntent().getStringExtra("signStr"))) {
                                startActivity(new Intent(mContext, EvaluationActivity.class)
                                        .putExtra("sign", "3")
                                        .putExtra("id", orderId)
                                        .putExtra("signTravel", "QD"));
                            } else {
                                finish();
                            }
                        } else {
                            ToastUtil.show(beanNew.getMsg());
                        }
                    }
                });
    }

    /**
     * Reacts only to "支付成功": it sets Constants.payStatus and posts "支付状态", which reaches this
     * instance's subscribers again but matches none. Its mapping differs from the payment
     * callbacks. "订单详情" opens EvaluationActivity with sign "1" and the "pay" extra, and only when
     * that extra is non-empty. "启动页" falls through to finish, and in the cases that open a screen
     * the activity stays open.
     */
    @Subscribe
    public void CloseActivity(String bean) {
        if ("支付成功".equals(bean)) {
            Constants.payStatus = true;
            EventBus.getDefault().post("支付状态");
            if ("订单详情".equals(getIntent().getStringExtra("signStr"))) {
                if (!RegexUtil.isEmpty(getIntent().getStringExtra("pay"))) {
                    startActivity(new Intent(mContext, EvaluationActivity.class)
                            .putExtra("sign", "1")
                            .putExtra("evalua", getIntent().getStringExtra("pay")));
                }
            } else if ("提交订单".equals(getIntent().getStringExtra("signStr"))) {
                startActivity(new Intent(mContext, EvaluationActivity.class)
                        .putExtra("sign", "3")
                        .putExtra("id", orderId)
                        .putExtra("signTravel", "TJ"));
            } else if ("行程管理".equals(getIntent().getStringExtra("signStr"))) {
                startActivity(new Intent(mContext, EvaluationActivity.class)
                        .putExtra("sign", "3")
                        .putExtra("id", orderId)
                        .putExtra("signTravel", "TM"));
            } else {
                finish();
            }
        }
    }

    /**
     * One of the four String subscribers; it finishes only on "manage".
     */
    @Subscribe
    public void TranveTask(String message) {
        if ("manage".equals(message)) {
            finish();
        }
    }

    /**
     * Finishes only on "close".
     */
    @Subscribe
    public void eventBus(String bean) {
        if ("close".equals(bean)) {
            finish();
        }
    }

    /**
     * Finishes only on "提交", which the back button posts when "signStr" is "提交订单".
     */
    @Subscribe
    public void FinshActivity(String bean) {
        if ("提交".equals(bean)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init; without it the bus would keep delivering Strings
        // to this destroyed instance.
        EventBus.getDefault().unregister(this);
    }

    /**
     * A public way to finish the screen from another class, for example through the static
     * activity field.
     */
    public void closePay() {
        finish();
    }
}
