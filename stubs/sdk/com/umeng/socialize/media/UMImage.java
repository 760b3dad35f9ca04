// Stand-in for Umeng share's UMImage: an image to share, given by URL or as a bitmap.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import com.umeng.socialize.utils.c_2;

public class UMImage {
    private final String url;
    private final Bitmap bitmap;

    public UMImage(Context context, String url) {
        c_2.c = context.getApplicationContext();
        this.url = url;
        this.bitmap = null;
    }

    public UMImage(Context context, Bitmap bitmap) {
        c_2.c = context.getApplicationContext();
        this.url = null;
        this.bitmap = bitmap;
    }

    /** Own call: the image's URL, or null for a bitmap. */
    public String getUrl() {
        return url;
    }

    /** Own call: the image's bitmap, or null for a URL. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
