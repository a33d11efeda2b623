package com.talvalia.myphototranslates.translate;

public class TextUtils {
    /**
     * Returns true if the string is null or 0-length.
     * @param str the string to be examined
     * @return true if str is null or zero length
     */
    public static boolean isEmpty(CharSequence str) {
        // Whitespace-only strings count as non-empty. Only null and length 0 return true.
        return str == null || str.length() == 0;
    }
}
