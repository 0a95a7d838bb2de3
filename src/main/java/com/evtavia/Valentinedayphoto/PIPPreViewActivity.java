/*
 * Decodes the file at AppConfig.savedImagePath and shows it in a single ImageView; when decoding
 * gives null, the view shows no image.
 */
package com.evtavia.Valentinedayphoto;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the collage that the editor saved at AppConfig.savedImagePath.
 */
public class PIPPreViewActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pip_preview);
        ((ImageView) findViewById(R.id.preview_image)).setImageBitmap(BitmapFactory.decodeFile(AppConfig.savedImagePath));
    }
}
