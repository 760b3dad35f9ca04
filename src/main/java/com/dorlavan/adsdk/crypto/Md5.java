/*
 * Computes MD5 digests. digest hashes a byte array with the platform MessageDigest and returns
 * null if MD5 is unavailable. digestHex turns that digest into a hex string through HexEncoder,
 * and returns null when the digest is null.
 */
package com.dorlavan.adsdk.crypto;

import com.dorlavan.adsdk.util.Logger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @Desc md5工具类
 */
public class Md5 {
    public static byte[] digest(byte[] data) {
        byte[] result = null;
        try {
            MessageDigest msgDigest = MessageDigest.getInstance("MD5");
            // data must be non-null, since its length is read before hashing.
            msgDigest.update(data, 0, data.length);
            result = msgDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            Logger.logException(e);
        }
        return result;
    }

    public static String digestHex(byte[] data) {
        byte[] digest = digest(data);
        String result = null;
        if (digest != null) {
            result = HexEncoder.encode(digest);
        }
        return result;
    }
}
