/*
 * Reads and writes string values in one private SharedPreferences file named "WatoolsAppConfig",
 * which is looked up from the given Context on each call.
 */
package com.brivatix.watools.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {
    public static void putString(Context ctx, String key, String value) {
        // commit writes synchronously, so it blocks the calling thread until the value is stored.
        getEditor(ctx)
                .putString(key, value)
                .commit();
    }

    public static String getString(Context ctx, String key, String defaultValue) {
        return getPreferences(ctx).getString(key, defaultValue);
    }

    public static SharedPreferences.Editor getEditor(Context ctx) {
        return getPreferences(ctx).edit();
    }

    public static SharedPreferences getPreferences(Context ctx) {
        return ctx.getSharedPreferences("WatoolsAppConfig", Context.MODE_PRIVATE);
    }
}
