package com.evtavia.Valentinedayphoto;

import android.graphics.PointF;

/**
 * A 2D vector, such as the span between two fingers.
 */
public class Vector2D extends PointF {

    /**
     * The angle in degrees that turns vector a onto vector b; positive turns clockwise on screen,
     * where y grows downwards.
     */
    public static float getAngle(Vector2D a, Vector2D b) {
        // Not wrapped: the result lies in -360..360, so 350 and -10 describe the same turn.
        return (float) Math.toDegrees(Math.atan2(b.y, b.x) - Math.atan2(a.y, a.x));
    }
}
