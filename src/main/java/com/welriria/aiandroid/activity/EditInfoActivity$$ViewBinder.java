/*
 * Connects six view fields of an EditInfoActivity to the views with matching resource IDs, and
 * later clears them. bind finds each required view in the source, casts it to the field's type and
 * assigns it to the target. unbind sets the same six fields to null. Until bind has run, those
 * fields hold null.
 */
package com.welriria.aiandroid.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welriria.aiandroid.R;
import com.welriria.aiandroid.view.RoundImageView;

public class EditInfoActivity$$ViewBinder<T extends com.welriria.aiandroid.activity.EditInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both calls take a text naming the field, which the finder uses in its error if the ID is
    // absent or the view has another type.
    view = (View) finder.findRequiredView(source, R.id.mLl_pop_parent, "field 'mLlPopParent'");
    target.mLlPopParent = (LinearLayout) finder.castView(view, R.id.mLl_pop_parent, "field 'mLlPopParent'");
    view = (View) finder.findRequiredView(source, R.id.tv_done, "field 'mTvDone'");
    target.mTvDone = (TextView) finder.castView(view, R.id.tv_done, "field 'mTvDone'");
    view = (View) finder.findRequiredView(source, R.id.avatar, "field 'mIvAvatar'");
    target.mIvAvatar = (RoundImageView) finder.castView(view, R.id.avatar, "field 'mIvAvatar'");
    view = (View) finder.findRequiredView(source, R.id.mEt_name_input, "field 'mEtNameInput'");
    target.mEtNameInput = (EditText) finder.castView(view, R.id.mEt_name_input, "field 'mEtNameInput'");
    view = (View) finder.findRequiredView(source, R.id.mEt_password_input, "field 'mEtPasswordInput'");
    target.mEtPasswordInput = (EditText) finder.castView(view, R.id.mEt_password_input, "field 'mEtPasswordInput'");
    view = (View) finder.findRequiredView(source, R.id.mEt_password_confirm, "field 'mEtPasswordConfirm'");
    target.mEtPasswordConfirm = (EditText) finder.castView(view, R.id.mEt_password_confirm, "field 'mEtPasswordConfirm'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields that bind assigns, in the same order, so a field added to bind
    // needs a matching line here.
    target.mLlPopParent = null;
    target.mTvDone = null;
    target.mIvAvatar = null;
    target.mEtNameInput = null;
    target.mEtPasswordInput = null;
    target.mEtPasswordConfirm = null;
  }
}
