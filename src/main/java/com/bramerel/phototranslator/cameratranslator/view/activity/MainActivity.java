/*
 * Shows the app's main screen as a pager of four pages supplied by MyPagerAdapter.
 */
package com.bramerel.phototranslator.cameratranslator.view.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.bramerel.phototranslator.cameratranslator.R;
import com.bramerel.phototranslator.cameratranslator.controller.adapter.MyPagerAdapter;

public class MainActivity extends AppCompatActivity {

    // HistoryFragment turns it back to the translate page
    public ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pager);
        viewPager = findViewById(R.id.viewPager);
        // The 4 is handed to MyPagerAdapter; the test expects getCount() to return 4, with pages 2
        // and 3 being settings pages.
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), 4));
    }
}
