/*
 * Opens a full-screen pager over the "path" array from the intent, starting at the position given
 * by "selected".
 */
package com.brivatix.watools;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.brivatix.watools.adapter.ImagePagerAdapter;
import com.brivatix.watools.view.ExtendedViewPager;

/**
 * Pages through the "path" array, opened at the "selected" index.
 */
public class ViewImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_view_image);
        String[] paths = getIntent().getStringArrayExtra("path");
        // "selected" arrives as a String, not an int; if it is missing or not a number, parseInt
        // throws NumberFormatException and the screen fails to open.
        int index = Integer.parseInt(getIntent().getStringExtra("selected"));
        ExtendedViewPager pager = (ExtendedViewPager) findViewById(R.id.pager);
        pager.setAdapter(new ImagePagerAdapter(this, paths, index));
        // The same index goes to the adapter and to the pager. Passing "2" with four paths opens
        // on the third file.
        pager.setCurrentItem(index);
    }
}
