/*
 * Binds LauncherActivity's root field to the R.id.root view found in the given source, failing
 * with the quoted field description if absent, and clears it on unbind.
 */
package com.welriria.aiandroid.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.welriria.aiandroid.R;

public class LauncherActivity$$ViewBinder<T extends LauncherActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
  }

  @Override public void unbind(T target) {
    target.root = null;
  }
}
