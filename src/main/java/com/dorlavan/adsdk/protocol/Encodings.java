/*
 * Defines a pluggable byte encoder with a mode number. identity returns a mode-0 encoder that
 * hands back the same array it was given.
 */
package com.dorlavan.adsdk.protocol;

public class Encodings {
    public interface Encoder {
        int getMode();

        byte[] encode(byte[] plain);
    }

    public static Encoder identity() {
        return new Encoder() {
            @Override
            public int getMode() {
                return 0;
            }

            @Override
            public byte[] encode(byte[] plain) {
                return plain;
            }
        };
    }
}
