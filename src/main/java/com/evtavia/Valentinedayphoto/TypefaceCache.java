/*
 * Loads each font asset once per path and keeps it in a static map for the life of the process.
 */
package com.evtavia.Valentinedayphoto;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class TypefaceCache {
    private static HashMap<String, Typeface> cache = new HashMap<>();

    public static Typeface getTypeface(String path, Context context) {
        Typeface typeface = cache.get(path);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), path);
                cache.put(path, typeface);
                return typeface;
            } catch (Exception unused) {
                // A failed load caches nothing, so the next call for that path tries again.
                return null;
            }
        }
        return typeface;
    }
}
