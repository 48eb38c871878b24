package com.symevex.util;

import java.util.regex.Pattern;

/**
 * String checks.
 */
public class XStringPars {

    /** Whether the whole value matches the regular expression. */
    public static boolean check(String value, String regex) {
        return Pattern.matches(regex, value);
    }
}
