package com.evtavia.Valentinedayphoto;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * The landscape editor's frames and stickers, the photo chosen for its slot, and the asset JSON
 * that places the slot in each frame under "valentine_" plus the frame's index.
 */
public class AppData {
    public static final int[] landscapeFrames = {R.drawable.valentine_0, R.drawable.valentine_1, R.drawable.valentine_2};
    public static final int[] stickers = {R.drawable.love_s1, R.drawable.love_s2, R.drawable.love_s3, R.drawable.love_s4,
            R.drawable.love_s5, R.drawable.love_s6};
    public static Uri selectedImageUri;

    public static String loadJson(Context context) {
        try (InputStream in = context.getAssets().open("frames.json")) {
            // Sizes the buffer by available(), so the whole asset is taken to be that many bytes.
            byte[] buffer = new byte[in.available()];
            int read = 0;
            // One read may return fewer bytes than asked, so it repeats until the buffer is full.
            while (read < buffer.length) {
                read += in.read(buffer, read, buffer.length - read);
            }
            return new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // Callers get null when the asset cannot be opened or read.
            return null;
        }
    }
}
