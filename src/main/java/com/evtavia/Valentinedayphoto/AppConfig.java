package com.evtavia.Valentinedayphoto;

import android.graphics.Bitmap;
import android.graphics.Typeface;

/**
 * Values shared by the collage screens. Saves go to external storage / folderName, the folder
 * that SplashActivity makes and the preview reads.
 */
public class AppConfig {
    /**
     * Folder under external storage where collages are saved; SplashActivity creates it at launch.
     */
    public static final String folderName = "ValentineDayPhoto";
    public static final String appName = "Valentine Day Photo";
    public static final String appUrl = "market://details?id=com.evtavia.Valentinedayphoto";
    public static final String playStoreUrl = appUrl;
    public static final String moreAppsUrl = "market://search?q=pub:evtavia";
    public static final String shareMessage = "Try " + appName + ": ";
    public static final String toolbarFontName = "AppFont.ttf";
    public static Typeface typeface;
    public static Bitmap textBitmap;
    public static int selectedFrame = 0;
    /**
     * Set together by PhotoPickerActivity, and only once all four photos are chosen. Any of them
     * may be null when no file path was found.
     */
    public static String imagePath1, imagePath2, imagePath3, imagePath4;
    /**
     * Read by PIPPreViewActivity to show the saved collage.
     */
    public static String savedImagePath;
}
