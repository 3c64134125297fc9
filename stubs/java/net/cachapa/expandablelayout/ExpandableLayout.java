// Stand-in for net.cachapa:expandablelayout (ExpandableLayout), which no registry serves: a FrameLayout whose
// height animates between 0 (collapsed, the start state) and its content's height. Only the members the app calls.
package net.cachapa.expandablelayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Animates its own measured height between zero, where it turns GONE, and its content's height;
 * unlike the library, this stub ignores XML attributes such as el_expanded and always starts
 * collapsed.
 */
public class ExpandableLayout extends FrameLayout {
    private static final long DURATION = 300;

    private boolean expanded;
    private float fraction;   // 0 = collapsed, 1 = expanded
    private ValueAnimator animator;

    public ExpandableLayout(Context context) { this(context, null); }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public boolean isExpanded() { return expanded; }

    public void toggle() {
        if (expanded) collapse(); else expand();
    }

    public void expand() { setExpanded(true); }

    public void collapse() { setExpanded(false); }

    private void setExpanded(boolean expand) {
        if (expand == expanded) return;
        expanded = expand;
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(fraction, expand ? 1f : 0f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(a -> setFraction((float) a.getAnimatedValue()));
        if (expand) setVisibility(VISIBLE);
        animator.start();
    }

    private void setFraction(float f) {
        fraction = f;
        setVisibility(f == 0f ? GONE : VISIBLE);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * fraction));
    }
}
