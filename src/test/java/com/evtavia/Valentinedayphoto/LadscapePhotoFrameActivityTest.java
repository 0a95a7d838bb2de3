/*
 * Covers the landscape frame editor, reached through the app's own launch path and its frames
 * button. Slot checks turn frame coordinates given on a 900x600 grid into on-screen margins and
 * sizes. Other tests cover picking and cropping a photo, finger gestures on the photo and on
 * stickers, text stickers, saving and the back dialog. The remaining tests exercise
 * ScaleGestureDetector, the photo touch listener and AutoResizeTextView on plain views. The editor
 * keeps its photo view, panels and recyclers in static fields, and AppData.selectedImageUri is
 * static too, so openEditor resets that before launching.
 */
package com.evtavia.Valentinedayphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.evtavia.Valentinedayphoto.autoresizetextsview.AutoResizeTextView;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LadscapePhotoFrameActivityTest {
    /**
     * Pointer index 1 is shifted into the action's index bits: 5 | 1 << 8 = 0x105.
     */
    static final int POINTER_1_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

    static LadscapePhotoFrameActivity openEditor() {
        // Cleared so a photo chosen in another test does not open with the editor.
        AppData.selectedImageUri = null;
        Activity start = AppHost.launch();
        start.findViewById(R.id.btn_frames).performClick();
        LadscapePhotoFrameActivity editor = (LadscapePhotoFrameActivity) AppHost.follow(start);
        // The editor's slot arrives later, so the test waits until the frame container holds it.
        AppHost.waitFor(() -> editor.frameContainer.getChildCount() == 1);
        return editor;
    }

    /**
     * Slot values are on a 900x600 grid and scaled to the frame image with integer division; on a
     * 450 px wide image x = 150 would give 150 * 450 / 900 = 75.
     */
    static void assertSlot(LadscapePhotoFrameActivity editor, int x, int y, int w, int h) {
        int width = editor.frameImage.getWidth(), height = editor.frameImage.getHeight();
        // Exactly one child, so a rebuild replaces the slot instead of adding one.
        assertEquals(1, editor.frameContainer.getChildCount());
        FrameLayout.LayoutParams holder = (FrameLayout.LayoutParams) editor.photoHolder.getLayoutParams();
        assertEquals(x * width / 900, holder.leftMargin);
        assertEquals(y * height / 600, holder.topMargin);
        assertEquals(w * width / 900, LadscapePhotoFrameActivity.photoView.getLayoutParams().width);
        assertEquals(h * height / 600, LadscapePhotoFrameActivity.photoView.getLayoutParams().height);
    }

    static void click(RecyclerView list, int position, int viewId) {
        // RecyclerView binds holders only after layout, so the position is polled until it has
        // one.
        AppHost.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
    }

    @Test
    public void editorOpensOnFrameZeroAndFramesStripRebuildsTheSlot() {
        LadscapePhotoFrameActivity editor = openEditor();
        assertTrue(editor.frameImage.getWidth() > 0);
        // Frame 0 puts the slot at (150, 100), 600 by 400 on the 900x600 grid.
        assertSlot(editor, 150, 100, 600, 400);

        editor.findViewById(R.id.button_background).performClick();
        assertEquals(View.VISIBLE, LadscapePhotoFrameActivity.backgroundLayout.getVisibility());
        assertEquals(AppData.landscapeFrames.length, LadscapePhotoFrameActivity.backgroundRecycler.getAdapter().getItemCount());
        View slot = editor.photoHolder;
        click(LadscapePhotoFrameActivity.backgroundRecycler, 2, R.id.background_image);
        // Choosing frame 2 builds a new holder; once it exists the slot is at (300, 75), 525 by
        // 450.
        AppHost.waitFor(() -> editor.photoHolder != slot);
        assertSlot(editor, 300, 75, 525, 450);
    }

    @Test
    public void pickedPhotoIsCroppedIntoTheSlotAndFollowsTheFingers() throws Exception {
        LadscapePhotoFrameActivity editor = openEditor();
        View photo = LadscapePhotoFrameActivity.photoView;
        photo.performClick();
        Intent chooser = AppHost.nextForResult(editor).intent;
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // The picked file is written next to the save folder rather than inside it.
        File picked = new File(SplashActivity.savePath, "../picked.png");
        PreviewActivityTest.savePng(picked.getPath());
        shadowOf(editor).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult cropStart = AppHost.nextForResult(editor);
        // A picked photo goes straight to uCrop under its request code.
        assertEquals(UCrop.REQUEST_CROP, cropStart.requestCode);
        Intent cropIntent = cropStart.intent;
        Activity crop = AppHost.start(cropIntent);
        // Starting the crop has left temp.png in the temp directory.
        assertTrue(new File(SplashActivity.tempDirectory, "temp.png").isFile());
        shadowOf(editor).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // The cropped photo is recognised by its intrinsic width of 4.
        AppHost.waitFor(() -> LadscapePhotoFrameActivity.photoView.getDrawable() != null
                && LadscapePhotoFrameActivity.photoView.getDrawable().getIntrinsicWidth() == 4);
        assertTrue(editor.hasPhoto);

        // A quick second tap closes the open panels.
        editor.findViewById(R.id.button_sticker).performClick();
        // Two down-up pairs in quick succession make a double tap, which hides the sticker panel
        // opened above.
        for (int i = 0; i < 2; i++) {
            AppHost.touch(photo, MotionEvent.ACTION_DOWN, 10, 10);
            AppHost.touch(photo, MotionEvent.ACTION_UP, 10, 10);
        }
        assertEquals(View.GONE, LadscapePhotoFrameActivity.stickerLayout.getVisibility());

        AppHost.touch(photo, MotionEvent.ACTION_DOWN, 10, 10);
        // Dragging from (10, 10) to (30, 25) moves the photo by (20, 15).
        AppHost.touch(photo, MotionEvent.ACTION_MOVE, 30, 25);
        AppHost.touch(photo, MotionEvent.ACTION_UP, 30, 25);
        assertEquals(20, photo.getTranslationX(), 0.01);
        assertEquals(15, photo.getTranslationY(), 0.01);

        AppHost.touch(photo, MotionEvent.ACTION_DOWN, 10, 10);
        AppHost.touch(photo, POINTER_1_DOWN, 10, 10, 30, 10);
        // The fingers go from 20 apart to 40 apart, so the scale doubles.
        AppHost.touch(photo, MotionEvent.ACTION_MOVE, 0, 10, 40, 10);
        assertEquals(2, photo.getScaleX(), 0.01);
        // The finger vector turns from (40, 0) to (0, 20), a quarter turn, so the rotation becomes
        // 90 degrees.
        AppHost.touch(photo, MotionEvent.ACTION_MOVE, 20, 0, 20, 20);
        assertEquals(90, photo.getRotation(), 0.01);
    }

    @Test
    public void stickerIsAddedMovedResizedTurnedAndRemoved() {
        LadscapePhotoFrameActivity editor = openEditor();
        editor.findViewById(R.id.button_sticker).performClick();
        // Sticker items reuse the background_image id in their layout.
        click(LadscapePhotoFrameActivity.stickerRecycler, 0, R.id.background_image);
        AppHost.waitFor(() -> editor.stickerLayer.getChildCount() == 1);
        AppHost.idle();
        LadscapePhotoFrameActivity.ImageSticker sticker = (LadscapePhotoFrameActivity.ImageSticker) editor.stickerLayer.getChildAt(0);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sticker.getLayoutParams();

        AppHost.touch(sticker.clipArt, MotionEvent.ACTION_DOWN, 10, 10);
        AppHost.touch(sticker.clipArt, MotionEvent.ACTION_MOVE, 40, 30);
        // A drag of (30, 20) shows up as margins of 30 and 20.
        assertEquals(30, params.leftMargin);
        assertEquals(20, params.topMargin);
        // Far outside the layer, the move is refused on both axes.
        AppHost.touch(sticker.clipArt, MotionEvent.ACTION_MOVE, -5000, 5000);
        assertEquals(30, params.leftMargin);
        assertEquals(20, params.topMargin);

        int width = sticker.getWidth();
        AppHost.touch(sticker.scaleButton, MotionEvent.ACTION_DOWN, 100, 100);
        AppHost.touch(sticker.scaleButton, MotionEvent.ACTION_MOVE, 130, 130);
        // A 30 px drag on the scale handle adds 60 to the width.
        assertEquals(width + 60, params.width);

        AppHost.touch(sticker.rotateButton, MotionEvent.ACTION_DOWN, 1000, 0);
        AppHost.touch(sticker.rotateButton, MotionEvent.ACTION_MOVE, 0, 1000);
        assertTrue(sticker.getRotation() != 0);

        sticker.deleteButton.performClick();
        assertEquals(0, editor.stickerLayer.getChildCount());
    }

    /**
     * Opens the text dialog, types the text and presses add; the dialog is returned so the caller
     * can check that it stayed open.
     */
    static Dialog addText(LadscapePhotoFrameActivity editor, String text) {
        editor.findViewById(R.id.button_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_add_Text)).setText(text);
        dialog.findViewById(R.id.addtext_btn).performClick();
        return dialog;
    }

    @Test
    public void textStickerIsAddedStyledEditedAndRemoved() {
        LadscapePhotoFrameActivity editor = openEditor();
        Dialog dialog = addText(editor, "");
        // Empty text gives the "Add Text" toast and leaves the dialog showing; it is cancelled so
        // the next addText gets a fresh latest dialog.
        assertEquals("Add Text", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog.cancel();

        addText(editor, "Hello");
        AppHost.idle();
        LadscapePhotoFrameActivity.TextSticker sticker = LadscapePhotoFrameActivity.activeTextSticker;
        EditText text = sticker.textView;
        assertEquals("Hello", text.getText().toString());
        // A new text sticker takes the first colour, and the font list holds three fonts.
        assertEquals(Color.parseColor(editor.colorValues.get(0)), text.getCurrentTextColor());
        assertTrue(text.getTypeface() != null);
        assertEquals(3, LadscapePhotoFrameActivity.fontRecycler.getAdapter().getItemCount());

        Typeface first = text.getTypeface();
        click(LadscapePhotoFrameActivity.fontRecycler, 1, R.id.tv_preview);
        assertNotSame(first, text.getTypeface());
        click(LadscapePhotoFrameActivity.colorRecycler, 2, R.id.color);
        assertEquals(Color.parseColor(editor.colorValues.get(2)), text.getCurrentTextColor());

        editor.findViewById(R.id.textstypebold).performClick();
        assertEquals(Typeface.BOLD, text.getTypeface().getStyle());
        editor.findViewById(R.id.textstypeitalik).performClick();
        assertEquals(Typeface.ITALIC, text.getTypeface().getStyle());
        editor.findViewById(R.id.textstypebolditalik).performClick();
        assertEquals(Typeface.BOLD_ITALIC, text.getTypeface().getStyle());
        editor.findViewById(R.id.textstypenormal).performClick();
        // The normal style button clears the typeface to null rather than setting a normal one.
        assertNull(text.getTypeface());
        editor.findViewById(R.id.alignleft).performClick();
        // The mask keeps only the horizontal part of the gravity.
        assertEquals(Gravity.LEFT, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        editor.findViewById(R.id.acenter).performClick();
        assertEquals(Gravity.CENTER_HORIZONTAL, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        editor.findViewById(R.id.aright).performClick();
        assertEquals(Gravity.RIGHT, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

        sticker.editButton.performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        // The edit button reopens the dialog filled with the current text, and add then changes
        // this sticker rather than adding another.
        assertEquals("Hello", ((EditText) edit.findViewById(R.id.edit_add_Text)).getText().toString());
        ((EditText) edit.findViewById(R.id.edit_add_Text)).setText("Hi");
        edit.findViewById(R.id.addtext_btn).performClick();
        assertEquals("Hi", text.getText().toString());

        int width = sticker.getWidth();
        AppHost.touch(sticker.zoomButton, MotionEvent.ACTION_DOWN, 100, 100);
        AppHost.touch(sticker.zoomButton, MotionEvent.ACTION_MOVE, 130, 100);
        // As with image stickers, a 30 px drag on the zoom handle adds 60 to the width.
        assertEquals(width + 60, sticker.getLayoutParams().width);
        AppHost.touch(sticker.rotateButton, MotionEvent.ACTION_DOWN, 1000, 0);
        AppHost.touch(sticker.rotateButton, MotionEvent.ACTION_MOVE, 0, 1000);
        assertTrue(sticker.getRotation() != 0);

        sticker.closeButton.performClick();
        assertEquals(0, editor.stickerLayer.getChildCount());
    }

    @Test
    public void saveWritesPngScansItAndReturnsToStart() throws Exception {
        LadscapePhotoFrameActivity editor = openEditor();
        // Where the folder can't be made, the editor says so and stays.
        File folder = new File(SplashActivity.savePath);
        // A plain file at savePath stops the folder being made; after the failure toast, five
        // seconds of main-thread time pass with no activity started and no file scanned.
        folder.delete();
        new FileOutputStream(folder).close();
        editor.findViewById(R.id.button_save).performClick();
        AppHost.waitFor(() -> "Image not saved".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(editor).peekNextStartedActivity());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
        folder.delete();
        // A real empty folder lets the next save through, so exactly one file appears in it.
        folder.mkdir();

        editor.findViewById(R.id.button_save).performClick();
        AppHost.waitFor(() -> new File(SplashActivity.savePath).list().length == 1);
        File saved = new File(SplashActivity.savePath).listFiles()[0];
        assertTrue(saved.getName().endsWith(".png"));
        AppHost.waitFor(() -> ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
        // Nothing is started yet, because leaving waits for a five-second delayed step.
        assertNull(shadowOf(editor).getNextStartedActivity());
        // The five-second step is posted once the task hands back, which may come after the scan.
        AppHost.waitFor(() -> {
            // Each polling round advances the main looper five more seconds, so the delayed step
            // runs whenever it was posted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            return shadowOf(editor).peekNextStartedActivity() != null;
        });
        assertEquals(StartActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeLeaving() {
        LadscapePhotoFrameActivity editor = openEditor();
        editor.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // "No" closes the dialog and starts nothing; "yes" below starts StartActivity and finishes
        // the editor.
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(editor).getNextStartedActivity());

        editor.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertEquals(StartActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void scaleDetectorMeasuresFromThePreviousStateKeptByOnScale() {
        // With keep true, the detector takes each step's state as the new baseline; with keep
        // false it keeps the old one. Spans go 10, 20, 40: kept, both factors are 2; not kept, the
        // second is 40 / 10 = 4.
        for (boolean keep : new boolean[]{true, false}) {
            float[] factors = new float[2];
            // A one-element array so the listener can count its calls.
            int[] steps = {0};
            ScaleGestureDetector detector = new ScaleGestureDetector(new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(View view, ScaleGestureDetector d) {
                    factors[steps[0]++] = d.getScaleFactor();
                    return keep;
                }
            });
            View view = new View(RuntimeEnvironment.getApplication());
            view.setOnTouchListener((v, event) -> detector.onTouchEvent(v, event));
            AppHost.touch(view, MotionEvent.ACTION_DOWN, 0, 0);
            AppHost.touch(view, POINTER_1_DOWN, 0, 0, 10, 0);
            assertTrue(detector.isInProgress());
            AppHost.touch(view, MotionEvent.ACTION_MOVE, 0, 0, 20, 0);
            // The focus is the midpoint of (0, 0) and (20, 0).
            assertEquals(10, detector.getFocusX(), 0.001);
            AppHost.touch(view, MotionEvent.ACTION_MOVE, 0, 0, 40, 0);
            assertEquals(2, factors[0], 0.001);
            assertEquals(keep ? 2 : 4, factors[1], 0.001);
            AppHost.touch(view, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 0, 40, 0);
            // Lifting pointer 1 leaves one finger, which ends the gesture.
            assertFalse(detector.isInProgress());
        }
    }

    @Test
    public void photoTurnWrapsAndScaleIsClamped() {
        LadscapePhotoFrameActivity editor = openEditor();
        View view = new View(editor);
        view.setOnTouchListener(editor.photoTouchListener);
        // 170 degrees plus a 40 degree finger turn is 210, which wraps to -150; the finger
        // distance stays 10, so the scale stays 1.
        view.setRotation(170);
        double turn = Math.toRadians(40);
        AppHost.touch(view, MotionEvent.ACTION_DOWN, 0, 0);
        AppHost.touch(view, POINTER_1_DOWN, 0, 0, 10, 0);
        AppHost.touch(view, MotionEvent.ACTION_MOVE, 0, 0, (float) (10 * Math.cos(turn)), (float) (10 * Math.sin(turn)));
        assertEquals(-150, view.getRotation(), 0.01);
        assertEquals(1, view.getScaleX(), 0.01);
        AppHost.touch(view, MotionEvent.ACTION_MOVE, 0, 0, (float) (200 * Math.cos(turn)), (float) (200 * Math.sin(turn)));
        // Stretching the fingers from 10 to 200 apart asks for 20 times, which is held at 10.
        assertEquals(10, view.getScaleX(), 0.01);
    }

    /**
     * Starts the text at 400 px with no padding, lays it out in a width by height box, and returns
     * the size left after fitting.
     */
    static float fittedSize(String text, int width, int height) {
        AutoResizeTextView view = new AutoResizeTextView(RuntimeEnvironment.getApplication(), null);
        view.setPadding(0, 0, 0, 0);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 400);
        view.setText(text);
        view.layout(0, 0, width, height);
        return view.getTextSize();
    }

    @Test
    public void textTakesTheLargestSizeThatFitsItsBox() {
        float hello = fittedSize("Hello", 460, 260);
        assertTrue(hello < 400);
        AutoResizeTextView probe = new AutoResizeTextView(RuntimeEnvironment.getApplication(), null);
        // Two pixels larger no longer fits the box in width or height, so the fitted size is the
        // largest within 2 px.
        probe.setTextSize(TypedValue.COMPLEX_UNIT_PX, hello + 2);
        assertTrue(probe.getPaint().measureText("Hello") > 460
                || probe.getPaint().getFontMetrics().bottom - probe.getPaint().getFontMetrics().top > 260);
        probe.setTextSize(TypedValue.COMPLEX_UNIT_PX, hello);
        assertTrue(probe.getPaint().measureText("Hello") <= 460);
        // Longer text has to shrink further, while short text in a huge box keeps the starting
        // 400, which is the upper limit.
        assertTrue(fittedSize("Hello my valentine", 460, 260) < hello);
        assertEquals(400, fittedSize("Hi", 4000, 4000), 0.01);
    }
}
