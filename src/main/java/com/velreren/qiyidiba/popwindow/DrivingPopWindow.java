/*
 * Turns pop_driving_layout into a full-width menu that slides up from the bottom of the screen.
 * The owning screen builds it once, may set a completion listener, then calls showAsDropDown to
 * display it. Both buttons go through onClick, and every path there ends in dissmiss.
 */
package com.velreren.qiyidiba.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.velreren.qiyidiba.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Bottom menu of the waiting-for-pickup screen. "取消订单" posts the String "main": the waiting
 * screen cancels its order on it and the booking screens below close. "取消" only dismisses.
 */
public class DrivingPopWindow implements PopupWindow.OnDismissListener, View.OnClickListener {
    private PopupWindow popupWindow;
    private Context context;
    private OnSelectedCompleteLinstener onSelectedCompleteListener;

    public DrivingPopWindow(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_driving_layout, null);
        // Full screen width, and only as tall as the inflated layout needs.
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
        // A background, here fully transparent, is what lets an outside touch or the back key
        // close a PopupWindow on older platform versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOnDismissListener(this);
        popupWindow.setOutsideTouchable(true);

        view.findViewById(R.id.tv_cancel_order).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel_order:
                // The event goes out first, so subscribers hear of the cancellation even when no
                // listener is set.
                EventBus.getDefault().post("main");
                // The listener is optional; with none set, the click only posts and closes.
                if (onSelectedCompleteListener != null) {
                    onSelectedCompleteListener.onComplete();
                }
                // The menu closes last, after the event and the listener have run.
                dissmiss();
                break;
            case R.id.tv_cancel:
                dissmiss();
                break;
        }
    }

    @Override
    public void onDismiss() {

    }

    public static interface OnSelectedCompleteLinstener {

        public void onComplete();
    }

    public void setOnSelectedCompleteListener(OnSelectedCompleteLinstener selectedCompleteListener) {
        onSelectedCompleteListener = selectedCompleteListener;
    }

    public void showAsDropDown(View parent) {
        // Focus has to be set before the window shows, or the back key and outside touches never
        // reach it; update applies the flags if it is already showing.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        // It does not drop down under parent: parent only supplies the window, and the menu sits
        // at its bottom edge with no offset.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void dissmiss() {
        // The check makes a second call, such as one after an outside touch has already closed the
        // menu, do nothing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
