package com.midazo.tobet88.adapter;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the chosen language (cn, en, kh, th, vn); English until one is chosen. */
public class MyPreference {
    private final SharedPreferences preferences;

    public MyPreference(Context context) {
        preferences = context.getSharedPreferences("myPreference", Context.MODE_PRIVATE);
    }

    public String getLanguage() {
        return preferences.getString("loginCount", "en");
    }

    public void setLanguage(String lang) {
        preferences.edit().putString("loginCount", lang).apply();
    }
}
