/*
 * Copies the views of CollectRouteActivity's layout into the activity's fields and sends taps on
 * most of them to the activity's single onClick method. bind looks up each id in the source, casts
 * the view to the field's type, stores it on the target, and for clickable ids attaches a listener
 * that forwards to target.onClick. unbind clears the same fourteen fields that bind set. The ids
 * and field names here must match the @Bind and @OnClick annotations on the activity.
 */
package com.velreren.qiyidiba.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velreren.qiyidiba.R;

/**
 * Generic in T, so the binder also serves subclasses of the activity; the fields it assigns
 * directly must stay visible within this package for this to compile.
 */
public class CollectRouteActivity$$ViewBinder<T extends com.velreren.qiyidiba.activity.CollectRouteActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * One View variable is reused for every lookup. The quoted string is the description the finder
   * reports if a required id is absent from the layout, so a layout without any of these ids fails
   * here at bind time instead of later on first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ib_back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.ib_back, "field 'mBack'");
    // The debouncing listener ignores a second click posted before the first has been handled, so
    // a quick double tap on back calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title gets no listener; the activity only writes its text.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.tv_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.rl_home, "field 'rl_home' and method 'onClick'");
    target.rl_home = finder.castView(view, R.id.rl_home, "field 'rl_home'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_company, "field 'rl_company' and method 'onClick'");
    target.rl_company = finder.castView(view, R.id.rl_company, "field 'rl_company'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two address labels are bound without listeners; the activity fills their text, and the
    // address pickers open from the rl_home and rl_company rows.
    view = finder.findRequiredView(source, R.id.home_address, "field 'home_address'");
    target.home_address = finder.castView(view, R.id.home_address, "field 'home_address'");
    view = finder.findRequiredView(source, R.id.company_address, "field 'company_address'");
    target.company_address = finder.castView(view, R.id.company_address, "field 'company_address'");
    view = finder.findRequiredView(source, R.id.to_work_route, "field 'to_work_route' and method 'onClick'");
    target.to_work_route = finder.castView(view, R.id.to_work_route, "field 'to_work_route'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.towork_boarding, "field 'towork_boarding' and method 'onClick'");
    target.towork_boarding = finder.castView(view, R.id.towork_boarding, "field 'towork_boarding'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.towork_go_off, "field 'towork_go_off' and method 'onClick'");
    target.towork_go_off = finder.castView(view, R.id.towork_go_off, "field 'towork_go_off'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.off_work_route, "field 'off_work_route' and method 'onClick'");
    target.off_work_route = finder.castView(view, R.id.off_work_route, "field 'off_work_route'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.offwork_boarding, "field 'offwork_boarding' and method 'onClick'");
    target.offwork_boarding = finder.castView(view, R.id.offwork_boarding, "field 'offwork_boarding'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.offwork_go_off, "field 'offwork_go_off' and method 'onClick'");
    target.offwork_go_off = finder.castView(view, R.id.offwork_go_off, "field 'offwork_go_off'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The delete rows forward to the same onClick, which shows a confirmation dialog before any
    // request is sent.
    view = finder.findRequiredView(source, R.id.home_delete, "field 'home_delete' and method 'onClick'");
    target.home_delete = finder.castView(view, R.id.home_delete, "field 'home_delete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.company_delete, "field 'company_delete' and method 'onClick'");
    target.company_delete = finder.castView(view, R.id.company_delete, "field 'company_delete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls exactly the fields bind assigned; listeners already set on the views stay on them, and
   * only the activity's references are dropped.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mTitle = null;
    target.rl_home = null;
    target.rl_company = null;
    target.home_address = null;
    target.company_address = null;
    target.to_work_route = null;
    target.towork_boarding = null;
    target.towork_go_off = null;
    target.off_work_route = null;
    target.offwork_boarding = null;
    target.offwork_go_off = null;
    target.home_delete = null;
    target.company_delete = null;
  }
}
