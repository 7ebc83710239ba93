/*
 * Binds MainInvoiceActivity's view fields and its click handler. bind looks up each view by id in
 * source and casts it into the matching field of target. For ib_back, tv_next, ll_xuan and next it
 * also attaches a listener that forwards the click to target.onClick. unbind sets the same nine
 * fields back to null. bind must run after the layout is set, because every lookup requires the
 * view to exist.
 */
package com.velreren.qiyidiba.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velreren.qiyidiba.R;

public class MainInvoiceActivity$$ViewBinder<T extends com.velreren.qiyidiba.activity.MainInvoiceActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the given description when an id is absent. Every id here must
   * therefore be in the bound layout, activity_main_invoice.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ib_back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.ib_back, "field 'mBack'");
    // DebouncingOnClickListener ignores a click that arrives right after another, so a quick
    // double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.tv_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'onClick'");
    target.tv_next = finder.castView(view, R.id.tv_next, "field 'tv_next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_xuan, "field 'll_xuan' and method 'onClick'");
    target.ll_xuan = finder.castView(view, R.id.ll_xuan, "field 'll_xuan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkbox'");
    target.checkbox = finder.castView(view, R.id.checkbox, "field 'checkbox'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tv_money'");
    target.tv_money = finder.castView(view, R.id.tv_money, "field 'tv_money'");
    view = finder.findRequiredView(source, R.id.tv_travel, "field 'tv_travel'");
    target.tv_travel = finder.castView(view, R.id.tv_travel, "field 'tv_travel'");
    view = finder.findRequiredView(source, R.id.next, "field 'next' and method 'onClick'");
    target.next = finder.castView(view, R.id.next, "field 'next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recyle_view, "field 'recyle_view'");
    target.recyle_view = finder.castView(view, R.id.recyle_view, "field 'recyle_view'");
  }

  /**
   * Clears exactly the fields that bind set, so the target no longer holds its views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mTitle = null;
    target.tv_next = null;
    target.ll_xuan = null;
    target.checkbox = null;
    target.tv_money = null;
    target.tv_travel = null;
    target.next = null;
    target.recyle_view = null;
  }
}
