/*
 * Click callback that passes the clicked view and its adapter position.
 */
package com.welriria.aiandroid.listener;

import android.view.View;

public interface OnViewItemClickListener {
    void  onItemClick(View view, int position);
}
