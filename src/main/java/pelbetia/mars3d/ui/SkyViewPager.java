/*
 * ViewPager that hands touches to the GL surface view along with its own on-screen offset, and
 * that sizes itself to its tallest page when its height is not fixed. Touches reach the GL view
 * from onInterceptTouchEvent until the pager claims a swipe; after that, onTouchEvent passes them
 * on.
 */
package pelbetia.mars3d.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import pelbetia.mars3d.SkyGLSurfaceView;

public class SkyViewPager extends ViewPager {
    SkyGLSurfaceView glView;
    private boolean pagingEnabled = true;

    public SkyViewPager(Context context) {
        super(context);
    }

    public SkyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        Rect screenRect = new Rect();
        this.getLocalVisibleRect(screenRect);
        // The global rect overwrites the local one. Its top is the pager's vertical offset on
        // screen, which is passed on.
        this.getGlobalVisibleRect(screenRect);
        int top = screenRect.top;

        // The GL view gets the event here only while the pager is not taking it as a swipe.
        boolean viewPagerTouch = super.onInterceptTouchEvent(event);
        if (!viewPagerTouch && glView != null) {
            glView.handleTouch(event, 0, top);
        }
        return viewPagerTouch;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // Only unspecified or at-most heights are recalculated; an EXACTLY height is used as
        // given. Children are measured with unlimited height and the tallest wins, so pages of 300
        // and 420 pixels make the pager exactly 420 tall.
        if (mode == MeasureSpec.UNSPECIFIED || mode == MeasureSpec.AT_MOST) {
            // This first pass lets the pager measure and set up its current pages before their
            // heights are read.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int maxHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int h = child.getMeasuredHeight();
                if (h > maxHeight) {
                    maxHeight = h;
                }
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Rect screenRect = new Rect();
        this.getLocalVisibleRect(screenRect);
        this.getGlobalVisibleRect(screenRect);
        // Both offsets are passed here; onInterceptTouchEvent passes only the vertical one.
        int left = screenRect.left;
        if (glView != null) {
            glView.handleTouch(event, left, screenRect.top);
        }
        return super.onTouchEvent(event);
    }

    public void setGlView(SkyGLSurfaceView glView) {
        this.glView = glView;
    }


    public void setPaging(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
