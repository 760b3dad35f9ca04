/*
 * Binds seven view fields of MoreInfoActivity by resource ID and clears them again, through the
 * ButterKnife ViewBinder interface. bind looks up each ID in source and casts the view to the
 * field's type; the quoted field name shows up in the error if the view is missing or of the wrong
 * type. unbind nulls the same fields so the activity stops holding its views.
 */
package com.welriria.aiandroid.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.welriria.aiandroid.R;

public class MoreInfoActivity$$ViewBinder<T extends com.welriria.aiandroid.activity.MoreInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView raises an error rather than leaving a field null when an ID is absent from
   * the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gender_rg, "field 'mRgGender'");
    target.mRgGender = finder.castView(view, R.id.gender_rg, "field 'mRgGender'");
    view = finder.findRequiredView(source, R.id.male_rb, "field 'mRbMale'");
    target.mRbMale = finder.castView(view, R.id.male_rb, "field 'mRbMale'");
    view = finder.findRequiredView(source, R.id.female_rb, "field 'mRbFemail'");
    target.mRbFemail = finder.castView(view, R.id.female_rb, "field 'mRbFemail'");
    view = finder.findRequiredView(source, R.id.done, "field 'mTvDone'");
    target.mTvDone = finder.castView(view, R.id.done, "field 'mTvDone'");
    view = finder.findRequiredView(source, R.id.mTv_car_pick, "field 'mTvCarPick'");
    target.mTvCarPick = finder.castView(view, R.id.mTv_car_pick, "field 'mTvCarPick'");
    view = finder.findRequiredView(source, R.id.mTl_tag_picker, "field 'mTlTagPicker'");
    target.mTlTagPicker = finder.castView(view, R.id.mTl_tag_picker, "field 'mTlTagPicker'");
    view = finder.findRequiredView(source, R.id.mVp_tag_picker, "field 'mVpTagPicker'");
    target.mVpTagPicker = finder.castView(view, R.id.mVp_tag_picker, "field 'mVpTagPicker'");
  }

  /**
   * Each field assigned in bind is cleared here; the order does not matter.
   */
  @Override public void unbind(T target) {
    target.mRgGender = null;
    target.mRbMale = null;
    target.mRbFemail = null;
    target.mTvDone = null;
    target.mTvCarPick = null;
    target.mTlTagPicker = null;
    target.mVpTagPicker = null;
  }
}
