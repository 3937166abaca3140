/*
 * Formats mobile numbers for display and leaves any other text untouched.
 */
package com.solsavex.merchantqrshow.utils;

import android.text.TextUtils;

public class PhoneUtils {

    /**
     * An 11-digit mobile number in groups of 3, 4 and 4 ("138 0013 8000"); any other text as given.
     */
    public static String formatPhone(String phone) {
        // Null, empty, or anything other than exactly 11 digits comes back as is; for example,
        // "12345" is returned unchanged.
        if (TextUtils.isEmpty(phone) || !phone.matches("\\d{11}")) {
            return phone;
        }
        return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7);
    }
}
