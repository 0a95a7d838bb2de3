package com.evtavia.Valentinedayphoto;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Caches asset typefaces by path in a static map shared by all callers, without synchronization.
 */
public class TypefaceCache {
    private static HashMap<String, Typeface> cache = new HashMap<>();

    public static Typeface getTypeface(String str, Context context) {
        Typeface typeface = cache.get(str);
        if (typeface == null) {
            try {
                Typeface createFromAsset = Typeface.createFromAsset(context.getAssets(), str);
                cache.put(str, createFromAsset);
                return createFromAsset;
            } catch (Exception unused) {
                return null;
            }
        }
        return typeface;
    }
}
