/*
 * Blurs a bitmap with a stack blur. Each output pixel is a weighted average of the pixels within
 * radius, with weights falling linearly from radius+1 at the center to 1 at the edge. A row pass
 * writes separate r, g and b arrays, and a column pass over those arrays writes the final pixels
 * back. Running sums are adjusted as the window slides, so the work per pixel does not grow with
 * radius. Samples past the image edge are clamped to the nearest edge pixel.
 */
package com.welriria.aiandroid.util;

import android.graphics.Bitmap;

public class FastBlur {
    public FastBlur() {
    }

    public static Bitmap blur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap;
        // When true, the input is changed in place and must be mutable, since setPixels at the end
        // writes to it. Otherwise a mutable copy with the same config is made.
        if (canReuseInBitmap) {
            bitmap = sentBitmap;
        } else {
            bitmap = sentBitmap.copy(sentBitmap.getConfig(), true);
        }

        // A radius below 1 returns null rather than a bitmap.
        if (radius < 1) {
            return null;
        } else {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int[] pix = new int[w * h];
            bitmap.getPixels(pix, 0, w, 0, 0, w, h);
            int wm = w - 1;
            int hm = h - 1;
            int wh = w * h;
            // Window length: a radius of 2 gives 5 samples per output pixel.
            int div = radius + radius + 1;
            int[] r = new int[wh];
            int[] g = new int[wh];
            int[] b = new int[wh];
            // Sized for the longer side because the row pass caches clamped right-edge columns
            // here and the column pass reuses it for clamped bottom-row offsets.
            int[] vmin = new int[Math.max(w, h)];
            // The total weight is ((div+1)/2)²: for radius 2, the weights 1, 2, 3, 2, 1 add up to
            // 9 = 3².
            int divsum = div + 1 >> 1;
            divsum *= divsum;
            // Division lookup with dv[i] = i / divsum. A channel sum is at most 255 × divsum, so
            // every index stays below 256 × divsum.
            int[] dv = new int[256 * divsum];

            int stackpointer;
            for (stackpointer = 0; stackpointer < 256 * divsum; ++stackpointer) {
                dv[stackpointer] = stackpointer / divsum;
            }

            stackpointer = 0;
            int stackstart = 0;
            int yw = 0;
            // Circular buffer holding the RGB of the div samples in the current window;
            // stackpointer marks the center sample.
            int[][] stack = new int[div][3];
            int r1 = radius + 1;

            int y;
            int rsum;
            int gsum;
            int bsum;
            // Row pass: reads ARGB from pix and writes blurred channels to r, g and b. stackstart
            // is the flat index of the current output pixel and yw is the start index of the row.
            for (int row = 0; row < h; ++row) {
                bsum = gsum = rsum = 0;
                int routsum = 0;
                int goutsum = 0;
                int boutsum = 0;
                int rinsum = 0;
                int ginsum = 0;
                int binsum = 0;

                // Fills the window for the row's first pixel, with offsets left of column 0
                // clamped to column 0. Samples at or left of the center go into the out sums and
                // those to the right into the in sums.
                for (y = -radius; y <= radius; ++y) {
                    int p = pix[stackstart + Math.min(wm, Math.max(y, 0))];
                    int[] sir = stack[y + radius];
                    // The masks pick out red, green and blue; alpha is not used in the row pass.
                    sir[0] = (p & 16711680) >> 16;
                    sir[1] = (p & '\uff00') >> 8;
                    sir[2] = p & 255;
                    int rbs = r1 - Math.abs(y);
                    rsum += sir[0] * rbs;
                    gsum += sir[1] * rbs;
                    bsum += sir[2] * rbs;
                    if (y > 0) {
                        rinsum += sir[0];
                        ginsum += sir[1];
                        binsum += sir[2];
                    } else {
                        routsum += sir[0];
                        goutsum += sir[1];
                        boutsum += sir[2];
                    }
                }

                stackpointer = radius;

                // Each step writes the current weighted sum, then slides the window right.
                // Subtracting outsum removes one weight level from the left half, the oldest
                // sample leaves, the new right-edge sample joins insum, adding insum raises the
                // right half, and the new center sample moves from the in sums to the out sums.
                for (int x = 0; x < w; ++x) {
                    r[stackstart] = dv[rsum];
                    g[stackstart] = dv[gsum];
                    b[stackstart] = dv[bsum];
                    rsum -= routsum;
                    gsum -= goutsum;
                    bsum -= boutsum;
                    // The slot of the sample leaving on the left is reused for the sample entering
                    // on the right, so the buffer stays at div entries.
                    int[] stackIn = stack[(stackpointer - radius + div) % div];
                    routsum -= stackIn[0];
                    goutsum -= stackIn[1];
                    boutsum -= stackIn[2];
                    if (row == 0) {
                        // The clamped entering column depends only on x, so it is computed during
                        // row 0 and reused for every later row.
                        vmin[x] = Math.min(x + radius + 1, wm);
                    }

                    int p = pix[yw + vmin[x]];
                    stackIn[0] = (p & 16711680) >> 16;
                    stackIn[1] = (p & '\uff00') >> 8;
                    stackIn[2] = p & 255;
                    rinsum += stackIn[0];
                    ginsum += stackIn[1];
                    binsum += stackIn[2];
                    rsum += rinsum;
                    gsum += ginsum;
                    bsum += binsum;
                    stackpointer = (stackpointer + 1) % div;
                    // After advancing, stackpointer is the new center, whose sample moves from the
                    // in half to the out half.
                    int[] stackOut = stack[stackpointer % div];
                    routsum += stackOut[0];
                    goutsum += stackOut[1];
                    boutsum += stackOut[2];
                    rinsum -= stackOut[0];
                    ginsum -= stackOut[1];
                    binsum -= stackOut[2];
                    ++stackstart;
                }
                yw += w;
            }

            // Column pass: the same sliding scheme runs down each column over the row-blurred r, g
            // and b, and the final pixels are written into pix.
            for (int col = 0; col < w; ++col) {
                bsum = gsum = rsum = 0;
                // Starts radius rows above the top, and Math.max clamps those rows to row 0. The y
                // < hm check stops stackstart at the last row, which clamps rows past the bottom.
                stackstart = -radius * w;
                int routsum = 0;
                int goutsum = 0;
                int boutsum = 0;
                int rinsum = 0;
                int ginsum = 0;
                int binsum = 0;

                for (y = -radius; y <= radius; ++y) {
                    int pixelIndex = Math.max(0, stackstart) + col;
                    int[] sir = stack[y + radius];
                    sir[0] = r[pixelIndex];
                    sir[1] = g[pixelIndex];
                    sir[2] = b[pixelIndex];
                    int rbs = r1 - Math.abs(y);
                    rsum += r[pixelIndex] * rbs;
                    gsum += g[pixelIndex] * rbs;
                    bsum += b[pixelIndex] * rbs;
                    if (y > 0) {
                        rinsum += sir[0];
                        ginsum += sir[1];
                        binsum += sir[2];
                    } else {
                        routsum += sir[0];
                        goutsum += sir[1];
                        boutsum += sir[2];
                    }

                    if (y < hm) {
                        stackstart += w;
                    }
                }

                int yi = col;
                stackpointer = radius;

                for (y = 0; y < h; ++y) {
                    // pix still holds the source pixel here, so -16777216 keeps its alpha byte,
                    // and the blurred channels are ORed in below it.
                    pix[yi] = -16777216 & pix[yi] | dv[rsum] << 16 | dv[gsum] << 8 | dv[bsum];
                    rsum -= routsum;
                    gsum -= goutsum;
                    bsum -= boutsum;
                    int[] stackIn = stack[(stackpointer - radius + div) % div];
                    routsum -= stackIn[0];
                    goutsum -= stackIn[1];
                    boutsum -= stackIn[2];
                    if (col == 0) {
                        // Here vmin holds the flat offset (row × w) of the clamped entering row.
                        // It overwrites the row-pass values, is computed in column 0, and is
                        // reused for later columns.
                        vmin[y] = Math.min(y + r1, hm) * w;
                    }

                    int p = col + vmin[y];
                    stackIn[0] = r[p];
                    stackIn[1] = g[p];
                    stackIn[2] = b[p];
                    rinsum += stackIn[0];
                    ginsum += stackIn[1];
                    binsum += stackIn[2];
                    rsum += rinsum;
                    gsum += ginsum;
                    bsum += binsum;
                    stackpointer = (stackpointer + 1) % div;
                    int[] stackOut = stack[stackpointer];
                    routsum += stackOut[0];
                    goutsum += stackOut[1];
                    boutsum += stackOut[2];
                    rinsum -= stackOut[0];
                    ginsum -= stackOut[1];
                    binsum -= stackOut[2];
                    yi += w;
                }
            }

            bitmap.setPixels(pix, 0, w, 0, 0, w, h);
            return bitmap;
        }
    }
}
