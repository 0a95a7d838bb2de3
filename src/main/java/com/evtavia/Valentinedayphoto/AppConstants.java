/*
 * Static values that any screen can read or change: the font asset path, a current page index, a
 * shared button typeface and the subject and text used for sharing.
 */
package com.evtavia.Valentinedayphoto;

import android.graphics.Typeface;

/**
 * Values shared by the main program's screens.
 */
public class AppConstants {
    public static final String fontPath = "AppFont.ttf";
    public static int currentPage = 0;
    public static Typeface buttonTypeface;
    public static String shareSubject = "Valentine Day Photo";
    public static String shareText = "Made with Valentine Day Photo";
}
