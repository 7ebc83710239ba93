/*
 * Looks up the three views AboutActivity needs in the inflated layout, casts each to its field's
 * type and stores it, then clears the fields on unbind.
 */
package com.velreren.qiyidiba.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velreren.qiyidiba.R;

public class AboutActivity$$ViewBinder<T extends com.velreren.qiyidiba.activity.AboutActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field name in its message when an id is absent, so a
   * layout missing any of these ids breaks binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_version_code, "field 'tv_version_code'");
    target.tv_version_code = finder.castView(view, R.id.tv_version_code, "field 'tv_version_code'");
    view = finder.findRequiredView(source, R.id.user_agreement, "field 'user_agreement'");
    target.user_agreement = finder.castView(view, R.id.user_agreement, "field 'user_agreement'");
    view = finder.findRequiredView(source, R.id.rl_check_update, "field 'rl_check_update'");
    target.rl_check_update = finder.castView(view, R.id.rl_check_update, "field 'rl_check_update'");
  }

  /**
   * Nulls each field bound above, so the target keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.tv_version_code = null;
    target.user_agreement = null;
    target.rl_check_update = null;
  }
}
