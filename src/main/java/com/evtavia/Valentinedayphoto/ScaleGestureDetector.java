package com.evtavia.Valentinedayphoto;

import android.view.MotionEvent;
import android.view.View;

/**
 * Follows a two-finger gesture on a view in the event's coordinates: its focus (the middle of the
 * two fingers), its span vector (first finger to second) and the scale factor since the previous
 * state. The previous state is kept until the listener's onScale returns true, so a listener that
 * returns false measures every step from the gesture's start.
 */
public class ScaleGestureDetector {
    private final SimpleOnScaleGestureListener listener;
    private boolean inProgress;
    private float focusX, focusY;
    private float previousSpan;
    private final Vector2D currentSpanVector = new Vector2D();

    public ScaleGestureDetector(SimpleOnScaleGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (!inProgress) {
            // Starts only when a second finger comes down. A single finger never begins a gesture.
            if (action == MotionEvent.ACTION_POINTER_DOWN && event.getPointerCount() >= 2) {
                measure(event);
                // The starting span, so the first scale factor is measured from here.
                previousSpan = currentSpanVector.length();
                // If the listener declines, the gesture does not start, and later events are
                // ignored until another finger comes down.
                inProgress = listener.onScaleBegin(view, this);
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            measure(event);
            if (listener.onScale(view, this)) {
                previousSpan = currentSpanVector.length();
            }
        } else if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL) {
            // Any finger lifting ends the gesture, even with two or more still down.
            listener.onScaleEnd(view, this);
            inProgress = false;
        }
        // Always claims the event, whether or not a gesture is running.
        return true;
    }

    private void measure(MotionEvent event) {
        // Reads pointers 0 and 1 only. Any further fingers are ignored.
        float x0 = event.getX(0), y0 = event.getY(0), x1 = event.getX(1), y1 = event.getY(1);
        focusX = (x0 + x1) / 2;
        focusY = (y0 + y1) / 2;
        currentSpanVector.set(x1 - x0, y1 - y0);
    }

    public boolean isInProgress() {
        return inProgress;
    }

    /** The span now over the span of the previous state; 1 when the previous span is empty. */
    public float getScaleFactor() {
        // Example: a previous span of 100 and a current span of 150 give 1.5.
        return previousSpan > 0 ? currentSpanVector.length() / previousSpan : 1.0f;
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    public Vector2D getCurrentSpanVector() {
        return currentSpanVector;
    }

    public static class SimpleOnScaleGestureListener {
        public boolean onScale(View view, ScaleGestureDetector detector) {
            return false;
        }

        public boolean onScaleBegin(View view, ScaleGestureDetector detector) {
            return true;
        }

        public void onScaleEnd(View view, ScaleGestureDetector detector) {
        }
    }
}
