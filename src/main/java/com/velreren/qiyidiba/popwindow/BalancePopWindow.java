/*
 * Runs a top-up from start to finish. The constructor loads the tiers from chargeGiving into
 * moneyBeans, selects the first, and renders them three per row; a tap changes selectBean and
 * redraws. Submit sends selectBean's amount, bonus and the stored appUserId to the server, which
 * answers with either a signed Alipay order or a WeChat prepay order. Alipay's SDK then runs on a
 * background thread and reports through mHandler, while WeChat is handed the request and the popup
 * closes at once. selectBean is the state shared by rendering, submitting and the success screen.
 */
package com.velreren.qiyidiba.popwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velreren.qiyidiba.Constants;
import com.velreren.qiyidiba.R;
import com.velreren.qiyidiba.activity.RechargeActivity;
import com.velreren.qiyidiba.adapter.ViewHolder;
import com.velreren.qiyidiba.adapter.recyclerview.CommonAdapter;
import com.velreren.qiyidiba.adapter.recyclerview.OnItemClickListener;
import com.velreren.qiyidiba.entity.BalanceChargeBean;
import com.velreren.qiyidiba.entity.ChargeBean;
import com.velreren.qiyidiba.entity.MoneyBean;
import com.velreren.qiyidiba.entity.PayBean;
import com.velreren.qiyidiba.http.ServiceFactory;
import com.velreren.qiyidiba.http.UserService;
import com.velreren.qiyidiba.subscribers.ProgressSubscriber;
import com.velreren.qiyidiba.subscribers.SubscriberOnNextListener;
import com.velreren.qiyidiba.transformer.DefaultTransformer;
import com.velreren.qiyidiba.utils.AmountUtils;
import com.velreren.qiyidiba.utils.PayResult;
import com.velreren.qiyidiba.utils.ToastUtil;
import com.wx.android.common.util.SharedPreferencesUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 充值: bottom popup with the top-up tiers (amount paid + bonus, from chargeGiving) and the choice
 * of WeChat or Alipay. Alipay's answer comes back here: "9000" posts "支付成功" and opens the
 * recharge result. WeChat's answer comes back through WXPayEntryActivity, which posts the same
 * String. The context must be an Activity (Alipay's PayTask needs one).
 */
public class BalancePopWindow implements PopupWindow.OnDismissListener, View.OnClickListener {
    /**
     * Tags the Alipay result message so handleMessage can tell it from any other message.
     */
    private static final int SDK_PAY_FLAG = 1;
    private PopupWindow popupWindow;
    private Context context;
    private OnSelectedCompleteLinstener onSelectedCompleteListener;
    /**
     * The device IP supplied by the caller, sent with every WeChat prepay request.
     */
    private String spbillCreateIp;
    private UserService newService;
    /**
     * Registered with Constants.APP_ID in the constructor before any payment request is sent.
     */
    private IWXAPI api;
    private RecyclerView recyle_view;
    private RelativeLayout rl_weixin;
    private RelativeLayout rl_zhifubao;
    private CheckBox cb_weixin;
    private CheckBox cb_zhifubao;
    private TextView tv_submit;
    private TextView tv_cancel;
    /**
     * Backs the adapter by reference, so it is refilled in place.
     */
    private List<MoneyBean> moneyBeans = new ArrayList<>();
    private CommonAdapter<MoneyBean> commonAdapter;
    /**
     * The tier that will be paid; the first tier until the user picks another.
     */
    private MoneyBean selectBean;

    /**
     * Alipay's blocking call runs on its own thread; its result map comes back here on the main
     * thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                // msg.obj is the map returned by PayTask.payV2, read through PayResult.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                // resultStatus "9000" 代表支付成功
                if ("9000".equals(payResult.getResultStatus())) {
                    EventBus.getDefault().post("支付成功");
                    // The amounts go on in the same units the tier list uses, the ones shown
                    // divided by 100, so a 5000 tier opens the result screen with money 5000.
                    context.startActivity(new Intent(context, RechargeActivity.class)
                            .putExtra("money", selectBean.getMoney().intValue())
                            .putExtra("giveMoney", selectBean.getGiveMoney().intValue()));
                    if (onSelectedCompleteListener != null) {
                        // The listener is called only on this Alipay success path; the WeChat path
                        // closes the popup without it.
                        onSelectedCompleteListener.onComplete();
                    }
                    dissmiss();
                } else {
                    ToastUtil.show("支付失败");
                }
            }
        }
    };

    public BalancePopWindow(Context context, String spbillCreateIp) {
        this.context = context;
        this.spbillCreateIp = spbillCreateIp;
        newService = ServiceFactory.createNewService(UserService.class);
        // The WeChat API object is made and registered before the layout is built, so a submit can
        // always reach it.
        api = WXAPIFactory.createWXAPI(context, Constants.APP_ID);
        api.registerApp(Constants.APP_ID);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_balance_layout, null);
        // Full width and only as tall as its content, shown from the bottom by showAsDropDown.
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
        // A transparent background drawable is set so outside taps can dismiss the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOnDismissListener(this);
        popupWindow.setOutsideTouchable(true);

        recyle_view = (RecyclerView) view.findViewById(R.id.recyle_view);
        rl_weixin = (RelativeLayout) view.findViewById(R.id.rl_weixin);
        rl_zhifubao = (RelativeLayout) view.findViewById(R.id.rl_zhifubao);
        cb_weixin = (CheckBox) view.findViewById(R.id.cb_weixin);
        cb_zhifubao = (CheckBox) view.findViewById(R.id.cb_zhifubao);
        tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        rl_weixin.setOnClickListener(this);
        rl_zhifubao.setOnClickListener(this);
        cb_weixin.setOnClickListener(this);
        cb_zhifubao.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        // Three tiers per row.
        recyle_view.setLayoutManager(new GridLayoutManager(context, 3));
        commonAdapter = new CommonAdapter<MoneyBean>(context, R.layout.item_balance_money_layout, moneyBeans) {
            @Override
            public void convert(ViewHolder holder, MoneyBean moneyBean) {
                // Tier amounts arrive in units of one hundredth and are divided by 100.0 for
                // display, so 5000 is shown as 50 yuan.
                holder.setText(R.id.tv_money, AmountUtils.doubleTrans(moneyBean.getMoney() / 100.0) + "元");
                // A null or zero bonus leaves the bonus line blank, and that blank is also set on
                // recycled rows.
                if (moneyBean.getGiveMoney() != null && moneyBean.getGiveMoney() > 0) {
                    holder.setText(R.id.tv_give_money, "送" + AmountUtils.doubleTrans(moneyBean.getGiveMoney() / 100.0) + "元");
                } else {
                    holder.setText(R.id.tv_give_money, "");
                }
                // The chosen tier is filled green with white text, the others white with green text.
                if (moneyBean == selectBean) {
                    // The identity test works because selectBean is always taken from moneyBeans
                    // itself.
                    holder.setBackgroundColor(R.id.ll_money, Color.parseColor("#00c78e"));
                    holder.setTextColor(R.id.tv_money, Color.parseColor("#ffffff"));
                    holder.setTextColor(R.id.tv_give_money, Color.parseColor("#ffffff"));
                } else {
                    holder.setBackgroundColor(R.id.ll_money, Color.parseColor("#ffffff"));
                    holder.setTextColor(R.id.tv_money, Color.parseColor("#00c78e"));
                    holder.setTextColor(R.id.tv_give_money, Color.parseColor("#ff9f00"));
                }
            }
        };
        recyle_view.setAdapter(commonAdapter);
        commonAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // The whole grid is redrawn so the previous choice loses its highlight.
                selectBean = moneyBeans.get(position);
                commonAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });
        // Tiers start loading as soon as the popup is built, so a submit before they arrive finds
        // selectBean null and shows a prompt.
        getChargeGiving();
    }

    /**
     * 充值档位
     */
    private void getChargeGiving() {
        newService.chargeGiving()
                .compose(new DefaultTransformer<List<ChargeBean.ResultBean>>(context))
                .subscribe(new ProgressSubscriber<>(new SubscriberOnNextListener<List<ChargeBean.ResultBean>>() {
                    @Override
                    public void onNext(List<ChargeBean.ResultBean> tiers) {
                        // Cleared first so a null answer leaves an empty grid and no selection.
                        moneyBeans.clear();
                        if (tiers != null) {
                            for (ChargeBean.ResultBean bean : tiers) {
                                moneyBeans.add(new MoneyBean(bean.getCostMoney(), bean.getGivingMoney()));
                            }
                        }
                        // The first tier becomes the default choice; with no tiers, selectBean is
                        // null.
                        selectBean = moneyBeans.isEmpty() ? null : moneyBeans.get(0);
                        commonAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(e.getMessage());
                    }
                }, context));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // A CheckBox toggles itself before this runs; forcing the state keeps exactly one
            // payment method chosen.
            case R.id.rl_weixin:
            case R.id.cb_weixin:
                cb_weixin.setChecked(true);
                cb_zhifubao.setChecked(false);
                break;
            case R.id.rl_zhifubao:
            case R.id.cb_zhifubao:
                cb_weixin.setChecked(false);
                cb_zhifubao.setChecked(true);
                break;
            // Any state in which Alipay is not checked pays through WeChat.
            case R.id.tv_submit:
                if (selectBean == null) {
                    ToastUtil.show("请选择充值金额");
                } else if (cb_zhifubao.isChecked()) {
                    // The user id is read from shared preferences at submit time, not when the
                    // popup is built.
                    chargeAlipay(selectBean.getMoney(), selectBean.getGiveMoney(), SharedPreferencesUtils.getString("appUserId"));
                } else {
                    chargeWeixin(selectBean.getMoney(), selectBean.getGiveMoney(), SharedPreferencesUtils.getString("appUserId"));
                }
                break;
            case R.id.tv_cancel:
                dissmiss();
                break;
        }
    }

    /**
     * 支付宝充值: the server signs the top-up order, then Alipay is asked to pay it.
     */
    private void chargeAlipay(Integer costMoney, Integer givingMoney, String appUserId) {
        // The server signs the order; payBean.getResult() is handed to Alipay as it is.
        newService.chargeAmount(costMoney, givingMoney, appUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PayBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onNext(PayBean payBean) {
                        // A false status shows the server's message and keeps the popup open.
                        if (payBean.getStatus()) {
                            payV2(payBean.getResult());
                        } else {
                            ToastUtil.show(payBean.getMsg());
                        }
                    }
                });
    }

    private void payV2(final String orderInfo) {
        // 在子线程中调用: PayTask.payV2 blocks until the Alipay flow ends.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Throws if the context is not an Activity.
                PayTask alipay = new PayTask((Activity) context);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Sent to mHandler, which was created on the thread that built the popup, so the
                // result is read there.
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 微信充值: the server makes the prepay order, then WeChat is asked to pay it.
     */
    private void chargeWeixin(Integer costMoney, Integer givingMoney, String appUserId) {
        // The WeChat prepay request also carries the device IP given to the constructor.
        newService.chargeUnifiedorde(costMoney, givingMoney, appUserId, spbillCreateIp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BalanceChargeBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onNext(BalanceChargeBean bean) {
                        // Only "SUCCESS" builds a request; otherwise err_code_des is shown and the
                        // popup stays open.
                        if ("SUCCESS".equals(bean.getResult_code())) {
                            PayReq req = new PayReq();
                            req.appId = bean.getAppid();
                            req.partnerId = bean.getPartnerid();
                            req.prepayId = bean.getPrepayid();
                            req.packageValue = bean.getPackageX();
                            req.nonceStr = bean.getNoncestr();
                            req.timeStamp = bean.getTimestamp();
                            req.sign = bean.getSign();
                            // The outcome does not come back to this class; the popup closes as
                            // soon as WeChat has the request.
                            api.sendReq(req);
                            dissmiss();
                        } else {
                            ToastUtil.show(bean.getErr_code_des());
                        }
                    }
                });
    }

    @Override
    public void onDismiss() {

    }

    /**
     * onComplete fires only after an Alipay payment succeeds.
     */
    public static interface OnSelectedCompleteLinstener {

        public void onComplete();
    }

    public void setOnSelectedCompleteListener(OnSelectedCompleteLinstener selectedCompleteListener) {
        onSelectedCompleteListener = selectedCompleteListener;
    }

    /**
     * Despite the name, the popup is pinned to the bottom of parent's window. It is made focusable
     * so the back key and outside taps dismiss it.
     */
    public void showAsDropDown(View parent) {
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Does nothing when the popup is not showing, so repeat calls from the payment paths are
     * harmless.
     */
    public void dissmiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
