/*
 * Reads and writes the app's settings in one private SharedPreferences file named vault_prefs,
 * under the key names declared here. Every put commits before returning, so a read made straight
 * afterwards, even through another instance, already sees the value. The tests rely on this when
 * they seed passcodes and then start screens.
 */
package com.lw.galleryvault.Utility;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {

    public static final String KEY_PASSCODE = "passcode";
    public static final String KEY_FAKE_PASSCODE = "fake_passcode";
    public static final String KEY_SETUP_DONE = "setup_done";
    public static final String KEY_FINGERPRINT_ENABLED = "fingerprint_enabled";
    public static final String KEY_LOGIN_COUNT = "login_count";
    public static final String KEY_QUESTION = "question";
    public static final String KEY_ANSWER = "answer";
    public static final String KEY_PREMIUM = "premium";
    public static final String KEY_RATE_NEVER_ASK = "rate_never_ask";
    public static final String KEY_MEDIA_SCANNED = "media_scanned";
    public static final String SLIDESHOW_DURATION_KEY = "slideshow_duration";
    public static final String DEFAULT_VIDEO_KEY = "default_video";

    private final SharedPreferences preferences;

    private AppPrefs(Context context) {
        preferences = context.getSharedPreferences("vault_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Builds a new wrapper on every call; all wrappers share the same preferences file, so there
     * is no instance state to keep.
     */
    public static AppPrefs getInstance(Context context) {
        return new AppPrefs(context);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // commit writes the change before it returns, unlike apply, which writes in the
        // background.
        preferences.edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }
}
