/*
 * Looks up each view that VerifityActivity declares by its resource id, casts it into the matching
 * field, and routes clicks on four of them (back, submit and the two photo areas) to the
 * activity's single onClick handler. bind must run once the activity's layout exists, because
 * every lookup is required and fails when the view is absent. unbind clears the same thirteen
 * fields afterwards so the activity no longer holds the views.
 */
package com.velreren.qiyidiba.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velreren.qiyidiba.R;

public class VerifityActivity$$ViewBinder<T extends VerifityActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder resolves each id against source; the text passed with it names the field and method
   * only for the error raised when a required view is missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // For clickable views, one looked-up instance receives both the field assignment and the
    // listener, so the field and the click source are always the same view.
    view = finder.findRequiredView(source, R.id.ib_back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.ib_back, "field 'mBack'");
    // The debouncing wrapper drops rapid repeat taps before forwarding to target.onClick, which
    // tells the four clickable views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.tv_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'mSubmit' and method 'onClick'");
    target.mSubmit = finder.castView(view, R.id.tv_submit, "field 'mSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_true_name, "field 'et_true_name'");
    target.et_true_name = finder.castView(view, R.id.et_true_name, "field 'et_true_name'");
    view = finder.findRequiredView(source, R.id.et_idCard, "field 'et_idCard'");
    target.et_idCard = finder.castView(view, R.id.et_idCard, "field 'et_idCard'");
    view = finder.findRequiredView(source, R.id.ll_zhengmian, "field 'll_zhengmian' and method 'onClick'");
    target.ll_zhengmian = finder.castView(view, R.id.ll_zhengmian, "field 'll_zhengmian'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_fanmian, "field 'll_fanmian' and method 'onClick'");
    target.ll_fanmian = finder.castView(view, R.id.ll_fanmian, "field 'll_fanmian'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_zhengmian, "field 'iv_zhengmian'");
    target.iv_zhengmian = finder.castView(view, R.id.iv_zhengmian, "field 'iv_zhengmian'");
    view = finder.findRequiredView(source, R.id.iv_fanmian, "field 'iv_fanmian'");
    target.iv_fanmian = finder.castView(view, R.id.iv_fanmian, "field 'iv_fanmian'");
    view = finder.findRequiredView(source, R.id.iv_zheng, "field 'iv_zheng'");
    target.iv_zheng = finder.castView(view, R.id.iv_zheng, "field 'iv_zheng'");
    view = finder.findRequiredView(source, R.id.iv_fan, "field 'iv_fan'");
    target.iv_fan = finder.castView(view, R.id.iv_fan, "field 'iv_fan'");
    view = finder.findRequiredView(source, R.id.tv_zheng, "field 'tv_zheng'");
    target.tv_zheng = finder.castView(view, R.id.tv_zheng, "field 'tv_zheng'");
    view = finder.findRequiredView(source, R.id.tv_fan, "field 'tv_fan'");
    target.tv_fan = finder.castView(view, R.id.tv_fan, "field 'tv_fan'");
  }

  /**
   * Nulls exactly the fields that bind assigned; the click listeners stay attached to the views
   * and are not removed here.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mTitle = null;
    target.mSubmit = null;
    target.et_true_name = null;
    target.et_idCard = null;
    target.ll_zhengmian = null;
    target.ll_fanmian = null;
    target.iv_zhengmian = null;
    target.iv_fanmian = null;
    target.iv_zheng = null;
    target.iv_fan = null;
    target.tv_zheng = null;
    target.tv_fan = null;
  }
}
