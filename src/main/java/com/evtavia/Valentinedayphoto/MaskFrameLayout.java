/*
 * Clips the layout's children to a mask drawable. dispatchDraw draws the children into an
 * offscreen layer, then draws the mask bitmap over it with DST_IN, which keeps each child pixel
 * only as far as the mask's alpha allows. getMaskBitmap caches that bitmap and rebuilds it when
 * the view's size changes or setmDrawableMask has cleared it. With no mask set, children draw
 * normally.
 */
package com.evtavia.Valentinedayphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose children show only through the opaque area of its mask drawable, which is
 * stretched to the layout's size.
 */
public class MaskFrameLayout extends FrameLayout {
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Drawable mDrawableMask;
    private Bitmap maskBitmap;

    public MaskFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setmDrawableMask(Drawable drawableMask) {
        mDrawableMask = drawableMask;
        // Clearing the cached bitmap makes the next draw render the new mask at the current size.
        maskBitmap = null;
        invalidate();
    }

    /** The mask at the layout's size; a pixel of 0 is outside. */
    public Bitmap getMaskBitmap() {
        if (maskBitmap == null || maskBitmap.getWidth() != getWidth() || maskBitmap.getHeight() != getHeight()) {
            // Kept at least 1x1, because createBitmap rejects a zero size, which the view has
            // before its first layout.
            maskBitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            if (mDrawableMask != null) {
                mDrawableMask.setBounds(0, 0, getWidth(), getHeight());
                mDrawableMask.draw(new Canvas(maskBitmap));
            }
        }
        return maskBitmap;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mDrawableMask == null) {
            super.dispatchDraw(canvas);
            return;
        }
        // The layer isolates the children, so DST_IN cuts only them and leaves what is drawn
        // beneath the layout untouched.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.dispatchDraw(canvas);
        canvas.drawBitmap(getMaskBitmap(), 0, 0, maskPaint);
        canvas.restoreToCount(layer);
    }
}
