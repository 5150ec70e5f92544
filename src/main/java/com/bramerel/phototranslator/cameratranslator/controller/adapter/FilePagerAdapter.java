/*
 * Supplies file-list pages to a view pager. The page count is fixed when the adapter is built, and
 * position 0 yields a FileFragment whose arguments carry ".pdf" under the key "pattern".
 */
package com.bramerel.phototranslator.cameratranslator.controller.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bramerel.phototranslator.cameratranslator.view.fragment.file.FileFragment;

public class FilePagerAdapter extends FragmentStatePagerAdapter {

    private int numOfPages;

    public FilePagerAdapter(FragmentManager fm, int numberOfPages) {
        super(fm);
        this.numOfPages = numberOfPages;
    }

    @Override
    public Fragment getItem(int position) {
        FileFragment fragment = new FileFragment();
        Bundle bundle;
        switch (position) {
            case 0:
                bundle = new Bundle();
                // FileFragment receives ".pdf" as its pattern argument, so this first page is
                // built for PDF files.
                bundle.putString("pattern",".pdf");
                fragment.setArguments(bundle);
                return fragment;
        }
        return null;
    }

    @Override
    public int getCount() {
        return numOfPages;
    }
}
