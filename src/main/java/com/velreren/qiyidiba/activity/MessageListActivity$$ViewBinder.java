/*
 * Butter Knife view binder for MessageListActivity. bind looks up five required views in source,
 * casts each one and stores it in the matching field of target. The back button also gets a click
 * listener that forwards to target.onClick. unbind nulls the same five fields and leaves the click
 * listener on the view.
 */
package com.velreren.qiyidiba.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velreren.qiyidiba.R;

public class MessageListActivity$$ViewBinder<T extends com.velreren.qiyidiba.activity.MessageListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails here when the layout has no view with this id, so the layout must
    // define every id bound below.
    view = finder.findRequiredView(source, R.id.ib_back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.ib_back, "field 'mBack'");
    // The debouncing wrapper ignores rapid repeat taps, so one press cannot finish the activity
    // twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.tv_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.recycle_view, "field 'recycle_view'");
    target.recycle_view = finder.castView(view, R.id.recycle_view, "field 'recycle_view'");
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'swipe_layout'");
    target.swipe_layout = finder.castView(view, R.id.swipe_layout, "field 'swipe_layout'");
    view = finder.findRequiredView(source, R.id.ll_nodata, "field 'll_nodata'");
    target.ll_nodata = finder.castView(view, R.id.ll_nodata, "field 'll_nodata'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields stops the activity from keeping references to the views after unbinding.
    target.mBack = null;
    target.mTitle = null;
    target.recycle_view = null;
    target.swipe_layout = null;
    target.ll_nodata = null;
  }
}
