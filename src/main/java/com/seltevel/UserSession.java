/*
 * Stores the logged-in user's id, username and role in private SharedPreferences. save writes all
 * three in one edit, the getters read them back with defaults, and clear removes them.
 */
package com.seltevel;

import android.content.Context;
import android.content.SharedPreferences;

public class UserSession {
    private static final String PREFS_NAME = "auth_prefs";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_ROLE = "role";

    private final SharedPreferences preferences;

    public UserSession(Context context) {
        // Each instance opens the same "auth_prefs" file, so separate instances see the same
        // stored values.
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void save(int userId, String username, String role) {
        // apply() commits the three values together but writes to disk asynchronously.
        preferences.edit()
            .putInt(KEY_USER_ID, userId)
            .putString(KEY_USERNAME, username)
            .putString(KEY_ROLE, role)
            .apply();
    }

    public int getUserId() {
        // Returns 0 when no id has been saved, as after clear().
        return preferences.getInt(KEY_USER_ID, 0);
    }

    public String getUsername() {
        // Returns an empty string, not null, when no username is stored. getRole behaves the same
        // way.
        return preferences.getString(KEY_USERNAME, "");
    }

    public String getRole() {
        return preferences.getString(KEY_ROLE, "");
    }

    public void clear() {
        // Only these three keys are removed. Any other entries in "auth_prefs" are left as they
        // are.
        preferences.edit()
            .remove(KEY_USER_ID)
            .remove(KEY_USERNAME)
            .remove(KEY_ROLE)
            .apply();
    }
}
