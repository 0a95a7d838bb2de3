package com.evtavia.Valentinedayphoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;

/**
 * Launcher screen: sets up the folders the editors save to and the preview reads from, then hands
 * on to the start screen.
 */
public class SplashActivity extends Activity {
    public static String savePath;
    public static String imageFolderPath;
    public static String tempDirectory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Folder under external storage for saved pictures. mkdirs leaves an existing folder as it
        // is.
        savePath = Environment.getExternalStorageDirectory() + File.separator + AppConfig.folderName;
        // Same folder with a trailing separator, ready for a file name to be appended.
        imageFolderPath = savePath + File.separator;
        tempDirectory = getCacheDir() + File.separator + "temp";
        new File(savePath).mkdirs();
        new File(tempDirectory).mkdirs();
        startActivity(new Intent(this, StartActivity.class));
        // Finished so that Back from the start screen does not return here.
        finish();
    }
}
