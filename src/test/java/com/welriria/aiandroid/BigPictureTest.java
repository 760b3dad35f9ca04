/*
 * Opens BigPictureActivity on images served by a StandInServer and saves each one through the
 * share menu's save item. The PNG test checks the toast, and checks that one file 320 pixels wide
 * lands in Shangdao on external storage. The GIF test first waits until Fresco's disk cache holds
 * the encoded image, then checks that the saved file starts with the GIF8 header, so it was copied
 * as fetched.
 */
package com.welriria.aiandroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.welriria.aiandroid.activity.BigPictureActivity;

import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import standin.StandInServer;

/** Fresco decodes into reused bitmaps (real graphics) and keeps fetched bytes in native memory (shadowed). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowNativeMemoryChunk.class, instrumentedPackages = "com.facebook.imagepipeline.memory")
public class BigPictureTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh server, which tearDown stops even when the test fails.
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void bigPictureIsSavedToTheGallery() throws Exception {
        // The image is passed as a Uri extra under GuildUrl, with the title 保养小贴士.
        Uri picture = Uri.parse(StandInServer.APP_BASE + "/images/guide_320x200.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BigPictureActivity.class)
                .putExtra("GuildUrl", picture).putExtra("title", "保养小贴士");
        BigPictureActivity screen = Robolectric.buildActivity(BigPictureActivity.class, intent).setup().get();

        Jobs.find(screen.findViewById(R.id.share_toolbar), "分享").performClick();
        // Idling lets the popup window show before its item is clicked.
        Jobs.idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.save_picture_to_native).performClick();
        // Saving the PNG finishes asynchronously, so the test waits for the toast.
        Jobs.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Shangdao").listFiles();
        assertEquals(1, saved.length);
        // ImageIO reads the saved file back to check that it holds the full-width image.
        assertEquals(320, ImageIO.read(saved[0]).getWidth());
    }

    @Test
    public void aGifIsCopiedFromTheDiskCacheAsItCame() throws Exception {
        Uri gif = Uri.parse(StandInServer.APP_BASE + "/images/wink_120x90.gif");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BigPictureActivity.class).putExtra("GuildUrl", gif);
        BigPictureActivity screen = Robolectric.buildActivity(BigPictureActivity.class, intent).setup().get();
        // Builds the same encoded cache key Fresco uses for this request, so the wait below ends
        // once the fetched GIF bytes are on disk.
        final CacheKey key = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(gif), null);
        Jobs.await(() -> ImagePipelineFactory.getInstance().getMainFileCache().hasKey(key));

        Jobs.find(screen.findViewById(R.id.share_toolbar), "分享").performClick();
        Jobs.idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.save_picture_to_native).performClick();
        // There is no wait here: with the bytes already cached, the toast is present as soon as
        // the click returns.
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Shangdao").listFiles();
        // The first four bytes, read as ASCII, must be the GIF header.
        assertEquals("GIF8", new String(Files.readAllBytes(saved[0].toPath()), 0, 4, "US-ASCII"));
    }
}
