// Stand-in for Umeng's obfuscated image helper (com.umeng.socialize.utils.a_2): e is the thumbnail size
// limit in bytes, a(Bitmap, int) gives the bitmap scaled down until its JPEG is at most that many bytes.
package com.umeng.socialize.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class a_2 {
    public static int e = 32 * 1024;

    public static Bitmap a(Bitmap bitmap, int maxBytes) {
        if (bitmap == null || bitmap.isRecycled()) {
            return bitmap;
        }
        Bitmap result = bitmap;
        int size = jpegSize(result);
        while (size > maxBytes && result.getWidth() > 1 && result.getHeight() > 1) {
            double scale = Math.min(0.9, Math.sqrt((double) maxBytes / size));
            int w = Math.max(1, (int) (result.getWidth() * scale));
            int h = Math.max(1, (int) (result.getHeight() * scale));
            Bitmap scaled = Bitmap.createScaledBitmap(result, w, h, true);
            if (result != bitmap) {
                result.recycle();
            }
            result = scaled;
            size = jpegSize(result);
        }
        return result;
    }

    private static int jpegSize(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.size();
    }
}
