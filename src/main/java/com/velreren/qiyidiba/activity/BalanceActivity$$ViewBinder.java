/*
 * Looks up the five views BalanceActivity needs by id, casts each to its field's type and stores
 * it in the target, then nulls them on unbind. The recharge button is stored in mRecharge although
 * its id is tv_recharege.
 */
package com.velreren.qiyidiba.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velreren.qiyidiba.R;

public class BalanceActivity$$ViewBinder<T extends com.velreren.qiyidiba.activity.BalanceActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field name when an id is missing, so each id must exist
   * in the layout that is being bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_recharege, "field 'mRecharge'");
    target.mRecharge = finder.castView(view, R.id.tv_recharege, "field 'mRecharge'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tv_money'");
    target.tv_money = finder.castView(view, R.id.tv_money, "field 'tv_money'");
    view = finder.findRequiredView(source, R.id.recyle_view, "field 'recyle_view'");
    target.recyle_view = finder.castView(view, R.id.recyle_view, "field 'recyle_view'");
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'swipe_layout'");
    target.swipe_layout = finder.castView(view, R.id.swipe_layout, "field 'swipe_layout'");
    view = finder.findRequiredView(source, R.id.ll_nodata, "field 'll_nodata'");
    target.ll_nodata = finder.castView(view, R.id.ll_nodata, "field 'll_nodata'");
  }

  /**
   * Clears every field bound above, so the activity holds no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mRecharge = null;
    target.tv_money = null;
    target.recyle_view = null;
    target.swipe_layout = null;
    target.ll_nodata = null;
  }
}
