/*
 * Callback through which launch pages report a tapped button and its page index.
 */
package com.welriria.aiandroid.view.LaunchView;

import android.view.View;

public interface ButtonClickListener {
    void onButtonClick(View view, int position);
}
