/*
 * Binds the five @Bind fields of CarPickActivity to views found by id in source, and clears them
 * again. Each lookup is required, so a missing id makes binding fail instead of leaving a field
 * null.
 */
package com.welriria.aiandroid.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.welriria.aiandroid.R;

public class CarPickActivity$$ViewBinder<T extends CarPickActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the target field in the failure message.
    view = finder.findRequiredView(source, R.id.mLv_car_brand, "field 'sortListView'");
    target.sortListView = finder.castView(view, R.id.mLv_car_brand, "field 'sortListView'");
    view = finder.findRequiredView(source, R.id.sideBar, "field 'sideBar'");
    target.sideBar = finder.castView(view, R.id.sideBar, "field 'sideBar'");
    view = finder.findRequiredView(source, R.id.dialog, "field 'dialog'");
    target.dialog = finder.castView(view, R.id.dialog, "field 'dialog'");
    view = finder.findRequiredView(source, R.id.filter_edit, "field 'mClearEditText'");
    target.mClearEditText = finder.castView(view, R.id.filter_edit, "field 'mClearEditText'");
    view = finder.findRequiredView(source, R.id.mLv_car_version, "field 'mLvCarModel'");
    target.mLvCarModel = finder.castView(view, R.id.mLv_car_version, "field 'mLvCarModel'");
  }

  @Override
  public void unbind(T target) {
    // Setting every field to null drops the activity's references to the views.
    target.sortListView = null;
    target.sideBar = null;
    target.dialog = null;
    target.mClearEditText = null;
    target.mLvCarModel = null;
  }
}
