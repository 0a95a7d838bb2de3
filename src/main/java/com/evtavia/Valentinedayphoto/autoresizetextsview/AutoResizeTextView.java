/*
 * Shrinks an editable text's size until it fits its box, and paints the text with an optional
 * shader and extra shadow passes. maxTextSize holds the size last set through setTextSize.
 * adjustTextSize runs on size and text changes and binary-searches between 1 and that bound, using
 * fits. fits needs every word to fit on one line and the wrapped layout to fit within the height,
 * and results can be cached. onDraw sets the shader, draws the text once, then draws it again once
 * per inner shadow.
 */
package com.evtavia.Valentinedayphoto.autoresizetextsview;

import android.content.Context;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * An EditText whose text takes the largest size, up to the size set, at which it fits the box.
 * Its text can be filled with a top-centre-bottom gradient or a bitmap shader, and drawn again
 * with each inner shadow.
 */
public class AutoResizeTextView extends AppCompatEditText {
    /** Each shadow is {radius, dx, dy, color}, the color kept bit for bit as a float. */
    public List<float[]> innerShadows = new ArrayList<>();
    private float maxTextSize;
    private boolean enableSizeCache;
    private final HashMap<String, Float> sizeCache = new HashMap<>();
    private int[] gradientColors;
    private Shader shader;

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The size taken from the XML attributes becomes the first upper bound.
        maxTextSize = getTextSize();
    }

    public void setEnableSizeCache(boolean enable) {
        enableSizeCache = enable;
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        maxTextSize = getTextSize();
        adjustTextSize();
    }

    public void adjustTextSize() {
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        // Before the first layout the width and height are zero, so nothing is fitted until
        // onSizeChanged runs with a real size.
        if (width <= 0 || height <= 0 || maxTextSize <= 0) {
            return;
        }
        String text = getText().toString();
        // The key holds every input of the result, so a cached size is reused only for the same
        // text, box, bound and typeface.
        String key = text + "|" + width + "x" + height + "|" + maxTextSize + "|" + getTypeface();
        Float size = enableSizeCache ? sizeCache.get(key) : null;
        if (size == null) {
            float low = 1, high = maxTextSize;
            // When the bound itself fits, it is used as is. Otherwise low stays on a fitting size
            // and high on a failing one, halving until they are within half a pixel. For example,
            // bound 40 fails, 20.5 fits, 30.25 fails, and so on. If no tested size fits, low stays
            // at 1.
            if (!fits(text, high, width, height)) {
                while (high - low > 0.5f) {
                    float middle = (low + high) / 2;
                    if (fits(text, middle, width, height)) {
                        low = middle;
                    } else {
                        high = middle;
                    }
                }
                high = low;
            }
            size = high;
            if (enableSizeCache) {
                sizeCache.put(key, size);
            }
        }
        // Set through super in pixels, so maxTextSize keeps the bound the caller chose and this
        // method is not run again.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    private boolean fits(String text, float size, int width, int height) {
        TextPaint paint = new TextPaint(getPaint());
        paint.setTextSize(size);
        // A word wider than the box would be split mid-word by the layout, so any size where that
        // happens counts as not fitting.
        for (String word : text.split("\\s+")) {
            if (paint.measureText(word) > width) {
                return false;
            }
        }
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                .setIncludePad(getIncludeFontPadding()).build();
        return layout.getHeight() <= height;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        adjustTextSize();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        adjustTextSize();
    }

    public void setGradientColors(int top, int center, int bottom) {
        gradientColors = new int[]{top, center, bottom};
        invalidate();
    }

    public void setShader(BitmapShader shader) {
        this.shader = shader;
        invalidate();
    }

    public void addInnerShadow(float radius, float dx, float dy, int color) {
        // The color int is stored in a float slot by its raw bits, and onDraw reads it back with
        // floatToRawIntBits, so the exact ARGB value comes back.
        innerShadows.add(new float[]{radius, dx, dy, Float.intBitsToFloat(color)});
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        if (shader != null) {
            paint.setShader(shader);
        } else if (gradientColors != null) {
            // The gradient spans the view's height from top to bottom; a bitmap shader, when set,
            // is used instead.
            paint.setShader(new LinearGradient(0, 0, 0, getHeight(), gradientColors, null, Shader.TileMode.CLAMP));
        }
        super.onDraw(canvas);
        for (float[] shadow : innerShadows) {
            // Each shadow is a separate pass drawn over the text already drawn. Clearing the
            // shadow layer keeps it off the next pass and off later draws.
            paint.setShadowLayer(shadow[0], shadow[1], shadow[2], Float.floatToRawIntBits(shadow[3]));
            super.onDraw(canvas);
            paint.clearShadowLayer();
        }
    }
}
