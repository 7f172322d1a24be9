/*
 * Shows a menu of the private media folders. Each button opens `MediaListActivity`, passing
 * `pathPrefix` plus the folder as the "path" extra. The prefix is chosen in `onCreate` from the
 * stored `USER_TYPE` preference. An interstitial ad loads on creation and is shown on back press,
 * and closing it finishes the screen.
 */
package com.brivatix.watools;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.brivatix.watools.util.AppPrefs;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class PrivateMediaActivity extends AppCompatActivity {
    private AdView adView;
    private InterstitialAd interstitialAd;
    /**
     * Example: with this default, `primages` passes
     * "Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Images/Private", relative to the
     * external storage root.
     */
    String pathPrefix = "Android/media/com.whatsapp/";

    private void loadAd() {
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The close callback finishes the activity, so the ad is the last step of leaving. The load
     * and failure callbacks are empty, so a failed load just leaves `isLoaded` false.
     */
    private InterstitialAd createInterstitial() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id_private));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
                PrivateMediaActivity.this.finish();
            }
        });
        return interstitialAd;
    }

    /**
     * If the ad has not loaded, back finishes now; otherwise finishing waits for `onAdClosed`.
     */
    private void showAdOrFinish() {
        if (this.interstitialAd == null || !this.interstitialAd.isLoaded()) {
            finish();
        } else {
            this.interstitialAd.show();
        }
    }

    @Override
    public void onBackPressed() {
        showAdOrFinish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_private_media);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Private Media");
        this.adView = (AdView) findViewById(R.id.adView);
        this.adView.loadAd(new AdRequest.Builder().build());
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        // The ad must be assigned before `loadAd` dereferences it.
        this.interstitialAd = createInterstitial();
        loadAd();
        // "old" users browse the WhatsApp folder at the storage root
        if (AppPrefs.getString(this, "USER_TYPE", "new").equals("old")) {
            // Any other value, including the default "new" when the preference is absent, keeps
            // the longer prefix.
            this.pathPrefix = "";
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // Up calls the superclass back handler directly, so no interstitial is shown.
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Each handler reads `pathPrefix` when clicked, so it sees the value set in `onCreate`.
     */
    public void praudio(View view) {
        Intent intent = new Intent(this, MediaListActivity.class);
        intent.putExtra("path", this.pathPrefix + "WhatsApp/Media/WhatsApp Audio/Private");
        startActivity(intent);
    }

    public void prdocu(View view) {
        Intent intent = new Intent(this, MediaListActivity.class);
        intent.putExtra("path", this.pathPrefix + "WhatsApp/Media/WhatsApp Documents/Private");
        startActivity(intent);
    }

    public void prgif(View view) {
        Intent intent = new Intent(this, MediaListActivity.class);
        intent.putExtra("path", this.pathPrefix + "WhatsApp/Media/WhatsApp Animated Gifs/Private");
        startActivity(intent);
    }

    public void primages(View view) {
        Intent intent = new Intent(this, MediaListActivity.class);
        intent.putExtra("path", this.pathPrefix + "WhatsApp/Media/WhatsApp Images/Private");
        startActivity(intent);
    }

    public void prvideo(View view) {
        Intent intent = new Intent(this, MediaListActivity.class);
        intent.putExtra("path", this.pathPrefix + "WhatsApp/Media/WhatsApp Video/Private");
        startActivity(intent);
    }
}
