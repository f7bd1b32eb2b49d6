/*
 * Lets a crop page stop horizontal paging while the user drags inside it. While setMoving(true) is
 * in force, the pager neither intercepts nor handles touches, so they reach the child. The flag
 * stays set until setMoving(false), so every start must be matched by an end, or paging stays off.
 */
package com.tordaro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** ViewPager whose paging is blocked while a crop corner on the current page is being dragged. */
public class MyViewPager extends ViewPager {

    /** Told by a crop page when a corner drag starts or ends and when its points change. */
    public interface PageMoveListener {
        void setCropDragging(boolean dragging);

        void onCropPointsChanged(int[] points);
    }

    private boolean moving;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** true while something on the page is being moved; paging is off until it is set false. */
    public void setMoving(boolean move) {
        moving = move;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves the whole gesture with the child view.
        if (moving) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (moving) {
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
