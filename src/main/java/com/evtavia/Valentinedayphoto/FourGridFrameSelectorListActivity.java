package com.evtavia.Valentinedayphoto;

/**
 * A grid of the collage's nine frames. A tap finishes with RESULT_OK and the frame's index in the
 * int extra "res".
 */
public class FourGridFrameSelectorListActivity extends BackgroundSelectorListActivity {
    @Override
    protected int[] items() {
        // Only the list changes. The result is still a position in this array, now 0 to 8.
        return new int[]{R.drawable.love4grid_1_1, R.drawable.love4grid_2_1, R.drawable.love4grid_3_1,
                R.drawable.love4grid_4_1, R.drawable.love4grid_5_1, R.drawable.love4grid_6_1, R.drawable.love4grid_7_1,
                R.drawable.love4grid_8_1, R.drawable.love4grid_9_1};
    }
}
