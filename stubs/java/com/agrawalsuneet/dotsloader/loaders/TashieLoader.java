// Stand-in for com.agrawalsuneet.dotsloader's TashieLoader, which no registry serves: a row of dots that light up
// one after another while the view is shown (the app places it in layouts and shows/hides it).
package com.agrawalsuneet.dotsloader.loaders;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class TashieLoader extends View {
    private static final int DOTS = 5;
    private static final long STEP_MS = 200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius, gap;
    private int lit;   // dots lit so far in this round
    private final Runnable step = new Runnable() {
        @Override public void run() {
            lit = (lit + 1) % (DOTS + 1);
            invalidate();
            postDelayed(this, STEP_MS);
        }
    };

    public TashieLoader(Context context) { this(context, null); }

    /**
     * No attributes of the library's own are read here, so the stub always draws five gray dots.
     * The library's TashieLoader takes its dot count, size and color from its XML attributes.
     */
    public TashieLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = context.getResources().getDisplayMetrics().density;
        radius = 4 * dp;
        gap = 6 * dp;
        paint.setColor(0xFF9E9E9E);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) Math.ceil(DOTS * 2 * radius + (DOTS - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int h = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getPaddingTop() + radius;
        for (int i = 0; i < lit; i++) {
            canvas.drawCircle(getPaddingLeft() + radius + i * (2 * radius + gap), cy, radius, paint);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        removeCallbacks(step);
        if (isShown()) postDelayed(step, STEP_MS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(step);
        if (isShown()) postDelayed(step, STEP_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }
}
