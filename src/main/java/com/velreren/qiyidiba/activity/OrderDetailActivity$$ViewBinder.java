/*
 * Connects the order-detail screen's layout views to the activity's fields and routes its three
 * tappable views to one click handler. bind runs first: for each view id it finds the view in the
 * source, casts it to the field's type and stores it on the target. unbind later clears every
 * field it set. The field set and the id set must match the activity's @Bind and @OnClick
 * annotations exactly.
 */
package com.velreren.qiyidiba.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velreren.qiyidiba.R;

public class OrderDetailActivity$$ViewBinder<T extends com.velreren.qiyidiba.activity.OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout missing any of these ids fails at bind time
   * with the quoted field description, rather than leaving a null field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ib_back is both a field and a click source, so the same view gets stored and then wired to
    // onClick.
    view = finder.findRequiredView(source, R.id.ib_back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.ib_back, "field 'mBack'");
    // DebouncingOnClickListener drops a second tap arriving before the first is handled, so a
    // double tap on back cannot trigger two navigations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0
        );
      }
    });
    // The plain views from here to the end of bind only get a field. Each castView converts to the
    // declared field type, such as RatingBar or CircleImageView, and fails if the layout view has
    // another class.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.tv_title, "field 'mTitle'");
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
    view = finder.findRequiredView(source, R.id.tv_start_station, "field 'tv_start_station'");
    target.tv_start_station = finder.castView(view, R.id.tv_start_station, "field 'tv_start_station'");
    view = finder.findRequiredView(source, R.id.tv_style, "field 'tv_style'");
    target.tv_style = finder.castView(view, R.id.tv_style, "field 'tv_style'");
    view = finder.findRequiredView(source, R.id.tv_end_station, "field 'tv_end_station'");
    target.tv_end_station = finder.castView(view, R.id.tv_end_station, "field 'tv_end_station'");
    view = finder.findRequiredView(source, R.id.tv_luggage, "field 'tv_luggage'");
    target.tv_luggage = finder.castView(view, R.id.tv_luggage, "field 'tv_luggage'");
    view = finder.findRequiredView(source, R.id.tv_seat, "field 'tv_seat'");
    target.tv_seat = finder.castView(view, R.id.tv_seat, "field 'tv_seat'");
    view = finder.findRequiredView(source, R.id.tv_order_status, "field 'tv_order_status'");
    target.tv_order_status = finder.castView(view, R.id.tv_order_status, "field 'tv_order_status'");
    view = finder.findRequiredView(source, R.id.ll_money_layout, "field 'll_money_layout'");
    target.ll_money_layout = finder.castView(view, R.id.ll_money_layout, "field 'll_money_layout'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tv_money'");
    target.tv_money = finder.castView(view, R.id.tv_money, "field 'tv_money'");
    // tv_kefu and ll_layout below follow the same pattern as ib_back. All three clicks land in the
    // one onClick, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.tv_kefu, "field 'tv_kefu' and method 'onClick'");
    target.tv_kefu = finder.castView(view, R.id.tv_kefu, "field 'tv_kefu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0
        );
      }
    });
    view = finder.findRequiredView(source, R.id.ll_layout, "field 'll_layout' and method 'onClick'");
    target.ll_layout = finder.castView(view, R.id.ll_layout, "field 'll_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0
        );
      }
    });
    view = finder.findRequiredView(source, R.id.iv_order_detail, "field 'iv_order_detail'");
    target.iv_order_detail = finder.castView(view, R.id.iv_order_detail, "field 'iv_order_detail'");
    view = finder.findRequiredView(source, R.id.iv_image, "field 'iv_image'");
    target.iv_image = finder.castView(view, R.id.iv_image, "field 'iv_image'");
  }

  /**
   * Clears every field bind set, so the activity no longer holds its views. The click listeners
   * stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.mBack = null;
    target.mTitle = null;
    target.tv_name = null;
    target.tv_license_number = null;
    target.rb_rating = null;
    target.tv_scroe = null;
    target.tv_car_color = null;
    target.tv_start_station = null;
    target.tv_style = null;
    target.tv_end_station = null;
    target.tv_luggage = null;
    target.tv_seat = null;
    target.tv_order_status = null;
    target.ll_money_layout = null;
    target.tv_money = null;
    target.tv_kefu = null;
    target.ll_layout = null;
    target.iv_order_detail = null;
    target.iv_image = null;
  }
}
