/*
 * Maps view pager positions to the main screens. Position 0 is a new translation fragment started
 * with empty text, 1 is the history fragment, and 2 and 3 each get a new SettingsFragment. The
 * number of pages reported comes from the constructor argument, not from the cases handled here.
 */
package com.bramerel.phototranslator.cameratranslator.controller.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bramerel.phototranslator.cameratranslator.view.fragment.main.HistoryFragment;
import com.bramerel.phototranslator.cameratranslator.view.fragment.main.SettingsFragment;
import com.bramerel.phototranslator.cameratranslator.view.fragment.main.SimpleTransFragment;

public class MyPagerAdapter extends FragmentStatePagerAdapter {

    private int numOfPages;

    public MyPagerAdapter(FragmentManager fm, int numberOfPages) {
        super(fm);
        this.numOfPages = numberOfPages;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // An empty string is passed as the starting text for the translation screen.
                return SimpleTransFragment.getInstance("");
            case 1:
                return HistoryFragment.getInstance();
            case 2:
                return new SettingsFragment();
            case 3:
                return new SettingsFragment();
        }
        return null;
    }

    @Override
    public int getCount() {
        return numOfPages;
    }
}
