/*
 * Sets up the status saver screen. It loads a banner ad, then gives the view pager a TabsAdapter
 * built from this activity and its support fragment manager. That manager holds the tab fragments,
 * so code that needs a page looks there, as the tests do. The up arrow in the action bar behaves
 * like the back key.
 */
package com.brivatix.watools;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.brivatix.watools.ui.tabs.TabsAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Status saver: one tab page each for status images, status videos and saved files.
 */
public class StatusActivity extends AppCompatActivity {
    private AdView adView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_status);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Status Saver");
        this.adView = (AdView) findViewById(R.id.adView);
        this.adView.loadAd(new AdRequest.Builder().build());
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        // The adapter must be set after setContentView, because the pager is looked up from that
        // layout.
        viewPager.setAdapter(new TabsAdapter(this, getSupportFragmentManager()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
