/*
 * Collects four image paths through repeated system picker requests, then starts the four-photo
 * editor. Each click launches ACTION_GET_CONTENT. Each successful result goes through pathOf into
 * the next slot of paths, and picked counts the slots filled. When the fourth arrives, the paths
 * are copied to AppConfig and picked resets, so a later round starts again at slot 0. The button
 * text names the next photo to choose.
 */
package com.evtavia.Valentinedayphoto;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen before the collage editor: the user chooses four photos, one after another, with the
 * system chooser; their file paths go to AppConfig.imagePath1..4 and the editor opens with them.
 */
public class PhotoPickerActivity extends AppCompatActivity {
    private static final int PICK = 1;
    private final String[] paths = new String[4];
    private int picked;
    private Button pickButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker);
        // Stored in the shared static AppConfig.typeface, where other screens can read it.
        AppConfig.typeface = Typeface.createFromAsset(getAssets(), AppConfig.toolbarFontName);
        pickButton = (Button) findViewById(R.id.btn_pick);
        pickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty pick leaves picked unchanged, so the same slot is asked for again.
        if (requestCode != PICK || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // pathOf can return null, and a null is stored in its slot like any other path.
        paths[picked++] = pathOf(data.getData());
        if (picked == paths.length) {
            // The reset comes before the label update below, so after the fourth photo the label
            // reads "Choose photo 1 of 4": picked goes from 3 to 4, resets to 0, and the label
            // shows 0 + 1.
            picked = 0;
            AppConfig.imagePath1 = paths[0];
            AppConfig.imagePath2 = paths[1];
            AppConfig.imagePath3 = paths[2];
            AppConfig.imagePath4 = paths[3];
            startActivity(new Intent(this, EditorActivity_4Grid.class));
        }
        pickButton.setText("Choose photo " + (picked + 1) + " of 4");
    }

    /** The file behind a file Uri, or the media store's _data of a content Uri. */
    private String pathOf(Uri uri) {
        // A file Uri carries its path directly. Any other Uri is looked up through the resolver's
        // _data column, and the result is null when the query gives no cursor or no row.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}
