/*
 * Inflates the notice layout in onCreate, turns off dismissal by touching outside and stretches
 * the window to the full screen. The confirm text is the only control wired, so that button and
 * the back key close the dialog.
 */
package com.velreren.qiyidiba.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velreren.qiyidiba.R;

/**
 * Full-screen notice shown on entering the invoice screen: what can be invoiced and how the
 * invoice is delivered. "我知道了" dismisses.
 */
public class InvoiceDialog extends Dialog {
    public Context context;

    public InvoiceDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.dialog_invoice_layout, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        // 设置窗口的大小
        Window dialogWindow = getWindow();
        // MATCH_PARENT on both sides makes the dialog window fill the screen instead of wrapping
        // its content; the theme passed to the constructor still supplies the rest of the window
        // style.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
