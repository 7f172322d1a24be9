/*
 * Shows a menu of the sent media folders and the stickers folder. Each button opens
 * `MediaListActivity`, passing `pathPrefix` plus the folder as the "path" extra. `onCreate`
 * empties the prefix when the stored `USER_TYPE` is "old". An interstitial ad loads on creation,
 * is shown on back press, and finishes the screen when closed; if it has not loaded, back finishes
 * directly.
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

public class SentMediaActivity extends AppCompatActivity {
    private AdView adView;
    private InterstitialAd interstitialAd;
    /**
     * Example: with this default, `stvideo` passes
     * "Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Video/Sent", relative to the external
     * storage root.
     */
    String pathPrefix = "Android/media/com.whatsapp/";

    private void loadAd() {
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The close callback finishes this activity, so a shown ad ends the screen. The empty failure
     * callback leaves `isLoaded` false, so `showAdOrFinish` falls back to finishing directly.
     */
    private InterstitialAd createInterstitial() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id_sent));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
                SentMediaActivity.this.finish();
            }
        });
        return interstitialAd;
    }

    /**
     * Finishing is deferred to `onAdClosed` only when an ad is ready to show.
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
        setContentView(R.layout.activity_sent_media);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Sent Media");
        this.adView = (AdView) findViewById(R.id.adView);
        this.adView.loadAd(new AdRequest.Builder().build());
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        // The ad must be created before `loadAd`, which uses the field.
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
            // Up calls the superclass back handler, bypassing the override, so no ad is shown.
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Each handler reads `pathPrefix` when clicked, after `onCreate` has settled it.
     */
    public void staudio(View view) {
        Intent intent = new Intent(this, MediaListActivity.class);
        intent.putExtra("path", this.pathPrefix + "WhatsApp/Media/WhatsApp Audio/Sent");
        startActivity(intent);
    }

    public void stdocu(View view) {
        Intent intent = new Intent(this, MediaListActivity.class);
        intent.putExtra("path", this.pathPrefix + "WhatsApp/Media/WhatsApp Documents/Sent");
        startActivity(intent);
    }

    public void stgif(View view) {
        Intent intent = new Intent(this, MediaListActivity.class);
        intent.putExtra("path", this.pathPrefix + "WhatsApp/Media/WhatsApp Animated Gifs/Sent");
        startActivity(intent);
    }

    public void stimages(View view) {
        Intent intent = new Intent(this, MediaListActivity.class);
        intent.putExtra("path", this.pathPrefix + "WhatsApp/Media/WhatsApp Images/Sent");
        startActivity(intent);
    }

    /**
     * Unlike the other handlers, this one lists the stickers folder itself, not a "Sent"
     * subfolder. `java.io.File` drops the trailing slash, so the path still names that folder.
     */
    public void ststickers(View view) {
        Intent intent = new Intent(this, MediaListActivity.class);
        intent.putExtra("path", this.pathPrefix + "WhatsApp/Media/WhatsApp Stickers/");
        startActivity(intent);
    }

    public void stvideo(View view) {
        Intent intent = new Intent(this, MediaListActivity.class);
        intent.putExtra("path", this.pathPrefix + "WhatsApp/Media/WhatsApp Video/Sent");
        startActivity(intent);
    }
}
