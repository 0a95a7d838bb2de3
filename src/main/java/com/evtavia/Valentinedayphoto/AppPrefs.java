/*
 * Saves the rate-app flag as a boolean in a private preferences file, through one instance that
 * getInstance creates on its first call and returns on every later call.
 */
package com.evtavia.Valentinedayphoto;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {
    private static AppPrefs instance = null;
    private SharedPreferences preferences;

    private AppPrefs(Context context) {
        this.preferences = context.getSharedPreferences("app_prefs", 0);
    }

    public static AppPrefs getInstance(Context context) {
        // Only the context given on the first call is used; later contexts are not read.
        if (instance == null) {
            instance = new AppPrefs(context);
        }
        return instance;
    }

    public void setRateAppPref(boolean rateApp) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putBoolean("pref_app_rate", rateApp);
        editor.commit();
    }
}
