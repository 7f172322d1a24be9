/*
 * Supplies the three pages of a ViewPager, each a StatusFragment given a section number one higher
 * than its page index. It also supplies each page's title from string resources.
 */
package com.brivatix.watools.ui.tabs;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brivatix.watools.R;

public class TabsAdapter extends FragmentPagerAdapter {

    /**
     * Indexed by page position from 0 to 2, so it needs one entry for each page reported by
     * getCount.
     */
    private static final int[] tabTitleIds = new int[]{R.string.tab_text_1, R.string.tab_text_2, R.string.tab_text_3};
    private final Context context;

    public TabsAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        return StatusFragment.newInstance(position + 1);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getResources().getString(tabTitleIds[position]);
    }

    @Override
    public int getCount() {
        // returns the number of total tabs
        return 3;
    }
}
