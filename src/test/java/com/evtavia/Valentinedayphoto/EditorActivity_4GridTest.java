/*
 * Drives the four-photo collage editor the way a user reaches it: the photo picker gets four files
 * back as result intents, AppHost follows it into EditorActivity_4Grid, and the tests then draw
 * the collage frame into bitmaps and check pixel colours after touches, selector choices,
 * stickers, text, saving and menu items. Photos decode off the main thread, so helpers poll with
 * AppHost.waitFor and treat a cell whose mask has no child yet as not loaded. AppConfig fields are
 * static and outlive a test, so each test sets the ones it reads before acting.
 */
package com.evtavia.Valentinedayphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavia.Valentinedayphoto.sticker.StickerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorActivity_4GridTest {
    /**
     * Opaque ARGB colours; pixels are compared with assertColor, which allows small shifts from
     * JPEG and scaling.
     */
    static final int RED = 0xffff0000, GREEN = 0xff00ff00, BLUE = 0xff0000ff, YELLOW = 0xffffff00;

    /** A 200x100 picture in one colour; a JPEG gets the EXIF orientation given. */
    static String photo(String name, int color, int orientation) throws Exception {
        // The file goes into the external storage directory so the same path can be handed back to
        // the picker as a file Uri.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // Only a ".jpg" name gets JPEG and an EXIF tag; any other name is written as PNG and the
        // orientation argument is ignored.
        boolean jpeg = name.endsWith(".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(jpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
        }
        if (jpeg) {
            // The tag is added by reopening the finished file, since Bitmap.compress writes no
            // orientation.
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            exif.saveAttributes();
        }
        return file.getPath();
    }

    /**
     * For each path it clicks pick, checks that the chooser wraps ACTION_GET_CONTENT, and answers
     * with the file Uri; it then returns whatever the picker last started, or null if it started
     * nothing.
     */
    static Activity pickFour(String... paths) {
        Activity picker = AppHost.start(new Intent().setClassName("com.evtavia.Valentinedayphoto", PhotoPickerActivity.class.getName()));
        for (String path : paths) {
            picker.findViewById(R.id.btn_pick).performClick();
            // nextForResult drops the plain start queue first, so the chooser taken here is the
            // request made for a result.
            Intent chooser = AppHost.nextForResult(picker).intent;
            assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
            // The chooser intent is passed back so Robolectric can match it to the request code
            // the picker used.
            shadowOf(picker).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
        }
        return AppHost.follow(picker);
    }

    static EditorActivity_4Grid openCollage() throws Exception {
        // Frame 0 is set before the picker opens the editor, so a frame chosen in another test
        // does not carry over.
        AppConfig.selectedFrame = 0;
        EditorActivity_4Grid editor = (EditorActivity_4Grid) pickFour(photo("1.png", RED, 0),
                photo("2.jpg", GREEN, ExifInterface.ORIENTATION_ROTATE_90), photo("3.png", BLUE, 0), photo("4.png", YELLOW, 0));
        // Cell 1 gets its child only when decoding hands back; the extra idle runs whatever was
        // queued after that.
        AppHost.waitFor(() -> panel(editor, 1) != null);
        AppHost.idle();
        return editor;
    }

    static View panel(Activity editor, int cell) {
        // Cells are numbered 1 to 4; any other number runs off the array.
        int[] ids = {R.id.four_maskedframelayout1, R.id.four_maskedframelayout2, R.id.four_maskedframelayout3, R.id.four_maskedframelayout4};
        MaskFrameLayout mask = editor.findViewById(ids[cell - 1]);
        // Null means the mask has no picture yet, which openCollage and the frame test use to
        // notice a load or a replacement.
        return mask.getChildCount() == 0 ? null : mask.getChildAt(0);
    }

    static Bitmap collage(Activity editor) {
        View frame = editor.findViewById(R.id.mainframelayout);
        // The bitmap takes the laid-out size of the frame, and draw renders the frame with its
        // cells as the screen would.
        Bitmap bitmap = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(bitmap));
        return bitmap;
    }

    static void assertColor(int expected, int actual) {
        // Shifts 0, 8, 16 and 24 pick blue, green, red and alpha; each may differ by up to 8, so
        // 0xffff0000 against 0xfffd0302 passes with gaps 2, 3, 2 and 0.
        for (int shift = 0; shift < 32; shift += 8) {
            assertEquals(expected >>> shift & 0xff, actual >>> shift & 0xff, 8);
        }
    }

    @Test
    public void fourPhotosShowTurnedAndScaledInTheirCells() throws Exception {
        EditorActivity_4Grid editor = openCollage();
        Bitmap collage = collage(editor);
        assertEquals(320, collage.getWidth());
        // Each 200x100 photo is 320 wide in a 320 square; the second is turned upright by EXIF.
        assertColor(RED, collage.getPixel(80, 120));
        // Green comes from the JPEG tagged ROTATE_90, so this checks that its EXIF turn is
        // applied.
        assertColor(GREEN, collage.getPixel(200, 40));
        assertColor(BLUE, collage.getPixel(80, 200));
        assertColor(YELLOW, collage.getPixel(200, 200));
        // The top of cell 1 is not red, so the red picture does not fill the whole cell.
        assertNotEquals(RED, collage.getPixel(80, 40));
    }

    @Test
    public void undecodablePhotoClosesTheEditor() throws Exception {
        File broken = new File(Environment.getExternalStorageDirectory(), "broken.png");
        // A zero-byte file, which cannot be decoded as an image.
        new FileOutputStream(broken).close();
        Activity editor = pickFour(photo("1.png", RED, 0), broken.getPath(), photo("3.png", BLUE, 0), photo("4.png", YELLOW, 0));
        // The editor finishes itself once the failed decode hands back; waitFor idles until then
        // or fails after 500 rounds.
        AppHost.waitFor(editor::isFinishing);
        assertEquals("Image format not supported", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void photoFollowsOneAndTwoFingersInsideItsMask() throws Exception {
        EditorActivity_4Grid editor = openCollage();
        View panel = panel(editor, 1);
        collage(editor);
        AppHost.touch(panel, MotionEvent.ACTION_DOWN, 60, 50);
        // After a single touch at (60, 50) the red picture covers (150, 20) but not (80, 150).
        assertColor(RED, collage(editor).getPixel(150, 20));
        assertFalse(collage(editor).getPixel(80, 150) == RED);

        // A quarter turn of the fingers stands the 320x160 picture upright around (60, 50).
        AppHost.touch(panel, LadscapePhotoFrameActivityTest.POINTER_1_DOWN, 60, 50, 100, 50);
        // The second finger goes from (100, 50) to (60, 90), so the finger vector turns from (40,
        // 0) to (0, 40): a quarter turn at the same length, leaving the scale at 1.
        AppHost.touch(panel, MotionEvent.ACTION_MOVE, 60, 50, 60, 90);
        assertColor(RED, collage(editor).getPixel(80, 150));
        assertFalse(collage(editor).getPixel(150, 20) == RED);

        // Spreading the fingers to twice their distance doubles it.
        AppHost.touch(panel, MotionEvent.ACTION_MOVE, 60, 50, 60, 130);
        // The vector becomes (0, 80), twice the starting 40, so the picture is doubled and red
        // reaches (150, 20) again.
        assertColor(RED, collage(editor).getPixel(150, 20));

        // Outside the cell's mask the touch is not taken.
        assertFalse(AppHost.touch(panel, MotionEvent.ACTION_DOWN, 250, 250));
        // (100, 100) lies inside cell 1's mask, so this touch is taken.
        assertTrue(AppHost.touch(panel, MotionEvent.ACTION_DOWN, 100, 100));
    }

    /**
     * Clicks the button, starts the selector from the intent it asked for, clicks one grid item,
     * checks that the selector finished, and hands its result code and intent back to the editor.
     */
    static Activity choose(Activity editor, int buttonId, int position) {
        editor.findViewById(buttonId).performClick();
        ShadowActivity.IntentForResult request = AppHost.nextForResult(editor);
        Activity selector = AppHost.start(request.intent);
        GridView grid = selector.findViewById(R.id.grid);
        // No item view is passed; the position doubles as the row id.
        grid.performItemClick(null, position, position);
        assertTrue(selector.isFinishing());
        shadowOf(editor).receiveResult(request.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        return selector;
    }

    @Test
    public void frameAndBackgroundSelectorsChangeTheCollage() throws Exception {
        EditorActivity_4Grid editor = openCollage();
        MaskFrameLayout cell1 = editor.findViewById(R.id.four_maskedframelayout1);
        // Under frame 0 the mask is fully transparent at (40, 250); after frame 1 it is not.
        assertEquals(0, cell1.getMaskBitmap().getPixel(40, 250));
        View before = panel(editor, 1);
        choose(editor, R.id.btnPIPFrame, 1);
        // The frame change replaces cell 1's picture, so the test waits for a different view
        // object.
        AppHost.waitFor(() -> panel(editor, 1) != before);
        AppHost.idle();
        assertNotEquals(0, cell1.getMaskBitmap().getPixel(40, 250));

        choose(editor, R.id.btnBackground, 3);
        ImageView background = editor.findViewById(R.id.squareImageview);
        // Background item 3 is a solid #EC407A, so the corner pixel carries that colour.
        assertColor(Color.parseColor("#EC407A"), ((BitmapDrawable) background.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void stickerIsPickedMovedZoomedTurnedAndRemoved() throws Exception {
        EditorActivity_4Grid editor = openCollage();
        editor.findViewById(R.id.BtnSticker).performClick();
        ShadowActivity.IntentForResult request = AppHost.nextForResult(editor);
        StickerListActivity list = (StickerListActivity) AppHost.start(request.intent);
        GridView grid = list.findViewById(R.id.gv);
        // The sticker list opens with 20 stickers, and the Monster category switches it to 36.
        assertEquals(20, grid.getAdapter().getCount());
        list.findViewById(R.id.Monster).performClick();
        assertEquals(36, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        // The chosen sticker is returned as a drawable id under the "res" extra.
        assertEquals(R.drawable.monster_01, shadowOf(list).getResultIntent().getIntExtra("res", 0));
        shadowOf(editor).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());

        StickerLayout stickers = editor.findViewById(R.id.sticker_layout);
        int purple = Color.parseColor("#7E57C2");
        assertColor(purple, stickers.getPreview().getPixel(160, 160));
        // The 48 px sticker moves 50 to the right.
        AppHost.touch(stickers, MotionEvent.ACTION_DOWN, 160, 160);
        AppHost.touch(stickers, MotionEvent.ACTION_MOVE, 210, 160);
        AppHost.touch(stickers, MotionEvent.ACTION_UP, 210, 160);
        // After the drag the old spot is fully transparent, so the sticker moved rather than being
        // copied.
        assertEquals(0, stickers.getPreview().getPixel(160, 160));
        assertColor(purple, stickers.getPreview().getPixel(210, 160));
        // Its zoom handle, at the bottom-right corner, doubles it.
        AppHost.touch(stickers, MotionEvent.ACTION_DOWN, 210, 160);
        // (234, 184) is 24 right of and 24 below the centre (210, 160), the corner of a 48 px
        // sticker; dragging it to (258, 208) doubles that offset to 48, so the sticker becomes 96
        // px and reaches x = 252.
        AppHost.touch(stickers, MotionEvent.ACTION_DOWN, 234, 184);
        AppHost.touch(stickers, MotionEvent.ACTION_MOVE, 258, 208);
        assertColor(purple, stickers.getPreview().getPixel(252, 160));
        // Its rotate handle, at the top-right corner, turns it a quarter, which brings the remove
        // handle there; a touch on it removes the sticker.
        AppHost.touch(stickers, MotionEvent.ACTION_DOWN, 210, 160);
        // At 96 px the top-right corner is (258, 112); dragging it to (258, 208) turns the offset
        // from (48, -48) to (48, 48), a clockwise quarter turn.
        AppHost.touch(stickers, MotionEvent.ACTION_DOWN, 258, 112);
        AppHost.touch(stickers, MotionEvent.ACTION_MOVE, 258, 208);
        AppHost.touch(stickers, MotionEvent.ACTION_DOWN, 210, 160);
        AppHost.touch(stickers, MotionEvent.ACTION_DOWN, 258, 112);
        assertEquals(0, stickers.getPreview().getPixel(210, 160));
        // A touch on no sticker is left to the cells below.
        assertFalse(AppHost.touch(stickers, MotionEvent.ACTION_DOWN, 210, 160));
    }

    @Test
    public void textDialogSetsFontAndColourAndAddsTheTextAsASticker() throws Exception {
        EditorActivity_4Grid editor = openCollage();
        editor.findViewById(R.id.BtnTxt).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialogEditText)).setText("Love");
        TextView text = dialog.findViewById(R.id.text);
        assertEquals("Love", text.getText().toString());
        dialog.findViewById(R.id.tf3).performClick();
        // The third font button sets the editor's snowFont on the preview text.
        assertSame(editor.snowFont, text.getTypeface());

        // The colour picker's OK applies the current textColor, so setting it beforehand makes OK
        // give green.
        editor.textColor = GREEN;
        dialog.findViewById(R.id.color).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertEquals(GREEN, text.getCurrentTextColor());

        ((androidx.appcompat.app.AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Pressing the dialog's OK adds the text as a sticker; the row y = 160 of the preview is
        // then scanned for a green pixel.
        AppHost.idle();
        StickerLayout stickers = editor.findViewById(R.id.sticker_layout);
        Bitmap preview = stickers.getPreview();
        boolean green = false;
        for (int x = 0; x < preview.getWidth() && !green; x++) {
            green = preview.getPixel(x, 160) == GREEN;
        }
        assertTrue(green);
    }

    @Test
    public void saveWritesThePictureAndPreviewShowsIt() throws Exception {
        EditorActivity_4Grid editor = openCollage();
        // Cleared so a path left by another test cannot pass the assertNull below.
        AppConfig.savedImagePath = null;
        // Where the folder can't be made, the editor says so and stays, with no path to preview.
        File folder = new File(Environment.getExternalStorageDirectory(), AppConfig.folderName);
        folder.delete();
        // A plain file takes the folder's name, so the folder cannot be created.
        new FileOutputStream(folder).close();
        editor.findViewById(R.id.btnSave).performClick();
        AppHost.waitFor(() -> "Image not saved".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AppConfig.savedImagePath);
        assertNull(shadowOf(editor).peekNextStartedActivity());
        // The blocking file is removed so the second save can create the folder.
        folder.delete();

        editor.findViewById(R.id.btnSave).performClick();
        // A successful save starts the preview activity, which is what this waits for.
        AppHost.waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        File saved = new File(AppConfig.savedImagePath);
        assertEquals(new File(Environment.getExternalStorageDirectory(), AppConfig.folderName), saved.getParentFile());
        assertTrue(saved.getName().endsWith(".png"));
        // The saved file's path was handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
        Activity preview = AppHost.follow(editor);
        assertTrue(preview instanceof PIPPreViewActivity);
        Bitmap shown = ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.preview_image)).getDrawable()).getBitmap();
        assertEquals(320, shown.getWidth());
        // The preview shows the saved collage at full width with red where the live collage had
        // it.
        assertColor(RED, shown.getPixel(80, 120));
    }

    @Test
    public void menusShareOpenTheStoreAndGoHome() throws Exception {
        EditorActivity_4Grid editor = openCollage();
        // StickerListActivity carries the same menu, so both activities go through the same
        // checks.
        Activity list = AppHost.start(new Intent(editor, StickerListActivity.class));
        for (Activity activity : new Activity[]{editor, list}) {
            shadowOf(activity).clickMenuItem(R.id.shareapp);
            Intent share = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(AppConfig.appUrl));
            shadowOf(activity).clickMenuItem(R.id.rateus);
            assertEquals(Uri.parse(AppConfig.appUrl), shadowOf(activity).getNextStartedActivity().getData());
            shadowOf(activity).clickMenuItem(R.id.moreapp);
            assertEquals(Uri.parse(AppConfig.moreAppsUrl), shadowOf(activity).getNextStartedActivity().getData());
            // With checkActivities on, starting an intent that nothing resolves throws, so rate-us
            // falls back to the toast; it is switched off again so later starts are only recorded.
            shadowOf(activity.getApplication()).checkActivities(true);
            shadowOf(activity).clickMenuItem(R.id.rateus);
            assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
            shadowOf(activity.getApplication()).checkActivities(false);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.banner_AdView).getVisibility());
        }
        shadowOf(editor).clickMenuItem(android.R.id.home);
        Intent home = shadowOf(editor).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), home.getComponent().getClassName());
        // The home intent has exactly FLAG_ACTIVITY_CLEAR_TOP and no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());

        ConnectivityManager connectivity = (ConnectivityManager) editor.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a StickerListActivity started afterwards hides its banner.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity offline = AppHost.start(new Intent(editor, StickerListActivity.class));
        assertEquals(View.GONE, offline.findViewById(R.id.banner_AdView).getVisibility());
    }

    @Test
    public void exifTurnsAndScreenWidthScalesTheDecode() throws Exception {
        EditorActivity_4Grid editor = openCollage();
        // 200x100 turned by 270 becomes 100x200, and scaling by 320/200 gives 160x320; below,
        // 200x100 scaled by 100/200 gives 100x50, so in both cases the longer side ends at the
        // requested size.
        Bitmap upright = editor.loadScaledBitmap(photo("5.jpg", RED, ExifInterface.ORIENTATION_ROTATE_270), 320);
        assertEquals(160, upright.getWidth());
        assertEquals(320, upright.getHeight());
        Bitmap flat = editor.loadScaledBitmap(photo("6.jpg", RED, ExifInterface.ORIENTATION_NORMAL), 100);
        assertEquals(100, flat.getWidth());
        assertEquals(50, flat.getHeight());
    }

    @Test
    public void trackerVectorsAndAngleSign() {
        MultiTouchTracker tracker = new MultiTouchTracker(2);
        View view = new View(org.robolectric.RuntimeEnvironment.getApplication());
        view.setOnTouchListener((v, event) -> {
            tracker.track(event);
            return true;
        });
        AppHost.touch(view, MotionEvent.ACTION_DOWN, 0, 0);
        // A second pointer goes down at (10, 0), so the tracker holds two pointers.
        AppHost.touch(view, LadscapePhotoFrameActivityTest.POINTER_1_DOWN, 0, 0, 10, 0);
        assertEquals(2, tracker.pointerCount());
        AppHost.touch(view, MotionEvent.ACTION_MOVE, 0, 0, 0, 20);
        // Pointer 0 to pointer 1 was (10, 0) at the second finger's down and is (0, 20) now.
        TouchPoint start = tracker.getStartVector(0, 1), current = tracker.getCurrentVector(0, 1);
        assertEquals(10, start.length(), 0.001);
        assertEquals(20, current.length(), 0.001);
        // A clockwise quarter turn on the screen gives minus a quarter, so rotation -= it turns clockwise.
        assertEquals(-Math.PI / 2, TouchPoint.angleBetween(start, current), 0.001);
        // Swapping the arguments flips the sign of the angle.
        assertEquals(Math.PI / 2, TouchPoint.angleBetween(current, start), 0.001);
    }
}
