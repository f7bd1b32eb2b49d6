// Stand-in for com.amazonaws.util.StringUtils (AWS SDK): locale-independent lower-casing.
package com.amazonaws.util;

import java.util.Locale;

public class StringUtils {

    public static String lowerCase(String str) {
        return str == null ? null : str.toLowerCase(Locale.ENGLISH);
    }
}
