// Stand-in for achartengine's obfuscated chart view (org.achartengine.b_2): a View that draws its chart
// (a.a_2, which holds the dataset and its renderer) into its clip bounds.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import org.achartengine.a.a_2;

public class b_2 extends View {
    private final a_2 chart;
    private final Rect bounds = new Rect();
    private final Paint paint = new Paint();

    public b_2(Context context, a_2 chart) {
        super(context);
        this.chart = chart;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.getClipBounds(bounds);
        chart.a(canvas, bounds.left, bounds.top, bounds.width(), bounds.height(), paint);
    }
}
