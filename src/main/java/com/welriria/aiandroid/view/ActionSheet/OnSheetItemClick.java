/*
 * Receives the clicked action row and its zero-based row index from CJSheet and Sheet.
 */
package com.welriria.aiandroid.view.ActionSheet;

import android.view.View;

/**
 * 用途：点击传的监听
 */
public interface OnSheetItemClick {
    void onItemClick(View view, int tag);

}
