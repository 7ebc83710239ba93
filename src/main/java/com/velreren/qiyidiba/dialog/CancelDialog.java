package com.velreren.qiyidiba.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velreren.qiyidiba.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks whether to cancel the order that is waiting for a driver. Confirming posts the String
 * "取消" on the default bus (WaitResponseActivity cancels the order on it); keeping the order only
 * dismisses.
 */
public class CancelDialog extends Dialog {
    public Context context;

    public CancelDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.dialog_cancel_layout, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        // 设置窗口的大小
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                EventBus.getDefault().post("取消");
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
