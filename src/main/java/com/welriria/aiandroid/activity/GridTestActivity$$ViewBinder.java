/*
 * Fills the target activity's gridView field from the gridTest view in the layout, and sets it
 * back to null on unbind.
 */
package com.welriria.aiandroid.activity;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.welriria.aiandroid.R;

public class GridTestActivity$$ViewBinder<T extends com.welriria.aiandroid.activity.GridTestActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Required lookup: if the gridTest view is missing, binding fails and reports the quoted field
    // description.
    view = finder.findRequiredView(source, R.id.gridTest, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridTest, "field 'gridView'");
  }

  @Override
  public void unbind(T target) {
    target.gridView = null;
  }
}
