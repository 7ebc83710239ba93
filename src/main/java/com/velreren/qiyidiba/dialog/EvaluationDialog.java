/*
 * Shows a full-screen dialog whose single image tap decides the next screen from sign. TM, pay and
 * notPay all open OrderDetailActivity with sign 2 and the order id. TJ posts an EventBus event
 * instead. Every value, null or unknown ones included, ends in dismiss.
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

import com.velreren.qiyidiba.R;
import com.velreren.qiyidiba.activity.OrderDetailActivity;

import org.greenrobot.eventbus.EventBus;

public class EvaluationDialog extends Dialog {
    public Context context;
    private String sign;
    private String orderId;
    public EvaluationDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Sets sign and orderId; the other constructors leave both null, so a tap there only
     * dismisses.
     */
    public EvaluationDialog(Context context, int themeResId, String sign,String orderId) {
        super(context, themeResId);
        this.context = context;
        this.sign = sign;
        this.orderId = orderId;
    }

    protected EvaluationDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.dialog_evaluat_layout, null);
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
        // Tapping outside does not close the dialog, so this image is its only on-screen way out.
        view.findViewById(R.id.iv_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("TM".equals(sign)){
                    context.startActivity(new Intent(context,OrderDetailActivity.class).putExtra("sign","2").putExtra("id",orderId));
                }else if ("TJ".equals(sign)){
                    // TJ opens nothing itself and only posts the event on the default bus.
                    EventBus.getDefault().post("提交");
                }else if ("pay".equals(sign)){
                    context.startActivity(new Intent(context,OrderDetailActivity.class).putExtra("sign","2").putExtra("id",orderId));
                }else if ("notPay".equals(sign)){
                    context.startActivity(new Intent(context,OrderDetailActivity.class).putExtra("sign","2").putExtra("id",orderId));
                }

                // Reached after every branch and for unmatched signs, so the dialog closes
                // whichever path ran.
                dismiss();
            }
        });
    }
}
