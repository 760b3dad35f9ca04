/*
 * Draws three overlaid sine-wave outlines (red, blue and green, with amplitudes of 10, 20 and 30
 * px) across the view's width, each fading towards zero at both edges. A background thread started
 * by startPhaseThread increments phase about every 2 ms and wraps it at 360. onDraw reads phase,
 * but the thread never calls invalidate, so the waves shift only when something else redraws the
 * view. The thread stops on detach and restarts on attach if it was requested.
 */
package com.welriria.aiandroid.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;

public class WaveView extends View {
    Path firstPath = new Path();
    Path secondPath = new Path();
    Path thirdPath = new Path();

    private int phase = 0;

    private Thread phaseThread;
    private boolean phaseRequested;

    Paint firstPaint = new Paint();
    Paint secondPaint = new Paint();
    Paint thirdPaint = new Paint();

    public WaveView(Context context) {
        super(context);
        initPaints();
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public WaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private double toRadians(double mult, double x, double phase) {
        // Treats (mult·x + phase) as degrees and converts the result to radians.
        return (mult * x + phase) * Math.PI / 180;
    }

    private double widthToDegrees(double width) {
        // Example: on a 720 px view, widthToDegrees(6) = 3 degrees per pixel, which gives 2160° =
        // 6 full cycles across the width. widthToDegrees(0.5) gives a half cycle.
        return 360 * width / getWidth();
    }

    private int calcWaveY(int midY, int x, int phase, int amplitude, double fade) {
        // phase is doubled, so one 0..359 sweep moves each wave through two cycles. Subtracting
        // from midY puts positive sine values above the centre line, because screen y grows
        // downward.
        return (int) (midY - amplitude * Math.sin(toRadians(widthToDegrees(6), x, 2 * phase)) * fade);
    }

    private void buildWavePath(Path path, int midY, int width, int amplitude) {

        // The path is cleared and restarted at (0, midY) each frame, so no points carry over from
        // the last draw.
        path.reset();
        path.moveTo(0, midY);
        for (int x = 0; x < width; ++x) {

            // The half-cycle sine is 0 at both edges and 1 at mid-width. The fade therefore runs
            // from 0 up to 1.5⁴ ≈ 5.06, and the 30 px wave peaks near 152 px in the middle.
            double fade = Math.pow(1.5 * Math.sin(toRadians(widthToDegrees(0.5), x, 0)), 4);
            int y = calcWaveY(midY, x, phase, amplitude, fade);
            path.lineTo(x, y);
        }
    }

    public void initPaints() {
        firstPaint.setColor(Color.RED);
        firstPaint.setStrokeWidth(2);
        firstPaint.setAntiAlias(true);
        // STROKE draws the paths as outlines rather than filling them.
        firstPaint.setStyle(Paint.Style.STROKE);

        secondPaint.setColor(Color.BLUE);
        secondPaint.setStrokeWidth(2);
        secondPaint.setStyle(Paint.Style.STROKE);

        thirdPaint.setColor(Color.GREEN);
        thirdPaint.setStrokeWidth(2);
        thirdPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int midY = getHeight() / 2;

        setBackground(new ColorDrawable(Color.TRANSPARENT));

        // draw waves
        buildWavePath(firstPath, midY, width, 10);
        buildWavePath(secondPath, midY, width, 20);
        buildWavePath(thirdPath, midY, width, 30);

        canvas.drawPath(firstPath, firstPaint);
        canvas.drawPath(secondPath, secondPaint);
        canvas.drawPath(thirdPath, thirdPaint);
    }

    public void startPhaseThread() {
        // The request is recorded even while a thread is already running, so a later detach and
        // attach can resume it. The early return keeps a single thread.
        phaseRequested = true;
        if (phaseThread != null) return;
        phaseThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!Thread.currentThread().isInterrupted()) {
                    phase++;
                    // Wrapping keeps phase within 0..359.
                    if (phase == 360) phase = 0;
                    try {
                        // An interrupt during sleep ends the thread through the catch; one that
                        // arrives between sleeps is seen by the loop condition.
                        Thread.sleep(2);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
        phaseThread.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (phaseRequested) startPhaseThread();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The field must be nulled as well as interrupted: startPhaseThread returns early while a
        // reference exists, so keeping it would block a restart on the next attach. phaseRequested
        // stays true.
        if (phaseThread != null) {
            phaseThread.interrupt();
            phaseThread = null;
        }
    }

}
