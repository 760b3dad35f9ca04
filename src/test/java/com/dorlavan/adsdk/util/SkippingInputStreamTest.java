/*
 * Checks that SkippingInputStream still skips when the wrapped stream's skip always returns 0, by
 * reading the bytes instead, and that it reports fewer bytes skipped once it reaches the end.
 */
package com.dorlavan.adsdk.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;

import org.junit.Test;

public class SkippingInputStreamTest {

    /** A stream whose own skip never makes progress, as some decoder inputs do. */
    private static SkippingInputStream over(String text) {
        return new SkippingInputStream(new FilterInputStream(new ByteArrayInputStream(text.getBytes())) {
            @Override
            public long skip(long n) {
                return 0;
            }
        });
    }

    @Test
    public void skipsByReadingWhenTheStreamWillNotSkipAndStopsAtTheEnd() throws IOException {
        SkippingInputStream in = over("abcdef");
        // The stream has six bytes. Skipping 3 leaves d next. After d is read only e and f remain,
        // so asking to skip 10 skips 2, and the next read returns -1.
        assertEquals(3, in.skip(3));
        assertEquals('d', in.read());
        assertEquals(2, in.skip(10));
        assertEquals(-1, in.read());
    }
}
