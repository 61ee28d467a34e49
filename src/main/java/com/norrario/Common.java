/*
 * Stores and reads the signed-in restaurant's strings in one private SharedPreferences file;
 * apply() updates the in-memory copy at once, so a read right after a save already sees the new
 * value.
 */
package com.norrario;

import android.content.Context;

/**
 * The signed-in restaurant's data, kept in the app's SharedPreferences. A key never saved reads
 * as "".
 */
public class Common {

    private static final String PREFS = "userData";

    public static void saveUserData(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getSavedUserData(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }
}
