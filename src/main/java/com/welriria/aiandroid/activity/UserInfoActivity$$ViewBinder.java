/*
 * Binds the view fields of UserInfoActivity to views found by resource id, and clears them again.
 * bind looks up each required view in the given source, casts it to the field's declared type and
 * assigns it. unbind sets the same twelve fields back to null. Binding has to happen after the
 * layout exists, and the fields can't be used once unbind has run.
 */
package com.welriria.aiandroid.activity;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Generated binder for UserInfoActivity and its subclasses. Each resource id is paired with a
 * "field 'name'" label, so a lookup or cast failure names the field it was meant for.
 */
public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each assignment uses findRequiredView, so a missing id makes binding fail instead of leaving a
   * null field. castView then converts the View to the field's type, such as CJToolBar or
   * TextView. Every field listed here is filled in one pass; the activity's click wiring depends
   * on all of them being set.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    ((UserInfoActivity) target).toolbar = finder.castView((View) finder.findRequiredView(source, com.welriria.aiandroid.R.id.user_center_tools, "field 'toolbar'"), com.welriria.aiandroid.R.id.user_center_tools, "field 'toolbar'");
    ((UserInfoActivity) target).roundImageView = finder.castView((View) finder.findRequiredView(source, com.welriria.aiandroid.R.id.round_image, "field 'roundImageView'"), com.welriria.aiandroid.R.id.round_image, "field 'roundImageView'");
    ((UserInfoActivity) target).relativeLayout = finder.castView((View) finder.findRequiredView(source, com.welriria.aiandroid.R.id.mRl_user_avatar, "field 'relativeLayout'"), com.welriria.aiandroid.R.id.mRl_user_avatar, "field 'relativeLayout'");
    ((UserInfoActivity) target).select_car = finder.castView((View) finder.findRequiredView(source, com.welriria.aiandroid.R.id.mRl_user_car, "field 'select_car'"), com.welriria.aiandroid.R.id.mRl_user_car, "field 'select_car'");
    ((UserInfoActivity) target).user_gender = finder.castView((View) finder.findRequiredView(source, com.welriria.aiandroid.R.id.mRl_user_gender, "field 'user_gender'"), com.welriria.aiandroid.R.id.mRl_user_gender, "field 'user_gender'");
    ((UserInfoActivity) target).user_name_layout = finder.castView((View) finder.findRequiredView(source, com.welriria.aiandroid.R.id.mRl_user_name, "field 'user_name_layout'"), com.welriria.aiandroid.R.id.mRl_user_name, "field 'user_name_layout'");
    ((UserInfoActivity) target).nameTextView = finder.castView((View) finder.findRequiredView(source, com.welriria.aiandroid.R.id.name, "field 'nameTextView'"), com.welriria.aiandroid.R.id.name, "field 'nameTextView'");
    ((UserInfoActivity) target).genderText = finder.castView((View) finder.findRequiredView(source, com.welriria.aiandroid.R.id.gender, "field 'genderText'"), com.welriria.aiandroid.R.id.gender, "field 'genderText'");
    ((UserInfoActivity) target).user_tag = finder.castView((View) finder.findRequiredView(source, com.welriria.aiandroid.R.id.mRl_user_tags, "field 'user_tag'"), com.welriria.aiandroid.R.id.mRl_user_tags, "field 'user_tag'");
    ((UserInfoActivity) target).tagsTextView = finder.castView((View) finder.findRequiredView(source, com.welriria.aiandroid.R.id.tags, "field 'tagsTextView'"), com.welriria.aiandroid.R.id.tags, "field 'tagsTextView'");
    ((UserInfoActivity) target).car_type1 = finder.castView((View) finder.findRequiredView(source, com.welriria.aiandroid.R.id.car_type1, "field 'car_type1'"), com.welriria.aiandroid.R.id.car_type1, "field 'car_type1'");
    ((UserInfoActivity) target).rl_car_info = finder.castView((View) finder.findRequiredView(source, com.welriria.aiandroid.R.id.rl_car_info, "field 'rl_car_info'"), com.welriria.aiandroid.R.id.rl_car_info, "field 'rl_car_info'");
  }

  /**
   * Sets every field that bind assigned back to null, so the activity holds no view references
   * after unbinding.
   */
  @Override public void unbind(T target) {
    ((UserInfoActivity) target).toolbar = null;
    ((UserInfoActivity) target).roundImageView = null;
    ((UserInfoActivity) target).relativeLayout = null;
    ((UserInfoActivity) target).select_car = null;
    ((UserInfoActivity) target).user_gender = null;
    ((UserInfoActivity) target).user_name_layout = null;
    ((UserInfoActivity) target).nameTextView = null;
    ((UserInfoActivity) target).genderText = null;
    ((UserInfoActivity) target).user_tag = null;
    ((UserInfoActivity) target).tagsTextView = null;
    ((UserInfoActivity) target).car_type1 = null;
    ((UserInfoActivity) target).rl_car_info = null;
  }
}
