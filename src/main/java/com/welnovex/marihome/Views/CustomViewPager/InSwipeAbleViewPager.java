/*
 * ViewPager with two switches. One blocks all user swiping by refusing touch events. The other,
 * once turned off, makes the one-argument setCurrentItem jump straight to the page. Either way,
 * pages can still be changed in code.
 */
package com.welnovex.marihome.Views.CustomViewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be switched off, and whose page changes can be made to jump
 * without the sliding animation.
 */
public class InSwipeAbleViewPager extends ViewPager {

    /**
     * While this is true, touches pass through to the page's children, but the pager itself never
     * scrolls.
     */
    private boolean disableSwiping = false;
    private boolean smoothScroll = true;

    public InSwipeAbleViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisableSwiping(boolean disable) {
        this.disableSwiping = disable;
    }

    /**
     * There is no matching call to turn smooth scrolling back on.
     */
    public void disableSmoothScroll() {
        this.smoothScroll = false;
    }

    @Override
    public void setCurrentItem(int item) {
        // Only this overload is affected. setCurrentItem(item, boolean) still uses whatever flag
        // the caller passes.
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false means the pager never takes touches away from child views while swiping
        // is disabled.
        return !disableSwiping && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !disableSwiping && super.onTouchEvent(ev);
    }
}
