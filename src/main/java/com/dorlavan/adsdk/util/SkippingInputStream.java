package com.dorlavan.adsdk.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream whose skip keeps going until n bytes are skipped or the stream ends.
 */
public class SkippingInputStream extends FilterInputStream {

    public SkippingInputStream(InputStream in) { super(in); }

    @Override
    public long skip(long n) throws IOException {
        long m = 0;
        while (m < n) {
            long _m = in.skip(n - m);
            // When skip makes no progress, a single read tells a stall apart from end of stream.
            // A byte read counts as one; at the end of the stream the loop stops.
            if (_m==0L) {
                if (read() < 0) { break; }
                _m = 1L;
            }
            m += _m;
        }
        return m;
    }

}
