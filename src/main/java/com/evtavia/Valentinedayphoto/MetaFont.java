/*
 * A text view that replaces its typeface with the font at AppConstants.fontPath. The font is
 * loaded from assets again for each view, not taken from TypefaceCache.
 */
package com.evtavia.Valentinedayphoto;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MetaFont extends AppCompatTextView {
    private static final int[] attrs = {android.R.attr.textSize, android.R.attr.text, android.R.attr.textColor};

    public MetaFont(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        applyFont(attributeSet);
    }

    private void applyFont(AttributeSet attributeSet) {
        // With a null attribute set, the default typeface stays.
        if (attributeSet != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, attrs);
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), AppConstants.fontPath));
            // Recycling returns the array for reuse, so it must not be read after this call.
            typedArray.recycle();
        }
    }
}
