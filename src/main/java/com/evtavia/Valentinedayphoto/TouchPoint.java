package com.evtavia.Valentinedayphoto;

/**
 * A point or vector on the screen.
 */
public class TouchPoint {
    private float x, y;

    public TouchPoint() {
    }

    public TouchPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void set(TouchPoint other) {
        set(other.x, other.y);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float length() {
        // Length of the vector. Example: (3,4) gives 5.
        return (float) Math.hypot(x, y);
    }

    /**
     * The angle in radians from vector b back to vector a, in -pi..pi. With y growing downwards a
     * clockwise turn from a to b gives a negative angle.
     */
    public static float angleBetween(TouchPoint a, TouchPoint b) {
        double angle = Math.atan2(a.y, a.x) - Math.atan2(b.y, b.x);
        // The raw difference lies in -2pi..2pi and is wrapped into -pi..pi. Example: a at 170
        // degrees and b at -170 give 340, wrapped to -20.
        if (angle > Math.PI) {
            angle -= 2 * Math.PI;
        } else if (angle < -Math.PI) {
            angle += 2 * Math.PI;
        }
        return (float) angle;
    }
}
