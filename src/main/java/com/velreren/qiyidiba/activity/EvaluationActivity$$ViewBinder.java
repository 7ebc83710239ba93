package com.velreren.qiyidiba.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velreren.qiyidiba.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds the views of activity_evaluation to the activity's fields by id. findRequiredView throws
 * if an id is absent from the layout, so every bound field needs its view there. Each view is
 * assigned before its listener is attached.
 */
public class EvaluationActivity$$ViewBinder<T extends EvaluationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.ib_back, "field 'mBack' and method 'onClick'");
    target.mBack = (ImageButton) finder.castView(view, R.id.ib_back, "field 'mBack'");
    // DebouncingOnClickListener ignores further clicks on bound views until the main thread has
    // handled the current one. This limits rapid repeat taps on back and submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'");
    target.mTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'mTitle'");
    view = (View) finder.findRequiredView(source, R.id.tv_submit_evaluat, "field 'tv_submit_evaluat' and method 'onClick'");
    target.tv_submit_evaluat = (TextView) finder.castView(view, R.id.tv_submit_evaluat, "field 'tv_submit_evaluat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Clicks on the rating bar also reach onClick, which has no case for R.id.ratingBar. Rating
    // values arrive through the change listener set in initView.
    view = (View) finder.findRequiredView(source, R.id.ratingBar, "field 'ratingBar' and method 'onClick'");
    target.ratingBar = (RatingBar) finder.castView(view, R.id.ratingBar, "field 'ratingBar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.scroe_recylerView, "field 'scroe_recylerView'");
    target.scroe_recylerView = (RecyclerView) finder.castView(view, R.id.scroe_recylerView, "field 'scroe_recylerView'");
    view = (View) finder.findRequiredView(source, R.id.et_evaluation, "field 'et_evaluation'");
    target.et_evaluation = (EditText) finder.castView(view, R.id.et_evaluation, "field 'et_evaluation'");
    view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = (TextView) finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = (View) finder.findRequiredView(source, R.id.tv_license_number, "field 'tv_license_number'");
    target.tv_license_number = (TextView) finder.castView(view, R.id.tv_license_number, "field 'tv_license_number'");
    view = (View) finder.findRequiredView(source, R.id.rb_rating, "field 'rb_rating'");
    target.rb_rating = (RatingBar) finder.castView(view, R.id.rb_rating, "field 'rb_rating'");
    view = (View) finder.findRequiredView(source, R.id.tv_scroe, "field 'tv_scroe'");
    target.tv_scroe = (TextView) finder.castView(view, R.id.tv_scroe, "field 'tv_scroe'");
    view = (View) finder.findRequiredView(source, R.id.tv_car_color, "field 'tv_car_color'");
    target.tv_car_color = (TextView) finder.castView(view, R.id.tv_car_color, "field 'tv_car_color'");
    view = (View) finder.findRequiredView(source, R.id.start_station, "field 'start_station'");
    target.start_station = (TextView) finder.castView(view, R.id.start_station, "field 'start_station'");
    view = (View) finder.findRequiredView(source, R.id.end_station, "field 'end_station'");
    target.end_station = (TextView) finder.castView(view, R.id.end_station, "field 'end_station'");
    view = (View) finder.findRequiredView(source, R.id.tv_luggage, "field 'tv_luggage'");
    target.tv_luggage = (TextView) finder.castView(view, R.id.tv_luggage, "field 'tv_luggage'");
    view = (View) finder.findRequiredView(source, R.id.tv_seat, "field 'tv_seat'");
    target.tv_seat = (TextView) finder.castView(view, R.id.tv_seat, "field 'tv_seat'");
    view = (View) finder.findRequiredView(source, R.id.iv_image, "field 'iv_image'");
    target.iv_image = (CircleImageView) finder.castView(view, R.id.iv_image, "field 'iv_image'");
  }

  /**
   * Clears every bound field. After this the views are null, so no callback may touch them.
   */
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
