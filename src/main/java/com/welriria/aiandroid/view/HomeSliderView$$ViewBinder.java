/*
 * ButterKnife binding for HomeSliderView: bind finds the required slider image by id, casts it and
 * stores it in mIvSlider, and unbind sets the field back to null.
 */
package com.welriria.aiandroid.view;

import android.view.View;

import butterknife.ButterKnife;

import com.welriria.aiandroid.R;

public class HomeSliderView$$ViewBinder<T extends com.welriria.aiandroid.view.HomeSliderView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mIv_slider, "field 'mIvSlider'");
    target.mIvSlider = finder.castView(view, R.id.mIv_slider, "field 'mIvSlider'");
  }

  @Override
  public void unbind(T target) {
    target.mIvSlider = null;
  }
}
