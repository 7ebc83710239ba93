/*
 * Connects SubmitOrderActivity's annotated view fields and its click handler to the inflated
 * layout. bind looks up each required view by id in source and casts it into the matching field of
 * target. For the nine clickable views it also installs a listener that forwards to
 * target.onClick, where a switch on the view id picks the action. unbind nulls the same twenty
 * fields. bind therefore has to run before the activity reads any of them, and unbind only after
 * it stops using them.
 */
package com.velreren.qiyidiba.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velreren.qiyidiba.R;

public class SubmitOrderActivity$$ViewBinder<T extends com.velreren.qiyidiba.activity.SubmitOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup. Each castView and setOnClickListener acts
    // on whatever view it holds at that moment, so they must come before the next findRequiredView
    // replaces it.
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted text names the
    // field and method for that error message. ib_back is both stored in a field and wired for
    // clicks.
    view = finder.findRequiredView(source, R.id.ib_back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.ib_back, "field 'mBack'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // debounced, and that flag is shared by all such listeners, so a fast double tap reaches
    // onClick once. p0 is the tapped view, and the activity switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only views such as tv_title are bound without a listener.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.tv_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'onClick'");
    target.tv_next = finder.castView(view, R.id.tv_next, "field 'tv_next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_route, "field 'tv_route'");
    target.tv_route = finder.castView(view, R.id.tv_route, "field 'tv_route'");
    view = finder.findRequiredView(source, R.id.tv_start, "field 'tv_start'");
    target.tv_start = finder.castView(view, R.id.tv_start, "field 'tv_start'");
    view = finder.findRequiredView(source, R.id.tv_end, "field 'tv_end'");
    target.tv_end = finder.castView(view, R.id.tv_end, "field 'tv_end'");
    view = finder.findRequiredView(source, R.id.tv_start_station, "field 'tv_start_station'");
    target.tv_start_station = finder.castView(view, R.id.tv_start_station, "field 'tv_start_station'");
    view = finder.findRequiredView(source, R.id.tv_end_station, "field 'tv_end_station'");
    target.tv_end_station = finder.castView(view, R.id.tv_end_station, "field 'tv_end_station'");
    view = finder.findRequiredView(source, R.id.ll_setoff, "field 'll_setoff' and method 'onClick'");
    target.ll_setoff = finder.castView(view, R.id.ll_setoff, "field 'll_setoff'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_seat, "field 'll_seat' and method 'onClick'");
    target.ll_seat = finder.castView(view, R.id.ll_seat, "field 'll_seat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_baggage, "field 'll_baggage' and method 'onClick'");
    target.ll_baggage = finder.castView(view, R.id.ll_baggage, "field 'll_baggage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_seat, "field 'tv_seat'");
    target.tv_seat = finder.castView(view, R.id.tv_seat, "field 'tv_seat'");
    view = finder.findRequiredView(source, R.id.tv_baggage, "field 'tv_baggage'");
    target.tv_baggage = finder.castView(view, R.id.tv_baggage, "field 'tv_baggage'");
    view = finder.findRequiredView(source, R.id.ll_start, "field 'll_start' and method 'onClick'");
    target.ll_start = finder.castView(view, R.id.ll_start, "field 'll_start'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_end, "field 'll_end' and method 'onClick'");
    target.ll_end = finder.castView(view, R.id.ll_end, "field 'll_end'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tv_money'");
    target.tv_money = finder.castView(view, R.id.tv_money, "field 'tv_money'");
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'");
    target.ll_bottom = finder.castView(view, R.id.ll_bottom, "field 'll_bottom'");
    view = finder.findRequiredView(source, R.id.ll_amount, "field 'll_amount' and method 'onClick'");
    target.ll_amount = finder.castView(view, R.id.ll_amount, "field 'll_amount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // R.id.back is a different view from ib_back, and in onClick it reframes the map rather than
    // closing the screen.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_vocher, "field 'tv_vocher'");
    target.tv_vocher = finder.castView(view, R.id.tv_vocher, "field 'tv_vocher'");
  }

  @Override
  public void unbind(T target) {
    // Clears the references that bind set so the activity no longer holds the views. The click
    // listeners added in bind are not removed here.
    target.mBack = null;
    target.mTitle = null;
    target.tv_next = null;
    target.tv_route = null;
    target.tv_start = null;
    target.tv_end = null;
    target.tv_start_station = null;
    target.tv_end_station = null;
    target.ll_setoff = null;
    target.ll_seat = null;
    target.ll_baggage = null;
    target.tv_seat = null;
    target.tv_baggage = null;
    target.ll_start = null;
    target.ll_end = null;
    target.tv_money = null;
    target.ll_bottom = null;
    target.ll_amount = null;
    target.back = null;
    target.tv_vocher = null;
  }
}
