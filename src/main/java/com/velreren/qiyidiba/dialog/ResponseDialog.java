package com.velreren.qiyidiba.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velreren.qiyidiba.R;

/**
 * Full-screen overlay shown while an order waits for a driver to accept it. It covers the screen's
 * own "取消订单" action, so it carries its own cancel, which asks through CancelDialog. The host
 * dismisses it when a driver accepts or the order is cancelled.
 */
public class ResponseDialog extends Dialog {
    public Context context;

    public ResponseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.dialog_response_layout, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        // 设置窗口的大小
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        view.findViewById(R.id.tv_cancel_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CancelDialog(context, R.style.MyDialog).show();
            }
        });
    }
}
