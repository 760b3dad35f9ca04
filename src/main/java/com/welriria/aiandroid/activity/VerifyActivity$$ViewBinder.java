/*
 * Binds six views of a VerifyActivity layout to the activity's fields and clears them again. bind
 * looks up each id in the given source, casts the view to the field's type and assigns it. unbind
 * sets the same six fields back to null so the views are no longer held.
 */
package com.welriria.aiandroid.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.welriria.aiandroid.R;

public class VerifyActivity$$ViewBinder<T extends VerifyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is missing, and the quoted
    // field name is what its error message reports.
    view = finder.findRequiredView(source, R.id.tv_verify, "field 'mTvVerify'");
    target.mTvVerify = finder.castView(view, R.id.tv_verify, "field 'mTvVerify'");
    view = finder.findRequiredView(source, R.id.code_input, "field 'mCodeInput'");
    target.mCodeInput = finder.castView(view, R.id.code_input, "field 'mCodeInput'");
    view = finder.findRequiredView(source, R.id.ll_below_code, "field 'mLlBelowCode'");
    target.mLlBelowCode = finder.castView(view, R.id.ll_below_code, "field 'mLlBelowCode'");
    view = finder.findRequiredView(source, R.id.tv_countdown, "field 'countDownTextView'");
    target.countDownTextView = finder.castView(view, R.id.tv_countdown, "field 'countDownTextView'");
    view = finder.findRequiredView(source, R.id.tv_resendSMS, "field 'resendTextView'");
    target.resendTextView = finder.castView(view, R.id.tv_resendSMS, "field 'resendTextView'");
    view = finder.findRequiredView(source, R.id.tv_backToPhoneInput, "field 'reInputTextView'");
    target.reInputTextView = finder.castView(view, R.id.tv_backToPhoneInput, "field 'reInputTextView'");
  }

  @Override public void unbind(T target) {
    target.mTvVerify = null;
    target.mCodeInput = null;
    target.mLlBelowCode = null;
    target.countDownTextView = null;
    target.resendTextView = null;
    target.reInputTextView = null;
  }
}
