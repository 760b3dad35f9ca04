/*
 * ButterKnife binding for CardOfHome. bind looks up the icon, title and content views by id in the
 * source, casts each one to its field's type and stores it on the target; unbind clears those
 * fields again.
 */
package com.welriria.aiandroid.view;

import android.view.View;

import butterknife.ButterKnife;

import com.welriria.aiandroid.R;

public class CardOfHome$$ViewBinder<T extends com.welriria.aiandroid.view.CardOfHome> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required and fails with the given field description if the id is absent, so
    // the card layout must contain all three ids.
    view = finder.findRequiredView(source, R.id.mRiv_card_icon, "field 'mRivCardIcon'");
    target.mRivCardIcon = finder.castView(view, R.id.mRiv_card_icon, "field 'mRivCardIcon'");
    view = finder.findRequiredView(source, R.id.mTv_card_title, "field 'mTvCardTitle'");
    target.mTvCardTitle = finder.castView(view, R.id.mTv_card_title, "field 'mTvCardTitle'");
    view = finder.findRequiredView(source, R.id.mTv_card_content, "field 'mTvCardContent'");
    target.mTvCardContent = finder.castView(view, R.id.mTv_card_content, "field 'mTvCardContent'");
  }

  @Override
  public void unbind(T target) {
    target.mRivCardIcon = null;
    target.mTvCardTitle = null;
    target.mTvCardContent = null;
  }
}
