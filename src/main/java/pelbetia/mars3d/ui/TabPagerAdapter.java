/*
 * Pager adapter that holds fragments and their titles in two parallel lists. addFragment appends
 * to both, getCount reports the number of fragments, and getItem returns the fragment at a
 * position.
 */
package pelbetia.mars3d.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * Fragments must be added before the pager asks for pages, because getCount reads this list's
     * size.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        // The position must be below getCount, or the list throws IndexOutOfBoundsException.
        return fragments.get(position);
    }
}
