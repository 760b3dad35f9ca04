/*
 * View and bitmap helpers. They convert dip and sp to pixels from a context's or the system
 * display metrics, build an ImageView from an absolute file path or a density-matched asset loaded
 * through ResourceUtils, detect GIF headers, wrap bitmaps as plain or nine-patch drawables, and
 * parse color strings with a fallback. createImageView is the shared last step of loadView and
 * yields null, with a log line, when there is no bitmap or context.
 */
package com.dorlavan.adsdk.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class ViewUtils {

    /**
     * applyDimension multiplies by the display density, so at density 2.0, 10dip becomes 20px; a
     * null context uses the system display metrics.
     */
    static public float dipToPx(float dip, Context ctx) {
        final Resources res = ((ctx != null) ? ctx.getResources() : Resources.getSystem());

        float result = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, res.getDisplayMetrics());

        return result;
    }

    static public float spToPx(float sp, Context ctx) {
        final Resources r = (ctx != null) ? ctx.getResources() : Resources.getSystem();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, r.getDisplayMetrics());
    }

    /**
     * A param starting with "/" is read as a file path; anything else is an asset name looked up
     * by density. Returns null for an empty param, a null context, a missing path, a directory, or
     * a file that cannot be opened.
     */
    public static View loadView(String param, Context ctx, Object forClassOrContext) {
        Bitmap bmp = null;

        if (param != null && param.length() > 0 && ctx != null) {
            if (param.startsWith("/")) {
                File file = new File(param);
                if (file.exists() && !file.isDirectory()) {
                    FileInputStream in = null;
                    try {
                        in = new FileInputStream(file);
                    } catch (Exception ex) {
                        Logger.logException(ex);
                    }

                    // The FileInputStream only confirms the file can be opened; decodeFile reads
                    // the file by path, and the stream is closed afterwards.
                    if (in != null) {
                        final int density = ctx.getResources().getDisplayMetrics().densityDpi;
                        BitmapFactory.Options opt = new BitmapFactory.Options();
                        // Equal source and target densities mean the file bitmap is decoded
                        // without density scaling.
                        opt.inDensity = density;
                        opt.inTargetDensity = density;
                        bmp = BitmapFactory.decodeFile(file.getAbsolutePath(), opt);

                        final ImageView view = createImageView(bmp, ctx);
                        FileUtils.closeQuietly(in);
                        return view;
                    }
                }
            } else {
                // A null forClassOrContext is replaced with a new ViewUtils so that
                // loadDensityBitmap's non-null check passes.
                Object forComp
                        = (forClassOrContext == null) ? new ViewUtils() : forClassOrContext;
                bmp = ResourceUtils.loadDensityBitmap(param, forComp, ctx.getResources());
                return createImageView(bmp, ctx);
            }
        }

        return null;
    }

    static public void setScaleType2(View view, ImageView.ScaleType type) {
        if (view == null) {
            return;
        }

        if (ImageView.class.isInstance(view)) {
            ((ImageView) view).setScaleType(type);
        }

    }

    public static ImageView createImageView(Bitmap bmp, Context ctx) {
        ImageView view = null;
        if (bmp != null && ctx != null) {
            view = new ImageView(ctx);
            view.setImageBitmap(bmp);
            view.setScaleType(ImageView.ScaleType.CENTER);
            // A freshly created view has not been laid out, so its width and height are 0; it is
            // laid out at bitmap size, for example bounds 0,0,100,50 for a 100x50 bitmap.
            if (0 >= view.getWidth() || 0 >= view.getHeight()) {
                view.layout(0, 0, bmp.getWidth(), bmp.getHeight());
            }
        } else {
            Logger.logTagged("ViewUtil", "not found bmp or context");
        }

        return view;
    }

    /**
     * Compares the first six bytes with the GIF87a and GIF89a signatures, consuming them from the
     * stream. A read returning fewer than six bytes, or throwing, gives false.
     */
    static public boolean isGif(InputStream stream) {
        if (stream == null) {
            return false;
        }

        byte[] header = new byte[6];
        try {
            if (stream.read(header, 0, header.length) >= header.length) {
                final String s = new String(header);
                if (s.compareTo("GIF89a") == 0 || s.compareTo("GIF87a") == 0) {
                    return true;
                }
            }
        } catch (Exception ex) {
            // ignore
        }

        return false;
    }

	/*
     *  Bitmap to Drawable
	 * */
    static public Drawable toDrawable(Bitmap bmp, Resources res) {
        if (bmp == null || res == null) {
            return null;
        }

        Drawable db = null;

        // A non-null nine-patch chunk produces a NinePatchDrawable whose padding comes from
        // getNinePatchRect.
        final byte[] chunk = bmp.getNinePatchChunk();
        if (chunk == null) { // If the chunk is null , then it's a bitmap file
            db = new BitmapDrawable(res, bmp);
        } else {
            final Rect padding = getNinePatchRect(chunk);
            db = new NinePatchDrawable(res, bmp, chunk, padding, null);
        }

        return db;
    }

    /**
     * Reads four little-endian ints at offsets 12, 16, 20 and 24 as left, right, top and bottom; a
     * chunk too short for an offset yields 0 for that side.
     */
    static public Rect getNinePatchRect(final byte[] chunk) {
        Rect rect = new Rect();
        rect.left = readInt(chunk, 12);
        rect.right = readInt(chunk, 16);
        rect.top = readInt(chunk, 20);
        rect.bottom = readInt(chunk, 24);
        return rect;
    }

    // read little-endian int
    static public int readInt(final byte[] chunk, int offset) {
        int ret = 0;

        if (chunk != null && chunk.length >= offset + 4 && offset >= 0) {
            for (int i = offset + 3; i >= offset; i--) {
                ret <<= 8;
                ret |= (chunk[i] & 0xFF);
            }
        }
        return ret;
    }

    /**
     * A null or empty string returns def without logging; a string Color.parseColor rejects is
     * logged and also returns def.
     */
    public static int parseColor(String color, int def) {
        int value = def;

        if (color != null && color.length() > 0) {
            try {
                value = Color.parseColor(color);
            } catch (Exception ex) {
                Logger.logException(ex);
            }
        }

        return value;
    }

}
