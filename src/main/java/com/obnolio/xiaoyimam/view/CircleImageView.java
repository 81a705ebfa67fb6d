/*
 * Clips the ImageView's drawing to a path rebuilt on each onDraw from the current size. Type 1
 * clips to a rounded rectangle; any other type clips to the largest centred circle. setType
 * redraws at once.
 */
package com.obnolio.xiaoyimam.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that clips whatever drawable it holds to a circle, or to a rounded square for type 1
 * (thumbnail).
 */
public class CircleImageView extends ImageView {

    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private int mType;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // CENTER_CROP fills the whole view, so the clipped shape contains no empty corners.
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setType(int type) {
        mType = type;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        mPath.reset();
        if (mType == 1) {
            // The radius is 6 dp converted to pixels, e.g. 12 px at density 2.
            float r = 6 * getResources().getDisplayMetrics().density;
            mRect.set(0, 0, w, h);
            mPath.addRoundRect(mRect, r, r, Path.Direction.CW);
        } else {
            // The circle's radius is half the shorter side, so a 100×60 view gets radius 30
            // centred at (50, 30).
            mPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        }
        // save and restore keep the clip from affecting anything drawn on this canvas afterwards.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
