/*
 * Butter Knife binder for ToolbarView. bind finds the menu button, title and chat button by id in
 * source and stores them in the target's fields; unbind sets those fields to null.
 * findRequiredView fails when an id is missing and names the field in its message. castView
 * converts each found view to the field's type.
 */
package com.welriria.aiandroid.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welriria.aiandroid.R;

public class ToolbarView$$ViewBinder<T extends ToolbarView> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mIconMenu = finder.castView((View) finder.findRequiredView(source, R.id.btn_menu, "field 'mIconMenu'"), R.id.btn_menu, "field 'mIconMenu'");
        target.mTitle = finder.castView((View) finder.findRequiredView(source, R.id.home_title, "field 'mTitle'"), R.id.home_title, "field 'mTitle'");
        target.mIconChat = finder.castView((View) finder.findRequiredView(source, R.id.btn_chat, "field 'mIconChat'"), R.id.btn_chat, "field 'mIconChat'");
    }

    @Override
    public void unbind(T target) {
        target.mIconMenu = null;
        target.mTitle = null;
        target.mIconChat = null;
    }
}
