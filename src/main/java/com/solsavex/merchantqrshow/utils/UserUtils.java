/*
 * Holds the signed-in user lookup and the order search keyword as static state read across
 * screens.
 */
package com.solsavex.merchantqrshow.utils;

import android.content.Context;

import com.solsavex.merchantqrshow.bean.salesman.login.User;

public class UserUtils {

    /** SharedPreferences file and key under which sign-in stores the user as JSON. */
    public static final String PREFS = "user";
    public static final String KEY_USER = "user";

    /** The keyword of the order search, read by the order lists. */
    public static String searchKeyword;

    /**
     * Reads the user JSON fresh from preferences on each call and returns null when nothing is
     * stored.
     */
    public static User getUser(Context context) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_USER, null);
        return json == null ? null : JsonUtils.fromJson(json, User.class);
    }
}
