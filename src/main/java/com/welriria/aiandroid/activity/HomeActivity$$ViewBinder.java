/*
 * Binds the home screen's views into a HomeActivity instance for ButterKnife. bind looks up each
 * view by its layout id in source and casts it into the matching field, and unbind nulls the same
 * twelve fields so the activity no longer holds its views. findRequiredView fails when an id is
 * missing, so the layout must contain every id listed here. The quoted string passed with each
 * lookup names the field in that failure message.
 */
package com.welriria.aiandroid.activity;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welriria.aiandroid.R;
import com.welriria.aiandroid.view.RoundImageView;

public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes one find and then one cast. castView uses the field's declared type, so a
   * layout view of the wrong class fails here at bind time rather than at first use. For example,
   * mRv_home must be a RecyclerView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same local view variable is reused for every lookup, because each view is only needed
    // until its cast into the target field.
    view = finder.findRequiredView(source, R.id.mRl_home, "field 'relativeLayout'");
    target.relativeLayout = finder.castView(view, R.id.mRl_home, "field 'relativeLayout'");
    view = finder.findRequiredView(source, R.id.tb_custom, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.tb_custom, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.dl_left, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.dl_left, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.mRv_home, "field 'mRvHome'");
    target.mRvHome = finder.castView(view, R.id.mRv_home, "field 'mRvHome'");
    view = finder.findRequiredView(source, R.id.feedBackMenu, "field 'feedBackMenuItem'");
    target.feedBackMenuItem = finder.castView(view, R.id.feedBackMenu, "field 'feedBackMenuItem'");
    view = finder.findRequiredView(source, R.id.mTv_settings, "field 'mTvSettings'");
    target.mTvSettings = finder.castView(view, R.id.mTv_settings, "field 'mTvSettings'");
    view = finder.findRequiredView(source, R.id.tv_drivingRecord, "field 'tv_drivingRecord'");
    target.tv_drivingRecord = finder.castView(view, R.id.tv_drivingRecord, "field 'tv_drivingRecord'");
    view = finder.findRequiredView(source, R.id.tagsRoot, "field 'tagsRootLayout'");
    target.tagsRootLayout = finder.castView(view, R.id.tagsRoot, "field 'tagsRootLayout'");
    view = finder.findRequiredView(source, R.id.drawer_avatar, "field 'mIvDrawerAvatar'");
    target.mIvDrawerAvatar = finder.castView(view, R.id.drawer_avatar, "field 'mIvDrawerAvatar'");
    view = finder.findRequiredView(source, R.id.drawer_username, "field 'mTvDrawerUsername'");
    target.mTvDrawerUsername = finder.castView(view, R.id.drawer_username, "field 'mTvDrawerUsername'");
    view = finder.findRequiredView(source, R.id.drawer_car, "field 'mTvDrawerCar'");
    target.mTvDrawerCar = finder.castView(view, R.id.drawer_car, "field 'mTvDrawerCar'");
    view = finder.findRequiredView(source, R.id.ai_button, "field 'aiButton'");
    target.aiButton = finder.castView(view, R.id.ai_button, "field 'aiButton'");
  }

  /**
   * Clears exactly the fields bind set, in the same order. Any use of these fields after unbind
   * sees null.
   */
  @Override public void unbind(T target) {
    target.relativeLayout = null;
    target.mToolbar = null;
    target.mDrawerLayout = null;
    target.mRvHome = null;
    target.feedBackMenuItem = null;
    target.mTvSettings = null;
    target.tv_drivingRecord = null;
    target.tagsRootLayout = null;
    target.mIvDrawerAvatar = null;
    target.mTvDrawerUsername = null;
    target.mTvDrawerCar = null;
    target.aiButton = null;
  }
}
