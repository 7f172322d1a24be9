package com.brivatix.watools;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brivatix.watools.util.KeyboardUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public class BlueTextActivity extends AppCompatActivity {

    EditText textInput;
    /**
     * Upper-cased, trimmed copy of the input, overwritten on each send().
     */
    String upperText;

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
        // Finishing on close lets onBackPressed defer the exit until the user dismisses the ad.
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


    // Regional indicator symbols for the letters A to Z
    public String[] letterEmojis = {"\uD83C\uDDE6", "\uD83C\uDDE7", "\uD83C\uDDE8", "\uD83C\uDDE9",
                                    "\uD83C\uDDEA", "\uD83C\uDDEB", "\uD83C\uDDEC", "\uD83C\uDDED",
                                     "\uD83C\uDDEE", "\uD83C\uDDEF", "\uD83C\uDDF0", "\uD83C\uDDF1",
                                     "\uD83C\uDDF2", "\uD83C\uDDF3", "\uD83C\uDDF4", "\uD83C\uDDF5",
                                     "\uD83C\uDDF6", "\uD83C\uDDF7", "\uD83C\uDDF8", "\uD83C\uDDF9",
                                     "\uD83C\uDDFA", "\uD83C\uDDFB", "\uD83C\uDDFC", "\uD83C\uDDFD",
                                     "\uD83C\uDDFE", "\uD83C\uDDFF"};

    TextView outputView;
    /**
     * Empty until the first successful send(); clear() refuses to share while it holds only
     * blanks.
     */
    String result = "";
    public void clear(View v) {
        KeyboardUtils.hideKeyboard(this);

        // Trimming means output made only of spaces counts as empty: input '5' converts to two
        // spaces, so this branch shows 'Convert text First!'.
        if ( result.trim().length() > 0) {
            String toast = "Error with your message";

            try{
                String url = "whatsapp://send/?text=" + URLEncoder.encode(result, "UTF-8");

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return;
            } catch (UnsupportedEncodingException e) {
            } catch (ActivityNotFoundException e) {
                toast = "Please Install/update for WhatsApp";
            }
            Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Convert text First!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // The up arrow goes straight to the superclass back handling, skipping the
            // interstitial.
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blue_text);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("BLUE text Message");

        bannerAd = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);

        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");


        interstitialAd = createInterstitial();
        loadInterstitial();
        // Both views must be found here before send() can run, since it reads textInput and writes
        // outputView.
        outputView = (TextView) findViewById(R.id.edsmsg);
        textInput = (EditText) findViewById(R.id.edsdnum);

    }

    public void send(View v) {
        KeyboardUtils.hideKeyboard(this);
        // toUpperCase uses no locale's rules, so 'i' is 'I' everywhere. Letters such as 'é' become
        // 'É', which lies outside A to Z, so they turn into blanks.
        upperText = textInput.getText().toString().trim().toUpperCase(Locale.ROOT);
        // Whitespace-only input trims to length 0 and gets the 'Enter Text!' toast.
        if (upperText.length() <1) {
            Toast.makeText(this, "Enter Text!", Toast.LENGTH_SHORT).show();
        } else {

            // Reset so a new conversion replaces, rather than extends, the previous one.
            result = "";
            for (int i=0; i<upperText.length(); i++) {
                if( (upperText.charAt(i) >= 'A') & (upperText.charAt(i) <= 'Z') ) {
                    result = result + letterEmojis[upperText.charAt(i) - 'A'] + " ";
                } else {
                    result = result + "  ";
                }

            }

            outputView.setText(result);
        }
    }

    @Override
    public void onBackPressed() {
        showInterstitialAndExit();
    }
}
