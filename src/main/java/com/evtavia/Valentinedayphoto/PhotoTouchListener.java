/*
 * Lets the user move, pinch-scale and rotate the photo inside its frame slot by changing the
 * touched view's translation, scale, rotation and pivot. onTouch first hands every event to a
 * ScaleGestureDetector, whose ScaleListener turns two-finger changes into a TransformInfo that
 * applyTransform applies; it then handles single-pointer drags itself while no scale gesture is in
 * progress. Touch-downs also hide the activity's text and image sticker handles and its font and
 * background panels, and two quick taps hide all three panels once a photo is set.
 */
package com.evtavia.Valentinedayphoto;

import android.view.MotionEvent;
import android.view.View;

class PhotoTouchListener implements View.OnTouchListener {
    /**
     * Feature switches read on every event; with translateEnabled false, onTouch skips all
     * single-pointer handling, taps included, and pinches no longer shift the view.
     */
    public boolean rotationEnabled;
    public boolean scaleEnabled;
    public boolean translateEnabled;
    /**
     * Scale limits enforced in applyTransform: the photo can shrink to half its size and grow to
     * ten times.
     */
    public float maxScale;
    public float minScale;
    final LadscapePhotoFrameActivity activity;
    /**
     * Tap state: tapCount counts touch-downs and pressDuration adds up how long each one was held;
     * both reset after every second tap.
     */
    long downTime;
    int tapCount;
    long pressDuration;
    private float lastTouchX;
    private float lastTouchY;
    /**
     * -1 means no pointer is tracked; findPointerIndex then returns -1 and ACTION_MOVE does
     * nothing.
     */
    private int activePointerId;
    private ScaleGestureDetector scaleDetector;

    PhotoTouchListener(LadscapePhotoFrameActivity activity) {
        this.activity = activity;
        rotationEnabled = true;
        scaleEnabled = true;
        translateEnabled = true;
        activePointerId = -1;
        scaleDetector = new ScaleGestureDetector(new ScaleListener());
        maxScale = 10.0f;
        minScale = 0.5f;
        tapCount = 0;
    }

    /**
     * Wraps one turn into range: 190 becomes -170 and -200 becomes 160, while values within -180
     * to 180 pass through.
     */
    private float normalizeAngle(float angle) {
        if (angle > 180.0f) {
            return angle - 360.0f;
        }
        if (angle < -180.0f) {
            return angle + 360.0f;
        }
        return angle;
    }

    /**
     * Maps the delta through the view's matrix because touch coordinates are local to the view, so
     * a drag on a rotated or scaled photo moves it along the finger's on-screen direction.
     */
    private void translateView(View view, float dx, float dy) {
        float[] delta = new float[]{dx, dy};
        view.getMatrix().mapVectors(delta);
        view.setTranslationX(view.getTranslationX() + delta[0]);
        view.setTranslationY(view.getTranslationY() + delta[1]);
    }

    /**
     * Moves the pivot without moving the picture: it records where local (0, 0) lands, changes the
     * pivot, and shifts translation by the difference. At scale 2, moving the pivot 10 px right
     * shifts (0, 0) by -10 px, so translation gains 10 to undo it.
     */
    private void setPivot(View view, float px, float py) {
        if (view.getPivotX() != px || view.getPivotY() != py) {
            float[] mappedPivot = new float[]{0.0f, 0.0f};
            view.getMatrix().mapPoints(mappedPivot);
            view.setPivotX(px);
            view.setPivotY(py);
            float[] newMappedPivot = new float[]{0.0f, 0.0f};
            view.getMatrix().mapPoints(newMappedPivot);
            float dx = newMappedPivot[0] - mappedPivot[0];
            float dy = newMappedPivot[1] - mappedPivot[1];
            view.setTranslationX(view.getTranslationX() - dx);
            view.setTranslationY(view.getTranslationY() - dy);
        }
    }

    /**
     * The pivot is set first so that the scale and rotation that follow turn about the gesture
     * focus. Scale is clamped: 9.5 times a factor of 1.2 gives 11.4, stored as 10.
     */
    private void applyTransform(View view, TransformInfo info) {
        setPivot(view, info.pivotX, info.pivotY);
        translateView(view, info.deltaX, info.deltaY);
        float scale = Math.max(info.minScale, Math.min(info.maxScale, view.getScaleX() * info.scaleFactor));
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setRotation(normalizeAngle(view.getRotation() + info.rotationDelta));
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Every event goes to the scale detector first, even when translation is off.
        scaleDetector.onTouchEvent(view, event);
        if (translateEnabled) {
            int action = event.getAction();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_UP:
                    long currentTime = System.currentTimeMillis();
                    long timeDiff = currentTime - downTime;
                    // Only the time each tap was held is added, not the gap between taps.
                    pressDuration += timeDiff;

                    // A quick second tap hides the option panels
                    if (tapCount == 2) {
                        // Held times of 120 and 150 ms give 270, within 500, so the panels close,
                        // and only once hasPhoto is true.
                        if (pressDuration <= 500 && activity.hasPhoto) {
                            activity.stickerLayout.setVisibility(View.GONE);
                            activity.fontLayout.setVisibility(View.GONE);
                            activity.backgroundLayout.setVisibility(View.GONE);
                            activity.pickMode = 0;
                        }
                        tapCount = 0;
                        pressDuration = 0;
                    }
                    activePointerId = -1;
                    break;

                case MotionEvent.ACTION_DOWN:
                    downTime = System.currentTimeMillis();
                    tapCount++;
                    if (activity.activeTextSticker != null) {
                        activity.activeTextSticker.closeButton.setVisibility(View.GONE);
                        activity.activeTextSticker.rotateButton.setVisibility(View.GONE);
                        activity.activeTextSticker.zoomButton.setVisibility(View.GONE);
                        activity.activeTextSticker.outlineButton.setVisibility(View.GONE);
                        activity.activeTextSticker.editButton.setVisibility(View.GONE);
                        activity.activeTextSticker.textView.setFocusable(false);
                    }

                    activity.fontLayout.setVisibility(View.GONE);
                    activity.backgroundLayout.setVisibility(View.GONE);
                    for (int i = 0; i < activity.imageStickers.size(); i++) {

                        try {
                            activity.imageStickers.get(i).hideControls();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    activePointerId = event.getPointerId(0);
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    // lastTouchX/Y are not updated here: the view moves with each translation, so
                    // the grabbed point returns to those same local coordinates.
                    int pointerIndex = event.findPointerIndex(activePointerId);
                    if (pointerIndex != -1) {
                        float x = event.getX(pointerIndex);
                        float y = event.getY(pointerIndex);
                        // Single-finger dragging pauses while a pinch is in progress.
                        if (!scaleDetector.isInProgress()) {
                            translateView(view, x - lastTouchX, y - lastTouchY);
                        }
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                    activePointerId = -1;
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    // When the tracked finger lifts, the other of the first two pointers takes
                    // over: lifting index 0 switches to index 1, and any other index switches to
                    // 0.
                    int pointerIndexLeaving = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    int pointerId = event.getPointerId(pointerIndexLeaving);
                    if (pointerId == activePointerId) {
                        int newPointerIndex = pointerIndexLeaving == 0 ? 1 : 0;
                        lastTouchX = event.getX(newPointerIndex);
                        lastTouchY = event.getY(newPointerIndex);
                        activePointerId = event.getPointerId(newPointerIndex);
                    }

                    break;
            }
        }
        // Always consumes the event, so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * The focus and span recorded at scale begin are the reference from which the pivot and each
     * onScale delta are computed during the pinch.
     */
    class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        private float focusX;
        private float focusY;
        private Vector2D rotationHelper = new Vector2D();

        @Override
        public boolean onScale(View view, ScaleGestureDetector detector) {

            TransformInfo info = new TransformInfo();
            info.scaleFactor = scaleEnabled ? detector.getScaleFactor() : 1.0f;
            // Rotation is the value Vector2D.getAngle returns for the span vector saved at the
            // start and the current one.
            info.rotationDelta = rotationEnabled ? Vector2D.getAngle(rotationHelper, detector.getCurrentSpanVector()) : 0.0f;
            info.deltaX = translateEnabled ? detector.getFocusX() - focusX : 0.0f;
            info.deltaY = translateEnabled ? detector.getFocusY() - focusY : 0.0f;
            info.pivotX = focusX;
            info.pivotY = focusY;
            info.minScale = minScale;
            info.maxScale = maxScale;

            applyTransform(view, info);
            return false;
        }

        @Override
        public boolean onScaleBegin(View view, ScaleGestureDetector detector) {

            focusX = detector.getFocusX();
            focusY = detector.getFocusY();
            rotationHelper.set(detector.getCurrentSpanVector());
            return true;
        }
    }

    /**
     * Per-event transform request that ScaleListener builds and applyTransform consumes.
     */
    class TransformInfo {
        public float deltaX;
        public float deltaY;
        public float scaleFactor;
        public float rotationDelta;
        public float pivotX;
        public float pivotY;
        public float minScale;
        public float maxScale;
    }

}
