/*
 * Chart view that draws its superclass's chart first and then paints a filled light-grey circle of
 * radius 50 px over it. The circle's x is half the clip's right edge. Its y is half of (clip
 * bottom minus the size from computeCenterOffset).
 */
package com.welriria.aiandroid.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class CenterCircleChartView extends org.achartengine.b_2 {
    protected org.achartengine.c.b_2 renderer;
    private Rect clipBounds;

    public CenterCircleChartView(Context context, org.achartengine.a.a_2 dataset, org.achartengine.c.b_2 renderer) {
        super(context, dataset);
        this.clipBounds = new Rect();

        this.renderer = renderer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Fills the Rect that was allocated once in the constructor, so no new one is needed per
        // draw.
        canvas.getClipBounds(clipBounds);
        int top = clipBounds.top;
        int bottom = clipBounds.top + clipBounds.height();
        int left = clipBounds.left;
        int right = clipBounds.left + clipBounds.width();
        // Title height is one fifth of the clip height; the legend height is fixed at zero.
        int currentTitleHeight = clipBounds.height() / 5;
        int legendHeight = (int) 0;
        int size = computeCenterOffset(renderer, currentTitleHeight, legendHeight);

        // Example: clip 0..400 wide and 0..500 tall with size 100 gives x = 200 and y = (500 −
        // 100) / 2 = 200. right/2 equals the clip centre only when left is 0.
        int xOffset1 = right / 2;
        int yOffset1 = (bottom - size) / 2;

        // draw another white circle
        Paint backCirclePaint = new Paint();
        backCirclePaint.setColor(Color.parseColor("#f4f4f4"));
        // The radius is a fixed 50 px, not scaled for screen density.
        canvas.drawCircle(xOffset1, yOffset1, 50, backCirclePaint);

    }


    /**
     * Starts from renderer.J(). If t() is true and J() is 0, it uses currentTitleHeight. If t() is
     * false and n() is true, it uses l()*4/3 plus legendHeight. Example: l() = 30 with
     * legendHeight 0 gives 40.
     */
    protected int computeCenterOffset(org.achartengine.c.b_2 renderer, int currentTitleHeight, float legendHeight) {
        int size = renderer.J();
        if (renderer.t() && size == 0) {
            size = currentTitleHeight;
        }
        if (!renderer.t() && renderer.n()) {
            size = (int) (renderer.l() * 4 / 3 + legendHeight);
        }
        return size;
    }

}
