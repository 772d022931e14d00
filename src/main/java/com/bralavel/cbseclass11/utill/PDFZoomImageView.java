/*
 * Scales its image with pinch gestures through a matrix, keeping the total zoom between 1 and 4.
 * Each scale event becomes a clamped factor, which is applied around the gesture's focus point
 * before the matrix is set on the view again.
 */
package com.bralavel.cbseclass11.utill;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows one PDF page and zooms it with a pinch, from its own size up to four times that.
 */
public class PDFZoomImageView extends AppCompatImageView {

    private static final float MAX_ZOOM = 4f;

    private final Matrix zoomMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Running product of all applied factors, which stays within [1, MAX_ZOOM].
     */
    private float zoom = 1f;

    public PDFZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the step so the new total stays in range. At zoom 3 a raw factor of 1.5
                // is cut to 4/3, giving 4; at zoom 1.2 a factor of 0.5 is raised to 1/1.2, giving
                // 1.
                float factor = Math.max(1f / zoom, Math.min(detector.getScaleFactor(), MAX_ZOOM / zoom));
                zoom *= factor;
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(zoomMatrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Consumes every touch, so the detector receives the whole gesture.
        return true;
    }
}
