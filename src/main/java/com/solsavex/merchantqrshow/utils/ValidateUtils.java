/*
 * Validates user input against a precompiled pattern.
 */
package com.solsavex.merchantqrshow.utils;

import java.util.regex.Pattern;

/**
 * Checks of what the user types.
 */
public class ValidateUtils {

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /** A mainland mobile number: 11 digits starting with 13 to 19. */
    public static boolean isPhoneNumber(String text) {
        // Null is rejected before matching. For example, "12345678901" fails because its second
        // digit is 2.
        return text != null && PHONE.matcher(text).matches();
    }
}
