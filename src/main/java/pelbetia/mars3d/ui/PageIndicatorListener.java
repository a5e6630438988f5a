/*
 * Keeps the row of page indicator circles in step with the ViewPager. When a page is selected, its
 * circle is marked active and a target settings page is refreshed.
 */
package pelbetia.mars3d.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import pelbetia.mars3d.R;

class PageIndicatorListener implements ViewPager.OnPageChangeListener{

    final StartActivity activity;

    PageIndicatorListener(StartActivity activity){
        this.activity = activity;
    }

    public void onPageScrollStateChanged(int position) {

    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    public void onPageSelected(int position) {
        LinearLayout.LayoutParams params;
        // Each child of circlesLayout stands for one page, by index. The selected index gets the
        // active drawable and every other index gets the default.
        for (int i = 0; i < activity.circlesLayout.getChildCount(); i++){
            View child = activity.circlesLayout.getChildAt(i);
            params = (LinearLayout.LayoutParams) child.getLayoutParams();
            if (i == position) {
                child.setBackgroundResource(R.drawable.circle_active);
                // The adapter is asked for the page at the selected index. Only when that page is
                // a TargetSettingsFragment is its panel rebuilt, so other pages are left
                // untouched.
                androidx.fragment.app.Fragment page = (androidx.fragment.app.Fragment)activity.viewPager.getAdapter().instantiateItem(activity.viewPager, i);
                if (page instanceof TargetSettingsFragment){
                    ((TargetSettingsFragment)page).updateTarget();
                }
            } else
                child.setBackgroundResource(R.drawable.circle_default);
            child.setLayoutParams(params);
        }
    }
}
