/*
 * Wraps one private SharedPreferences file and only writes or removes the token key there, never
 * reads it. Writes use apply, so they are committed in the background without blocking the caller.
 */
package com.seltevel;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the login token in "auth_prefs", beside the keys of UserSession.
 */
public class TokenStore {
    private static final String PREFS_NAME = "auth_prefs";
    private static final String KEY_TOKEN = "token";

    private final SharedPreferences preferences;

    public TokenStore(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void saveToken(String token) {
        // A null token removes the key, since putString with null acts as remove.
        preferences.edit().putString(KEY_TOKEN, token).apply();
    }

    /**
     * Only the token is removed. UserSession's keys stay.
     */
    public void clear() {
        preferences.edit().remove(KEY_TOKEN).apply();
    }
}
