/*
 * Supplies ViewPager pages: a trending fragment at position 0 and a favorites fragment at every
 * other position, with page count and titles taken from the constructor's titles.
 */
package com.velsalin.kamino.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.velsalin.kamino.fragment.FragmentFavorites;
import com.velsalin.kamino.fragment.FragmentTrending;

public class SelectMusicFragmentAdapter extends FragmentPagerAdapter {
    private String[] mTitles;

    public SelectMusicFragmentAdapter(FragmentManager fm, String... titles) {
        super(fm);
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call, so with more than two titles every extra page is
        // favorites.
        if (position == 0) {
            return new FragmentTrending();
        } else {
            return new FragmentFavorites();
        }

    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
