/*
 * Plain View with one code-only constructor and no drawing of its own.
 */
package com.welriria.aiandroid.AIMessage.functionview;

import android.content.Context;
import android.view.View;

public class TrafficPeccancyView extends View {
    public TrafficPeccancyView(Context context) {
        super(context);
    }
}
