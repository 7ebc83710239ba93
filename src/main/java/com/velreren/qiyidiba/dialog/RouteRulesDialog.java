/*
 * Inflates the rules layout when the dialog is first created, turns off dismissal by touching
 * outside and sizes the window to the full screen. The close icon is the only control wired, so
 * that icon and the back key are the ways to close it.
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
 * Full-screen "路线说明": how booking a seat on a route works. The text is in the layout; the close
 * icon dismisses.
 */
public class RouteRulesDialog extends Dialog {
    public Context context;

    public RouteRulesDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.dialog_route_rules_layout, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        // 设置窗口的大小
        Window dialogWindow = getWindow();
        // Both sizes are MATCH_PARENT, so the window covers the whole screen instead of wrapping
        // its content; the theme passed to the constructor still supplies the rest of the window
        // style.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        view.findViewById(R.id.ib_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
