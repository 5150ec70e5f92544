/*
 * Builds a pager with a single page from FilePagerAdapter, using the same activity_pager layout as
 * MainActivity.
 */
package com.bramerel.phototranslator.cameratranslator.view.activity.file;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.bramerel.phototranslator.cameratranslator.R;
import com.bramerel.phototranslator.cameratranslator.controller.adapter.FilePagerAdapter;

/**
 * Lists the PDF files. FileFragment finishes it with the chosen page's image.
 */
public class FileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pager);
        ViewPager viewPager = findViewById(R.id.viewPager);
        // The list, its scan and the result all come from the adapter's page; this activity only
        // sets up the pager.
        viewPager.setAdapter(new FilePagerAdapter(getSupportFragmentManager(), 1));
    }
}
