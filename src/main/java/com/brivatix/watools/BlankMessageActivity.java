package com.brivatix.watools;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class BlankMessageActivity extends AppCompatActivity {

    // Invisible left-to-right mark, shown as an empty message
    String blankText = "\u200E";

    /**
     * Created and set loading in onCreate; onBackPressed reads it to choose between showing the ad
     * and finishing at once.
     */
    private InterstitialAd interstitialAd;
    private AdView bannerAd;

    private void loadInterstitial() {
        // Load an interstitial.

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

    }

    private InterstitialAd createInterstitial() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id_direct) );
        // Only onAdClosed acts: once a shown ad is dismissed the activity finishes, completing the
        // exit that onBackPressed started.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                finish();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLoaded() {
            }
        });
        return interstitialAd;
    }

    private void showInterstitialAndExit() {
        // Show the ad if it's ready. Otherwise exit.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            finish();
        }
    }

    public void clear(View v) {

        String msg = blankText;
        // Joins four marks with newline-and-space separators, giving four visually empty lines
        // instead of the single mark that send() uses.
        msg = msg + "\n " + blankText + " \n" + blankText + " \n" + blankText;
        String toast = "Error with your message";

        try{
            String url = "whatsapp://send/?text=" + URLEncoder.encode(msg , "UTF-8");

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
            // Returning here skips the toast, which is reached only after one of the catch blocks.
            return;
        } catch (UnsupportedEncodingException e) {
        } catch (ActivityNotFoundException e) {
            toast = "Please Install/update for WhatsApp";
        }
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // The up arrow calls the superclass back handling directly, so it leaves without
            // passing through showInterstitialAndExit and its ad.
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blank_message);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Blank Message");

        bannerAd = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);

        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");


        interstitialAd = createInterstitial();
        // The ad loads asynchronously; if it has not finished by the time back is pressed,
        // isLoaded() is false and the activity simply finishes.
        loadInterstitial();


    }

    public void send(View v) {


        String msg = blankText;
        String toast = "Error with your message";
        try{
            msg = URLEncoder.encode(msg , "UTF-8");
            String url = "whatsapp://send/?text=" + msg;


            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
            return;
        } catch (UnsupportedEncodingException e) {
        } catch (ActivityNotFoundException e) {
            toast = "Please Install/update for WhatsApp";
        }
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // Either finishes now or leaves finishing to the listener's onAdClosed() callback.
        showInterstitialAndExit();
    }


}
