/*
 * Binds the three login option layouts of a LoginActivity to its fields, and clears them again.
 */
package com.welriria.aiandroid.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.welriria.aiandroid.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is missing from the inflated
    // layout, so each of the three layouts must exist before the cast.
    view = finder.findRequiredView(source, R.id.ll_sign_in, "field 'mLlSignIn'");
    target.mLlSignIn = finder.castView(view, R.id.ll_sign_in, "field 'mLlSignIn'");
    view = finder.findRequiredView(source, R.id.ll_wechat, "field 'mLlWechat'");
    target.mLlWechat = finder.castView(view, R.id.ll_wechat, "field 'mLlWechat'");
    view = finder.findRequiredView(source, R.id.ll_weibo, "field 'mLlWeibo'");
    target.mLlWeibo = finder.castView(view, R.id.ll_weibo, "field 'mLlWeibo'");
  }

  /**
   * Nulling the fields drops the activity's references to the views once the binding is released.
   */
  @Override public void unbind(T target) {
    target.mLlSignIn = null;
    target.mLlWechat = null;
    target.mLlWeibo = null;
  }
}
