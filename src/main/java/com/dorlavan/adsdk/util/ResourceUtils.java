/*
 * Loads image assets from density-named folders under the path built by resourceFolder. It picks
 * the folder whose density is closest to the display and decodes the bitmap scaled from that
 * folder's density to the display's. openAsset wraps AssetManager.open, logging failures and
 * returning null. The loader decodes through SkippingInputStream and then closes the asset stream.
 */
package com.dorlavan.adsdk.util;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import junit.framework.Assert;

public class ResourceUtils {

    /**
     * Returns a new builder on each call because loadDensityBitmap appends to it and trims it in
     * place.
     */
    static public StringBuilder resourceFolder() {
        return new StringBuilder("res_bdappx/").append("drawable");
    }

    public static InputStream openAsset(String fileName, AssetManager assets) {
        InputStream stream = null;
        try {
            stream = assets.open(fileName);
        } catch (IOException ex) {
            Logger.logException(ex);
            stream = null;
        }
        return stream;
    }

    /*
    *  Choose bitmap matches with current device, even it may not exact matches.
    * */
    public static Bitmap loadDensityBitmap(String filename, Object forComp, Resources res) {
        // An empty filename or a null forComp returns null; forComp is not used beyond this check.
        if (filename.isEmpty() || forComp == null) {
            return null;
        }

        // Parallel arrays ordered from highest to lowest density; the unsuffixed folder is treated
        // as 160.
        final String drawables[] = { "-xhdpi", "-hdpi", "-mdpi", "-ldpi", ""};
        final int drawableDensities[] = { 320,  240, 160, 120, 160 };

        // JUnit's Assert throws AssertionFailedError if the two arrays ever differ in length.
        Assert.assertEquals(drawables.length, drawableDensities.length);

        if (res == null) {
            res = Resources.getSystem();
        }

        final int displayDensity = res.getDisplayMetrics().densityDpi;

        int subtract = Integer.MAX_VALUE;
        int index = -1;

        // The strict comparison keeps the first of equal distances. At 200dpi the distances are
        // 120, 40, 40, 80 and 40, so index 1 (-hdpi) wins.
        for(int i = 0; i < drawableDensities.length; i++){
            int s = Math.abs(displayDensity - drawableDensities[i]);
            if (s < subtract) {
                index = i;
                subtract = s;
            }
        }

        final int startIndex = index;

        InputStream stream = null;

        final String ext[] = { ".png", ".jpg" };
        final StringBuilder folder = resourceFolder();

        final int prefixPos = folder.length();
        int resultIndex = -1;

        // Search from the closest density towards lower ones, then wrap to the higher ones.
        while (index >= 0 && index < drawableDensities.length) {
            // Builds a path such as res_bdappx/drawable-hdpi/name and tries .png, then .jpg. It
            // trims back to extPos between extensions and back to prefixPos between folders.
            folder.append(drawables[index]).append('/').append(filename);
            final int extPos = folder.length();
            for (String extension : ext) {
                stream = openAsset(folder.append(extension).toString(), res.getAssets());
                if (stream != null) {
                    resultIndex = index;
                    break;
                }
                folder.delete(extPos, folder.length());
            }
            if (stream != null) {
                break;
            }

            folder.delete(prefixPos, folder.length());

            // Starting at index 1, the order is 1, 2, 3, 4, then it wraps to 0, then reaches -1
            // and the loop ends. Starting at 0, it visits 0 to 4, wraps to -1 and stops.
            index += index >= startIndex ? 1 : -1;
            if (index == drawableDensities.length) {
                index = startIndex - 1;
            }
        }

        if (stream == null) {
            return null;
        }

        BitmapFactory.Options opt = new BitmapFactory.Options();
        // An -hdpi asset on a 320dpi display decodes with inDensity 240 and target 320, so it is
        // scaled up by 4/3.
        opt.inDensity = drawableDensities[resultIndex];
        opt.inTargetDensity = displayDensity;

        // The wrapper keeps calling skip until the requested count is skipped or the stream ends,
        // instead of accepting one short skip from the asset stream.
        final Bitmap bmp = BitmapFactory.decodeStream(new SkippingInputStream(stream), null, opt);

        // Closes the underlying asset stream once decoding has finished.
        FileUtils.closeQuietly(stream);

        return bmp;
    }

}
