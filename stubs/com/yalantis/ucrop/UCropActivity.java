/*
 * Stand-in for the uCrop library's crop screen: the whole picture is the crop. It writes the
 * picture from the source Uri to the destination Uri as a PNG and finishes with RESULT_OK and the
 * destination Uri, or with RESULT_CANCELED when the picture cannot be read or written.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri destination = getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try (InputStream in = getContentResolver().openInputStream(source);
             OutputStream out = getContentResolver().openOutputStream(destination)) {
            Bitmap picture = BitmapFactory.decodeStream(in);
            // A failure here leaves RESULT_CANCELED; uCrop instead returns RESULT_ERROR with the
            // error.
            if (picture != null && picture.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, destination));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }
}
