// Stand-in for com.daimajia.swipe:library (SwipeLayout): the registry serves no version of it. Its first child is
// the bottom view (e.g. a delete button, at the end side), its last child the surface; dragging the surface
// towards the start reveals the bottom view, and releasing it snaps open or shut. Only the members the app calls.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

public class SwipeLayout extends FrameLayout {
    public enum ShowMode { LayDown, PullOut }

    private ShowMode showMode = ShowMode.PullOut;
    private final ViewDragHelper drag;
    private boolean dragged;   // this touch moved the surface: it is no click

    public SwipeLayout(Context context) { this(context, null); }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        drag = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override public boolean tryCaptureView(@NonNull View child, int pointerId) {
                return getChildCount() > 1 && child == surface();
            }

            @Override public int getViewHorizontalDragRange(@NonNull View child) { return bottom().getWidth(); }

            @Override public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                return Math.max(-bottom().getWidth(), Math.min(0, left));
            }

            @Override public void onViewPositionChanged(@NonNull View child, int left, int top, int dx, int dy) {
                placeBottom(left);
            }

            @Override public void onViewReleased(@NonNull View child, float xvel, float yvel) {
                boolean open = xvel < 0 || (xvel == 0 && child.getLeft() < -bottom().getWidth() / 2);
                drag.settleCapturedViewAt(open ? -bottom().getWidth() : 0, child.getTop());
                ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
            }
        });
    }

    public ShowMode getShowMode() { return showMode; }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
        if (getChildCount() > 1) placeBottom(surface().getLeft());
    }

    /** Shuts the row at once. */
    public void close() {
        if (getChildCount() < 2) return;
        drag.abort();
        surface().offsetLeftAndRight(-surface().getLeft());
        placeBottom(0);
    }

    private View surface() { return getChildAt(getChildCount() - 1); }

    private View bottom() { return getChildAt(0); }

    /** LayDown: the bottom view lies still under the surface; PullOut: it follows the surface's edge. */
    private void placeBottom(int surfaceLeft) {
        View b = bottom();
        int target = showMode == ShowMode.PullOut ? getWidth() + surfaceLeft : getWidth() - b.getWidth();
        b.offsetLeftAndRight(target - b.getLeft());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 1) placeBottom(surface().getLeft());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return drag.shouldInterceptTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) dragged = false;
        drag.processTouchEvent(event);
        if (drag.getViewDragState() == ViewDragHelper.STATE_DRAGGING) dragged = true;
        MotionEvent e = MotionEvent.obtain(event);
        if (dragged) e.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(e);   // clicks on the row
        e.recycle();
        return true;
    }

    @Override
    public void computeScroll() {
        if (drag.continueSettling(true)) ViewCompat.postInvalidateOnAnimation(this);
    }
}
