package com.brivatix.watools;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DirectMessageActivity extends AppCompatActivity {
    /**
     * Both fields are looked up in `onCreate`, so `send` and `clear` work only after `onCreate`
     * has run.
     */
    EditText phoneField;
    EditText messageField;
    /**
     * Holds the cleaned values from the last `send` call, and only `send` writes them.
     */
    String phoneNumber;
    String message;
    private AdView adView;
    private InterstitialAd interstitialAd;

    private void loadAd() {
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The ad's close callback finishes the activity, so a shown ad is the last step of leaving the
     * screen. The load and failure callbacks are empty, so a failed load leaves `isLoaded` false.
     */
    private InterstitialAd createInterstitial() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id_direct));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
                DirectMessageActivity.this.finish();
            }
        });
        return interstitialAd;
    }

    /**
     * If the ad is loaded, the finish is deferred to `onAdClosed`; otherwise the screen finishes
     * now.
     */
    private void showAdOrFinish() {
        if (this.interstitialAd == null || !this.interstitialAd.isLoaded()) {
            finish();
        } else {
            this.interstitialAd.show();
        }
    }

    /**
     * The `View` parameter matches the signature a layout `onClick` handler needs.
     */
    public void clear(View view) {
        this.messageField.setText("");
        this.phoneField.setText("");
    }

    @Override
    public void onBackPressed() {
        showAdOrFinish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_direct_message);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Direct Message");
        this.adView = (AdView) findViewById(R.id.adView);
        this.adView.loadAd(new AdRequest.Builder().build());
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        // `interstitialAd` must be assigned before `loadAd`, which dereferences it.
        this.interstitialAd = createInterstitial();
        loadAd();
        this.messageField = (EditText) findViewById(R.id.edsmsg);
        this.phoneField = (EditText) findViewById(R.id.edsdnum);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // The Up arrow calls the superclass back handler, which bypasses the override, so no
            // ad is shown on Up.
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public void send(View view) {
        this.phoneNumber = this.phoneField.getText().toString().trim();
        this.message = this.messageField.getText().toString().trim();
        // All but the digits is stripped, e.g. " +44 20-7946 " becomes "44207946".
        this.phoneNumber = this.phoneNumber.replaceAll("[^0-9]", "");
        // toast is narrowed check by check, so it names the first check that failed.
        String toast = "Enter Phone number!";
        // Example: " 12 " with message "hi" passes both checks, while "+-" strips to "" and keeps
        // "Enter Phone number!".
        if (this.phoneNumber.length() >= 1) {
            toast = "Enter Message!";
            if (this.message.length() >= 1) {
                toast = "Error with your message";
                try {
                    // Encoding turns spaces into '+' and '&' into %26, so "hi & bye" becomes
                    // "hi+%26+bye" and cannot cut into the phone parameter. The number is digits
                    // only and needs no encoding. The `return` skips the toast on success.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("whatsapp://send/?text=" + URLEncoder.encode(this.message, "UTF-8") + "&phone=" + this.phoneNumber)));
                    return;
                } catch (ActivityNotFoundException e) {
                    toast = "Please Install/update for WhatsApp";
                } catch (UnsupportedEncodingException e) {
                }
            }
        }
        // Reached only when a check or the launch failed.
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
    }
}
