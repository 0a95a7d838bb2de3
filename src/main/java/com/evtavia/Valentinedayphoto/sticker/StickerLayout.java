/*
 * Keeps a list of stickers, each a bitmap with its own matrix, drawn in list order so the last is
 * on top. A down event chooses the mode: a touch on the selected sticker's remove handle removes
 * it, and its rotate or zoom handle starts ROTATE or ZOOM. Otherwise the topmost sticker under the
 * finger moves to the end of the list and is dragged. Each move event applies the change since
 * lastX/lastY; zoom and rotate pivot on the sticker's centre. getPreview renders the layout
 * without handles.
 */
package com.evtavia.Valentinedayphoto.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds bitmap stickers over the collage. A touched sticker is selected and moves with the finger;
 * the selected one shows its remove handle at its top-left corner, its rotate handle at the
 * top-right and its zoom handle at the bottom-right. A touch on no sticker is not taken, so it
 * reaches the views below.
 */
public class StickerLayout extends FrameLayout {
    /**
     * The mode is chosen at ACTION_DOWN and applied on each ACTION_MOVE of the same gesture.
     */
    private static final int NONE = 0, DRAG = 1, ZOOM = 2, ROTATE = 3;
    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final float handleRadius;
    private Bitmap zoomIcon, removeIcon, rotateIcon;
    private Sticker selected;
    private int mode = NONE;
    /**
     * The previous touch point, from which every move is measured.
     */
    private float lastX, lastY;

    private static class Sticker {
        final Bitmap bitmap;
        final Matrix matrix = new Matrix();

        Sticker(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /** Top-left, top-right, bottom-right, bottom-left and centre, on the layout. */
        float[] points() {
            float w = bitmap.getWidth(), h = bitmap.getHeight();
            float[] points = {0, 0, w, 0, w, h, 0, h, w / 2, h / 2};
            // Mapping the bitmap's corners and centre through the matrix gives their place after
            // any move, scale and rotation, which is where the handles are drawn and hit-tested.
            matrix.mapPoints(points);
            return points;
        }

        boolean contains(float x, float y) {
            Matrix inverse = new Matrix();
            // The touch is mapped back into bitmap coordinates, so the hit test follows the
            // rotated and scaled outline rather than a bounding box.
            matrix.invert(inverse);
            float[] point = {x, y};
            inverse.mapPoints(point);
            return point[0] >= 0 && point[1] >= 0 && point[0] < bitmap.getWidth() && point[1] < bitmap.getHeight();
        }
    }

    public StickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default, and the stickers are drawn in onDraw.
        setWillNotDraw(false);
        // The handles' touch radius and drawn half-size, 16 dp in pixels; at density 3 that is 48
        // px.
        handleRadius = 16 * getResources().getDisplayMetrics().density;
    }

    public void setZoomRes(int res) {
        zoomIcon = BitmapFactory.decodeResource(getResources(), res);
    }

    public void setRemoveRes(int res) {
        removeIcon = BitmapFactory.decodeResource(getResources(), res);
    }

    public void setRotateRes(int res) {
        rotateIcon = BitmapFactory.decodeResource(getResources(), res);
    }

    public void addSticker(int drawableRes) {
        addStickerBitmap(BitmapFactory.decodeResource(getResources(), drawableRes));
    }

    /** Adds the sticker in the middle of the layout and selects it. */
    public void addStickerBitmap(Bitmap bitmap) {
        Sticker sticker = new Sticker(bitmap);
        // Centres the bitmap: a 200 px sticker in a 1000 px layout starts at 400. Before layout
        // the width is 0, so the offset comes out negative.
        sticker.matrix.postTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
        stickers.add(sticker);
        selected = sticker;
        invalidate();
    }

    /** Deselects every sticker, so no handle is drawn, and returns the layout as a bitmap. */
    public Bitmap getPreview() {
        // Clearing the selection before drawing keeps the handles out of the bitmap, and the
        // selection stays cleared afterwards.
        selected = null;
        Bitmap preview = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        draw(new Canvas(preview));
        invalidate();
        return preview;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Sticker sticker : stickers) {
            canvas.drawBitmap(sticker.bitmap, sticker.matrix, paint);
        }
        if (selected != null) {
            float[] p = selected.points();
            drawHandle(canvas, removeIcon, p[0], p[1]);
            drawHandle(canvas, rotateIcon, p[2], p[3]);
            drawHandle(canvas, zoomIcon, p[4], p[5]);
        }
    }

    private void drawHandle(Canvas canvas, Bitmap icon, float x, float y) {
        if (icon != null) {
            canvas.drawBitmap(icon, null, new RectF(x - handleRadius, y - handleRadius,
                    x + handleRadius, y + handleRadius), paint);
        }
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.hypot(x - px, y - py) <= handleRadius;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mode = NONE;
            if (selected != null) {
                float[] p = selected.points();
                // Remove is tested first and consumes the event.
                if (near(x, y, p[0], p[1])) {
                    stickers.remove(selected);
                    selected = null;
                    invalidate();
                    return true;
                }
                // Rotate is tested before zoom, so where the two handles overlap, rotate wins.
                mode = near(x, y, p[2], p[3]) ? ROTATE : near(x, y, p[4], p[5]) ? ZOOM : NONE;
            }
            if (mode == NONE) {
                selected = null;
                // The search runs from the end of the list, the topmost sticker drawn. The hit
                // sticker moves to the end so it is drawn on top from then on.
                for (int i = stickers.size() - 1; i >= 0 && selected == null; i--) {
                    if (stickers.get(i).contains(x, y)) {
                        selected = stickers.remove(i);
                        stickers.add(selected);
                        mode = DRAG;
                    }
                }
                invalidate();
                if (selected == null) {
                    // Returning false on a down event means the rest of this gesture is not
                    // delivered here, so touches on empty space reach the views below.
                    return false;
                }
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && selected != null) {
            float[] p = selected.points();
            // Zoom and rotate pivot on the sticker's current centre, entries 8 and 9 of points().
            float cx = p[8], cy = p[9];
            if (mode == DRAG) {
                selected.matrix.postTranslate(x - lastX, y - lastY);
            } else if (mode == ZOOM) {
                double lastDistance = Math.hypot(lastX - cx, lastY - cy);
                if (lastDistance > 0) {
                    // The scale is the ratio of the finger's distances from the centre: moving
                    // from 50 px to 60 px away grows the sticker by 1.2.
                    float scale = (float) (Math.hypot(x - cx, y - cy) / lastDistance);
                    selected.matrix.postScale(scale, scale, cx, cy);
                }
            } else if (mode == ROTATE) {
                // The turn is the change in the finger's angle around the centre, in radians,
                // converted to degrees for postRotate.
                double turn = Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx);
                selected.matrix.postRotate((float) Math.toDegrees(turn), cx, cy);
            }
            invalidate();
        }
        // Saved on every event, the down event included, so the first move is measured from where
        // the finger landed.
        lastX = x;
        lastY = y;
        return true;
    }
}
