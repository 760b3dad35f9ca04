/*
 * Null-tolerant string helpers built around substringAfterLast, which returns the part after the
 * last occurrence of a character, optionally including it, or "" when the character is absent or
 * the input is empty. getFileName and getFileExtension call it with '/' and '.'.
 */
package com.dorlavan.adsdk.util;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return (s == null || s.isEmpty());
    }

    public static String nullToEmpty(String s) {
        return (s == null) ? "" : s;
    }

    /**
     * For "a/b.txt" and '.', include true gives ".txt" and false gives "txt"; a null string or one
     * without the character gives "".
     */
    public static String substringAfterLast(String s, char ch, boolean include) {
        String tail = "";
        if (!isEmpty(s)) {
            int pos = s.lastIndexOf(ch);
            if (pos >= 0 && pos < s.length()) {
                tail = s.substring(pos + (include ? 0 : 1));
            }
        }
        return tail;
    }

    public static String getFileName(final String path) {
        return substringAfterLast(path, '/', false);
    }

    public static String getFileExtension(String contFileName, boolean dot) {
        contFileName = substringAfterLast(contFileName, '.', true);
        // The result keeps the dot, so "a.png" gives ".png", while "file." (only the dot left) and
        // a name without a dot both give "".
        contFileName = (contFileName.length() <= 1) ? "" : contFileName;
        return contFileName;
    }

}
