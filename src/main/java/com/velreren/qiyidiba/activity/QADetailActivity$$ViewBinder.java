/*
 * Connects QADetailActivity's back button, title, question label and answer label to views in its
 * layout by id. Only the back button gets a listener, a debouncing one that forwards to
 * target.onClick; the two labels only display text. unbind clears all four fields.
 */
package com.velreren.qiyidiba.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velreren.qiyidiba.R;

public class QADetailActivity$$ViewBinder<T extends QADetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView fails with the quoted field name when the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.ib_back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.ib_back, "field 'mBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.tv_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.tv_question, "field 'tv_question'");
    target.tv_question = finder.castView(view, R.id.tv_question, "field 'tv_question'");
    view = finder.findRequiredView(source, R.id.tv_answer, "field 'tv_answer'");
    target.tv_answer = finder.castView(view, R.id.tv_answer, "field 'tv_answer'");
  }

  @Override
  public void unbind(T target) {
    target.mBack = null;
    target.mTitle = null;
    target.tv_question = null;
    target.tv_answer = null;
  }
}
