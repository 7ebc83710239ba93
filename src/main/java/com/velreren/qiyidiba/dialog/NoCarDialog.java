package com.velreren.qiyidiba.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velreren.qiyidiba.R;
import com.velreren.qiyidiba.entity.NoCarBean;

import org.greenrobot.eventbus.EventBus;

/**
 * Shown when the passenger has missed the car. "重新预约" posts NoCarBean status "1" (the booking
 * screen submits the same trip again and the order screens close); "不用了" posts status "2" (the
 * booking screens close and the order detail stays). The host dismisses it on either post.
 */
public class NoCarDialog extends Dialog {
    public Context context;

    public NoCarDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.dialog_no_car_layout, null);
        setContentView(view);
        // Only one of the two choices closes it.
        setCancelable(false);
        // 设置窗口的大小
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        view.findViewById(R.id.tv_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new NoCarBean("1", "重新预约"));
            }
        });
        view.findViewById(R.id.tv_give_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new NoCarBean("2", "不用了"));
            }
        });
    }
}
