/*
 * Shows a full-screen confirmation that pays an order from the user's balance. onCreate inflates
 * the layout, builds the UserService and wires the two buttons. Confirm sends the stored appUserId
 * with the amount, order id and voucher count given to the constructor. On success it sets the
 * shared Constants.payStatus flag, posts an EventBus event and, depending on paySign, either opens
 * EvaluationActivity or closes PayFareActivity and dismisses.
 */
package com.velreren.qiyidiba.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velreren.qiyidiba.Constants;
import com.velreren.qiyidiba.R;
import com.velreren.qiyidiba.activity.EvaluationActivity;
import com.velreren.qiyidiba.activity.PayFareActivity;
import com.velreren.qiyidiba.entity.BaseHttpBean;
import com.velreren.qiyidiba.http.ServiceFactory;
import com.velreren.qiyidiba.http.UserService;
import com.velreren.qiyidiba.utils.ToastUtil;
import com.wx.android.common.util.SharedPreferencesUtils;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BalanceDialog extends Dialog {
    public Context context;
    private UserService newService;
    private String orderId;
    /**
     * Label of the screen that opened the dialog; onNext compares it with four fixed strings to
     * choose where to go after payment.
     */
    private String paySign;
    private Integer money;
    private Integer voucherNum =null;
    public BalanceDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Only this constructor sets the payment fields; the other two leave money, orderId,
     * voucherNum and paySign null.
     */
    public BalanceDialog(Context context, int themeResId,Integer money,String orderId,Integer voucherNum,String paySign) {
        super(context, themeResId);
        this.context = context;
        this.orderId = orderId;
        this.money = money;
        this.voucherNum = voucherNum;
        this.paySign = paySign;
    }

    protected BalanceDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.dialog_balance, null);
        setContentView(view);
        //提示框外是否可以按
        setCanceledOnTouchOutside(false);

        //使此属性生效的代码，可以让弹出窗口的高和宽设定生效
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        //设置弹出框的高和宽
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        // Created before the listeners are set, so it exists by the time confirm can be tapped.
        newService = ServiceFactory.createNewService(UserService.class);
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The appUserId is read from shared preferences at click time, and the cost type
               // passed is always 2 here.
               BalanceCost(SharedPreferencesUtils.getString("appUserId"),money,2,orderId,voucherNum);
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The request runs on the io scheduler and its result arrives on the Android main thread, so
     * the callbacks can show toasts, start activities and dismiss.
     */
    private void BalanceCost(String appUserId,Integer costMoney,Integer costType,String orderId,Integer voucherNum){
        newService.balanceCost(appUserId,costMoney,costType,orderId,voucherNum).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseHttpBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed request only shows the error message; the dialog stays open so the user
                // can confirm again.
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onNext(BaseHttpBean baseHttpBean) {
                if (baseHttpBean.getStatus()){
                    // The flag is set before the event is posted, so it is already true when
                    // subscribers are called.
                    Constants.payStatus = true;
                    EventBus.getDefault().post("支付状态");
                    ToastUtil.show("支付成功");
                   // Each of the four known labels opens EvaluationActivity with sign 3, the order
                   // id and its own signTravel code (notPay, TJ, TM or QD); these branches do not
                   // dismiss the dialog.
                   if ("订单详情".equals(paySign)){
                        context.startActivity(new Intent(context,EvaluationActivity.class).putExtra("sign","3").putExtra("id",orderId).putExtra("signTravel","notPay"));
                   }else if ("提交订单".equals(paySign)){
                       context.startActivity(new Intent(context,EvaluationActivity.class).putExtra("sign","3").putExtra("id",orderId).putExtra("signTravel","TJ"));
                   }else if ("行程管理".equals(paySign)){
                       context.startActivity(new Intent(context,EvaluationActivity.class).putExtra("sign","3").putExtra("id",orderId).putExtra("signTravel","TM"));
                   }else if ("启动页".equals(paySign)){
                       context.startActivity(new Intent(context,EvaluationActivity.class).putExtra("sign","3").putExtra("id",orderId).putExtra("signTravel","QD"));
                   } else {
                       // Any other label, null included, ends here, because equals on a literal
                       // returns false for null. The static PayFareActivity reference is checked
                       // for null before closePay, and then the dialog is dismissed.
                       if (PayFareActivity.activity!=null){
                           PayFareActivity.activity.closePay();
                       }
                       dismiss();
                   }
                }else {
                    // A false status shows the server's message and leaves the dialog open.
                    ToastUtil.show(baseHttpBean.getMsg());
                }
            }
        });

    }
}
