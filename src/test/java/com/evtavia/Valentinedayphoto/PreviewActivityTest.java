/*
 * Robolectric tests that drive the app from launch to the preview screen. They check that the
 * storage folders exist, that the pager shows one page per saved PNG, and that sharing wraps a
 * send intent for the current page in a chooser. They also check that going back restarts the
 * start screen, that an empty folder hides the pager and ad container, and that the image query
 * filters by folder. Tests share the static paths in SplashActivity and the static
 * AppConstants.currentPage, and most call AppHost.launch first so those folders exist before files
 * are written.
 */
package com.evtavia.Valentinedayphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewActivityTest {

    /**
     * Writes a 4x4 opaque red PNG; the parent folder must already exist or FileOutputStream
     * throws, which is why tests launch the app before saving.
     */
    static void savePng(String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xffff0000);
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * The cast throws ClassCastException if the gallery click leads AppHost.follow to any screen
     * other than PreviewActivity.
     */
    private PreviewActivity openPreview(Activity start) {
        start.findViewById(R.id.btn_gallery).performClick();
        return (PreviewActivity) AppHost.follow(start);
    }

    @Test
    public void startCreatesFoldersAndShowsStartScreen() {
        Activity activity = AppHost.launch();
        assertTrue(activity instanceof StartActivity);
        assertTrue(new File(SplashActivity.savePath).isDirectory());
        assertTrue(new File(SplashActivity.imageFolderPath).isDirectory());
        assertTrue(new File(SplashActivity.tempDirectory).isDirectory());
    }

    @Test
    public void previewPagesSharesAndGoesBack() throws Exception {
        Activity start = AppHost.launch();
        savePng(SplashActivity.savePath + "/a.png");
        savePng(SplashActivity.savePath + "/b.png");
        PreviewActivity preview = openPreview(start);
        // The adapter is filled after the click, so the test waits for it before counting pages;
        // two saved files must give exactly two pages.
        AppHost.waitFor(() -> preview.viewPager.getAdapter() != null);
        assertEquals(2, preview.viewPager.getAdapter().getCount());
        preview.viewPager.setCurrentItem(1);
        // Moving the pager must update the shared static page index, which sharing reads.
        assertEquals(1, AppConstants.currentPage);

        Toolbar toolbar = preview.findViewById(R.id.toolbar);
        assertTrue(toolbar.findViewById(R.id.toolbar_title) instanceof MetaFont);
        // Under Robolectric the chooser is recorded rather than shown, so the next started
        // activity can be inspected.
        toolbar.getMenu().performIdentifierAction(R.id.item_share, 0);
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // Titles come back descending, so page 1 is a.png.
        assertEquals(Uri.parse("content://com.evtavia.Valentinedayphoto.provider/external/" + AppConfig.folderName + "/a.png"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));

        preview.onBackPressed();
        Intent back = shadowOf(preview).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), back.getComponent().getClassName());
        // assertEquals on the whole flag set means CLEAR_TOP and no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void noSavedPictureHidesPagerAndFailedAdHidesContainer() {
        PreviewActivity preview = openPreview(AppHost.launch());
        // With no saved picture the pager is hidden instead of getting an adapter, and the ad
        // container is hidden after its load fails.
        AppHost.waitFor(() -> preview.viewPager.getVisibility() == View.GONE);
        assertEquals(null, preview.viewPager.getAdapter());
        assertEquals(View.GONE, preview.adContainer.getVisibility());
    }

    @Test
    public void toolbarTitleShowsAssetFont() {
        PreviewActivity preview = openPreview(AppHost.launch());
        TextView title = preview.findViewById(R.id.toolbar_title);
        assertEquals("Preview", title.getText().toString());
        assertNotNull(title.getTypeface());
        // Checks object identity, so any typeface other than the shared default instance passes.
        assertNotSame(android.graphics.Typeface.DEFAULT, title.getTypeface());
    }

    @Test
    public void rateAppPrefIsStored() {
        Context context = RuntimeEnvironment.getApplication();
        AppPrefs.getInstance(context).setRateAppPref(true);
        // Mode 0 is MODE_PRIVATE; the file name and key must match what AppPrefs writes.
        assertTrue(context.getSharedPreferences("app_prefs", 0).getBoolean("pref_app_rate", false));
    }

    @Test
    public void imagesAreSelectedByFolderPrefix() throws Exception {
        AppHost.launch();
        // Other is a sibling of the save folder, so c.png shares the parent path but not the
        // folder prefix; only d.png may be returned.
        File other = new File(new File(SplashActivity.savePath).getParent(), "Other");
        other.mkdirs();
        savePng(other + "/c.png");
        savePng(SplashActivity.savePath + "/d.png");
        ArrayList<ImageItem> images = PreviewActivity.getImages(RuntimeEnvironment.getApplication(), SplashActivity.imageFolderPath);
        assertEquals(1, images.size());
        assertEquals(SplashActivity.savePath + "/d.png", images.get(0).path);
    }

    @Test
    public void noMediaStoreGivesEmptyList() {
        // Runs without AppHost.launch first, so getImages must return an empty list instead of
        // failing.
        assertTrue(PreviewActivity.getImages(RuntimeEnvironment.getApplication(), "/").isEmpty());
    }
}
