// Stand-in for achartengine's obfuscated chart (org.achartengine.a.a_2): a pie of titled values drawn
// with its renderer's settings; the legend takes the bottom band, the pie is centred above it.
package org.achartengine.a;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.achartengine.c.b_2;

public class a_2 {
    private static final int[] COLORS = {Color.BLUE, Color.GREEN, Color.MAGENTA, Color.YELLOW, Color.CYAN, Color.RED};

    private final b_2 renderer;
    private final String[] titles;
    private final double[] values;

    public a_2(b_2 renderer, String[] titles, double[] values) {
        this.renderer = renderer;
        this.titles = titles;
        this.values = values;
    }

    /** Draws the chart into the given area. */
    public void a(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        int legend = renderer.J();
        if (renderer.t() && legend == 0) {
            legend = height / 5;
        }
        if (!renderer.t() && renderer.n()) {
            legend = (int) (renderer.l() * 4 / 3);
        }
        float cx = x + width / 2f;
        float cy = y + (height - legend) / 2f;
        float radius = Math.min(width, height - legend) * 0.35f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        double total = 0;
        for (double v : values) {
            total += v;
        }
        paint.setAntiAlias(true);
        paint.setTextSize(renderer.l());
        float angle = 0;
        for (int i = 0; i < values.length && total > 0; i++) {
            float sweep = (float) (values[i] / total * 360);
            paint.setColor(COLORS[i % COLORS.length]);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawArc(oval, angle, sweep, true, paint);
            if (renderer.n()) {
                double mid = Math.toRadians(angle + sweep / 2);
                paint.setColor(Color.DKGRAY);
                canvas.drawText(titles[i], cx + (float) Math.cos(mid) * radius * 1.1f,
                        cy + (float) Math.sin(mid) * radius * 1.1f, paint);
            }
            angle += sweep;
        }
        if (renderer.t()) {
            float lx = x + 10;
            float ly = y + height - legend / 2f;
            for (int i = 0; i < titles.length; i++) {
                paint.setColor(COLORS[i % COLORS.length]);
                canvas.drawRect(lx, ly - renderer.l(), lx + renderer.l(), ly, paint);
                paint.setColor(Color.DKGRAY);
                canvas.drawText(titles[i], lx + renderer.l() * 1.5f, ly, paint);
                lx += renderer.l() * 2 + paint.measureText(titles[i]) + 10;
            }
        }
    }
}
