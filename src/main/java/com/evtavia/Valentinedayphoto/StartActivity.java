package com.evtavia.Valentinedayphoto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Start screen: opens the photo-frame editor or the preview of the saved pictures. The editors and
 * the preview come back here.
 */
public class StartActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.btn_frames).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts LadscapePhotoFrameActivity on top. This screen stays in the back stack,
                // so Back returns here.
                startActivity(new Intent(StartActivity.this, LadscapePhotoFrameActivity.class));
            }
        });
        findViewById(R.id.btn_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts PreviewActivity on top. This screen stays beneath it, so Back returns
                // here.
                startActivity(new Intent(StartActivity.this, PreviewActivity.class));
            }
        });
    }
}
