/*
 * Connects WaitResponseActivity's view fields to its inflated layout and routes clicks back to it.
 * bind looks up each required view by id, casts it to the field's type and stores it on the
 * target. It also gives the back button and the tv_next text a debouncing listener that forwards
 * to the target's onClick. unbind clears every field bind set, so the target's fields are only
 * usable between a bind and the matching unbind.
 */
package com.velreren.qiyidiba.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velreren.qiyidiba.R;

public class WaitResponseActivity$$ViewBinder<T extends WaitResponseActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is what the library puts in its error when the id is absent from the
    // layout, so a missing view fails here rather than later as a null field.
    view = finder.findRequiredView(source, R.id.ib_back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.ib_back, "field 'mBack'");
    // The debouncing listener drops clicks that come in quick succession before forwarding to the
    // activity's single onClick, which tells the two views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    view = finder.findRequiredView(source, R.id.tv_start_station, "field 'tv_start_station'");
    target.tv_start_station = finder.castView(view, R.id.tv_start_station, "field 'tv_start_station'");
    view = finder.findRequiredView(source, R.id.tv_end_station, "field 'tv_end_station'");
    target.tv_end_station = finder.castView(view, R.id.tv_end_station, "field 'tv_end_station'");
    view = finder.findRequiredView(source, R.id.tv_luggage, "field 'tv_luggage'");
    target.tv_luggage = finder.castView(view, R.id.tv_luggage, "field 'tv_luggage'");
    view = finder.findRequiredView(source, R.id.tv_seat, "field 'tv_seat'");
    target.tv_seat = finder.castView(view, R.id.tv_seat, "field 'tv_seat'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners set in bind stay attached to the
    // views.
    target.mBack = null;
    target.mTitle = null;
    target.tv_next = null;
    target.tv_start_station = null;
    target.tv_end_station = null;
    target.tv_luggage = null;
    target.tv_seat = null;
  }
}
