/*
 * Draws five still bars, each a ninth of the width, with gaps between them; SpinKit's real Wave
 * animates its bars.
 */
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for SpinKit's Wave (not served by the registries): a Drawable of five bars painted in
 * the colour given to setColor.
 */
public class Wave extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float bar = b.width() / 9f;
        for (int i = 0; i < 5; i++) {
            float left = b.left + bar * 2 * i;
            canvas.drawRect(left, b.top, left + bar, b.bottom, paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return 90;
    }

    @Override
    public int getIntrinsicHeight() {
        return 60;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
