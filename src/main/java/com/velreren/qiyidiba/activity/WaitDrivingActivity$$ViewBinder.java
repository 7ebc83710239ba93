/*
 * Finds each view the activity binds in the given source and stores it, cast to the field's type,
 * in the matching field of the target. It also attaches click forwarding to the four views whose
 * clicks the activity handles: ib_back, ib_btn, rl_open and tv_arrow_up. bind must run before the
 * activity reads any of these fields. unbind sets every field that bind assigned back to null, so
 * the activity stops referring to those views.
 */
package com.velreren.qiyidiba.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velreren.qiyidiba.R;

/**
 * T is any WaitDrivingActivity, so the same field assignments and onClick calls work for the
 * activity and for any subclass of it.
 */
public class WaitDrivingActivity$$ViewBinder<T extends WaitDrivingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout has no view with this id.
    // castView then casts the found view to the type of the field that receives it, so a view of
    // the wrong type also fails here, during bind.
    view = finder.findRequiredView(source, R.id.ib_back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.ib_back, "field 'mBack'");
    // Each listener hands the clicked view to the activity's one onClick, which switches on the
    // view id. The debouncing base class ignores a click that follows another too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that have no click handler are only looked up and assigned.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.tv_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.ib_btn, "field 'mNext' and method 'onClick'");
    target.mNext = finder.castView(view, R.id.ib_btn, "field 'mNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_license_number, "field 'tv_license_number'");
    target.tv_license_number = finder.castView(view, R.id.tv_license_number, "field 'tv_license_number'");
    view = finder.findRequiredView(source, R.id.rb_rating, "field 'rb_rating'");
    target.rb_rating = finder.castView(view, R.id.rb_rating, "field 'rb_rating'");
    view = finder.findRequiredView(source, R.id.tv_scroe, "field 'tv_scroe'");
    target.tv_scroe = finder.castView(view, R.id.tv_scroe, "field 'tv_scroe'");
    view = finder.findRequiredView(source, R.id.tv_car_color, "field 'tv_car_color'");
    target.tv_car_color = finder.castView(view, R.id.tv_car_color, "field 'tv_car_color'");
    view = finder.findRequiredView(source, R.id.rl_open, "field 'rl_open' and method 'onClick'");
    target.rl_open = finder.castView(view, R.id.rl_open, "field 'rl_open'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_arrow, "field 'iv_arrow'");
    target.iv_arrow = finder.castView(view, R.id.iv_arrow, "field 'iv_arrow'");
    view = finder.findRequiredView(source, R.id.rl_close, "field 'rl_close'");
    target.rl_close = finder.castView(view, R.id.rl_close, "field 'rl_close'");
    view = finder.findRequiredView(source, R.id.tv_arrow_up, "field 'tv_arrow_up' and method 'onClick'");
    target.tv_arrow_up = finder.castView(view, R.id.tv_arrow_up, "field 'tv_arrow_up'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_image_tou, "field 'iv_image_tou'");
    target.iv_image_tou = finder.castView(view, R.id.iv_image_tou, "field 'iv_image_tou'");
  }

  /**
   * Nulls all thirteen fields that bind assigned. The click listeners stay attached to the views
   * themselves.
   */
  @Override
  public void unbind(T target) {
    target.mBack = null;
    target.mTitle = null;
    target.mNext = null;
    target.tv_name = null;
    target.tv_license_number = null;
    target.rb_rating = null;
    target.tv_scroe = null;
    target.tv_car_color = null;
    target.rl_open = null;
    target.iv_arrow = null;
    target.rl_close = null;
    target.tv_arrow_up = null;
    target.iv_image_tou = null;
  }
}
