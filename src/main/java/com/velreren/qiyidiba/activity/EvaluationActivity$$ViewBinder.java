/*
 * Binds sixteen views from EvaluationActivity's layout to the activity's fields by id. It also
 * forwards taps on three of them (the back button, the submit text and the rating bar) to the
 * activity's onClick. bind must run after the layout is set, since every lookup is required, and
 * unbind releases the same sixteen fields.
 */
package com.velreren.qiyidiba.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velreren.qiyidiba.R;

/**
 * The bound T only needs the fields and onClick that EvaluationActivity declares, so this binder
 * also fits its subclasses.
 */
public class EvaluationActivity$$ViewBinder<T extends EvaluationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for every lookup, so each listener must be attached right after its own
    // lookup, before view is reassigned.
    View view;
    view = finder.findRequiredView(source, R.id.ib_back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.ib_back, "field 'mBack'");
    // The debouncing listener drops taps that follow an accepted one before the main thread resets
    // it, so a quick double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.tv_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.tv_submit_evaluat, "field 'tv_submit_evaluat' and method 'onClick'");
    target.tv_submit_evaluat = finder.castView(view, R.id.tv_submit_evaluat, "field 'tv_submit_evaluat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ratingBar, "field 'ratingBar' and method 'onClick'");
    target.ratingBar = finder.castView(view, R.id.ratingBar, "field 'ratingBar'");
    // onClick has no case for the rating bar's id, so a tap here falls through its switch. Rating
    // changes reach the activity through the listener set in initView instead.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on, views are bound to fields only and get no listener.
    view = finder.findRequiredView(source, R.id.scroe_recylerView, "field 'scroe_recylerView'");
    target.scroe_recylerView = finder.castView(view, R.id.scroe_recylerView, "field 'scroe_recylerView'");
    view = finder.findRequiredView(source, R.id.et_evaluation, "field 'et_evaluation'");
    target.et_evaluation = finder.castView(view, R.id.et_evaluation, "field 'et_evaluation'");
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
    view = finder.findRequiredView(source, R.id.start_station, "field 'start_station'");
    target.start_station = finder.castView(view, R.id.start_station, "field 'start_station'");
    view = finder.findRequiredView(source, R.id.end_station, "field 'end_station'");
    target.end_station = finder.castView(view, R.id.end_station, "field 'end_station'");
    view = finder.findRequiredView(source, R.id.tv_luggage, "field 'tv_luggage'");
    target.tv_luggage = finder.castView(view, R.id.tv_luggage, "field 'tv_luggage'");
    view = finder.findRequiredView(source, R.id.tv_seat, "field 'tv_seat'");
    target.tv_seat = finder.castView(view, R.id.tv_seat, "field 'tv_seat'");
    view = finder.findRequiredView(source, R.id.iv_image, "field 'iv_image'");
    target.iv_image = finder.castView(view, R.id.iv_image, "field 'iv_image'");
  }

  @Override
  public void unbind(T target) {
    target.mBack = null;
    target.mTitle = null;
    target.tv_submit_evaluat = null;
    target.ratingBar = null;
    target.scroe_recylerView = null;
    target.et_evaluation = null;
    target.tv_name = null;
    target.tv_license_number = null;
    target.rb_rating = null;
    target.tv_scroe = null;
    target.tv_car_color = null;
    target.start_station = null;
    target.end_station = null;
    target.tv_luggage = null;
    target.tv_seat = null;
    target.iv_image = null;
  }
}
