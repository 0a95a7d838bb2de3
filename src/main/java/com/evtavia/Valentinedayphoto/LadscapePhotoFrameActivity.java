/*
 * Runs a full-screen editor that puts a chosen photo into a landscape frame, overlays image and
 * text stickers, and saves the composed view as a PNG. onCreate sizes the main layout to the
 * display, loads frame 0, and wires four horizontal pickers for frames, stickers, fonts and text
 * colors, plus an interstitial ad. A photo is picked through the system chooser, cropped with
 * uCrop, stored in AppData.selectedImageUri and loaded into photoView, whose PhotoTouchListener
 * then moves, scales and rotates it. Static fields such as activeTextSticker, imageStickers, the
 * panel layouts and the selected indexes are shared by the adapters, sticker views and touch
 * listener to decide which panel and which handles are visible. Saving runs in SaveImageTask, and
 * a successful save ends with the ad or a return to StartActivity.
 */
package com.evtavia.Valentinedayphoto;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.evtavia.Valentinedayphoto.autoresizetextsview.AutoResizeTextView;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most views and selections are static so the nested adapters, the static ImageSticker class and
 * PhotoTouchListener can reach them; each onCreate run reassigns them to that instance's views.
 */
public class LadscapePhotoFrameActivity extends AppCompatActivity {
    /**
     * Request code for the system image chooser; onActivityResult acts on it only with RESULT_OK
     * and then forwards the picked Uri to the crop screen.
     */
    private static final int GALLERY = 1;
    /**
     * Request code that onActivityResult treats as the crop screen's result; the crop is launched
     * through uc.start(this), so this value has to match the code uCrop reports back with, or the
     * cropped image is never loaded.
     */
    private static final int CROP = 69;
    /**
     * Replaced with a new ImageView on every loadFrame call; onActivityResult loads the cropped
     * image into whichever instance is held here at that moment.
     */
    public static ImageView photoView;
    public static RecyclerView backgroundRecycler;
    public static RecyclerView stickerRecycler;
    public static RecyclerView fontRecycler;
    public static RecyclerView colorRecycler;
    public static LinearLayout fontLayout;
    public static LinearLayout backgroundLayout;
    public static LinearLayout stickerLayout;
    /**
     * Text sticker that the style, alignment, font and color controls act on; those handlers
     * dereference it, so a text sticker must exist before they are used. addTextSticker sets it,
     * and deselectTextStickers reassigns it to each text sticker it visits.
     */
    public static TextSticker activeTextSticker;
    /**
     * Image stickers in the order they were added; a sticker's view id is its 1-based position
     * here, which its touch handler uses to find itself. Deleting a sticker removes only its view,
     * so the positions of later entries do not shift.
     */
    public static ArrayList<ImageSticker> imageStickers;
    /**
     * Index into the font list that FontAdapter highlights; it starts at 0, matching the font that
     * addTextSticker gives new text stickers.
     */
    public static int selectedFontIndex;
    /**
     * Index of the color swatch that ColorAdapter marks with its pressed icon; it starts at 0, the
     * color new text stickers get.
     */
    public static int selectedColorIndex;
    /**
     * Input field of whichever add-text or edit dialog was opened last; both dialogs repoint it
     * before their confirm button reads it.
     */
    public static EditText textInput;
    /**
     * frameContainer holds photoHolder, which holds photoView; loadFrame clears and rebuilds this
     * pair for each frame, while stickers sit in stickerLayer and survive frame changes.
     */
    public FrameLayout frameContainer, photoHolder;
    public ImageView frameImage;
    public View.OnTouchListener photoTouchListener;
    public View selectedView;
    /**
     * Once true, pickPhotoListener ignores taps and the PhotoTouchListener gestures take over;
     * loadFrame sets it when a photo Uri is stored, and so does the crop result.
     */
    public boolean hasPhoto;//if photo is set
    public int pickMode;
    /**
     * Click handler for the placeholder image shown while no photo is chosen: it hides the three
     * option panels and opens the system chooser for any image type.
     */
    public View.OnClickListener pickPhotoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(!hasPhoto) {
                stickerLayout.setVisibility(View.GONE);
                fontLayout.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.GONE);
                Intent photoPickerIntent = new Intent();
                photoPickerIntent.setType("image/*");
                photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
                // The result arrives in onActivityResult under GALLERY; the chooser title is shown
                // above the list of apps that handle ACTION_GET_CONTENT.
                startActivityForResult(Intent.createChooser(photoPickerIntent, "Select Picture"), GALLERY);
                pickMode = 0;
            }
        }
    };
    /**
     * Add-text dialog, created afresh on each press of the text button.
     */
    Dialog textDialog;
    /**
     * Container for text and image stickers; each sticker is positioned by its RelativeLayout
     * margins inside it, and deselectTextStickers scans its children.
     */
    RelativeLayout stickerLayer;
    ArrayList<String> fontUris = new ArrayList<>();
    ArrayList<String> fontAssetPaths = new ArrayList<>();
    /**
     * Color strings from the R.array.background resource; each must be in a format
     * Color.parseColor accepts, and entry 0 is the default text color.
     */
    ArrayList<String> colorValues;
    /**
     * Drawing-cache bitmap captured by the most recent saveLayoutToPng call.
     */
    Bitmap lastBitmap = null;
    /**
     * Sticker created by the most recent tap in the sticker picker.
     */
    ImageSticker lastImageSticker;
    private FrameLayout mainLayout;
    private InterstitialAd interstitialAd;

    /**
     * Only the listener is created here; it keeps a reference to this activity and reads its views
     * and sticker list at touch time, after onCreate has set them.
     */
    public LadscapePhotoFrameActivity() {
        photoTouchListener = new PhotoTouchListener(this);
    }

    /**
     * Skips the request while one is loading or an ad is already loaded, so repeated calls do not
     * start a second request for the same ad.
     */
    private void loadInterstitialAd() {
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, a StartActivity already in the task is brought back and the
     * activities above it are cleared; finish() then closes this editor.
     */
    private void openStartScreen() {
        Intent intentStart = new Intent(this, StartActivity.class);
        intentStart.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intentStart);
        finish();
    }

    private void loadAssetPaths(String folder) {
        fontAssetPaths.clear();
        fontUris.clear();
        String[] assetList = null;
        AssetManager mgr = getAssets();

        // If listing throws, assetList stays null and the loop below throws as well; onCreate
        // calls this inside a try, so the font picker is then left without an adapter.
        try {
            assetList = mgr.list(folder);
        } catch (IOException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < assetList.length; i++) {
            fontUris.add("assets://" + folder + "/" + assetList[i]);
            fontAssetPaths.add(folder + "/" + assetList[i]);
        }
    }

    /**
     * Ends the editing session: a loaded ad is shown, and its onAdClosed callback from onCreate
     * opens the start screen; otherwise the start screen opens at once.
     */
    private void showAdOrExit() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            openStartScreen();
        }
    }

    /**
     * Hides the handles of the active text sticker and of every image sticker; callers run it
     * before opening a panel or saving, so no sticker stays selected while a panel is used or
     * while the layout is rendered.
     */
    public void hideStickerControls() {
        if (activeTextSticker != null) {
            activeTextSticker.closeButton.setVisibility(View.GONE);
            activeTextSticker.rotateButton.setVisibility(View.GONE);
            activeTextSticker.zoomButton.setVisibility(View.GONE);
            activeTextSticker.outlineButton.setVisibility(View.GONE);
            activeTextSticker.editButton.setVisibility(View.GONE);
            activeTextSticker.textView.setFocusable(false);

        }
        // Each sticker is hidden inside its own try, so an exception on one entry is logged and
        // the remaining stickers are still processed.
        for (int i = 0; i < imageStickers.size(); i++) {
            try
            {
                imageStickers.get(i).hideControls();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Places frame frameIndex. The frame image comes from AppData.landscapeFrames, and the photo
     * slot from the JSON entry dimensions.valentine_<frameIndex>, whose first object gives the
     * slot's x, y, w and h in the artwork's own pixel grid together with that grid's Frame_Width
     * and Frame_Height.
     */
    public void loadFrame(final int frameIndex) {
        // Drops the previous photoHolder and photoView so that switching frames does not stack
        // photo slots; stickers live in stickerLayer and are kept.
        frameContainer.removeAllViews();
        ViewTreeObserver vto = frameImage.getViewTreeObserver();
        // Sizing waits for a layout pass because the slot is scaled by frameImage's measured width
        // and height, which are 0 before layout; the listener removes itself below, so it runs
        // once per call.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    // The placement JSON from AppData is parsed on each call; an absent dimensions
                    // key or frame entry throws a JSONException, caught below, and leaves the
                    // container empty.
                    JSONObject jsonRoot = new JSONObject(AppData.loadJson(LadscapePhotoFrameActivity.this));
                    JSONObject dims = jsonRoot.getJSONObject("dimensions");
                    // Frame 2, for example, reads the array under the key valentine_2.
                    JSONArray poses = dims.getJSONArray("valentine_"+frameIndex);
                    // A fresh photo view each time; because the field is static, the crop result
                    // handler loads into this newest instance.
                    photoView = new ImageView(LadscapePhotoFrameActivity.this);
                    photoHolder = new FrameLayout(LadscapePhotoFrameActivity.this);
                    int x = poses.getJSONObject(0).getInt("x");
                    int y = poses.getJSONObject(0).getInt("y");
                    int h = poses.getJSONObject(0).getInt("h");
                    int w = poses.getJSONObject(0).getInt("w");
                    int frameW = poses.getJSONObject(0).getInt("Frame_Width");
                    int frameH = poses.getJSONObject(0).getInt("Frame_Height");
                    // With a photo already chosen, the new slot reloads it and enables drag, pinch
                    // and rotate; otherwise it shows the add_image placeholder, which opens the
                    // chooser on tap.
                    if (AppData.selectedImageUri != null) {
                        // Decodes at original size in ARGB_8888 and fits the image centered in the
                        // slot; the memory cache is skipped while results stay in the disk cache,
                        // and a failed load falls back to the placeholder drawable.
                        Glide.with(LadscapePhotoFrameActivity.this).load(AppData.selectedImageUri)
                                .apply(new RequestOptions().fitCenter()
                                        .error(R.drawable.add_image)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .skipMemoryCache(true)
                                        .format(DecodeFormat.PREFER_ARGB_8888)
                                        .override(Target.SIZE_ORIGINAL)
                                ).into(photoView);
                        hasPhoto = true;
                        photoView.setOnTouchListener(photoTouchListener);
                    } else {
                        photoView.setImageResource(R.drawable.add_image);
                        photoView.setOnClickListener(pickPhotoListener);
                    }
                    // Both views are attached before their layout params are read: addView gives a
                    // child without params the container's default FrameLayout.LayoutParams, so
                    // the casts below would find null if they ran first.
                    frameContainer.addView(photoHolder);
                    photoHolder.addView(photoView);
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) photoHolder.getLayoutParams();
                    // Artwork coordinates are scaled to the displayed frame: x = 120 with
                    // Frame_Width = 1200 on a frameImage 600 px wide gives a left margin of 120 *
                    // 600 / 1200 = 60 px. Multiplying before dividing keeps integer division from
                    // truncating the ratio to 0.
                    lp.leftMargin = x * frameImage.getWidth() / frameW;
                    lp.topMargin = y * frameImage.getHeight() / frameH;
                    // The holder wraps the photo view, so the slot's size comes only from the
                    // photo view's params below.
                    lp.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                    lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                    FrameLayout.LayoutParams lpp = (FrameLayout.LayoutParams) photoView.getLayoutParams();
                    // Width and height use the same scaling as the margins, each axis by its own
                    // ratio: w = 400 with Frame_Width = 1200 on a 600 px frame gives 200 px.
                    lpp.width = w * frameImage.getWidth() / frameW;
                    lpp.height = h * frameImage.getHeight() / frameH;
                    // The listener is unregistered once sizing succeeds;
                    // removeOnGlobalLayoutListener exists from API 16 (JELLY_BEAN), and older
                    // releases only have the deprecated removeGlobalOnLayoutListener.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        frameImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    else
                        frameImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch(IndexOutOfBoundsException e){
                    e.printStackTrace();
                }
            }
        });
        // The frame artwork is loaded after the listener is registered; frameIndex must be valid
        // for AppData.landscapeFrames, the same array BackgroundAdapter lists.
        Glide.with(this).load(AppData.landscapeFrames[frameIndex])
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).format(DecodeFormat.PREFER_ARGB_8888).override(Target.SIZE_ORIGINAL))
                .into(frameImage);
    }

    /**
     * Creates a text sticker with the given text, the first color of colorValues and the first
     * font of fontAssetPaths, and makes it the active sticker. Existing text stickers are
     * deselected first, which also removes any whose text is empty.
     */
    public void addTextSticker(String text) {

        deselectTextStickers();
        activeTextSticker = new TextSticker(LadscapePhotoFrameActivity.this);
        stickerLayer.addView(activeTextSticker);
        activeTextSticker.textView.setText(text);
        activeTextSticker.textView.setTextColor(Color.parseColor(colorValues.get(0)));
        // Needs loadAssetPaths to have put at least one entry in fontAssetPaths, since get(0)
        // throws on an empty list.
        activeTextSticker.textView.setTypeface(Typeface.createFromAsset(getAssets(),fontAssetPaths.get(0)));
        selectedView=activeTextSticker;

        // On a click, the sticker is raised above its siblings and then every text sticker is
        // deselected. Because bringToFront moves v to the end of stickerLayer's children, the
        // deselect loop reaches it last and leaves activeTextSticker pointing at it.
        selectedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.bringToFront();
                if(selectedView!=v){
                    deselectTextStickers();
                }
                selectedView=v;
                deselectTextStickers();
            }
        });
    }

    /**
     * Renders the layout through its drawing cache and writes it as a full-quality PNG to path.
     * The save directory is created first because FileOutputStream does not create missing
     * parents. Returns null when the PNG could not be written.
     */
    public Bitmap saveLayoutToPng(FrameLayout layout, String path) {
        // The drawing cache renders the layout and all its children into one bitmap at the
        // layout's current on-screen size.
        layout.setDrawingCacheEnabled(true);
        layout.buildDrawingCache();
        lastBitmap = layout.getDrawingCache();
        try {
            File fileDirectory = new File(SplashActivity.savePath + File.separator);
            // Creates SplashActivity.savePath and any absent parent directories; path is expected
            // to lie in that directory, since only it is created here.
            fileDirectory.mkdirs();
            OutputStream fOut = new FileOutputStream(path);
            try {
                // PNG is lossless, so the quality argument does not change the output; a false
                // return is turned into an IOException so the catch below reports the failure.
                if (!lastBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut))
                    throw new IOException("PNG not written: " + path);
                fOut.flush();
            } finally {
                // The stream is closed even when compress fails or throws.
                fOut.close();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            // null is the failure signal that SaveImageTask checks before registering the file
            // with the media scanner.
            return null;
        } finally {
            // Runs on both the success and the failure path, so the cache bitmap is released and
            // caching is off again before the next save.
            layout.destroyDrawingCache();
            layout.setDrawingCacheEnabled(false);
        }
        lastBitmap.recycle();
        System.gc();
        return lastBitmap;
    }

    /**
     * For every text sticker in stickerLayer, hides its handles, turns off focus, click, selection
     * and cursor on its text so it stops editing, removes it when its text is empty, and hides the
     * soft keyboard. activeTextSticker is left pointing at the last text sticker visited.
     */
    public void deselectTextStickers()
    {
        for (int i=0;i<stickerLayer.getChildCount();i++){
            if (stickerLayer.getChildAt(i) instanceof TextSticker)
            {
                activeTextSticker=((TextSticker)stickerLayer.getChildAt(i));

                activeTextSticker.closeButton.setVisibility(View.GONE);
                activeTextSticker.rotateButton.setVisibility(View.GONE);
                activeTextSticker.zoomButton.setVisibility(View.GONE);
                activeTextSticker.outlineButton.setVisibility(View.GONE);
                activeTextSticker.editButton.setVisibility(View.GONE);
                activeTextSticker.textView.setFocusable(false);
                activeTextSticker.textView.setFocusableInTouchMode(false);
                activeTextSticker.textView.setClickable(false);
                activeTextSticker.textView.setSelected(false);
                activeTextSticker.textView.setCursorVisible(false);
                if (activeTextSticker.textView.getText().toString().isEmpty())
                {
                    // A text sticker left with no text is taken out of the layer here.
                    stickerLayer.removeView(activeTextSticker);
                }
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                // Flag 0 hides the keyboard without the implicit-only restriction; the sticker's
                // window token identifies the activity window it is attached to.
                inputManager.hideSoftInputFromWindow(activeTextSticker.getWindowToken(), 0);

            }
        }
    }

    /**
     * Dispatches toolbar and text-style clicks by view id. The three panel buttons toggle their
     * own panel and close the other two, so at most one of the background, sticker and font panels
     * is open after any of them; the style and alignment branches act on activeTextSticker.
     */
    public void myClickHandler(View v) {
        int id = v.getId();
        if (id == R.id.button_background) {
            hideStickerControls();
            if (backgroundLayout.getVisibility() != View.VISIBLE) {
                backgroundLayout.setVisibility(View.VISIBLE);
                stickerLayout.setVisibility(View.GONE);
                fontLayout.setVisibility(View.GONE);
            } else {
                backgroundLayout.setVisibility(View.GONE);
            }
        } else if (id == R.id.button_sticker) {
            hideStickerControls();
            if (stickerLayout.getVisibility() != View.VISIBLE) {
                stickerLayout.setVisibility(View.VISIBLE);
                backgroundLayout.setVisibility(View.GONE);
                fontLayout.setVisibility(View.GONE);
            } else {
                stickerLayout.setVisibility(View.GONE);
            }
        }else if (id == R.id.button_text) {
            // The text button closes all three panels and then opens the add-text dialog; the font
            // panel reappears only after text is confirmed.
            hideStickerControls();
            if (fontLayout.getVisibility() != View.VISIBLE) {

                stickerLayout.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.GONE);
            }
            fontLayout.setVisibility(View.GONE);


            textDialog = new Dialog(LadscapePhotoFrameActivity.this);
            textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so back presses and outside touches leave it open; only the add and
            // cancel buttons close it.
            textDialog.setCancelable(false);
            textDialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            textDialog.setContentView(R.layout.dialog_addtext);
            textInput = (EditText) textDialog.findViewById(R.id.edit_add_Text);
            LinearLayout add = (LinearLayout) textDialog.findViewById(R.id.addtext_btn);
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty input is refused with a toast and the dialog stays open; otherwise the
                    // sticker is created and the font panel is shown for styling it.
                    if (!textInput.getText().toString().isEmpty()) {
                        fontLayout.setVisibility(View.VISIBLE);


                        addTextSticker(textInput.getText().toString());
                        textDialog.cancel();
                    } else {
                        Toast.makeText(LadscapePhotoFrameActivity.this, "Add Text", Toast.LENGTH_LONG).show();
                    }
                }
            });
            ImageView cancel = (ImageView) textDialog.findViewById(R.id.cancel_btn);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    textDialog.cancel();
                }
            });
            textDialog.show();

        } else if (id==R.id.textstypebold) {

            // The current typeface is passed so that the chosen asset font keeps its family and
            // only its style changes; TextView synthesizes bold or italic when the font has no
            // such face.
            EditText tx=activeTextSticker.textView;
            tx.setTypeface(tx.getTypeface(), Typeface.BOLD);

        }
        else if (id==R.id.textstypeitalik) {
            EditText tx=activeTextSticker.textView;
            tx.setTypeface(tx.getTypeface(), Typeface.ITALIC);
        }
        else if (id==R.id.textstypebolditalik) {
            EditText tx=activeTextSticker.textView;
            tx.setTypeface(tx.getTypeface(), Typeface.BOLD_ITALIC);
        }
        else if (id==R.id.textstypenormal) {
            // Passing null makes TextView fall back to the default family for NORMAL, so this also
            // drops the asset font chosen in the font picker.
            activeTextSticker.textView.setTypeface(null, Typeface.NORMAL);
        }
        else if (id ==R.id.alignleft) {
            // setGravity replaces the whole gravity value, vertical part included.
            activeTextSticker.textView.setGravity(Gravity.LEFT);
        }
        else if (id==R.id.acenter) {
            activeTextSticker.textView.setGravity(Gravity.CENTER);
        }
        else if (id==R.id.aright) {
            activeTextSticker.textView.setGravity(Gravity.RIGHT);

        }
        else if(id==R.id.TextarrowLayout){

            // The arrow row only closes the font panel; the sticker's handles are left as they
            // are.
            fontLayout.setVisibility(View.GONE);


        } else if (id == R.id.button_save) {
            // Panels and every sticker's handles are hidden before the save task runs, so they are
            // not shown when mainLayout is rendered; the empty string argument is not read by the
            // task.
            fontLayout.setVisibility(View.GONE);
            stickerLayout.setVisibility(View.GONE);
            backgroundLayout.setVisibility(View.GONE);
            hideStickerControls();
            new SaveImageTask().execute("");
        }
    }



    /**
     * Two-step photo flow: the chooser result (GALLERY) is sent to uCrop, and the crop result
     * (CROP) is loaded into photoView. Results with any other code, or without RESULT_OK, get no
     * handling here beyond the super call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        if (requestCode == GALLERY && resultCode == RESULT_OK) {

            // Exceptions while starting the crop, such as a null result intent or an absent color
            // resource, are logged and the editor stays as it was.
            try {
                Uri imageUri = imageReturnedIntent.getData();
                // The uncropped Uri is stored before cropping, so if the crop screen returns
                // without a result, a later loadFrame still shows this uncropped image.
                AppData.selectedImageUri = imageUri;
                if (imageUri != null) {
                    // The crop is written to a fixed temp.png in SplashActivity.tempDirectory, so
                    // each crop replaces the previous one.
                    Uri destinationUri = Uri.fromFile(new File(SplashActivity.tempDirectory, "temp.png"));

                    UCrop uc = UCrop.of(imageUri, destinationUri);

                    UCrop.Options options = new UCrop.Options();

                    // Colors the crop screen's toolbar and status bar with the app's primary color
                    // and its toolbar icons white.
                    options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                    options.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
                    options.setToolbarWidgetColor(getResources().getColor(R.color.white));

                    uc.withOptions(options);
                    uc.start(LadscapePhotoFrameActivity.this);
                } else {
                    Toast.makeText(this, "", Toast.LENGTH_LONG).show();
                }
            }catch (NullPointerException e){
                e.printStackTrace();
            }catch (IndexOutOfBoundsException e){
                e.printStackTrace();
            }catch (android.content.res.Resources.NotFoundException e){
                e.printStackTrace();
            }
        }
        if (requestCode == CROP && resultCode == RESULT_OK) {
            try {
                // UCrop.getOutput reads the cropped file's Uri from the result intent; it replaces
                // the stored Uri, so later frame switches reuse the cropped image.
                final Uri resultUri = UCrop.getOutput(imageReturnedIntent);

                AppData.selectedImageUri = resultUri;

                if (resultUri == null) {
                    Toast.makeText(LadscapePhotoFrameActivity.this, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_LONG).show();
                } else {
                    if (resultUri != null) {
                        Glide.with(LadscapePhotoFrameActivity.this).load(AppData.selectedImageUri)
                                .apply(new RequestOptions().fitCenter()
                                        .error(R.drawable.add_image)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .skipMemoryCache(true)
                                        .format(DecodeFormat.PREFER_ARGB_8888)
                                        .override(Target.SIZE_ORIGINAL)
                                ).into(photoView);
                        // With hasPhoto true, the click listener set in loadFrame no longer opens
                        // the chooser, and touches drive the photo's transform instead.
                        hasPhoto = true;
                        photoView.setOnTouchListener(photoTouchListener);
                    }

                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Back does not close the editor directly: a confirmation dialog from dialog_back is shown,
     * and only its yes button starts StartActivity and finishes this activity, while no just
     * dismisses the dialog.
     */
    @Override
    public void onBackPressed() {

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_back, null);

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        dialog.setView(layout);

        final AlertDialog d = dialog.create();

        layout.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
                // Unlike openStartScreen, this start uses no CLEAR_TOP flag and shows no ad.
                startActivity(new Intent(LadscapePhotoFrameActivity.this, StartActivity.class));
                finish();
            }
        });

        layout.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });

        d.show();



    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, and the order here keeps that; the
        // flags make the window fullscreen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ladnscape_photo_frame);
        // Created before anything that iterates it, such as hideStickerControls or the touch-down
        // handling in PhotoTouchListener.
        imageStickers = new ArrayList<ImageSticker>();
        mainLayout = (FrameLayout) findViewById(R.id.mainframelayout);
        frameContainer = (FrameLayout) findViewById(R.id.framesImages);
        frameImage = (ImageView) findViewById(R.id.imgFrame);
        stickerLayer = (RelativeLayout) findViewById(R.id.flSticker);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // mainLayout, the view that SaveImageTask renders to PNG, is sized to the full display in
        // pixels; the cast requires its parent in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
        layoutParams.width = dm.widthPixels;
        layoutParams.height = dm.heightPixels;
        mainLayout.setLayoutParams(layoutParams);
        // Called before the first layout pass; the sizing inside loadFrame waits for that pass.
        loadFrame(0);
        LinearLayout buttonBackground = (LinearLayout) findViewById(R.id.button_background);
        LinearLayout buttonSticker = (LinearLayout) findViewById(R.id.button_sticker);
        LinearLayout buttonText = (LinearLayout) findViewById(R.id.button_text);
        LinearLayout buttonSave = (LinearLayout) findViewById(R.id.button_save);
        backgroundLayout = (LinearLayout) findViewById(R.id.ly_offline_background);
        backgroundRecycler = (RecyclerView) findViewById(R.id.offline_background);
        backgroundRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The same AppData.landscapeFrames array drives both this picker and loadFrame, so any
        // tapped position is a valid frame index.
        BackgroundAdapter backgroundAdapter = new BackgroundAdapter(this, AppData.landscapeFrames);
        backgroundRecycler.setAdapter(backgroundAdapter);
        stickerLayout = (LinearLayout) findViewById(R.id.ly_offline_sticker);
        stickerRecycler = (RecyclerView) findViewById(R.id.offline_sticker);
        stickerRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // StickerAdapter counts items from the array passed here but loads images from
        // AppData.stickers directly; passing AppData.stickers keeps the two in step.
        StickerAdapter stickerAdapter = new StickerAdapter(this, AppData.stickers);
        stickerRecycler.setAdapter(stickerAdapter);
        fontLayout = (LinearLayout) findViewById(R.id.font_layout);

        LinearLayout TextarrowLayout = (LinearLayout) findViewById(R.id.TextarrowLayout);
        ImageView textstypebold = (ImageView) findViewById(R.id.textstypebold);
        ImageView textstypeitalik = (ImageView) findViewById(R.id.textstypeitalik);
        ImageView textstypebolditalik = (ImageView) findViewById(R.id.textstypebolditalik);
        ImageView textstypenormal = (ImageView) findViewById(R.id.textstypenormal);
        ImageView alignleft = (ImageView) findViewById(R.id.alignleft);
        ImageView acenter = (ImageView) findViewById(R.id.acenter);
        ImageView aright = (ImageView) findViewById(R.id.aright);
        fontRecycler = (RecyclerView) findViewById(R.id.font_type_view);
        // Font loading is wrapped so that a failure only leaves the font picker empty;
        // addTextSticker still needs at least one font path.
        try {
            loadAssetPaths("fonts");
            fontRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            // Each row previews the text ABC in its own font.
            FontAdapter fontAdapter = new FontAdapter(fontAssetPaths, "ABC");
            fontRecycler.setAdapter(fontAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Copied into a modifiable ArrayList; ColorAdapter and addTextSticker both read from this
        // same list.
        colorValues = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.background)));
        colorRecycler = (RecyclerView) findViewById(R.id.color_palette);
        colorRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ColorAdapter colorAdapter = new ColorAdapter(colorValues);
        colorRecycler.setAdapter(colorAdapter);
        // The interstitial is requested at startup so it may be ready when a save finishes;
        // closing it leads to the start screen, the same destination showAdOrExit uses when no ad
        // is loaded.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.InterstitialAd));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                openStartScreen();
            }
        });
        loadInterstitialAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Horizontal picker of sticker images; tapping one decodes it as a bitmap and adds a new
     * ImageSticker to stickerLayer.
     */
    public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {

        private int[] stickerIds;
        Context context;

        public StickerAdapter(Context context, int[] list) {
            this.context = context;
            this.stickerIds = list;
        }


        @Override
        public int getItemCount() {
            return stickerIds.length;
        }

        @Override
        public void onBindViewHolder(StickerViewHolder holder, final int position) {
            Glide.with(context).load(AppData.stickers[position])
                    .into(holder.imageView);

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // asBitmap with a CustomTarget is used because ImageSticker needs the decoded
                    // Bitmap itself, whose width and height set the sticker's aspect ratio.
                    Glide.with(LadscapePhotoFrameActivity.this).asBitmap()
                            .load(AppData.stickers[position])
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onLoadCleared(Drawable drawable) {

                                }

                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                    // The sticker goes into the list and into stickerLayer in the
                                    // same step, keeping list positions and ids aligned.
                                    lastImageSticker = new ImageSticker(LadscapePhotoFrameActivity.this, resource);
                                    imageStickers.add(lastImageSticker);
                                    // The id is the new list size, that is the sticker's 1-based
                                    // position: the third sticker gets id 3, and its touch handler
                                    // computes index 2 from it.
                                    imageStickers.get(imageStickers.size() - 1).setimageid(imageStickers.size());
                                    stickerLayer.addView(lastImageSticker);

                                    // Reading get(i - 1) hides the controls of entries 0 through
                                    // size - 2, leaving the newest sticker's handles untouched.
                                    for (int i = 0; i < imageStickers.size(); i++) {
                                        try {
                                                imageStickers.get(i - 1).hideControls();
                                            }
                                        catch (Exception ex)
                                        {
                                                ex.printStackTrace();
                                        }
                                    }

                                }
                            });

                }

            });

        }

        @Override
        public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows use the item_square_frame layout, whose background_image view shows the
            // sticker.
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_square_frame, parent, false);
            return new StickerViewHolder(view);
        }

        class StickerViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public StickerViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.background_image);
            }
        }
    }

    /**
     * Horizontal picker of frames; tapping a row calls loadFrame with that row's position,
     * replacing the frame and rebuilding the photo slot while stickers remain.
     */
    public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundViewHolder> {
        Context context;
        private int[] backgroundIds;

        public BackgroundAdapter(Context context, int[] list) {
            this.context = context;
            this.backgroundIds = list;
        }


        @Override
        public int getItemCount() {
            return backgroundIds.length;
        }

        @Override
        public void onBindViewHolder(BackgroundViewHolder holder, final int position) {
            // The thumbnail comes from the resource id at this position, the same entry loadFrame
            // loads at full size.
            Glide.with(context).load(backgroundIds[position])
                    .into(holder.imageView);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadFrame(position);
                }
            });
        }

        @Override
        public BackgroundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_landscape_frame, parent, false);
            return new BackgroundViewHolder(view);
        }

        class BackgroundViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public BackgroundViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.background_image);
            }
        }

    }

    /**
     * Horizontal font picker: each row shows sampleText in one asset font, and the selected row
     * gets the text_back background. fontPaths is the activity's fontAssetPaths list itself, not a
     * copy.
     */
    public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
        private List<String> fontPaths;
        String sampleText;

        public FontAdapter(ArrayList<String> fontPaths, String sampleText) {
            this.fontPaths = fontPaths;
            this.sampleText = sampleText;
        }


        @Override
        public int getItemCount() {
            return fontPaths.size();
        }

        @Override
        public void onBindViewHolder(FontViewHolder holder, final int position) {
            holder.previewText.setText(sampleText);
            // A Typeface is created from the asset on each bind.
            holder.previewText.setTypeface(Typeface.createFromAsset(getApplication().getAssets(),fontPaths.get(position)));
            // Rows that are not selected get a white background, so a recycled row loses an
            // earlier highlight.
            if (position==selectedFontIndex) {
                holder.previewText.setBackground(getResources().getDrawable(R.drawable.text_back));

            } else {
                holder.previewText.setBackground(null);
                holder.previewText.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            holder.previewText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moves the highlight by rebinding every row, then applies the font to the
                    // active text sticker only while its close handle is visible, that is while it
                    // is selected.
                    selectedFontIndex=position;
                    notifyDataSetChanged();
                    if (activeTextSticker.closeButton.getVisibility()==View.VISIBLE) {
                        activeTextSticker.textView.setTypeface(Typeface.createFromAsset(getAssets(),fontPaths.get(position)));
                    }
                }
            });
        }

        @Override
        public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.item_list_font, parent, false);
            return new FontViewHolder(view);
        }

        class FontViewHolder extends RecyclerView.ViewHolder {
            public TextView previewText;

            public FontViewHolder(View itemView) {
                super(itemView);
                previewText = (TextView) itemView.findViewById(R.id.tv_preview);
            }
        }
    }

    /**
     * Color swatches for text: a tap stores the position, recolors the active text sticker and
     * rebinds all rows, so only the tapped swatch shows its pressed icon.
     */
    public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
        private ArrayList<String> colors;

        public ColorAdapter(ArrayList<String> colors) {
            this.colors = colors;
        }


        @Override
        public int getItemCount() {
            return colors.size();
        }

        @Override
        public void onBindViewHolder(final ColorViewHolder holder, final int position) {
            holder.colorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedColorIndex = position;
                    activeTextSticker.textView.setTextColor(Color.parseColor(colors.get(position)));
                    notifyDataSetChanged();
                }
            });
            // SRC_IN keeps the background's shape and replaces its pixels with the color, so an
            // entry #FF0000 gives a red swatch.
            holder.colorView.getBackground().setColorFilter(Color.parseColor(colors.get(position)), PorterDuff.Mode.SRC_IN);
            holder.pressedIcon.setVisibility(selectedColorIndex == position ? View.VISIBLE : View.GONE);
        }

        @Override
        public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.item_color, parent, false);
            return new ColorViewHolder(view);
        }

        class ColorViewHolder extends RecyclerView.ViewHolder {

            ImageView pressedIcon;
            TextView colorView;

            public ColorViewHolder(View itemView) {
                super(itemView);
                colorView = (TextView) itemView.findViewById(R.id.color);
                pressedIcon = (ImageView) itemView.findViewById(R.id.pressed_btn);
            }
        }
    }

    /**
     * Draggable, resizable, rotatable bitmap overlay for stickerLayer, positioned through
     * RelativeLayout margins. It is a static nested class yet reads the activity's static
     * imageStickers and panel layouts, so onCreate must have set those.
     */
    public static class ImageSticker extends RelativeLayout {
        public int index;
        public RelativeLayout stickerRoot;
        public LayoutInflater inflater;
        public StickerRemoveListener removeListener;
        public RelativeLayout.LayoutParams params;
        public RelativeLayout parentLayout;
        ImageView clipArt, deleteButton, rotateButton, scaleButton, flipButton;
        Bitmap bitmap;
        /**
         * touchOffsetX/Y and centerX/Y are shared by the drag, scale and rotate handlers; each
         * handler sets them on its own ACTION_DOWN before its ACTION_MOVE reads them, so one
         * gesture at a time is assumed.
         */
        int baseWidth, baseHeight, startLeftMargin, startTopMargin, startRightMargin, startBottomMargin,
                touchOffsetX = 0, touchOffsetY = 0, centerX = 0, centerY = 0;
        /**
         * While true, the image and every handle consume touches without changing anything, and
         * the delete button does nothing.
         */
        boolean locked = false;
        float startRotation;
        Context context;

        public ImageSticker(Context context, Bitmap b) {
            super(context);
            this.context = context;
            stickerRoot = this;
            touchOffsetX = 0;
            touchOffsetY = 0;
            centerX = 0;
            centerY = 0;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                inflater.inflate(R.layout.image_sticker, this, true);
            }

            deleteButton = (ImageView) findViewById(R.id.del);
            rotateButton = (ImageView) findViewById(R.id.rotate);
            scaleButton = (ImageView) findViewById(R.id.sacle);
            flipButton = (ImageView) findViewById(R.id.image);
            // Width is 200 dp and height keeps the bitmap's aspect ratio: a 300 by 600 px bitmap
            // gives 200 * 600 / 300 = 400 dp, which is 800 px at density 2.0.
            params = new RelativeLayout.LayoutParams(
                    dpToPx(200),
                    dpToPx((200 * b.getHeight()) / b.getWidth())
            );
            stickerRoot.setLayoutParams(params);
            clipArt = (ImageView) findViewById(R.id.clipart);
            bitmap = b;
            clipArt.setImageBitmap(bitmap);
            // The tag holds the last color given to setColor; 0 means no tint has been applied.
            clipArt.setTag(0);
            clipArt.setOnTouchListener(new View.OnTouchListener() {
                class DoubleTapDisabler extends GestureDetector.SimpleOnGestureListener {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        return false;
                    }
                }

                final GestureDetector gestureDetector = new GestureDetector(new DoubleTapDisabler());

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (ImageSticker.this.locked) {
                        return true;
                    }
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // The view id is the 1-based position in imageStickers, so index is
                            // this sticker's list position; only this sticker shows controls, and
                            // every other image sticker hides them.
                            index = getimageid() - 1;
                            for (int i = 0; i < imageStickers.size(); i++) {
                                try
                                {
                                        if (i == index) {
                                            imageStickers.get(i).showControls();
                                        } else {
                                            imageStickers.get(i).hideControls();
                                        }
                                    }
                                catch (Exception ex)
                                {
                                    ex.printStackTrace();
                                }
                            }


                            // Touching an image sticker opens the sticker panel, closes the font
                            // and background panels, and hides the active text sticker's handles.
                            fontLayout.setVisibility(View.GONE);
                            backgroundLayout.setVisibility(View.GONE);
                            stickerLayout.setVisibility(View.VISIBLE);
                            if (activeTextSticker != null) {
                                activeTextSticker.closeButton.setVisibility(View.GONE);
                                activeTextSticker.rotateButton.setVisibility(View.GONE);
                                activeTextSticker.zoomButton.setVisibility(View.GONE);
                                activeTextSticker.outlineButton.setVisibility(View.GONE);
                                activeTextSticker.editButton.setVisibility(View.GONE);
                                activeTextSticker.textView.setFocusable(false);

                            }

                            stickerRoot.invalidate();
                            gestureDetector.onTouchEvent(event);
                            // bringToFront draws this sticker above the others in stickerLayer.
                            stickerRoot.bringToFront();
                            // The offset between the raw touch and the margin keeps the grabbed
                            // point under the finger: margin 100 and a touch at raw x 160 give
                            // offset 60, so a move to raw x 200 sets the margin to 140.
                            touchOffsetX = (int) (event.getRawX() - params.leftMargin);
                            touchOffsetY = (int) (event.getRawY() - params.topMargin);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            int x = (int) event.getRawX();
                            int y = (int) event.getRawY();
                            parentLayout = (RelativeLayout) getParent();
                            // A new margin is accepted only while at least a third of the sticker
                            // stays inside the parent: a 300 px sticker in a 1000 px layer accepts
                            // left margins above -200 and below 900; otherwise that axis keeps its
                            // old position.
                            if ((x - touchOffsetX) > -((stickerRoot.getWidth()) * 2 / 3) && (x - touchOffsetX) < (parentLayout.getWidth() - stickerRoot.getWidth() / 3))
                                params.leftMargin = x - touchOffsetX;

                            if ((y - touchOffsetY) > -((stickerRoot.getHeight()) * 2 / 3) && (y - touchOffsetY) < (parentLayout.getHeight() - stickerRoot.getHeight() / 3)) {
                                params.topMargin = y - touchOffsetY;

                            }
                            params.rightMargin = -9999999;
                            params.bottomMargin = -9999999;
                            stickerRoot.setLayoutParams(params);
                            break;
                    }
                    // Returning true for ACTION_DOWN is what makes the view receive the following
                    // MOVE events.
                    return true;
                }
            });

            // Scale handle: ACTION_DOWN records the touch point, size and margins, and each
            // ACTION_MOVE resizes from that snapshot rather than from the previous move.
            scaleButton.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("NewApi")
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (ImageSticker.this.locked) {
                        return true;
                    }
                    int x = (int) event.getRawX();
                    int y = (int) event.getRawY();
                    params = (RelativeLayout.LayoutParams) stickerRoot.getLayoutParams();
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            stickerRoot.invalidate();
                            touchOffsetX = x;
                            touchOffsetY = y;
                            baseWidth = stickerRoot.getWidth();
                            baseHeight = stickerRoot.getHeight();
                            int[] location = new int[2];
                            stickerRoot.getLocationOnScreen(location);
                            startLeftMargin = params.leftMargin;
                            startTopMargin = params.topMargin;
                            startRightMargin = params.rightMargin;
                            startBottomMargin = params.bottomMargin;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // The drag vector's angle is put into the range 0 to 360 degrees and
                            // then measured against the sticker's rotation, so the resize follows
                            // the sticker's own axes.
                            float rotation = (float) Math.toDegrees(Math.atan2(y - touchOffsetY, x - touchOffsetX));
                            if (rotation < 0.0f) {
                                rotation += 360.0f;
                            }
                            double distance = Math.sqrt((x - touchOffsetX) * (x - touchOffsetX) + (y - touchOffsetY) * (y - touchOffsetY));
                            // Worked case with no rotation: dragging 30 px straight down gives
                            // angle 90, distance 30, xd about 0 and yd = 30 * sin 90 = 30, so both
                            // sides grow by 60 px and both margins move back 30 px, keeping the
                            // center in place.
                            int xd = (int) (distance * Math.cos(Math.toRadians(rotation - stickerRoot.getRotation())));
                            int yd = (int) (Math.sqrt(xd * xd + (y - touchOffsetY) * (y - touchOffsetY)) * Math.sin(Math.toRadians(rotation - stickerRoot.getRotation())));
                            // Width and height grow by the same amount so the sticker keeps its aspect ratio
                            int w = baseWidth + (yd * 2);
                            int h = baseHeight + (yd * 2);
                            // Each side changes only while its new length exceeds 150 px, so
                            // shrinking stops there; the margin shifts by yd together with the
                            // size, so the sticker resizes around its center.
                            if (w > 150) {
                                params.width = w;
                                params.leftMargin = startLeftMargin - yd;
                            }
                            if (h > 150) {
                                params.height = h;
                                params.topMargin = startTopMargin - yd;
                            }
                            stickerRoot.setLayoutParams(params);
                            stickerRoot.performLongClick();
                            break;
                    }
                    return true;
                }
            });
            // Rotate handle: touch positions are converted to the parent's coordinates so they can
            // be compared with the margins that place the sticker.
            rotateButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                @SuppressLint("NewApi")
                public boolean onTouch(View view, MotionEvent event) {
                    if (ImageSticker.this.locked) {
                        return true;
                    }
                    params = (RelativeLayout.LayoutParams) stickerRoot.getLayoutParams();
                    parentLayout = (RelativeLayout) getParent();
                    int[] location = new int[2];
                    parentLayout.getLocationOnScreen(location);
                    int x = (int) event.getRawX() - location[0];
                    int y = (int) event.getRawY() - location[1];

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            stickerRoot.invalidate();
                            startRotation = stickerRoot.getRotation();
                            // The center comes from the margins and the current size; the y offset
                            // is flipped (centerY - y) so that upward is positive for atan2.
                            centerX = params.leftMargin + getWidth() / 2;
                            centerY = params.topMargin + getHeight() / 2;
                            touchOffsetX = x - centerX;
                            touchOffsetY = centerY - y;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            double a2 = Math.toDegrees(Math.atan2(touchOffsetY, touchOffsetX));
                            double a1 = Math.toDegrees(Math.atan2(centerY - y, x - centerX));
                            // The swept angle from the down position to now: starting right of
                            // center (0 degrees) and moving to straight above (90) gives -90,
                            // raised to 270, so the view turns to startRotation + 270 modulo 360,
                            // a quarter turn counterclockwise on screen.
                            int angle = (int) (a2 - a1);
                            if (angle < 0) {
                                angle += 360;
                            }
                            stickerRoot.setRotation((startRotation + angle) % 360);
                            break;
                    }
                    return true;
                }
            });
            // Deleting performs a click on stickerLayer and then removes only the view: the entry
            // stays in imageStickers, so later stickers keep ids that match their positions. The
            // sticker panel is closed and the optional removeListener is notified.
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ImageSticker.this.locked) {
                        parentLayout = (RelativeLayout) getParent();
                        parentLayout.performClick();
                        parentLayout.removeView(stickerRoot);
                        stickerLayout.setVisibility(View.GONE);
                        if (removeListener != null)
                            removeListener.onRemove();
                    }
                }
            });
        }

        /**
         * Converts with the system display density and truncates: 200 dp at density 2.75 gives 550
         * px.
         */
        public int dpToPx(int dp) {
            return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
        }

        /**
         * INVISIBLE rather than GONE keeps the handles' space in the layout, so hiding them does
         * not resize or shift the sticker.
         */
        public void hideControls() {
            deleteButton.setVisibility(INVISIBLE);
            rotateButton.setVisibility(INVISIBLE);
            scaleButton.setVisibility(INVISIBLE);
            flipButton.setVisibility(INVISIBLE);
        }

        public void showControls() {
            deleteButton.setVisibility(View.VISIBLE);
            rotateButton.setVisibility(View.VISIBLE);
            scaleButton.setVisibility(View.VISIBLE);
            flipButton.setVisibility(View.VISIBLE);
        }

        /**
         * The view id set by setimageid, which is the sticker's 1-based list position.
         */
        public int getimageid() {
            return getId();
        }

        /**
         * Tints the clip art through a color matrix: each output channel is 0.33 times the sum of
         * the pixel's red, green and blue plus that channel of color, and alpha is unchanged. A
         * grey pixel (90, 90, 90) with color (100, 0, 0) becomes about (189, 89, 89).
         */
        public void setColor(int color) {
            clipArt.getDrawable().setColorFilter(null);
            clipArt.getDrawable().setColorFilter(new ColorMatrixColorFilter(new float[]{0.33f, 0.33f, 0.33f, 0.0f, Color.red(color), 0.33f, 0.33f, 0.33f, 0.0f, Color.green(color), 0.33f, 0.33f, 0.33f, 0.0f, Color.blue(color), 0.0f, 0.0f, 0.0f, 1.0f, 0.0f}));
            clipArt.setTag(color);
            stickerRoot.performLongClick();
        }

        /**
         * Sets the view id used to find the sticker in imageStickers; StickerAdapter passes the
         * new list size.
         */
        public void setimageid(int i) {
            setId(i);
        }

        /**
         * Callback run after the delete button removes the sticker, when one has been set.
         */
        public interface StickerRemoveListener {
            void onRemove();
        }

    }

    /**
     * Movable, resizable, rotatable text box for stickerLayer with close, rotate, zoom, outline
     * and edit handles. It is an inner class of the activity, so its handlers reach the activity's
     * panels, textInput and imageStickers.
     */
    public class TextSticker extends RelativeLayout {

        public RelativeLayout stickerRoot;
        public LayoutInflater inflater;
        public BitmapShader shader;
        public RelativeLayout parentLayout;
        public AutoResizeTextView textView;
        public Button closeButton, rotateButton, zoomButton, outlineButton, editButton;
        public Dialog editDialog;
        float startLeft, startTop, startRotation;
        int startWidth, startHeight, touchOffsetX = 0, touchOffsetY = 0, centerX = 0, centerY = 0,
                gradientLeftPad = 5, gradientRightPad = 5;
        int gradientTop = Color.TRANSPARENT,
                gradientCenter = 9,
                gradientBottom = Color.TRANSPARENT,
                textColor = Color.BLACK;
        /**
         * When set through setFreeze, every touch handler consumes events without acting, and the
         * close button does nothing.
         */
        boolean frozen = false;
        Context context;

        public TextSticker(Context context) {
            super(context);
            this.context = context;
            stickerRoot = this;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.textsticker_view, this, true);
            // Starts as a 500 by 300 px box; the zoom handle later changes these params.
            stickerRoot.setLayoutParams(new RelativeLayout.LayoutParams(500, 300));
            textView = (AutoResizeTextView) findViewById(R.id.textviewart);
            textView.setText("");
            textView.setTextColor(textColor);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setEnableSizeCache(true);
            textView.setTextSize(400);
            closeButton = (Button) findViewById(R.id.close);
            rotateButton = (Button) findViewById(R.id.rotate);
            zoomButton = (Button) findViewById(R.id.zoom);
            outlineButton = (Button) findViewById(R.id.outring);
            textView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    return false;
                }
            });
            editButton = (Button) findViewById(R.id.edit);
            // The edit button reuses dialog_addtext, filled with this sticker's current text after
            // the dialog is shown; confirming writes the text to activeTextSticker, and empty
            // input is refused with a toast.
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editDialog = new Dialog(TextSticker.this.context);
                    editDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    editDialog.setCancelable(false);
                    editDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    editDialog.setContentView(R.layout.dialog_addtext);
                    // The shared static textInput is repointed at this dialog's field before the
                    // confirm handler reads it.
                    textInput = (EditText) editDialog.findViewById(R.id.edit_add_Text);
                    ((LinearLayout) editDialog.findViewById(R.id.addtext_btn)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!textInput.getText().toString().isEmpty()) {
                                fontLayout.setVisibility(View.VISIBLE);
                                activeTextSticker.textView.setText(textInput.getText().toString());
                                editDialog.cancel();
                                return;
                            }
                            Toast.makeText(context, "Add Text", Toast.LENGTH_LONG).show();
                        }
                    });
                    ((ImageView) editDialog.findViewById(R.id.cancel_btn)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            editDialog.cancel();
                        }
                    });
                    editDialog.show();
                    textInput.setText(textView.getText().toString());
                }
            });
            // Touching the text selects the sticker and drags it, unless the text view has focus;
            // in that case the event is left to the text view for editing.
            textView.setOnTouchListener(new OnTouchListener() {
                class DoubleTapDisabler extends GestureDetector.SimpleOnGestureListener {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        return false;
                    }
                }

                final GestureDetector gestureDetector = new GestureDetector(new DoubleTapDisabler());

                @Override
                public final boolean onTouch(View view, MotionEvent event) {
                    if (frozen) {
                        return frozen;
                    }
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) stickerRoot.getLayoutParams();

                    if (textView.isFocused()) {
                        return false;
                    } else {
                        int x, y;
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_DOWN:
                                // Selecting shows all five handles, hides every image sticker's
                                // controls, and opens the font panel while closing the other two.
                                stickerRoot.performClick();
                                closeButton.setVisibility(View.VISIBLE);
                                rotateButton.setVisibility(View.VISIBLE);
                                zoomButton.setVisibility(View.VISIBLE);
                                outlineButton.setVisibility(View.VISIBLE);
                                for (int i = 0; i < imageStickers.size(); i++) {
                                    try {
                                        imageStickers.get(i).hideControls();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                                editButton.setVisibility(View.VISIBLE);
                                fontLayout.setVisibility(View.VISIBLE);
                                stickerLayout.setVisibility(View.GONE);
                                backgroundLayout.setVisibility(View.GONE);

                                // Offset between the raw touch and the margins, as in the image
                                // drag, so the grabbed point stays under the finger while moving.
                                touchOffsetX = (int) (event.getRawX() - params.leftMargin);
                                touchOffsetY = (int) (event.getRawY() - params.topMargin);
                                break;
                            case MotionEvent.ACTION_MOVE:
                                x = (int) event.getRawX();
                                y = (int) event.getRawY();
                                parentLayout = (RelativeLayout) getParent();
                                // Width and height are pinned to the current measured size so that
                                // dragging cannot resize the box.
                                params.width = stickerRoot.getWidth();
                                params.height = stickerRoot.getHeight();
                                // Same bounds as the image drag: at least a third of the box must
                                // stay inside stickerLayer on each axis for the move to apply.
                                if (x - touchOffsetX > -(stickerRoot.getWidth() * 2 / 3)
                                        && (x - touchOffsetX) < (parentLayout.getWidth() - stickerRoot.getWidth() / 3))
                                    params.leftMargin = x - touchOffsetX;
                                if (y - touchOffsetY > -(stickerRoot.getHeight() * 2 / 3)
                                        && (y - touchOffsetY) < (parentLayout.getHeight() - stickerRoot.getHeight() / 3))
                                    params.topMargin = y - touchOffsetY;
                                stickerRoot.setLayoutParams(params);
                                break;

                        }
                        {
                            stickerRoot.invalidate();
                            return gestureDetector.onTouchEvent(event);
                        }
                    }
                }

            });
            // Zoom handle: like the image scale handle, but width grows by 2 * xd and height by 2
            // * yd, so the box can change its aspect ratio. Dragging 20 px right on an unrotated
            // box gives xd = 20 and yd = 0, so width grows by 40 px and the left margin moves back
            // 20 px.
            zoomButton.setOnTouchListener(new OnTouchListener() {
                @Override
                public final boolean onTouch(View view, MotionEvent event) {
                    if (frozen) {
                        return frozen;
                    }
                    int x = (int) event.getRawX();
                    int y = (int) event.getRawY();
                    int w;
                    int h;
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) stickerRoot.getLayoutParams();
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:
                            // Focus is dropped so the text view stops editing while the box is
                            // resized.
                            textView.clearFocus();
                            touchOffsetX = x;
                            touchOffsetY = y;
                            startWidth = stickerRoot.getWidth();
                            startHeight = stickerRoot.getHeight();
                            int[] location = new int[2];
                            stickerRoot.getLocationOnScreen(location);
                            startLeft = params.leftMargin;
                            startTop = params.topMargin;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            float rotation = (float) Math.toDegrees(Math.atan2(y - touchOffsetY,
                                    x - touchOffsetX));
                            if (rotation < 0.0f) {
                                rotation += 360.0f;
                            }
                            int xd = (int) (Math.sqrt((x - touchOffsetX) * (x - touchOffsetX) + (y - touchOffsetY) * (y - touchOffsetY)) * Math.cos(Math.toRadians(rotation - stickerRoot.getRotation())));
                            int yd = (int) (Math.sqrt(xd * xd + (y - touchOffsetY) * (y - touchOffsetY)) * Math.sin(Math.toRadians(rotation - stickerRoot.getRotation())));
                            w = startWidth + (xd * 2);
                            h = startHeight + (yd * 2);
                            // Each side changes only above 100 px, and the margins shift with the
                            // size, so the box resizes around its center.
                            if (w > 100) {
                                params.width = w;
                                params.leftMargin = (int) (startLeft - xd);
                            }
                            if (h > 100) {
                                params.height = h;
                                params.topMargin = (int) (startTop - yd);
                            }
                            stickerRoot.setLayoutParams(params);
                            stickerRoot.invalidate();
                            stickerRoot.performLongClick();
                            break;
                        default:
                            stickerRoot.performLongClick();
                            break;
                    }
                    stickerRoot.invalidate();
                    textView.adjustTextSize();
                    textView.invalidate();
                    invalidate();
                    return true;
                }
            });
            // Rotate handle: the same swept-angle calculation as the image sticker's rotate
            // handle, measured around the box center in the parent's coordinates.
            rotateButton.setOnTouchListener(new OnTouchListener() {
                @Override
                public final boolean onTouch(View view, MotionEvent event) {
                    if (frozen) {
                        return frozen;
                    }
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) stickerRoot.getLayoutParams();
                    parentLayout = (RelativeLayout) getParent();
                    int[] location = new int[2];
                    parentLayout.getLocationOnScreen(location);
                    int x = ((int) event.getRawX()) - location[0];
                    int y = ((int) event.getRawY()) - location[1];
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            textView.clearFocus();
                            startRotation = stickerRoot.getRotation();
                            centerX = params.leftMargin + getWidth() / 2;
                            centerY = params.topMargin + getHeight() / 2;
                            touchOffsetX = x - centerX;
                            touchOffsetY = centerY - y;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            double a2 = Math.toDegrees(Math.atan2(touchOffsetY, touchOffsetX));
                            double a1 = Math.toDegrees(Math.atan2(centerY - y, x - centerX));
                            int angle = (int) (a2 - a1);
                            if (angle < 0) {
                                angle += 360;
                            }
                            // The view is drawn as a hardware layer while it rotates.
                            stickerRoot.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                            stickerRoot.setRotation((angle + startRotation) % 360.0f);
                            break;
                    }
                    stickerRoot.invalidate();
                    textView.invalidate();
                    textView.adjustTextSize();
                    return true;
                }
            });
            // Performs a click on stickerLayer, removes this sticker from it and closes the font
            // panel; nothing happens while frozen.
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!frozen) {
                        parentLayout = (RelativeLayout) getParent();
                        parentLayout.performClick();
                        parentLayout.removeView(stickerRoot);
                        fontLayout.setVisibility(View.GONE);
                    }
                }
            });
        }

        /**
         * Pushes the three gradient colors to the text view and redraws.
         */
        public void applyGradient() {
            textView.setGradientColors(gradientTop, gradientCenter, gradientBottom);
            stickerRoot.invalidate();
            textView.invalidate();
            textView.adjustTextSize();
            invalidate();
        }

        /**
         * Applies the stored BitmapShader to the text view and redraws.
         */
        public void applyShader() {
            textView.setShader(shader);
            stickerRoot.invalidate();
            textView.invalidate();
            textView.adjustTextSize();
            invalidate();
        }

        public void setColorText(int color) {
            textColor = color;
            textView.setTextColor(color);
        }

        public void setFont(Typeface font) {
            textView.setTypeface(font);
            textView.adjustTextSize();
            stickerRoot.performLongClick();
        }

        public void setFreeze(boolean mFreeze) {
            frozen = mFreeze;
        }

        /**
         * Each gradient setter marks textColor transparent and stores its color before the final
         * applyGradient pushes the new set of colors.
         */
        public void setGradientBottom(int color) {
            applyGradient();
            textColor = Color.TRANSPARENT;
            gradientBottom = color;
            applyGradient();
        }

        public void setGradientCenter(int color) {
            applyGradient();
            textColor = Color.TRANSPARENT;
            gradientCenter = color;
            applyGradient();
        }

        public void setGradientTop(int color) {
            applyGradient();
            textColor = Color.TRANSPARENT;
            gradientTop = color;
            applyGradient();
        }

        /**
         * Color 0 clears every inner shadow; any other color adds one more inner shadow rather
         * than replacing the earlier ones.
         */
        public void setInnerShadowColor(int color) {
            if (color == 0) {
                textView.innerShadows.clear();
            } else {
                textView.addInnerShadow(5.0f, gradientLeftPad, gradientRightPad, color);
            }
        }

        /**
         * Stores the shader so that applyShader can apply it.
         */
        public void setShader(BitmapShader bit) {
            shader = bit;
            applyShader();
        }

        public void setShadowColor(int color) {
            applyGradient();
        }

        public void setStrokeColor(int color) {
            applyGradient();
        }

        public void setStrokeSize(float size) {
            applyGradient();
        }

        public void setTextGravity(int align) {
            // The text stays vertically centered whatever horizontal alignment is passed.
            textView.setGravity(align | Gravity.CENTER_VERTICAL);
            stickerRoot.performLongClick();
        }

        public void setText(String txt) {
            textView.setText(txt);
        }
    }

    /**
     * Saves mainLayout as a PNG off the UI thread: onPreExecute shows a progress dialog,
     * doInBackground writes and media-scans the file, and onPostExecute either reports failure or,
     * after a delay, ends the session through showAdOrExit.
     */
    private class SaveImageTask extends AsyncTask<String, Void, String> {
        File savedFile;
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... strings) {
            // A random UUID name keeps each save from overwriting earlier ones.
            String fileName = UUID.randomUUID() + ".png";
            if (saveLayoutToPng(mainLayout, SplashActivity.savePath + File.separator + fileName) == null)
                return null;
            savedFile = new File(SplashActivity.savePath + File.separator + fileName);
            // Registers the new file with the media scanner so gallery apps list it; the
            // completion callback does nothing.
            MediaScannerConnection.scanFile(LadscapePhotoFrameActivity.this, new String[]{savedFile.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                }
            });
            return savedFile.toString();
        }

        @Override
        protected void onPostExecute(String uri) {
            // A failed write is told to the user, who stays in the editor with the picture.
            if (uri == null) {
                progressDialog.dismiss();
                Toast.makeText(LadscapePhotoFrameActivity.this, "Image not saved", Toast.LENGTH_LONG).show();
                return;
            }

            // On success the progress dialog stays up for 5000 ms before it closes and
            // showAdOrExit runs; the Handler is created here on the UI thread, so the delayed
            // action runs there too.
            new Handler().postDelayed(
                    () -> {
                        progressDialog.dismiss();
                        showAdOrExit();
                    }, 5000);


        }

        @Override
        protected void onPreExecute() {
            // Created on the UI thread before the background work starts; it is not cancelable, so
            // the user cannot dismiss it during the save.
            progressDialog = new ProgressDialog(LadscapePhotoFrameActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }
    }
}
