// Stand-in for the outside AndroidSwipeLayout library (com.daimajia.swipe), which no registry
// serves: a swipe-to-reveal FrameLayout. The last child is the surface; the earlier children lie
// behind it and are revealed when the surface is dragged sideways: children with an end/right
// layout_gravity by a drag to the left, the others by a drag to the right, as far as the widest
// of them.
package com.daimajia.swipe;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    /**
     * Status is private in this stub, unlike the library, where SwipeLayout.Status is public and
     * the current state can be read through getOpenStatus().
     */
    private enum Status { Close, Middle, Open }

    private final List<SwipeListener> listeners = new ArrayList<>();
    private final ViewDragHelper dragHelper;
    private Status status = Status.Close;
    /** The surface's horizontal offset from its laid-out place (negative = dragged left). */
    private int offset = 0;
    private int surfaceLeft = 0;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public void addSwipeListener(SwipeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void close() {
        close(true);
    }

    public void close(boolean smooth) {
        View surface = getSurfaceView();
        if (surface == null || offset == 0) return;
        for (SwipeListener l : listeners) l.onStartClose(this);
        if (smooth) {
            if (dragHelper.smoothSlideViewTo(surface, surfaceLeft, surface.getTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            dragHelper.abort();
            surface.offsetLeftAndRight(-offset);
            onSurfaceMoved(surface.getLeft(), surface.getTop());
        }
    }

    private boolean revealedByLeftDrag(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        if (gravity == LayoutParams.UNSPECIFIED_GRAVITY) return false;
        int abs = Gravity.getAbsoluteGravity(gravity, ViewCompat.getLayoutDirection(this));
        return (abs & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT;
    }

    /** How far the surface may go left (for end-aligned bottom views). */
    private int leftRange() {
        int range = 0;
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && revealedByLeftDrag(child)) {
                range = Math.max(range, child.getMeasuredWidth());
            }
        }
        return range;
    }

    /** How far the surface may go right (for start-aligned bottom views). */
    private int rightRange() {
        int range = 0;
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && !revealedByLeftDrag(child)) {
                range = Math.max(range, child.getMeasuredWidth());
            }
        }
        return range;
    }

    /**
     * Bottom views never move here; only the surface is offset, as in the library's LayDown show
     * mode, and no PullOut mode is offered to drag them along with the surface.
     */
    private void onSurfaceMoved(int left, int top) {
        offset = left - surfaceLeft;
        for (SwipeListener l : listeners) l.onUpdate(this, offset, top);
        Status now;
        if (offset == 0) {
            now = Status.Close;
        } else if (offset == -leftRange() || offset == rightRange()) {
            now = Status.Open;
        } else {
            now = Status.Middle;
        }
        if (now != status) {
            status = now;
            if (now == Status.Close) {
                for (SwipeListener l : listeners) l.onClose(this);
            } else if (now == Status.Open) {
                for (SwipeListener l : listeners) l.onOpen(this);
            }
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View surface = getSurfaceView();
        if (surface != null) {
            surfaceLeft = surface.getLeft();
            if (offset != 0) surface.offsetLeftAndRight(offset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == getSurfaceView();
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            ViewParent parent = getParent();
            if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
            if (status == Status.Close) {
                for (SwipeListener l : listeners) l.onStartOpen(SwipeLayout.this);
            } else if (status == Status.Open) {
                for (SwipeListener l : listeners) l.onStartClose(SwipeLayout.this);
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return leftRange() + rightRange();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(surfaceLeft - leftRange(), Math.min(surfaceLeft + rightRange(), left));
        }

        /**
         * Keeping the surface's top fixed means this stub swipes sideways only, unlike the
         * library, whose SwipeLayout also has top and bottom drag edges.
         */
        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            onSurfaceMoved(left, top);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            for (SwipeListener l : listeners) l.onHandRelease(SwipeLayout.this, xvel, yvel);
            int target = surfaceLeft;
            float minFling = dragHelper.getMinVelocity();
            if (offset < 0) {
                int range = leftRange();
                if (xvel < -minFling || (xvel <= minFling && -offset > range / 2)) target = surfaceLeft - range;
            } else if (offset > 0) {
                int range = rightRange();
                if (xvel > minFling || (xvel >= -minFling && offset > range / 2)) target = surfaceLeft + range;
            }
            if (dragHelper.settleCapturedViewAt(target, releasedChild.getTop())) {
                ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
            }
        }
    }
}
