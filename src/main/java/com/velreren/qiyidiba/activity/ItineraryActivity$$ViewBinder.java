/*
 * Connects an ItineraryActivity to its inflated layout. bind looks up eleven views by resource id
 * in source and casts each into the matching field of target. Four of them (ib_back, ib_btn,
 * tv_next, tv_immediately_pay) also get click listeners that all forward to target.onClick. unbind
 * clears the same eleven fields so the activity stops holding view references, while the listeners
 * stay on the views. bind must run after the layout is set and before any of these fields is read.
 */
package com.velreren.qiyidiba.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velreren.qiyidiba.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The generic bound lets one binder serve ItineraryActivity and any subclass, since it only
 * touches fields and the onClick method declared there.
 */
public class ItineraryActivity$$ViewBinder<T extends ItineraryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field and method when the id is
    // absent from source, so every id here must exist in the layout. The same view reference is
    // then reused to attach the listener.
    view = finder.findRequiredView(source, R.id.ib_back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.ib_back, "field 'mBack'");
    // DebouncingOnClickListener suppresses rapid repeat taps, and onClick tells the four clickable
    // views apart by their view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    view = finder.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'onClick'");
    target.tv_next = finder.castView(view, R.id.tv_next, "field 'tv_next'");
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
    view = finder.findRequiredView(source, R.id.tv_immediately_pay, "field 'tv_immediately_pay' and method 'onClick'");
    target.tv_immediately_pay = finder.castView(view, R.id.tv_immediately_pay, "field 'tv_immediately_pay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_image_tou, "field 'iv_image_tou'");
    target.iv_image_tou = finder.castView(view, R.id.iv_image_tou, "field 'iv_image_tou'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared, so the activity must not touch these views again
    // until bind runs.
    target.mBack = null;
    target.mTitle = null;
    target.mNext = null;
    target.tv_next = null;
    target.tv_name = null;
    target.tv_license_number = null;
    target.rb_rating = null;
    target.tv_scroe = null;
    target.tv_car_color = null;
    target.tv_immediately_pay = null;
    target.iv_image_tou = null;
  }
}
