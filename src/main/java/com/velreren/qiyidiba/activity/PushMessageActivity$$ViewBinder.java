/*
 * Connects PushMessageActivity's back button, title label and WebView fields to views in its
 * layout. Only the back button gets a listener, a debouncing one that forwards to target.onClick.
 * unbind clears all three fields after a bind on the same target.
 */
package com.velreren.qiyidiba.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velreren.qiyidiba.R;

public class PushMessageActivity$$ViewBinder<T extends PushMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ib_back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.ib_back, "field 'mBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.tv_title, "field 'mTitle'");
    // findRequiredView fails if the layout has no wb_view, so the layout must declare a WebView
    // with this id.
    view = finder.findRequiredView(source, R.id.wb_view, "field 'wb_view'");
    target.wb_view = finder.castView(view, R.id.wb_view, "field 'wb_view'");
  }

  @Override
  public void unbind(T target) {
    target.mBack = null;
    target.mTitle = null;
    target.wb_view = null;
  }
}
