/*
 * Connects a PayFareActivity to its layout: bind looks up fifteen views by ID in the given source
 * and casts each into the matching field on the target. Ten of them also get a debounced click
 * listener that forwards to target.onClick, so one switch in the activity handles every tap.
 * unbind sets the same fifteen fields back to null. Every ID must exist in the source with a
 * matching view type; otherwise bind stops at that lookup with an error naming the field, and
 * later fields stay unset.
 */
package com.velreren.qiyidiba.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velreren.qiyidiba.R;

/**
 * The type parameter T lets the same binder serve PayFareActivity or a subclass; it writes the
 * fields directly, so they cannot be private in the activity.
 */
public class PayFareActivity$$ViewBinder<T extends PayFareActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only appears in the error raised when the view is missing or has the
    // wrong type. The single local view is reused for each lookup, so each listener goes onto the
    // view just found.
    view = finder.findRequiredView(source, R.id.ib_back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.ib_back, "field 'mBack'");
    // DebouncingOnClickListener keeps one enabled flag shared by all its instances and turns it
    // back on at the next main-thread pass, so a second tap on any of these views in that window
    // is dropped; a fast double tap on confirm_payment therefore starts one payment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views bound without a listener are only read or updated by the activity, never clicked
    // through this binder.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.tv_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.confirm_payment, "field 'confirm_payment' and method 'onClick'");
    target.confirm_payment = finder.castView(view, R.id.confirm_payment, "field 'confirm_payment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_weixin, "field 'rl_weixin' and method 'onClick'");
    target.rl_weixin = finder.castView(view, R.id.rl_weixin, "field 'rl_weixin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_zhifubao, "field 'rl_zhifubao' and method 'onClick'");
    target.rl_zhifubao = finder.castView(view, R.id.rl_zhifubao, "field 'rl_zhifubao'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_weixin, "field 'cb_weixin' and method 'onClick'");
    target.cb_weixin = finder.castView(view, R.id.cb_weixin, "field 'cb_weixin'");
    // The checkboxes get the same listener as their rows, so tapping a row or its box reaches the
    // matching pair of onClick branches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_zhifubao, "field 'cb_zhifubao' and method 'onClick'");
    target.cb_zhifubao = finder.castView(view, R.id.cb_zhifubao, "field 'cb_zhifubao'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_blance, "field 'cb_blance' and method 'onClick'");
    target.cb_blance = finder.castView(view, R.id.cb_blance, "field 'cb_blance'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_danjinquan, "field 'rl_danjinquan' and method 'onClick'");
    target.rl_danjinquan = finder.castView(view, R.id.rl_danjinquan, "field 'rl_danjinquan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_reduce_money, "field 'tv_reduce_money'");
    target.tv_reduce_money = finder.castView(view, R.id.tv_reduce_money, "field 'tv_reduce_money'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tv_money'");
    target.tv_money = finder.castView(view, R.id.tv_money, "field 'tv_money'");
    view = finder.findRequiredView(source, R.id.tv_invoice, "field 'tv_invoice'");
    target.tv_invoice = finder.castView(view, R.id.tv_invoice, "field 'tv_invoice'");
    view = finder.findRequiredView(source, R.id.rl_balance, "field 'rl_balance' and method 'onClick'");
    target.rl_balance = finder.castView(view, R.id.rl_balance, "field 'rl_balance'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_amount, "field 'll_amount' and method 'onClick'");
    target.ll_amount = finder.castView(view, R.id.ll_amount, "field 'll_amount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_balance, "field 'tv_balance'");
    target.tv_balance = finder.castView(view, R.id.tv_balance, "field 'tv_balance'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the target's references to the views; the click listeners set in
    // bind stay on the views themselves.
    target.mBack = null;
    target.mTitle = null;
    target.confirm_payment = null;
    target.rl_weixin = null;
    target.rl_zhifubao = null;
    target.cb_weixin = null;
    target.cb_zhifubao = null;
    target.cb_blance = null;
    target.rl_danjinquan = null;
    target.tv_reduce_money = null;
    target.tv_money = null;
    target.tv_invoice = null;
    target.rl_balance = null;
    target.ll_amount = null;
    target.tv_balance = null;
  }
}
