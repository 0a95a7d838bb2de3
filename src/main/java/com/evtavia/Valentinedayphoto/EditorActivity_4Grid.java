/*
 * Runs a four-photo collage editor: four photos named by shared configuration are decoded off the
 * UI thread, scaled to the screen width and turned upright from their EXIF tags, then each is
 * shown in a touch-transformable view placed inside a mask layout whose mask comes from the
 * selected frame. Frame, background and sticker choices come back from picker activities through
 * onActivityResult, and typed text is rendered in a dialog and added to the sticker layer as a
 * bitmap. Saving captures the square main frame to a PNG in a background task and has it scanned
 * into the media store. It then opens the preview activity, either directly or after a loaded
 * interstitial ad is closed. Several fields carry state between steps: the preview size and
 * rotation fields pass results from one helper to the next, and the panel ids tie touch events to
 * their masks.
 */
package com.evtavia.Valentinedayphoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.evtavia.Valentinedayphoto.sticker.StickerLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

import yuku.ambilwarna.AmbilWarnaDialog;

public class EditorActivity_4Grid extends AppCompatActivity {
	
	/**
	 * Resources of this activity, set in onCreate and used to decode the mask bitmaps.
	 */
	private Resources r;
	
	/**
	 * Paths copied from AppConfig in onCreate; LoadImagesTask decodes each one into its own panel.
	 */
	private String imagePath1, imagePath2, imagePath3, imagePath4;

	Typeface austieFont, wonderlandFont, snowFont, christmasEveFont, lightnessFont, dickensianFont, frostyFont, gingerbreadFont, kingthingsChristmasFont, kingthingsEggFont, caneLettersFont, mountainsFont, pwChristmasFont, santaFont, scarsFont;
    /**
     * Rotation in degrees, written by loadScaledBitmap from the EXIF tag and read back by
     * decodeRotatedBitmap, so the two must run in that order for the same file.
     */
    float rotationDegrees;
    Animation scaleAnimation;

    ImageButton btnPipFrame, btnBackground, btnSave, btnSticker, btnText;
    private StickerLayout stickerLayout;

    /**
     * Last colour picked for text; it is the starting colour of the picker and is kept across
     * dialogs.
     */
    int textColor;

    private Context context;

    private Display display; 
	private int screenWidth;
    private SquareImageView squareImageView;

	/**
	 * Mask layouts found in initViews; each holds one panel view and supplies the mask bitmap used
	 * for touch hit-testing.
	 */
	private MaskFrameLayout maskLayout1, maskLayout2, maskLayout3, maskLayout4;
	
	/**
	 * Masks for the first panel, one per frame design. All four pipMasks arrays and loveMasks have
	 * nine entries and are read at the same AppConfig.selectedFrame index, so a frame is the set
	 * of pieces at one index and that index must stay in 0..8.
	 */
	private int[] pipMasks1 = {
			R.drawable.pipmask4grid_1_1,
			R.drawable.pipmask4grid_2_1,
			R.drawable.pipmask4grid_3_1,
			R.drawable.pipmask4grid_4_1,
			R.drawable.pipmask4grid_5_1,
			R.drawable.pipmask4grid_6_1,
			R.drawable.pipmask4grid_7_1,
			R.drawable.pipmask4grid_8_1,
			R.drawable.pipmask4grid_9_1
	};
	
	private int[] pipMasks2 = {
			R.drawable.pipmask4grid_1_2,
			R.drawable.pipmask4grid_2_2,
			R.drawable.pipmask4grid_3_2,
			R.drawable.pipmask4grid_4_2,
			R.drawable.pipmask4grid_5_2,
			R.drawable.pipmask4grid_6_2,
			R.drawable.pipmask4grid_7_2,
			R.drawable.pipmask4grid_8_2,
			R.drawable.pipmask4grid_9_2
	};
	
	private int[] pipMasks3 = {
			R.drawable.pipmask4grid_1_3,
			R.drawable.pipmask4grid_2_3,
			R.drawable.pipmask4grid_3_3,
			R.drawable.pipmask4grid_4_3,
			R.drawable.pipmask4grid_5_3,
			R.drawable.pipmask4grid_6_3,
			R.drawable.pipmask4grid_7_3,
			R.drawable.pipmask4grid_8_3,
			R.drawable.pipmask4grid_9_3
	};
	
	private int[] pipMasks4 = {
			R.drawable.pipmask4grid_1_4,
			R.drawable.pipmask4grid_2_4,
			R.drawable.pipmask4grid_3_4,
			R.drawable.pipmask4grid_4_4,
			R.drawable.pipmask4grid_5_4,
			R.drawable.pipmask4grid_6_4,
			R.drawable.pipmask4grid_7_4,
			R.drawable.pipmask4grid_8_4,
			R.drawable.pipmask4grid_9_4

	};
	
	/**
	 * Full-frame overlay for each design, set as the background of the fifth frame layout.
	 */
	private int[] loveMasks = {
			R.drawable.love4grid_1_1,
			R.drawable.love4grid_2_1,
			R.drawable.love4grid_3_1,
			R.drawable.love4grid_4_1,
			R.drawable.love4grid_5_1,
			R.drawable.love4grid_6_1,
			R.drawable.love4grid_7_1,
			R.drawable.love4grid_8_1,
			R.drawable.love4grid_9_1
	};
	
	/**
	 * Fifteen backgrounds indexed by the "res" extra returned with request code 200, so that extra
	 * must stay in 0..14.
	 */
	private int[] gradientBackgrounds ={
			R.drawable.gradiantbig1,
			R.drawable.gradiantbig2,
			R.drawable.gradiantbig3,
			R.drawable.gradiantbig4,
			R.drawable.gradiantbig5,
			R.drawable.gradiantbig6,
			R.drawable.gradiantbig7,
			R.drawable.gradiantbig8,
			R.drawable.gradiantbig9,
			R.drawable.gradiantbig10,
			R.drawable.gradiantbig11,
			R.drawable.gradiantbig12,
			R.drawable.gradiantbig13,
			R.drawable.gradiantbig14,
			R.drawable.gradiantbig15
	};

    private InterstitialAd interstitialAd;

	private FrameLayout inflateLayout, mainFrame;
	private FrameLayout backgroundFrame;
	
	/**
	 * Panel views, rebuilt on each LoadImagesTask run; they replace the previous ones inside the
	 * mask layouts.
	 */
	private View panelView1, panelView2, panelView3, panelView4;

	/**
	 * Last touch coordinates, written by onTouch for the first, third and fourth panels.
	 */
	private int touchX;
	private int touchY;
	/**
	 * Ids given to the four panel views; onTouch compares the touched view's id with these to
	 * choose which mask to test.
	 */
	private int panelId1;
	private int panelId2;
	private int panelId3;
	private int panelId4;


	private AdView bannerAd;
	
	/**
	 * preview and previousPreview hold the last captured layout so the earlier one can be recycled
	 * on the next save. frameBitmap fields hold the newly decoded masks, and recycledBitmap fields
	 * hold the ones in use since the previous load, which are freed once replaced.
	 */
	private Bitmap previousPreview, preview, sourceBitmap1, sourceBitmap2, sourceBitmap3, sourceBitmap4, 
	frameBitmap1, frameBitmap2, frameBitmap3, frameBitmap4, frameBitmap5, 
	recycledBitmap1, recycledBitmap2, recycledBitmap3, recycledBitmap4, recycledBitmap5, backgroundBitmap, spareBitmap1,
	spareBitmap2;

	
	/**
	 * Returns 90, 180 or 270 for the matching EXIF rotate tags and 0 for any other orientation
	 * value, a missing tag or a read failure, so an unreadable file is simply left unrotated.
	 */
	private float readExifRotation(String sourcePath) {
        float rotation = 0.0f;
        try {			
			ExifInterface ei = new ExifInterface(sourcePath);
			int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch(orientation) {
			    case ExifInterface.ORIENTATION_ROTATE_90:
			    	rotation = 90f;
			        break;
			    case ExifInterface.ORIENTATION_ROTATE_180:
			    	rotation = 180f;
			    	break;
			    case ExifInterface.ORIENTATION_ROTATE_270:
			    	rotation = 270f;
		        	break;
		    default:
		    	rotation = 0.0f;
		    	break;
			}        	
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rotation;
	}
	
	/**
	 * Output of computePreviewSize, read by loadScaledBitmap right after it; these are shared
	 * fields rather than a return value, so that call must come first.
	 */
	private int previewWidth;
	private int previewHeight;
	
	/**
	 * Reads only the image bounds and fits the longer side to maxDimension while keeping the
	 * aspect ratio. Example: 4000x3000 with maxDimension 1080 gives ratio 1.333 and so 1080x810;
	 * 3000x4000 gives ratio 0.75 and 810x1080. A square image takes the else branch and becomes
	 * maxDimension on both sides. The int casts truncate any fractions.
	 */
	private void computePreviewSize(String sourcePath, int maxDimension) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sourcePath, options);
        float imageWidth = options.outWidth;
        float imageHeight = options.outHeight;
        float aspectRatio = imageWidth / imageHeight;        
        float logicalWidth, logicalHeight;
        if (aspectRatio > 1.0f) {
			logicalWidth = maxDimension;
			logicalHeight = logicalWidth / aspectRatio;
		} else {
			logicalHeight = maxDimension;
			logicalWidth = logicalHeight * aspectRatio;
		}
        previewWidth = (int) logicalWidth;
    	previewHeight = (int) logicalHeight;
	}
	
	/**
	 * Requests an interstitial only when none is loading or ready, so repeated calls do not start
	 * a second request.
	 */
	private void loadInterstitialAd() {
        // Load ad if needed.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }
    
    /**
     * The preview opens on either path: directly when no ad is ready, or from the listener's
     * onAdClosed once the shown ad is dismissed.
     */
    private void showInterstitialThenPreview() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        else{
            openPreview();
        }
    }
    
    /**
     * Starts the preview with CLEAR_TOP and finishes this editor, so going back does not return to
     * the finished collage.
     */
    private void openPreview() {
        Intent mIntent = new Intent(EditorActivity_4Grid.this, PIPPreViewActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mIntent);
        finish();
    }

    /**
     * Builds a text dialog whose TextView mirrors what is typed and takes the font and colour
     * chosen with its buttons; OK snapshots that TextView into a bitmap and adds it as a sticker.
     * The fonts are decoded from assets again every time the dialog opens.
     */
    @SuppressLint("InflateParams")
    private void showTextDialog(){

        LayoutInflater inflater = LayoutInflater.from(EditorActivity_4Grid.this);
        View textEntryView = inflater.inflate(R.layout.dialog, null);

        final EditText textEditText = (EditText) textEntryView.findViewById(R.id.dialogEditText);
        final TextView text = (TextView) textEntryView.findViewById(R.id.text);

        Button color = (Button) textEntryView.findViewById(R.id.color);

        Button tf1 = (Button) textEntryView.findViewById(R.id.tf1);
        Button tf2 = (Button) textEntryView.findViewById(R.id.tf2);
        Button tf3 = (Button) textEntryView.findViewById(R.id.tf3);
        Button tf4 = (Button) textEntryView.findViewById(R.id.tf4);
        Button tf5 = (Button) textEntryView.findViewById(R.id.tf5);
        Button tf6 = (Button) textEntryView.findViewById(R.id.tf6);
        Button tf7 = (Button) textEntryView.findViewById(R.id.tf7);
        Button tf8 = (Button) textEntryView.findViewById(R.id.tf8);
        Button tf9 = (Button) textEntryView.findViewById(R.id.tf9);
        Button tf10 = (Button) textEntryView.findViewById(R.id.tf10);
        Button tf11 = (Button) textEntryView.findViewById(R.id.tf11);
        Button tf12 = (Button) textEntryView.findViewById(R.id.tf12);
        Button tf13 = (Button) textEntryView.findViewById(R.id.tf13);
        Button tf14 = (Button) textEntryView.findViewById(R.id.tf14);
        Button tf15 = (Button) textEntryView.findViewById(R.id.tf15);

        // Each typeface is set on one button here, and that button's listener below reuses it to
        // style the preview text.
        austieFont = Typeface.createFromAsset(getAssets(), "Austie Bost Happy Holly.ttf");
        wonderlandFont = Typeface.createFromAsset(getAssets(), "Beyond Wonderland.ttf");
        snowFont= Typeface.createFromAsset(getAssets(), "Christmas Snow.ttf");
        christmasEveFont = Typeface.createFromAsset(getAssets(), "christmaseve.ttf");
        lightnessFont = Typeface.createFromAsset(getAssets(), "ChristmasLigtness.ttf");
        dickensianFont = Typeface.createFromAsset(getAssets(), "DickensianChristmas.ttf");
        frostyFont = Typeface.createFromAsset(getAssets(), "FROSTY__.ttf");
        gingerbreadFont = Typeface.createFromAsset(getAssets(), "Gingerbread House.ttf");
        kingthingsChristmasFont = Typeface.createFromAsset(getAssets(), "Kingthings Christmas 2.2.ttf");
        kingthingsEggFont = Typeface.createFromAsset(getAssets(), "Kingthings Eggypeg.ttf");
        caneLettersFont = Typeface.createFromAsset(getAssets(), "KR Cane Letters.ttf");
        mountainsFont = Typeface.createFromAsset(getAssets(), "MountainsofChristmas-Regular.ttf");
        pwChristmasFont = Typeface.createFromAsset(getAssets(), "PWHappyChristmas.ttf");
        santaFont = Typeface.createFromAsset(getAssets(), "SANTBSB_.ttf");
        scarsFont = Typeface.createFromAsset(getAssets(), "Scars before christmas.ttf");

        tf1.setTypeface(austieFont);
        tf2.setTypeface(wonderlandFont);
        tf3.setTypeface(snowFont);
        tf4.setTypeface(christmasEveFont);
        tf5.setTypeface(lightnessFont);
        tf6.setTypeface(dickensianFont);
        tf7.setTypeface(frostyFont);
        tf8.setTypeface(gingerbreadFont);
        tf9.setTypeface(kingthingsChristmasFont);
        tf10.setTypeface(kingthingsEggFont);
        tf11.setTypeface(caneLettersFont);
        tf12.setTypeface(mountainsFont);
        tf13.setTypeface(pwChristmasFont);
        tf14.setTypeface(santaFont);
        tf15.setTypeface(scarsFont);

        final AlertDialog.Builder alert = new AlertDialog.Builder(EditorActivity_4Grid.this);

        alert.setTitle("Add Text");

        // this is set the view from XML inside AlertDialog
        alert.setView(textEntryView);

        // Only onTextChanged is used; on every edit it copies the whole current text into the
        // preview TextView.
        textEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                text.setText(s);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Each of the fifteen font buttons applies its matching typeface to the preview text only;
        // the EditText keeps its own font.
        tf1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text.setTypeface(austieFont);

            }
        });

        tf2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text.setTypeface(wonderlandFont);

            }
        });

        tf3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text.setTypeface(snowFont);

            }
        });

        tf4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text.setTypeface(christmasEveFont);

            }
        });

        tf5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text.setTypeface(lightnessFont);

            }
        });

        tf6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text.setTypeface(dickensianFont);

            }
        });

        tf7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text.setTypeface(frostyFont);

            }
        });

        tf8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text.setTypeface(gingerbreadFont);

            }
        });

        tf9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text.setTypeface(kingthingsChristmasFont);

            }
        });

        tf10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text.setTypeface(kingthingsEggFont);

            }
        });

        tf11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text.setTypeface(caneLettersFont);

            }
        });

        tf12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text.setTypeface(mountainsFont);

            }
        });

        tf13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text.setTypeface(pwChristmasFont);

            }
        });

        tf14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text.setTypeface(santaFont);

            }
        });

        tf15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text.setTypeface(scarsFont);

            }
        });

        color.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                openColorPicker(false);
            }

            // Opens the colour picker starting from the last chosen colour. OK stores the colour
            // in textColor and applies it to the preview; cancel leaves both unchanged and shows a
            // toast. The false argument asks for no alpha slider.
            private void openColorPicker(boolean supportsAlpha) {
                AmbilWarnaDialog dialog = new AmbilWarnaDialog(EditorActivity_4Grid.this, textColor, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                        Toast.makeText(EditorActivity_4Grid.this, "Color Picker Closed", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        textColor = color;
                        text.setTextColor(color);

                    }
                });
                dialog.show();
            }
        });

        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                text.setDrawingCacheEnabled(true);
                // createBitmap copies the drawing cache, so the sticker gets its own bitmap rather
                // than the cache the TextView owns. The copy is also kept in AppConfig.textBitmap.
                AppConfig.textBitmap = Bitmap.createBitmap(text.getDrawingCache());

                stickerLayout.addStickerBitmap(AppConfig.textBitmap);
            }
        });

        // Cancel closes the dialog without adding a sticker.
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
            }
        });

        alert.show();
    }
	
	/**
	 * Captures frame through its drawing cache and writes it to path as a PNG, creating the app
	 * folder under external storage first. Returns the captured bitmap, or null when the write
	 * fails, which SaveCompositeTask treats as not saved. The bitmap from the previous call is
	 * recycled here unless it is the same object.
	 */
	public Bitmap saveLayoutAsPng(FrameLayout frame, String path) {
		
		frame.setDrawingCacheEnabled(true);
		frame.buildDrawingCache();
		
		// Keep the earlier capture before overwriting it, so it can be released after this write.
		previousPreview = preview;
		preview = frame.getDrawingCache();
		
		try
        {
			// mkdirs returns false when the folder already exists, and that result is ignored;
			// only the FileOutputStream below reports a real failure.
			new File(Environment.getExternalStorageDirectory()+File.separator+AppConfig.folderName+File.separator).mkdirs();
			
            OutputStream fout = new FileOutputStream(path);
            try {
                // The PNG encoder is lossless and ignores the quality value. A false return
                // becomes an IOException, so it takes the same null path as other write errors.
                if (!preview.compress(Bitmap.CompressFormat.PNG, 100, fout))
                    throw new IOException("PNG not written: " + path);
                fout.flush();
            } finally {
                // Closing in finally releases the file handle even when compress or flush throws.
                fout.close();
            }
        }
        catch (Exception e) {
            // A failed write returns null, so the caller can tell it from a saved picture.
            preview = null;
        }
		finally {
			// Runs whether or not the write succeeded, so the frame does not keep its cache after
			// the capture.
			frame.destroyDrawingCache();
		}
		// Release previous preview image from memory
		if(previousPreview != null && previousPreview != preview) {
			if(!previousPreview.isRecycled()) {
				previousPreview.recycle();
				previousPreview = null;
			}
		}
		System.gc();
        return preview;
	}
	
	/**
	 * The EXIF rotation and the preview size are stored in fields that decodeRotatedBitmap reads,
	 * so both must be computed for this same file before decoding.
	 */
	public Bitmap loadScaledBitmap(String sourcePath, int maxDimension) {
		rotationDegrees = readExifRotation(sourcePath);
		computePreviewSize(sourcePath, maxDimension);
		return decodeRotatedBitmap(sourcePath, previewWidth, previewHeight);
	}
	
	/**
	 * Decodes a file near targetWidth by repeatedly doubling the sample size, then scales exactly
	 * to the target and rotates by rotationDegrees. Example: a 4000x3000 file with target 1080x810
	 * halves once (2000 is above 1080, 1000 is not), giving inSampleSize 2 and scales 1080/2000
	 * and 810/1500, both 0.54. Rotating by 90 after scaling makes the result 810 wide and 1080
	 * high. Returns null when the file cannot be opened or decoded.
	 */
	public Bitmap decodeRotatedBitmap(String sourcePath, int targetWidth, int targetHeight){
	    FileInputStream fis = null;
	    try {
	    	int inSampleSize = 1;
	    	int nextWidth, nextHeight;
	        BitmapFactory.Options options = new BitmapFactory.Options();
	        // The first pass reads only the dimensions; the stream is closed and reopened because
	        // the bounds pass consumes it.
	        options.inJustDecodeBounds = true;
	        fis = new FileInputStream(sourcePath);
	        BitmapFactory.decodeStream(fis, null, options);
	        fis.close();
	        nextWidth = options.outWidth;
	        nextHeight = options.outHeight;
	        // Halving continues only while one more halving would stay above the target, so after
	        // any halving the sampled width is still above targetWidth and the matrix scales down.
	        // Integer division rounds each step down.
	        while (nextWidth / 2 > targetWidth) {
	        	nextWidth /= 2;
	        	nextHeight /= 2;
	        	inSampleSize *= 2;
			}
	        float scaleX = (float) targetWidth / (float) nextWidth;
	        float scaleY = (float) targetHeight / (float) nextHeight;
	        options.inJustDecodeBounds = false;
	        options.inDither = false;
	        options.inSampleSize = inSampleSize;
	        // inScaled false stops the decoder from applying density scaling, and ARGB_8888 keeps
	        // full colour and alpha.
	        options.inScaled = false;
	        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
	        fis = new FileInputStream(sourcePath);
	        Bitmap sampledSrcBitmap = BitmapFactory.decodeStream(fis, null, options);
	        fis.close();
	        if (sampledSrcBitmap != null) {
				Matrix matrix = new Matrix();
				// Scale is applied before rotation, so scaleX and scaleY act on the axes of the
				// unrotated image.
				matrix.postScale(scaleX, scaleY);
				matrix.postRotate(rotationDegrees);
				Bitmap scaledRotBitmap = Bitmap.createBitmap(sampledSrcBitmap, 0, 0, sampledSrcBitmap.getWidth(),
						sampledSrcBitmap.getHeight(), matrix, true);
				return scaledRotBitmap;
			}
	    } catch (IOException e) {

	   } 
	    return null;
	}

    /**
     * Shows a centred custom toast with the adjust hint. context must be an Activity, because the
     * layout inflater and the toast container are taken from it.
     */
    public void showTouchHint(Context context) {

        Activity activity = (Activity) context;

        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.designtoast,
                (ViewGroup) activity.findViewById(R.id.toastcustom));

        TextView text = (TextView) layout.findViewById(R.id.texttoast);
        String str = "Use fingers to adjust image";
        text.setText(str);

        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

	/**
	 * Draws one bitmap through a matrix built from a position, a uniform scale and a rotation, all
	 * changed by touch: one finger moves the picture, and two fingers scale and rotate it. Each
	 * touch is first checked against the mask of the panel the view belongs to.
	 */
	public class TransformImageView  extends View  implements View.OnTouchListener {
		public MultiTouchTracker touchTracker = new MultiTouchTracker(2);
		
		private final Bitmap bitmap;
		private Matrix matrix = new Matrix();
		private TouchPoint position = new TouchPoint();
		/**
		 * rotation is kept in radians and converted when the matrix is built; scale 1 draws the
		 * bitmap at its decoded size.
		 */
		private float scale = 1f, rotation = 0f;
		private final int bitmapWidth, bitmapHeight;
		/**
		 * Set on the first draw, when the view has its size; centring any earlier would use a zero
		 * width and height.
		 */
		private boolean initialized = false;
		Paint paint;

		public TransformImageView(Context context, final Bitmap BITMAP) {
			super(context);
			bitmap = BITMAP;
			bitmapWidth = bitmap.getWidth();
			bitmapHeight = bitmap.getHeight();
			setOnTouchListener(this);
			paint = new Paint();
			paint.setFilterBitmap(true);
			paint.setAntiAlias(true);
			paint.setDither(true);

		}
		
		/**
		 * Example: PI/2 radians gives 90 degrees, the unit Matrix.postRotate expects.
		 */
		private float toDegrees(float radians) {
			return (float) (radians * 180.0 / Math.PI);
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Centres the bitmap once; after that, position changes only through onTouch.
			if(!initialized) {
				position.set(getWidth() / 2, getHeight() / 2);
				initialized = true;
			}
			matrix.reset();
			// Moves the bitmap's centre to the origin first, so rotation and scale happen around
			// that centre, and then places it at position. Example: a 1080x810 bitmap in a
			// 1080x1080 view starts centred at (540,540), leaving 135-pixel strips above and
			// below.
			matrix.postTranslate(-bitmapWidth / 2f, -bitmapHeight / 2f);
			matrix.postRotate(toDegrees(rotation));
			matrix.postScale(scale, scale);
			matrix.postTranslate(position.getX(), position.getY());
			canvas.drawBitmap(bitmap, matrix, paint);
		}
		
		private TouchPoint firstDownPoint = null, secondDownPoint = null, firstPoint = null, secondPoint = null;
		
		/**
		 * Chooses the mask to test by matching the touched view's id against the four panel ids,
		 * so each panel reacts only to touches on its own visible shape. After that, the tracked
		 * pointers update position, scale or rotation, and the view redraws.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
            // Touches outside the view or on a transparent mask pixel are ignored
            if (v.getId() == panelId4) {
                touchX = (int) event.getX();
                touchY = (int) event.getY();

                // The bounds check uses the view's size, so getPixel relies on the mask bitmap
                // being at least as large as the view; an x or y of 0 counts as outside.
                if (touchX > 0 && touchY > 0 && touchX < v.getWidth() && touchY < v.getHeight()) {

                    int pixel = maskLayout4.getMaskBitmap().getPixel(touchX, touchY);
                    // A pixel value of 0 is fully transparent black in ARGB. Returning false
                    // leaves the event unconsumed, so this panel does not move for it.
                    if (pixel == 0) {
                        return false;
                    }
                } else {
                    return false;
                }
            }


            if (v.getId() == panelId3) {
                touchX = (int) event.getX();
                touchY = (int) event.getY();

                if (touchX > 0 && touchY > 0 && touchX < v.getWidth() && touchY < v.getHeight()) {

                    int pixel = maskLayout3.getMaskBitmap().getPixel(touchX, touchY);
                    if (pixel == 0) {
                        return false;
                    }
                } else {
                    return false;
                }
            }


            // The same test for the second panel, using local variables instead of the shared
            // touch fields.
            if (v.getId() == panelId2) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                if (x > 0 && y > 0 && x < v.getWidth() && y < v.getHeight()) {

                    int pixel = maskLayout2.getMaskBitmap().getPixel(x, y);
                    if (pixel == 0) {
                        return false;
                    }
                } else {
                    return false;
                }
            }

            if (v.getId() == panelId1) {

                touchX = (int) event.getX();
                touchY = (int) event.getY();

                if (touchX > 0 && touchY > 0 && touchX < v.getWidth() && touchY < v.getHeight()) {

                    int pixel = maskLayout1.getMaskBitmap().getPixel(touchX, touchY);
                    if (pixel == 0) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
			// The point fields are cleared on every event and refilled below only for the pointer
			// counts that are handled.
			firstDownPoint = null;
			secondDownPoint = null;
			firstPoint = null;
			secondPoint = null;
			try {
				touchTracker.track(event);
				// single finger drag
				if (touchTracker.pointerCount() == 1) {
					firstDownPoint = touchTracker.getDownPoint(0);
					firstPoint = touchTracker.getLastPoint(0);
					// With one finger, the picture's centre follows the tracked position of that
					// pointer.
					position.set(touchTracker.getPosition(0));
				// pinch zoom and rotate
				} else if (touchTracker.pointerCount() == 2) {
					firstDownPoint = touchTracker.getDownPoint(0);
					firstPoint = touchTracker.getLastPoint(0);
					secondDownPoint = touchTracker.getDownPoint(1);
					secondPoint = touchTracker.getLastPoint(1);
					TouchPoint downVector = touchTracker.getStartVector(0, 1);
					TouchPoint currentVector = touchTracker.getCurrentVector(0, 1);
					float downLength = downVector.length();
					float currentLength = currentVector.length();
					// The scale follows the change of the fingers' distance, so spreading them
					// enlarges the picture. This guards against dividing by zero when both fingers
					// landed on the same point; the scale is then left unchanged for the event.
					if (downLength != 0) {
						// Example: fingers 100 pixels apart at touch down and 150 apart now
						// multiply the scale by 1.5; 50 apart would halve it.
						scale *= (currentLength / downLength);
					}
					// The tracked angle between the start and current finger vectors is subtracted
					// from rotation, which onDraw treats as radians.
					rotation -= TouchPoint.angleBetween(downVector, currentVector);
				}				
				invalidate();
			} catch (Throwable t) {
			}
			// Returning true consumes the event so the rest of the gesture keeps arriving,
			// including after an error swallowed above.
			return true;
		}
	
	}
	
	/**
	 * Loads the four photos on a background thread and builds the panels on the UI thread. It runs
	 * at start and again after each frame choice, so a new frame also reloads the photos and
	 * resets each panel's position, scale and rotation.
	 */
	private class LoadImagesTask extends AsyncTask<String, Integer, String> {
		ProgressDialog dialog;

		@Override
		protected String doInBackground(String... values) {
			// Each photo is fitted with its longer side equal to the screen width, the same size
			// as the square main frame.
			sourceBitmap1 = loadScaledBitmap(imagePath1, screenWidth);
			sourceBitmap2 = loadScaledBitmap(imagePath2, screenWidth);
			sourceBitmap3 = loadScaledBitmap(imagePath3, screenWidth);
			sourceBitmap4 = loadScaledBitmap(imagePath4, screenWidth);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
            dialog.dismiss();
			// If any photo failed to decode, the editor closes, since each panel needs a bitmap.
			if (sourceBitmap1 == null || sourceBitmap2 == null || sourceBitmap3 == null || sourceBitmap4 == null ) {
				Toast.makeText(context, "Image format not supported", Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
			
			panelView1 = new TransformImageView(context, sourceBitmap1);
			panelView2 = new TransformImageView(context, sourceBitmap2);
			panelView3 = new TransformImageView(context, sourceBitmap3);
			panelView4 = new TransformImageView(context, sourceBitmap4);
			 // generateViewId exists from API 17; older devices get fixed ids 1 to 4. onTouch
			 // relies only on the four ids being different.
			 if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
				 panelId1 = View.generateViewId();
				 panelView1.setId(panelId1);
				 panelId2 = View.generateViewId();
				 panelView2.setId(panelId2);
				 panelId3 = View.generateViewId();
				 panelView3.setId(panelId3);
				 panelId4 = View.generateViewId();
				 panelView4.setId(panelId4);
				 
				}
				else{

					panelView1.setId(1);
					panelId1 = 1;
					panelView2.setId(2);
					panelId2 = 2;
					panelView3.setId(3);
					panelId3 = 3;
					panelView4.setId(4);
					panelId4 = 4;
				}
			
			// All five pieces come from the same selectedFrame index, which must be in 0..8.
			frameBitmap1 = BitmapFactory.decodeResource(r, pipMasks1[AppConfig.selectedFrame]);
			frameBitmap2 = BitmapFactory.decodeResource(r, pipMasks2[AppConfig.selectedFrame]);
			frameBitmap3 = BitmapFactory.decodeResource(r, pipMasks3[AppConfig.selectedFrame]);
			frameBitmap4 = BitmapFactory.decodeResource(r, pipMasks4[AppConfig.selectedFrame]);
			frameBitmap5 = BitmapFactory.decodeResource(r, loveMasks[AppConfig.selectedFrame]);
			// The new masks are installed before the earlier bitmaps are recycled below, so no
			// mask layout is left drawing a recycled bitmap.
			setMaskDrawables(new BitmapDrawable(r, frameBitmap1), new BitmapDrawable(r, frameBitmap2), new BitmapDrawable(r, frameBitmap3), new BitmapDrawable(r, frameBitmap4), new BitmapDrawable(r, frameBitmap5));
			// Frees the masks from the previous load and keeps the new ones so the next load can
			// free them; on the first load these fields are null and nothing is freed.
			if (recycledBitmap1 != null) {
				if (!recycledBitmap1.isRecycled()) {
					recycledBitmap1.recycle();
					recycledBitmap1 = null;
				}
			}
			recycledBitmap1 = frameBitmap1;
			if (recycledBitmap2 != null) {
				if (!recycledBitmap2.isRecycled()) {
					recycledBitmap2.recycle();
					recycledBitmap2 = null;
				}
			}
			recycledBitmap2 = frameBitmap2;
			if(recycledBitmap3 != null) {
				if (!recycledBitmap3.isRecycled()) {
					recycledBitmap3.recycle();
					recycledBitmap3 = null;
				}
			}
			recycledBitmap3 = frameBitmap3;
			if(recycledBitmap4 != null) {
				if (!recycledBitmap4.isRecycled()) {
					recycledBitmap4.recycle();
					recycledBitmap4 = null;
				}
			}
			recycledBitmap4 = frameBitmap4;
			if(recycledBitmap5 != null) {
				if (!recycledBitmap5.isRecycled()) {
					recycledBitmap5.recycle();
					recycledBitmap5 = null;
				}
			}
			recycledBitmap5 = frameBitmap5;

            // Sets the default gradient behind the collage on each load; a background picked later
            // is set as the view's image, which draws above this.
            squareImageView.setBackgroundResource(R.drawable.gradiantbig1);

            showTouchHint(context);
		}

		@Override
		protected void onPreExecute() {
            // The dialog cannot be cancelled, so the user cannot interact until the photos are
            // loaded.
            dialog = new ProgressDialog(EditorActivity_4Grid.this);
            dialog.setCancelable(false);
            dialog.setMessage("Loading...");
            dialog.show();
		}
	}
	
	/**
	 * Writes the main frame to a new PNG under the app folder, registers it with the media scanner
	 * and records its path in AppConfig.savedImagePath; returns null when the write fails.
	 */
	private class SaveCompositeTask extends AsyncTask<String, Integer, String> {
		ProgressDialog dialog;
		File file;
		@Override
		protected String doInBackground(String... values) {

            // A random UUID name keeps each save from overwriting an earlier one.
            String fileName = UUID.randomUUID().toString()+".png";

            if (saveLayoutAsPng(mainFrame, Environment.getExternalStorageDirectory() + "/" + AppConfig.folderName + "/" + fileName) == null)
                return null;

            file = new File(Environment.getExternalStorageDirectory() + "/" + AppConfig.folderName + "/" + fileName);

            // The scan makes the new file visible to other apps; the completion callback is empty,
            // so the task does not wait for the scan.
            MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {

                }
            });
            AppConfig.savedImagePath = Environment.getExternalStorageDirectory() + "/" + AppConfig.folderName + "/" + fileName;
			
			return AppConfig.savedImagePath;
		}

		@Override
		protected void onPostExecute(String result) {
			// onPostExecute runs on the UI thread, so dismissing the dialog and starting the next
			// activity is allowed here. A failed write is told to the user, who stays in the editor.
			dialog.dismiss();
			if (result == null) {
				Toast.makeText(context, "Image not saved", Toast.LENGTH_SHORT).show();
				return;
			}
			// Show ad after creating composite bitmap

            showInterstitialThenPreview();
		}

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(EditorActivity_4Grid.this);
            dialog.setCancelable(false);
            dialog.setMessage("Loading...");
            dialog.show();
		}


	}

	/**
	 * Gives each mask layout its mask and the fifth frame its overlay, then replaces each layout's
	 * child with the current panel. It must run after the panel views exist; removeAllViews drops
	 * the panel left from the previous load.
	 */
	void setMaskDrawables(Drawable maskDrawable1, Drawable maskDrawable2, Drawable maskDrawable3, Drawable maskDrawable4, Drawable maskDrawable5) {
		maskLayout1.setmDrawableMask(maskDrawable1);
		maskLayout2.setmDrawableMask(maskDrawable2);
		maskLayout3.setmDrawableMask(maskDrawable3);
		maskLayout4.setmDrawableMask(maskDrawable4);
		backgroundFrame.setBackgroundDrawable(maskDrawable5);

		maskLayout1.removeAllViews();
		maskLayout1.addView(panelView1);
		maskLayout2.removeAllViews();
		maskLayout2.addView(panelView2);
		maskLayout3.removeAllViews();
		maskLayout3.addView(panelView3);
		maskLayout4.removeAllViews();
		maskLayout4.addView(panelView4);

	}

    /**
     * True only when there is an active network that is connected or connecting;
     * getActiveNetworkInfo returns null when there is no active network.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null &&
                cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * Finds the toolbar buttons and the sticker layer, then inflates the four-panel layout into
     * inflateLayout and takes the mask layouts from it. It must run before any code that uses
     * these fields, including the frame sizing in onCreate.
     */
    void initViews() {

        // sticker all initialize
        stickerLayout = (StickerLayout)findViewById(R.id.sticker_layout);
        stickerLayout.setZoomRes(R.mipmap.ic_resize);
        stickerLayout.setRemoveRes(R.mipmap.ic_remove);
        stickerLayout.setRotateRes(R.mipmap.ic_rotate);
        btnSticker = (ImageButton)findViewById(R.id.BtnSticker);
        btnText = (ImageButton)findViewById(R.id.BtnTxt);
        btnPipFrame  =(ImageButton)findViewById(R.id.btnPIPFrame);
        btnBackground = (ImageButton)findViewById(R.id.btnBackground);
        btnSave = (ImageButton)findViewById(R.id.btnSave);

        inflateLayout = (FrameLayout) findViewById(R.id.Inflatelayout);
        mainFrame = (FrameLayout) findViewById(R.id.mainframelayout);
        squareImageView = (SquareImageView) findViewById(R.id.squareImageview);
        // mainFrame is passed only for layout parameters, with attach set to false; the view is
        // then added to inflateLayout.
        View InflateView = getLayoutInflater().inflate(R.layout.frameinflate_for4grid, mainFrame, false);
        inflateLayout.addView(InflateView);
        maskLayout1 = (MaskFrameLayout) InflateView.findViewById(R.id.four_maskedframelayout1);
        maskLayout2 = (MaskFrameLayout) InflateView.findViewById(R.id.four_maskedframelayout2);
        maskLayout3 = (MaskFrameLayout) InflateView.findViewById(R.id.four_maskedframelayout3);
        maskLayout4 = (MaskFrameLayout) InflateView.findViewById(R.id.four_maskedframelayout4);
        backgroundFrame = (FrameLayout) InflateView.findViewById(R.id.four_framelayout5);



    }

    /**
     * The argument is not read by doInBackground, which uses the path fields instead.
     */
    public void loadSourceImages() {
        final LoadImagesTask loadImagesTask = new LoadImagesTask();
        loadImagesTask.execute(AppConfig.imagePath1);
    }


    /**
     * Request code 100 returns a frame index and reloads the photos, 200 returns an index into
     * gradientBackgrounds, and 300 returns a sticker passed to the sticker layer. A missing "res"
     * extra falls back to index 0, and cancelled or empty results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        if (resultIntent != null && resultCode == RESULT_OK && requestCode == 100) {
            AppConfig.selectedFrame = resultIntent.getIntExtra("res", 0);
            loadSourceImages();
        }
        if (resultIntent != null && resultCode == RESULT_OK && requestCode == 200) {
            backgroundBitmap = BitmapFactory.decodeResource(getResources(), gradientBackgrounds[resultIntent.getIntExtra("res", 0)]);
            squareImageView.setImageBitmap(backgroundBitmap);
        }

        if (resultIntent != null && resultCode == RESULT_OK && requestCode == 300) {
            int selectedSticker = resultIntent.getIntExtra("res", 0);
            stickerLayout.addSticker(selectedSticker);
        }

    }


    /**
     * Sets up the toolbar, copies the four paths, sizes the main frame as a screen-width square
     * and starts loading the photos. It then wires the buttons to their pickers and dialogs and
     * prepares the banner and interstitial ads.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poster_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);

        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);

        mTitle.setTypeface(Typeface.createFromAsset(getAssets(), AppConfig.toolbarFontName));
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);


        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        
        scaleAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);
		
		context = this;
		r = context.getResources();
		imagePath1 = AppConfig.imagePath1;
		imagePath2 = AppConfig.imagePath2;
		imagePath3 = AppConfig.imagePath3;
		imagePath4 = AppConfig.imagePath4;

		display = getWindowManager().getDefaultDisplay();
		// The screen width sets both the square frame size and the decode size of every photo.
		screenWidth = display.getWidth();

		initViews();

        // Making mainFrame square keeps the capture in saveLayoutAsPng square as well.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainFrame.getLayoutParams();
        params.width = screenWidth;
        params.height = screenWidth;
        mainFrame.setLayoutParams(params);

        // Only the first path is checked here; a null path ends the editor before any loading
        // starts.
        if (imagePath1 != null) {
            loadSourceImages();


        } else {
            Toast.makeText(getApplicationContext(), "Image format not supported", Toast.LENGTH_SHORT).show();
            finish();
        }


        Bitmap icon = BitmapFactory.decodeResource(getResources(),R.drawable.save);

        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.width = (int)(icon.getWidth()*0.8);
        layoutParams.height = (int)(icon.getWidth()*0.8);


        scaleAnimation.setRepeatCount(Animation.INFINITE);



        // Each picker is opened for a result with the request code that onActivityResult checks.
        btnPipFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent PipFrameMenu = new Intent(EditorActivity_4Grid.this, FourGridFrameSelectorListActivity.class);
                startActivityForResult(PipFrameMenu, 100);
            }
        });

        btnBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent BackgroundMenu = new Intent(EditorActivity_4Grid.this, BackgroundSelectorListActivity.class);
                startActivityForResult(BackgroundMenu, 200);
            }
        });

        btnSticker.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                Intent mIntent = new Intent(getApplicationContext(), StickerListActivity.class);
                startActivityForResult(mIntent, 300);

            }
        });

        btnText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The sticker layer is made visible so the text added from the dialog can be seen.
                stickerLayout.setVisibility(View.VISIBLE);
                showTextDialog();


            }
        });


        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                stickerLayout.getPreview();



                // A fresh task is created on each click, since an AsyncTask can be executed only
                // once; the path argument is not read by the task.
                final SaveCompositeTask saveCompositeTask = new SaveCompositeTask();
                saveCompositeTask.execute(AppConfig.imagePath1);

            }

        });

        bannerAd = (AdView) findViewById(R.id.banner_AdView);

        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Begin loading the banner.
        bannerAd.loadAd(adRequest);

        // The banner is loaded either way but shown only when a network is available at start.
        if (isNetworkAvailable()) {
            bannerAd.setVisibility(View.VISIBLE);
        } else {
            bannerAd.setVisibility(View.GONE);

        }

        // Prepare the interstitial ad.
        interstitialAd = new InterstitialAd(this);
        // The listener set next makes closing the ad the second route to the preview used by
        // showInterstitialThenPreview.
        interstitialAd.setAdUnitId(getString(R.string.InterstitialAd));

        // Open the preview from the ad listener's callback.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                openPreview();
            }
        });


        // Runs after interstitialAd and its listener are set, since loadInterstitialAd uses the ad
        // object directly.
        loadInterstitialAd();


	}



    /**
     * Returning true shows the inflated menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up returns to the photo picker, clearing the activities above it, and closes this
        // editor.
        if (id == android.R.id.home) {

            Intent intent = new Intent(this, PhotoPickerActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }

        if (id == R.id.shareapp) {

            String shareBody = AppConfig.appName + AppConfig.playStoreUrl;
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");

            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(sharingIntent);
            return super.onOptionsItemSelected(item);
        }

        // Both store links catch ActivityNotFoundException, so a device with no app for the link
        // shows a toast instead of failing.
        if (id == R.id.moreapp) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(AppConfig.moreAppsUrl));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }

            return super.onOptionsItemSelected(item);
        }
        if (id == R.id.rateus) {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(AppConfig.playStoreUrl));

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }

            return super.onOptionsItemSelected(item);
        }


        return super.onOptionsItemSelected(item);
    }

}
