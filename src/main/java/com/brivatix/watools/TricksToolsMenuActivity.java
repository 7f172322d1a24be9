/*
 * Shows the tricks menu with a banner ad and a home arrow that goes back. Each public method that
 * takes a View starts one tool screen with an explicit intent. None of these methods passes data
 * to the screen it starts.
 */
package com.brivatix.watools;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Menu of the message tricks. Each button opens one tool screen.
 */
public class TricksToolsMenuActivity extends AppCompatActivity {
    private AdView adView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_tricks_tools_menu);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Tricks & Tools");
        this.adView = (AdView) findViewById(R.id.adView);
        this.adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * The View argument is not used; the same screen opens whichever view triggered the call.
     */
    public void blankMessage(View view) {
        startActivity(new Intent(this, BlankMessageActivity.class));
    }

    public void blueText(View view) {
        startActivity(new Intent(this, BlueTextActivity.class));
    }

    public void boldItalic(View view) {
        startActivity(new Intent(this, BoldItalicActivity.class));
    }
}
