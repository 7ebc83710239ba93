/*
 * Binds twelve views of the search-result screen into the matching fields of a
 * SearchResultActivity, looking each one up by its id in the given source. Four of them (back
 * button, apply-route text, and both address rows) also get a click listener that forwards every
 * accepted click to the target's single onClick, which then tells them apart by view id. unbind
 * sets the same twelve fields back to null, so bind must run before the fields are read and unbind
 * only after the views are no longer used.
 */
package com.velreren.qiyidiba.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velreren.qiyidiba.R;
import com.velreren.qiyidiba.adapter.recyclerview.EmptyRecyclerView;

/**
 * Typed on SearchResultActivity so that it can write the package-private view fields of the
 * activity directly.
 */
public class SearchResultActivity$$ViewBinder<T extends SearchResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout has no view with this id,
    // so a layout that drops an id breaks binding at once rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.ib_back, "field 'ib_back' and method 'onClick'");
    target.ib_back = finder.castView(view, R.id.ib_back, "field 'ib_back'");
    // The debouncing listener drops repeat clicks that arrive before the previous one is handled,
    // so one tap starts at most one back, picker or apply action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.ll_route_yes, "field 'll_route_yes'");
    target.ll_route_yes = finder.castView(view, R.id.ll_route_yes, "field 'll_route_yes'");
    view = finder.findRequiredView(source, R.id.rv_optional, "field 'rv_optional'");
    target.rv_optional = finder.castView(view, R.id.rv_optional, "field 'rv_optional'");
    view = finder.findRequiredView(source, R.id.ll_route_no, "field 'll_route_no'");
    target.ll_route_no = finder.castView(view, R.id.ll_route_no, "field 'll_route_no'");
    view = finder.findRequiredView(source, R.id.tv_start_station, "field 'tv_start_station'");
    target.tv_start_station = finder.castView(view, R.id.tv_start_station, "field 'tv_start_station'");
    view = finder.findRequiredView(source, R.id.tv_end_station, "field 'tv_end_station'");
    target.tv_end_station = finder.castView(view, R.id.tv_end_station, "field 'tv_end_station'");
    view = finder.findRequiredView(source, R.id.apply_route, "field 'apply_route' and method 'onClick'");
    target.apply_route = finder.castView(view, R.id.apply_route, "field 'apply_route'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_address1, "field 'll_address1' and method 'onClick'");
    target.ll_address1 = finder.castView(view, R.id.ll_address1, "field 'll_address1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_address2, "field 'll_address2' and method 'onClick'");
    target.ll_address2 = finder.castView(view, R.id.ll_address2, "field 'll_address2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_addr1, "field 'tv_addr1'");
    target.tv_addr1 = finder.castView(view, R.id.tv_addr1, "field 'tv_addr1'");
    view = finder.findRequiredView(source, R.id.tv_addr2, "field 'tv_addr2'");
    target.tv_addr2 = finder.castView(view, R.id.tv_addr2, "field 'tv_addr2'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields set in bind so that the target no longer holds references to the
    // old view tree.
    target.ib_back = null;
    target.tv_title = null;
    target.ll_route_yes = null;
    target.rv_optional = null;
    target.ll_route_no = null;
    target.tv_start_station = null;
    target.tv_end_station = null;
    target.apply_route = null;
    target.ll_address1 = null;
    target.ll_address2 = null;
    target.tv_addr1 = null;
    target.tv_addr2 = null;
  }
}
