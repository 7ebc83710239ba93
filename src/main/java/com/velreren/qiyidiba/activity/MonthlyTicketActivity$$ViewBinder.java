/*
 * Butter Knife view binder for MonthlyTicketActivity: bind finds the required recyle_view view and
 * stores it in target's field, and unbind nulls that field.
 */
package com.velreren.qiyidiba.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.velreren.qiyidiba.R;

public class MonthlyTicketActivity$$ViewBinder<T extends com.velreren.qiyidiba.activity.MonthlyTicketActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyle_view, "field 'recyle_view'");
    target.recyle_view = finder.castView(view, R.id.recyle_view, "field 'recyle_view'");
  }

  @Override
  public void unbind(T target) {
    target.recyle_view = null;
  }
}
