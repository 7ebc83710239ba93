/*
 * Binds SearchActivity's layout views into its fields and sends clicks on the back button, the
 * company row and the home row to the activity's single onClick method. bind looks up each view by
 * id through the ButterKnife Finder, which throws if a required id is missing from the layout. It
 * then casts the view to the field's type. unbind clears the same fields so the activity no longer
 * holds views after teardown.
 */
package com.velreren.qiyidiba.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velreren.qiyidiba.R;

public class SearchActivity$$ViewBinder<T extends com.velreren.qiyidiba.activity.SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description is only used in the error message when the id cannot be found.
    view = finder.findRequiredView(source, R.id.ib_back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.ib_back, "field 'mBack'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on a later
    // main-thread pass, so a quick double tap dispatches once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_address, "field 'et_address'");
    target.et_address = finder.castView(view, R.id.et_address, "field 'et_address'");
    view = finder.findRequiredView(source, R.id.rv_recylerView, "field 'rv_recylerView'");
    target.rv_recylerView = finder.castView(view, R.id.rv_recylerView, "field 'rv_recylerView'");
    view = finder.findRequiredView(source, R.id.ll_shadow, "field 'll_shadow'");
    target.ll_shadow = finder.castView(view, R.id.ll_shadow, "field 'll_shadow'");
    view = finder.findRequiredView(source, R.id.tv_home, "field 'tv_home'");
    target.tv_home = finder.castView(view, R.id.tv_home, "field 'tv_home'");
    view = finder.findRequiredView(source, R.id.tv_company, "field 'tv_company'");
    target.tv_company = finder.castView(view, R.id.tv_company, "field 'tv_company'");
    view = finder.findRequiredView(source, R.id.ll_home_or_company, "field 'll_home_or_company'");
    target.ll_home_or_company = finder.castView(view, R.id.ll_home_or_company, "field 'll_home_or_company'");
    view = finder.findRequiredView(source, R.id.ll_company, "field 'll_company' and method 'onClick'");
    target.ll_company = finder.castView(view, R.id.ll_company, "field 'll_company'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_search_line, "field 'view_search_line'");
    // The field is declared as a plain View, so no cast is needed.
    target.view_search_line = view;
    // ll_home gets only a click listener and no field, which is why unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.ll_home, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mBack = null;
    target.et_address = null;
    target.rv_recylerView = null;
    target.ll_shadow = null;
    target.tv_home = null;
    target.tv_company = null;
    target.ll_home_or_company = null;
    target.ll_company = null;
    target.view_search_line = null;
  }
}
