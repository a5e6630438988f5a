/*
 * FrameLayout that always measures itself as a square, sized from the measure specs.
 */
package pelbetia.mars3d.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {

    public SquareFrameLayout(Context context) {
        super(context);
    }
    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthReal = 0;
        // When both specs give no size, it measures normally and then shrinks to the smaller side.
        if (widthSize == 0 && heightSize == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(size, size);
        } else {
            // One zero size takes the other, so 0 by 600 becomes 600 by 600; two non-zero sizes
            // take the smaller, so 720 by 1280 becomes 720 by 720, passed to both dimensions as
            // EXACTLY.
            if (widthSize == 0 || heightSize == 0) {
                widthReal =  Math.max(widthSize, heightSize);
            } else {
                widthReal =  Math.min(widthSize, heightSize);
            }
            int size = MeasureSpec.makeMeasureSpec(widthReal , MeasureSpec.EXACTLY);
            System.out.println("Square width:" + widthReal);
            super.onMeasure(size, size);
        }
    }
}
