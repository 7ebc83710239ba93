/*
 * Connects SubmitSucessActivity's three view fields to their views in the layout and sends clicks
 * on tv_back to the activity's onClick. unbind clears the same three fields.
 */
package com.velreren.qiyidiba.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velreren.qiyidiba.R;

public class SubmitSucessActivity$$ViewBinder<T extends SubmitSucessActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails, with the given field description, when an id is absent from the
   * layout. castView then assigns the view to the matching field on the target.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ib_back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.ib_back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.tv_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tv_back' and method 'onClick'");
    target.tv_back = finder.castView(view, R.id.tv_back, "field 'tv_back'");
    // The debouncing listener ignores a repeat click that comes before the first one has been
    // handled, so onClick runs once for a quick double tap.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Releases the view references so the activity does not hold views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mTitle = null;
    target.tv_back = null;
  }
}
