package com.evtavia.Valentinedayphoto;

import android.view.MotionEvent;

/**
 * Keeps, for up to maxPointers fingers, where each went down, where it was at the previous event
 * and where it is now.
 */
public class MultiTouchTracker {
    private final TouchPoint[] downPoints, lastPoints, positions;
    private int count;

    public MultiTouchTracker(int maxPointers) {
        downPoints = new TouchPoint[maxPointers];
        lastPoints = new TouchPoint[maxPointers];
        positions = new TouchPoint[maxPointers];
        for (int i = 0; i < maxPointers; i++) {
            downPoints[i] = new TouchPoint();
            lastPoints[i] = new TouchPoint();
            positions[i] = new TouchPoint();
        }
    }

    public void track(MotionEvent event) {
        int action = event.getActionMasked();
        // Fingers past maxPointers are ignored.
        int newCount = Math.min(event.getPointerCount(), positions.length);
        for (int i = 0; i < newCount; i++) {
            // Keeps the previous position before this event overwrites it.
            lastPoints[i].set(positions[i]);
            positions[i].set(event.getX(i), event.getY(i));
            // Only the finger that went down in this event records a down point.
            boolean down = action == MotionEvent.ACTION_DOWN
                    || (action == MotionEvent.ACTION_POINTER_DOWN && event.getActionIndex() == i);
            if (down) {
                downPoints[i].set(positions[i]);
            }
            // When fingers come or go, the indexes may name other fingers: this step moves none.
            if (down || newCount != count) {
                lastPoints[i].set(positions[i]);
            }
        }
        // Kept to notice, at the next event, that fingers came or went.
        count = newCount;
    }

    public int pointerCount() {
        return count;
    }

    public TouchPoint getDownPoint(int i) {
        return downPoints[i];
    }

    public TouchPoint getLastPoint(int i) {
        return lastPoints[i];
    }

    public TouchPoint getPosition(int i) {
        return positions[i];
    }

    /** From finger a to finger b at the previous event. */
    public TouchPoint getStartVector(int a, int b) {
        // Example: finger a at (0,0) and finger b at (30,40) give (30,40), of length 50.
        return new TouchPoint(lastPoints[b].getX() - lastPoints[a].getX(), lastPoints[b].getY() - lastPoints[a].getY());
    }

    /** From finger a to finger b now. */
    public TouchPoint getCurrentVector(int a, int b) {
        return new TouchPoint(positions[b].getX() - positions[a].getX(), positions[b].getY() - positions[a].getY());
    }
}
