/*
 * Connects PersonalInformationActivity's annotated fields to the views in its layout and routes
 * their clicks. bind looks up eleven views by id and casts each one into the matching target
 * field. The back button and four setting rows (renzhen, head, nicheng, sex) get a debouncing
 * listener that forwards to target.onClick, where one switch on the view id picks the action.
 * unbind nulls the same eleven fields, so it pairs with an earlier bind on the same target.
 */
package com.velreren.qiyidiba.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velreren.qiyidiba.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonalInformationActivity$$ViewBinder<T extends PersonalInformationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the layout has no view
    // with this id, so every id bound here must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.ib_back, "field 'mBack' and method 'onClick'");
    // castView casts to the field's declared type, so the view at ib_back must be an ImageButton.
    target.mBack = finder.castView(view, R.id.ib_back, "field 'mBack'");
    // DebouncingOnClickListener collapses rapid repeat taps, so a quick double tap on back reaches
    // onClick once rather than twice in one burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.tv_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.rl_renzhen, "field 'rl_renzhen' and method 'onClick'");
    target.rl_renzhen = finder.castView(view, R.id.rl_renzhen, "field 'rl_renzhen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_renzhen holds the label that onClick reads to decide whether the verification row opens a
    // screen or disables itself.
    view = finder.findRequiredView(source, R.id.tv_renzhen, "field 'tv_renzhen'");
    target.tv_renzhen = finder.castView(view, R.id.tv_renzhen, "field 'tv_renzhen'");
    view = finder.findRequiredView(source, R.id.rl_head, "field 'rl_head' and method 'onClick'");
    target.rl_head = finder.castView(view, R.id.rl_head, "field 'rl_head'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_headView, "field 'iv_headView'");
    target.iv_headView = finder.castView(view, R.id.iv_headView, "field 'iv_headView'");
    view = finder.findRequiredView(source, R.id.rl_nicheng, "field 'rl_nicheng' and method 'onClick'");
    target.rl_nicheng = finder.castView(view, R.id.rl_nicheng, "field 'rl_nicheng'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_nicheng, "field 'tv_nicheng'");
    target.tv_nicheng = finder.castView(view, R.id.tv_nicheng, "field 'tv_nicheng'");
    view = finder.findRequiredView(source, R.id.rl_sex, "field 'rl_sex' and method 'onClick'");
    target.rl_sex = finder.castView(view, R.id.rl_sex, "field 'rl_sex'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tv_sex'");
    target.tv_sex = finder.castView(view, R.id.tv_sex, "field 'tv_sex'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to the views, but the listeners set in
    // bind stay on the views and still capture target.
    target.mBack = null;
    target.mTitle = null;
    target.rl_renzhen = null;
    target.tv_renzhen = null;
    target.rl_head = null;
    target.iv_headView = null;
    target.rl_nicheng = null;
    target.tv_nicheng = null;
    target.rl_sex = null;
    target.tv_sex = null;
    target.tv_phone = null;
  }
}
