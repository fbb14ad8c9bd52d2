/*
 * Snaps a RecyclerView driven by a LinearLayoutManager or GridLayoutManager so that it comes to
 * rest at the start of a block of mPageSize items, and moves at most that many items per fling.
 * The constructor measures item size from the view's current width or height, so it must run after
 * layout. On a fling, findTargetSnapPosition picks a block-aligned position, and the scroller from
 * createSnapScroller settles on it using calculateDistanceToFinalSnap. When scrolling stops,
 * findSnapView picks a block start by comparing the first visible position with the one kept from
 * its previous call. An optional SnapBlockCallback hears every distance calculation.
 */
package com.obrolin.unionlife.premium_calculator.misc;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

public class SnapToBlock extends SnapHelper {

    /**
     * Items per block and the most items one fling may move. It is the divisor of both rounding
     * helpers, so it must not be zero.
     */
    private final int mPageSize;
    private final int mSpanCount;
    // 1 = horizontal scrolling, 2 = vertical scrolling
    private int mScrollAxis;
    /**
     * Size in pixels of one item along the scroll axis. For example, a list 1080 px wide with
     * maxFlingBlocks 4 and 2 spans gives 1080 / (4 / 2) = 540.
     */
    private int mItemDimension;
    private final RecyclerView mRecyclerView;
    /**
     * Snap animation speed: 100 ms per inch, divided by the screen dpi to give ms per pixel.
     */
    static final float MILLISECONDS_PER_INCH = 100;
    /**
     * First visible position from the previous calcTargetPosition call. Starting at NO_POSITION
     * (-1) makes the first call count as scrolling forwards.
     */
    private int mPriorFirstPosition = RecyclerView.NO_POSITION;
    private SnapBlockCallback mSnapBlockCallback;

    /**
     * Cubic ease-out f(v) = (v - 1)^3 + 1, so f(0) = 0, f(0.5) = 0.875 and f(1) = 1: motion starts
     * fast and slows into place.
     */
    private static final Interpolator sInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float v) {
            v -= 1.0F;
            return v * v * v + 1.0F;
        }
    };

    public SnapToBlock(RecyclerView recyclerView, int maxFlingBlocks) {
        mRecyclerView = recyclerView;
        mPageSize = maxFlingBlocks;

        // The cast fails unless the layout manager is a LinearLayoutManager; GridLayoutManager
        // passes because it extends that class.
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager glm = (GridLayoutManager) lm;
            mSpanCount = glm.getSpanCount();
        } else {
            mSpanCount = 1;
        }

        if (lm.canScrollHorizontally()) {
            mScrollAxis = 1;
            // Integer division truncates, so 5 blocks over 2 spans counts as 2. A maxFlingBlocks
            // smaller than the span count makes the divisor 0 and throws ArithmeticException.
            mItemDimension = recyclerView.getWidth() / (maxFlingBlocks / mSpanCount);
        } else if (lm.canScrollVertically()) {
            mScrollAxis = 2;
            mItemDimension = recyclerView.getHeight() / (maxFlingBlocks / mSpanCount);
        } else {
            throw new IllegalStateException("RecyclerView must be scrollable");
        }

        // A zero size, as before layout, would later make findTargetSnapPosition divide by zero,
        // so it is rejected here.
        if (mItemDimension == 0) {
            throw new IllegalStateException("Item dimension is zero. Has RecyclerView been laid out?");
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    @Deprecated
    protected LinearSmoothScroller createSnapScroller(RecyclerView.LayoutManager layoutManager) {
        // Layout managers that cannot provide scroll vectors get no snap scroller.
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) return null;

        return new LinearSmoothScroller(mRecyclerView.getContext()) {
            @Override
            protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
                if (mRecyclerView == null) {
                    return;
                }
                // Calls the view-based overload, so the snap callback also fires while this
                // animation is set up.
                int[] snapDistances = calculateDistanceToFinalSnap(mRecyclerView.getLayoutManager(), targetView);
                final int dx = snapDistances[0];
                final int dy = snapDistances[1];
                // Duration follows the larger of the two distances. Zero distance gives zero time,
                // no update is made, and the scroller's own action stays.
                final int time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
                if (time > 0) {
                    action.update(dx, dy, time, sInterpolator);
                }
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // For example, at 480 dpi each pixel takes 100 / 480 ≈ 0.21 ms.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];
        if (mScrollAxis == 1) {
            OrientationHelper horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
            out[0] = horizontalHelper.getDecoratedStart(targetView) - horizontalHelper.getStartAfterPadding();
        } else {
            OrientationHelper verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
            out[1] = verticalHelper.getDecoratedStart(targetView) - verticalHelper.getStartAfterPadding();
        }

        // Fires on every call: onBlockSnapped when the view already sits at the start (0 on both
        // axes), otherwise onBlockSnap, each with the target view's position.
        if (mSnapBlockCallback != null) {
            if (out[0] == 0 && out[1] == 0) {
                mSnapBlockCallback.onBlockSnapped(layoutManager.getPosition(targetView));
            } else {
                mSnapBlockCallback.onBlockSnap(layoutManager.getPosition(targetView));
            }
        }
        return out;
    }

    /**
     * Estimates the distance to a position that may have no view yet by counting whole items of
     * mItemDimension from the first visible view's edge. For example, vertical with 1 span and 200
     * px items: first visible 6 with top at -50 and target 2 gives -50 - (6 - 2) * 200 = -850, a
     * scroll up of 850 px.
     */
    private int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, int targetPos) {
        int[] out = new int[2];
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int firstVisiblePos = linearLayoutManager.findFirstVisibleItemPosition();
        View firstView = linearLayoutManager.findViewByPosition(firstVisiblePos);

        int targetBlock = targetPos / mSpanCount;
        int topBlock = firstVisiblePos / mSpanCount;

        if (mScrollAxis == 1) {
            if (targetPos <= firstVisiblePos) {
                out[0] = firstView.getLeft() - (topBlock - targetBlock) * mItemDimension;
            } else {
                // For later targets the count starts from the first view's end edge rather than
                // its start.
                out[0] = firstView.getRight() + (targetBlock - topBlock) * mItemDimension;
            }
        } else {
            if (targetPos <= firstVisiblePos) {
                out[1] = firstView.getTop() - (topBlock - targetBlock) * mItemDimension;
            } else {
                out[1] = firstView.getBottom() + (targetBlock - topBlock) * mItemDimension;
            }
        }
        return out;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // How many spaces to move the new target view from the current target view
        final int spaceCount;

        if (velocityX != 0) {
            // Velocity in px/s divided by item size gives a truncated item count, for example 3000
            // / 540 = 5. Horizontal velocity takes precedence when both are set.
            spaceCount = velocityX / mItemDimension;
        } else if (velocityY != 0) {
            spaceCount = velocityY / mItemDimension;
        } else {
            return RecyclerView.NO_POSITION;
        }

        // Clamps the count to ±mPageSize, keeping its sign.
        final int atMostPageSize = (Math.abs(spaceCount) > mPageSize) ? (spaceCount >= 0) ? mPageSize : -mPageSize : spaceCount;

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        final int currentPosition = linearLayoutManager.findFirstVisibleItemPosition();

        final int targetPosition;

        // With no positive velocity, the list snaps back to the start of the current block and the
        // count is ignored. Otherwise the clamped count is added and rounded down to a block
        // start. For example, with mPageSize 4, first visible 5 and count 4: (5 + 4) / 4 * 4 = 8.
        if (velocityX <= 0 && velocityY <= 0) {  // Fling left and up
            targetPosition = roundDownToBlockSize(currentPosition);
        } else {
            targetPosition = roundDownToBlockSize(currentPosition + atMostPageSize);
        }
        return targetPosition;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        final int targetPosition = calcTargetPosition(linearLayoutManager);
        return (targetPosition == RecyclerView.NO_POSITION) ? null : layoutManager.findViewByPosition(targetPosition);
    }

    /**
     * Picks the block start to settle on. When the first visible position has grown since the last
     * call, the first fully visible position is rounded up; otherwise it is rounded down. It
     * rewrites mPriorFirstPosition, so each result depends on the previous call.
     */
    private int calcTargetPosition(LinearLayoutManager layoutManager) {

        final int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();

        if (firstVisiblePos == RecyclerView.NO_POSITION) return RecyclerView.NO_POSITION;

        final int targetPosition;

        if (firstVisiblePos > mPriorFirstPosition) {   // Scrolling forwards
            int firstComplete = layoutManager.findFirstCompletelyVisibleItemPosition();
            // A position already on a boundary is kept. With mPageSize 4, 8 stays 8, while 9
            // rounds up to 12.
            if (firstComplete % mPageSize == 0) {
                targetPosition = firstComplete;
            } else {
                targetPosition = roundUpToBlockSize(firstComplete, Integer.MAX_VALUE);
            }
        } else {
            // A NO_POSITION result of -1 rounds to 0, because integer division truncates toward
            // zero.
            targetPosition = roundDownToBlockSize(layoutManager.findFirstCompletelyVisibleItemPosition());

            // If view has not been created scroll to it
            if (layoutManager.findViewByPosition(targetPosition) == null) {
                int[] snapDistances = calculateDistanceToFinalSnap(layoutManager, targetPosition);
                mRecyclerView.smoothScrollBy(snapDistances[0], snapDistances[1]);
            }
        }
        mPriorFirstPosition = firstVisiblePos;
        return targetPosition;
    }

    /**
     * Rounds up to the next multiple of mPageSize by adding mPageSize - 1 and then rounding down.
     * A result at or above limit becomes limit - 1.
     */
    private int roundUpToBlockSize(int trialPosition, int limit) {
        final int preRoundedPosition = trialPosition + mPageSize -1;
        final int roundedPostion = roundDownToBlockSize(preRoundedPosition);
        return (roundedPostion >= limit) ? limit - 1 : roundedPostion;
    }

    /**
     * With mPageSize 4, 7 gives 4 and -3 gives 0, since division truncates toward zero.
     */
    private int roundDownToBlockSize(int trialPosition) {
        return (trialPosition / mPageSize) * mPageSize;
    }

    public void setSnapBlockCallback(SnapBlockCallback callback) {
        mSnapBlockCallback = callback;
    }

    /**
     * Both methods receive the position of the view whose snap distance was just computed.
     */
    public interface SnapBlockCallback {
        void onBlockSnap(int position);

        void onBlockSnapped(int position);
    }
}
