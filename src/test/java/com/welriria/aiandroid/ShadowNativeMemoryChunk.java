// Stands in for Fresco's native memory library (libimagepipeline, built only for Android devices):
// the memory of NativeMemoryChunk lives in Java arrays, so images fetched from the network decode on the JVM.
package com.welriria.aiandroid;

import com.facebook.imagepipeline.memory.NativeMemoryChunk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.TreeMap;

/**
 * Robolectric routes NativeMemoryChunk's native calls here. Each allocation is a Java byte array
 * keyed by a made-up address. Copies and reads turn an address into a block plus an offset.
 */
@Implements(NativeMemoryChunk.class)
public class ShadowNativeMemoryChunk {
    /**
     * Maps each block's start address to its bytes. The map is sorted so that floorEntry can find
     * the block holding any address inside it.
     */
    private static final TreeMap<Long, byte[]> blocks = new TreeMap<Long, byte[]>();
    /**
     * Addresses start at 1 << 20 = 1,048,576, so the first block handed out is never at address 0.
     */
    private static long next = 1 << 20;

    @Implementation
    protected static void __staticInitializer__() {
        // the library is not loaded
    }

    @Implementation
    protected static synchronized long nativeAllocate(int size) {
        long at = next;
        // Leaves a 4096-byte gap after each block. For example, nativeAllocate(100) returns
        // 1048576 and moves next to 1052772.
        next += size + 4096;
        blocks.put(at, new byte[size]);
        return at;
    }

    @Implementation
    protected static synchronized void nativeFree(long ptr) {
        blocks.remove(ptr);
    }

    /**
     * Returns the block with the greatest start at or below ptr. With the example above, ptr
     * 1048586 finds the block at 1048576, offset 10.
     */
    private static synchronized Map.Entry<Long, byte[]> block(long ptr) {
        return blocks.floorEntry(ptr);
    }

    /**
     * Only the address lookup is synchronized. The copy itself runs outside the class lock.
     */
    @Implementation
    protected static void nativeCopyToByteArray(long ptr, byte[] to, int offset, int count) {
        Map.Entry<Long, byte[]> b = block(ptr);
        System.arraycopy(b.getValue(), (int) (ptr - b.getKey()), to, offset, count);
    }

    @Implementation
    protected static void nativeCopyFromByteArray(long ptr, byte[] from, int offset, int count) {
        Map.Entry<Long, byte[]> b = block(ptr);
        System.arraycopy(from, offset, b.getValue(), (int) (ptr - b.getKey()), count);
    }

    @Implementation
    protected static void nativeMemcpy(long to, long from, int count) {
        Map.Entry<Long, byte[]> t = block(to);
        Map.Entry<Long, byte[]> f = block(from);
        // The source and target may lie in different blocks, so each address is resolved on its
        // own.
        System.arraycopy(f.getValue(), (int) (from - f.getKey()), t.getValue(), (int) (to - t.getKey()), count);
    }

    @Implementation
    protected static byte nativeReadByte(long ptr) {
        Map.Entry<Long, byte[]> b = block(ptr);
        return b.getValue()[(int) (ptr - b.getKey())];
    }
}
