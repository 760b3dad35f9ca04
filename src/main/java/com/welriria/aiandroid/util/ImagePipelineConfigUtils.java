/*
 * Builds the Fresco image pipeline configuration: a bitmap memory cache capped at a quarter of the
 * maximum heap, a small-image disk cache under the app's cache directory and a main disk cache
 * under the external storage root, each with three size tiers for normal, low and very low disk
 * space. It also wires memory pressure to the pipeline: application component callbacks translate
 * system trim levels into MemoryTrimType values and hand them to a MemoryTrimmable, which empties
 * the memory caches through the ImagePipelineFactory singleton. That singleton must therefore be
 * initialized before the system sends a trim callback. Each call registers another set of
 * callbacks on the application, so the method is meant to run once.
 */
package com.welriria.aiandroid.util;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Environment;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

public class ImagePipelineConfigUtils {
    private static final int MAX_HEAP_SIZE = (int) Runtime.getRuntime().maxMemory();
    /**
     * Example: with a 256 MB heap limit this is 64 MB, used both for cached bitmaps and for
     * entries waiting to be evicted.
     */
    private static final int MAX_MEMORY_CACHE_SIZE = MAX_HEAP_SIZE / 4;

    public static ImagePipelineConfig buildImagePipelineConfig(Context context) {
        // The count limits are all Integer.MAX_VALUE, so only the two byte-size limits ever bind.
        final MemoryCacheParams memoryCacheParams = new MemoryCacheParams(
                MAX_MEMORY_CACHE_SIZE, /* 内存缓存中总图片的最大大小,以字节为单位。*/
                Integer.MAX_VALUE, /* 内存缓存中图片的最大数量。 */
                MAX_MEMORY_CACHE_SIZE, /* 内存缓存中准备清除但尚未删除的总图片的最大大小,以字节为单位。 */
                Integer.MAX_VALUE, /* 内存缓存中准备清除的总图片的最大数量。 */
                Integer.MAX_VALUE); /* 内存缓存中单个图片的最大大小。 */

        // Returns the same params object every time, so the limits never change after start-up.
        Supplier<MemoryCacheParams> mSupplierMemoryCacheParams = new Supplier<MemoryCacheParams>() {
            @Override
            public MemoryCacheParams get() {
                return memoryCacheParams;
            }
        };

        // Sizes are in bytes, e.g. 20 * 1024 * 1024 = 20,971,520 for the very-low-disk tier.
        final int MAX_SMALL_DISK_VERY_LOW_CACHE_SIZE = SMALL_CACHE_VERY_LOW_DISK_SIZE;  // 20M
        final int MAX_SMALL_DISK_LOW_CACHE_SIZE = SMALL_CACHE_LOW_DISK_SIZE;   // 60M
        final int MAX_SMALL_DISK_CACHE_SZIE = MAX_CACHE_SIZE;   // 100M

        // Files end up in <app cache dir>/ImagePipelineCacheSmall, and the cache shrinks from 100
        // MB to 60 MB and then 20 MB as free disk space drops.
        DiskCacheConfig diskSmallCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(context.getApplicationContext().getCacheDir())/*缓存图片基路径*/
                .setBaseDirectoryName(SMALL_CACHE_DIR_NAME)/*文件夹名*/
                .setMaxCacheSize(MAX_SMALL_DISK_CACHE_SZIE)/*默认缓存的最大大小。*/
                .setMaxCacheSizeOnLowDiskSpace(MAX_SMALL_DISK_LOW_CACHE_SIZE)/*缓存的最大大小,使用设备时低磁盘空间。*/
                .setMaxCacheSizeOnVeryLowDiskSpace(MAX_SMALL_DISK_VERY_LOW_CACHE_SIZE)/*缓存的最大大小,当设备极低磁盘空间*/
                .build();

        final int MAX_DEFAULT_DISK_VERY_LOW_CACHE_SIZE = DEFAULT_CACHE_VERY_LOW_DISK_SIZE; // 20M
        final int MAX_DEFAULT_DISK_LOW_CACHE_SIZE = DEFAULT_CACHE_LOW_DISK_SIZE; // 60M
        final int MAX_DEFAULT_DISK_CACHE_SZIE = MAX_CACHE_SIZE; // 100M

        // Same three tiers as the small cache, but rooted at the external storage directory in a
        // folder named ImagePipelineCacheDefault.
        DiskCacheConfig mainDiskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(Environment.getExternalStorageDirectory().getAbsoluteFile())/*缓存图片基路径*/
                .setBaseDirectoryName(DEFAULT_CACHE_DIR_NAME)/*文件夹名*/
                .setMaxCacheSize(MAX_DEFAULT_DISK_CACHE_SZIE)/*默认缓存的最大大小。*/
                .setMaxCacheSizeOnLowDiskSpace(MAX_DEFAULT_DISK_LOW_CACHE_SIZE)/*缓存的最大大小,使用设备时低磁盘空间。*/
                .setMaxCacheSizeOnVeryLowDiskSpace(MAX_DEFAULT_DISK_VERY_LOW_CACHE_SIZE)/*缓存的最大大小,当设备极低磁盘空间*/
                .build();

        // RGB_565 stores 2 bytes per pixel with no alpha, so a 1000x1000 bitmap takes about 2 MB
        // instead of the 4 MB of ARGB_8888.
        ImagePipelineConfig.Builder configBuilder = ImagePipelineConfig.newBuilder(context)
                .setBitmapsConfig(Bitmap.Config.RGB_565)/*设置图片加载及展示的形式。*/
                .setBitmapMemoryCacheParamsSupplier(mSupplierMemoryCacheParams)/*设置内存缓存的控制参数。 */
                .setSmallImageDiskCacheConfig(diskSmallCacheConfig)/*设置磁盘缓存的控制参数。 */
                .setMainDiskCacheConfig(mainDiskCacheConfig)/*设置磁盘缓存的控制参数。 */
                .setMemoryTrimmableRegistry(NoOpMemoryTrimmableRegistry.getInstance())
                .setResizeAndRotateEnabledForNetwork(true);/*网络图片启用缩放和旋转*/

        // The no-op registry passed to the builder just above keeps nothing, so the application's
        // memory callbacks below drive this trimmable; the memory caches are cleared only when
        // trimType's suggested ratio equals one of the three listed types.
        final MemoryTrimmable memoryTrimmable = new MemoryTrimmable() {
            @Override
            public void trim(MemoryTrimType trimType) {  // trimType 给出原因的类型
                final double suggestedTrimRatio = trimType.getSuggestedTrimRatio();
                if (MemoryTrimType.OnCloseToDalvikHeapLimit.getSuggestedTrimRatio() == suggestedTrimRatio
                        || MemoryTrimType.OnSystemLowMemoryWhileAppInBackground.getSuggestedTrimRatio() == suggestedTrimRatio
                        || MemoryTrimType.OnSystemLowMemoryWhileAppInForeground.getSuggestedTrimRatio() == suggestedTrimRatio) {
                    // Drops the memory caches outright instead of trimming by the suggested ratio;
                    // the disk caches are left alone.
                    ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
                }
            }
        };
        NoOpMemoryTrimmableRegistry.getInstance().registerMemoryTrimmable(memoryTrimmable);
        // Registered on the application context so the callbacks live as long as the process
        // rather than a single screen.
        context.getApplicationContext().registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int level) {
                // Levels at or above TRIM_MEMORY_BACKGROUND (40), such as MODERATE (60) and
                // COMPLETE (80), count as background pressure; RUNNING_LOW (10) and
                // RUNNING_CRITICAL (15) count as foreground pressure; RUNNING_MODERATE (5) and
                // UI_HIDDEN (20) clear nothing.
                if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
                    memoryTrimmable.trim(MemoryTrimType.OnSystemLowMemoryWhileAppInBackground);
                } else if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW
                        || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
                    memoryTrimmable.trim(MemoryTrimType.OnSystemLowMemoryWhileAppInForeground);
                }
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
            }

            @Override
            public void onLowMemory() {
                // onLowMemory is handled like foreground pressure, so it also empties the memory
                // caches.
                memoryTrimmable.trim(MemoryTrimType.OnSystemLowMemoryWhileAppInForeground);
            }
        });

        // The trim callbacks are already active when the config is returned, even before the
        // caller hands it to the pipeline.
        return configBuilder.build();
    }

    /**
     * 20M
     */
    private static final int SMALL_CACHE_VERY_LOW_DISK_SIZE = 20 * 1024 * 1024;
    /**
     * 60M
     */
    private static final int SMALL_CACHE_LOW_DISK_SIZE = 60 * 1024 * 1024;
    /**
     * 20M
     */
    private static final int DEFAULT_CACHE_VERY_LOW_DISK_SIZE = 20 * 1024 * 1024;
    /**
     * 60M
     */
    private static final int DEFAULT_CACHE_LOW_DISK_SIZE = 60 * 1024 * 1024;
    /**
     * 100M
     */
    private static final int MAX_CACHE_SIZE = 100 * 1024 * 1024;
    private static final String SMALL_CACHE_DIR_NAME = "ImagePipelineCacheSmall";
    private static final String DEFAULT_CACHE_DIR_NAME = "ImagePipelineCacheDefault";
}
