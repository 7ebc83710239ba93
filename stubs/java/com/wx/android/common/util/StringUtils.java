// Stand-in for the wx common library's StringUtils: the emptiness test the app uses.
package com.wx.android.common.util;

public class StringUtils {

    /**
     * True for null, "", text made only of whitespace, and the text "null".
     */
    public static boolean isEmpty(CharSequence str) {
        if (str == null) {
            return true;
        }
        String s = str.toString().trim();
        return s.length() == 0 || "null".equals(s);
    }
}
