package com.velreren.qiyidiba.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velreren.qiyidiba.R;
import com.velreren.qiyidiba.activity.OrderDetailActivity;
import com.wx.android.common.util.SharedPreferencesUtils;

/**
 * Shown when a new order is refused because an earlier one is still unpaid (code 1014). "去支付"
 * opens that order's detail (the orderId saved by the last submission) with signStr "submit", so
 * paying from there leads back to the booking screen; "取消" only dismisses.
 */
public class PayDialog extends Dialog {
    public Context context;

    public PayDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.dialog_pay_layout, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        // 设置窗口的大小
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        view.findViewById(R.id.tv_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, OrderDetailActivity.class)
                        .putExtra("sign", "2")
                        .putExtra("id", SharedPreferencesUtils.getString("orderId"))
                        .putExtra("signStr", "submit"));
                dismiss();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
