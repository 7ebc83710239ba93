/*
 * Shows a full-width popup at the bottom of the screen with two tabs. rb_buy shows the rl_buy
 * panel and rb_recharge shows the ll_recharge panel, and the colours of view1 and view2 swap to
 * mark the active tab. The weixin and zhifubao rows and checkboxes act as a pair in which exactly
 * one box ends up checked. tv_submit calls the listener and then closes the popup, and ll_out only
 * closes it. setOnSelectedCompleteListener must be called before submit can be tapped, because
 * onComplete is called without a null check.
 */
package com.velreren.qiyidiba.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.qiyidiba.R;

public class MonthTicketPopWindow implements PopupWindow.OnDismissListener, View.OnClickListener {
    private PopupWindow popupWindow;
    private Context context;
    private OnSelectedCompleteLinstener onSelectedCompleteListener;
    private LinearLayout ll_out;
    private RadioButton mBuy;
    private RadioButton mRecharge;
    private TextView mSubmit;
    private View view1;
    private View view2;
    private RelativeLayout rl_buy;
    private LinearLayout ll_recharge;
    private RelativeLayout rl_weixin;
    private RelativeLayout rl_zhifubao;
    private CheckBox cb_weixin;
    private CheckBox cb_zhifubao;
    private RecyclerView recyle_view;


    public MonthTicketPopWindow(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_monthticket_layout, null);
        // The width fills the screen and the height wraps the content, so the sheet is only as
        // tall as the visible panel.
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOnDismissListener(this);
        popupWindow.setOutsideTouchable(true);

        mBuy = (RadioButton) view.findViewById(R.id.rb_buy);
        mRecharge =  (RadioButton) view.findViewById(R.id.rb_recharge);
        rl_buy =  (RelativeLayout) view.findViewById(R.id.rl_buy);
        ll_recharge =  (LinearLayout) view.findViewById(R.id.ll_recharge);
        view1 = view.findViewById(R.id.view1);
        view2 = view.findViewById(R.id.view2);
        mSubmit = (TextView) view.findViewById(R.id.tv_submit);
        ll_out = (LinearLayout) view.findViewById(R.id.ll_out);
        rl_weixin = (RelativeLayout) view.findViewById(R.id.rl_weixin);
        rl_zhifubao = (RelativeLayout) view.findViewById(R.id.rl_zhifubao);
        cb_weixin = (CheckBox) view.findViewById(R.id.cb_weixin);
        cb_zhifubao = (CheckBox) view.findViewById(R.id.cb_zhifubao);
        recyle_view = (RecyclerView) view.findViewById(R.id.recyle_view);


        mBuy.setOnClickListener(this);
        mRecharge.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        ll_out.setOnClickListener(this);
        rl_weixin.setOnClickListener(this);
        rl_zhifubao.setOnClickListener(this);
        cb_weixin.setOnClickListener(this);
        cb_zhifubao.setOnClickListener(this);
        rl_buy.setOnClickListener(this);
    }

    public void initView() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each row and its checkbox set the same state. Tapping a box that is already checked
            // toggles it off and then setChecked(true) ticks it again, so a selected option can't
            // be cleared by tapping it.
            case R.id.rl_weixin:
                cb_weixin.setChecked(true);
                cb_zhifubao.setChecked(false);
                break;
            case R.id.cb_weixin:
                cb_weixin.setChecked(true);
                cb_zhifubao.setChecked(false);
                break;
            case R.id.rl_zhifubao:
                cb_weixin.setChecked(false);
                cb_zhifubao.setChecked(true);
                break;
            case R.id.cb_zhifubao:
                cb_weixin.setChecked(false);
                cb_zhifubao.setChecked(true);
                break;
            // The listener runs before dismissal, while the popup is still showing.
            case R.id.tv_submit:
                onSelectedCompleteListener.onComplete();
                dissmiss();
                break;
            case R.id.ll_out:
                dissmiss();
                break;
            // GONE rather than INVISIBLE, so the hidden panel takes no space and the wrap-content
            // height shrinks to the shown one.
            case R.id.rb_buy:
                rl_buy.setVisibility(View.VISIBLE);
                ll_recharge.setVisibility(View.GONE);
                view1.setBackgroundColor(Color.parseColor("#00c78e"));
                view2.setBackgroundColor(Color.parseColor("#dddddd"));
                break;
            // Mirrors rb_buy, with the panels and indicator colours swapped, then calls initView.
            case R.id.rb_recharge:
                rl_buy.setVisibility(View.GONE);
                ll_recharge.setVisibility(View.VISIBLE);
                view1.setBackgroundColor(Color.parseColor("#dddddd"));
                view2.setBackgroundColor(Color.parseColor("#00c78e"));
                initView();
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

    /**
     * Focus and outside-touch settings are applied before showing. Gravity.BOTTOM places the popup
     * at the bottom of the parent's window.
     */
    public void showAsDropDown(View parent) {
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Adds a fixed gap above and to the left of every item, with no gap on the right or bottom. A
     * space of 10 offsets each item by 10 px on those two sides.
     */
    private class SpacesItemDecorationTicket extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecorationTicket(int space) {

            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {

            outRect.top = space;
            outRect.left = space;

        }

    }


    /**
     * Does nothing unless the popup exists and is showing, so submit and ll_out can both call it
     * safely.
     */
    public void dissmiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

}
