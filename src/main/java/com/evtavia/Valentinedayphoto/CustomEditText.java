/*
 * A text field that, when inflated from a layout, takes the font at AppConstants.fontPath, loaded
 * through TypefaceCache.
 */
package com.evtavia.Valentinedayphoto;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class CustomEditText extends EditText {
    public CustomEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        applyFont(context, attributeSet);
    }

    private void applyFont(Context context, AttributeSet attributeSet) {
        setTypeface(getFont(context, attributeSet.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", 0)));
    }

    private Typeface getFont(Context context, int textStyle) {
        // Every instance gets the same cached Typeface. If the asset fails to load, null comes
        // back and is passed on to setTypeface.
        return TypefaceCache.getTypeface(AppConstants.fontPath, context);
    }
}
