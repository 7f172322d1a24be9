/*
 * Formats typed text with WhatsApp markers for bold, italic, strikethrough and monospace, shows an
 * HTML preview in a WebView, and sends the marked-up text to WhatsApp. Four flags hold the active
 * styles. The bold, italic, strike and mono handlers each flip one flag, recolor its button and
 * call applyFormatting, which rebuilds markdownText and htmlText from inputText. A TextWatcher
 * also calls applyFormatting after every edit, so the preview follows typing. clear() sends
 * whatever markdownText was last built.
 */
package com.brivatix.watools;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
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

public class BoldItalicActivity extends AppCompatActivity {


    /**
     * Created and set loading in onCreate; onBackPressed checks isLoaded() to choose between
     * showing it and finishing immediately.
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
        // The close callback is what ends the activity after a shown ad; without it the screen
        // would stay open once the ad is dismissed.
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


    EditText inputField;
    WebView webView;
    String inputText;
    /**
     * WhatsApp markup from the last applyFormatting run; it stays empty until the first run, which
     * clear() treats as nothing to send.
     */
    String markdownText = "";
    /**
     * Escaped input wrapped in HTML tags, used only for the WebView preview and never sent.
     */
    String htmlText = "";
    /**
     * Style flags persist across edits and toggles; mono overrides the other three without
     * clearing them.
     */
    boolean boldEnabled;
    boolean italicEnabled;
    boolean strikeEnabled;
    boolean monoEnabled;

    /**
     * Set in onCreate before the TextWatcher is registered, so it is ready whenever
     * applyFormatting uses it for drawables.
     */
    private Context context;


    // Builds the WhatsApp markup and an HTML preview from the input and the active styles
    private void applyFormatting() {
        // Rebuilt from inputText on each call, so turning a style off just means not adding its
        // markers; nothing carries over between calls.
        markdownText = inputText;
        // Escaping first makes any angle brackets or ampersands the user typed show literally in
        // the preview rather than act as markup.
        htmlText = TextUtils.htmlEncode(inputText);

        if (boldEnabled) {
            // Markers nest in the order bold, italic, strike, each wrapping the last: with bold
            // and italic on, 'hi' becomes '_*hi*_' and the preview '<i><b>hi</b></i>'.
            markdownText = "*" + markdownText + "*";
            htmlText = "<b>" + htmlText + "</b>";
        } else {
            // Because the string was just rebuilt from the input, this strips any asterisks the
            // user typed, e.g. 'a*b' with bold off yields 'ab'; the same holds for '_' and '~'
            // below.
            markdownText = markdownText.replace("*", "");
            htmlText = htmlText.replace("<b>", "");
            htmlText = htmlText.replace("</b>", "");
        }

        if (italicEnabled) {
            markdownText = "_" + markdownText + "_";
            htmlText = "<i>" + htmlText + "</i>";
        } else {
            markdownText = markdownText.replace("_", "");
            htmlText = htmlText.replace("<i>", "");
            htmlText = htmlText.replace("</i>", "");
        }

        if (strikeEnabled) {
            markdownText = "~" + markdownText + "~";
            htmlText = "<del>" + htmlText + "</del>";
        } else {
            markdownText = markdownText.replace("~", "");
            htmlText = htmlText.replace("<del>", "");
            htmlText = htmlText.replace("</del>", "");
        }

        if (monoEnabled) {
            // Monospace wraps everything in triple backticks and then strips the inner markers and
            // tags, so 'hi' with bold and mono on becomes '```hi```' and '<tt>hi</tt>'. The bold,
            // italic and strike buttons are drawn unselected meanwhile, though their flags stay
            // set.
            markdownText = "```" + markdownText + "```";
            htmlText = "<tt>" + htmlText + "</tt>";

            markdownText = markdownText.replace("*", "");
            markdownText = markdownText.replace("_", "");
            markdownText = markdownText.replace("~", "");

            htmlText = htmlText.replace("<b>", "");
            htmlText = htmlText.replace("</b>", "");
            htmlText = htmlText.replace("<i>", "");
            htmlText = htmlText.replace("</i>", "");
            htmlText = htmlText.replace("<del>", "");
            htmlText = htmlText.replace("</del>", "");

            ((Button)(findViewById(R.id.button0))).setBackground(context.getResources().getDrawable(R.drawable.button));
            ((Button)(findViewById(R.id.button2))).setBackground(context.getResources().getDrawable(R.drawable.button));
            ((Button)(findViewById(R.id.button3))).setBackground(context.getResources().getDrawable(R.drawable.button));

        } else {
            markdownText = markdownText.replace("```", "");
            htmlText = htmlText.replace("<tt>", "");
            htmlText = htmlText.replace("</tt>", "");

            // Turning mono off restores the orange background of each style whose flag is still
            // set, undoing the reset made in the mono branch.
            if (boldEnabled)
                ((Button)(findViewById(R.id.button0))).setBackground(context.getResources().getDrawable(R.drawable.button_orange));
            if (italicEnabled)
                ((Button)(findViewById(R.id.button2))).setBackground(context.getResources().getDrawable(R.drawable.button_orange));
            if (strikeEnabled)
                ((Button)(findViewById(R.id.button3))).setBackground(context.getResources().getDrawable(R.drawable.button_orange));
        }

        // A fixed 16pt sans-serif style is wrapped around htmlText, and the page loads with no
        // base URL or history URL.
        webView.loadDataWithBaseURL(null, "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "<style>\n" +
                "body {\n font-family: 'Helvetica', 'Arial', sans-serif; \n" +
                "font-size: 16pt}\n"+
                "</style>\n" +
                "</head>\n" +
                "<body>" + htmlText + "</body>\n" +
                "</html>", "text/html", "UTF-8", null);
    }




    public void clear(View v) {
        KeyboardUtils.hideKeyboard(this);

        // With no markup built yet, or markup made only of spaces, this shows 'Convert text
        // First!' instead of opening WhatsApp.
        if ( markdownText.trim().length() > 0) {
            String toast = "Error with your message";

            try{
                // Sends the markers, not the HTML; form encoding turns spaces into '+'.
                String url = "whatsapp://send/?text=" + URLEncoder.encode(markdownText, "UTF-8");

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                // Returning skips the toast below, which is reached only from a catch block.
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
            // The up arrow goes straight to the superclass back handling, so it exits without the
            // interstitial.
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bold_italic);
        // Must precede any applyFormatting call, which dereferences context for the button
        // drawables.
        context = this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Bold Italic Message");

        bannerAd = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);

        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");


        interstitialAd = createInterstitial();
        loadInterstitial();

        // Both views are looked up before the watcher is attached, since the first edit calls
        // applyFormatting, which writes to webView.
        webView = (WebView) findViewById(R.id.mwebview);
        inputField = (EditText) findViewById(R.id.edsdnum);
        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unlike the button handlers, the watcher uses the untrimmed text, so surrounding
                // spaces land inside the markers: ' hi' with bold on gives '* hi*'.
                inputText = s.toString();
                applyFormatting();
            }
        });

    }


    public void bold(View v) {
        KeyboardUtils.hideKeyboard(this);
        // Each toggle first reloads and trims the input, so an empty field leaves every flag
        // unchanged and only shows 'Enter Text!'.
        inputText = inputField.getText().toString().trim();
        if (inputText.length() <1) {
            Toast.makeText(this, "Enter Text!", Toast.LENGTH_SHORT).show();
        } else {
            if (boldEnabled) {
                boldEnabled = false;
                ((Button)(findViewById(R.id.button0))).setBackground(context.getResources().getDrawable(R.drawable.button));
            } else {
                boldEnabled = true;
                ((Button)(findViewById(R.id.button0))).setBackground(context.getResources().getDrawable(R.drawable.button_orange));
            }
            applyFormatting();
        }
    }


    public void italic(View v) {
        KeyboardUtils.hideKeyboard(this);
        inputText = inputField.getText().toString().trim();
        if (inputText.length() <1) {
            Toast.makeText(this, "Enter Text!", Toast.LENGTH_SHORT).show();
        } else {
            if (italicEnabled) {
                italicEnabled = false;
                ((Button)(findViewById(R.id.button2))).setBackground(context.getResources().getDrawable(R.drawable.button));
            } else {
                italicEnabled = true;
                ((Button)(findViewById(R.id.button2))).setBackground(context.getResources().getDrawable(R.drawable.button_orange));
            }
            applyFormatting();
        }
    }


    public void strike(View v) {
        KeyboardUtils.hideKeyboard(this);
        inputText = inputField.getText().toString().trim();
        if (inputText.length() <1) {
            Toast.makeText(this, "Enter Text!", Toast.LENGTH_SHORT).show();
        } else {
            if (strikeEnabled) {
                strikeEnabled = false;
                ((Button)(findViewById(R.id.button3))).setBackground(context.getResources().getDrawable(R.drawable.button));
            } else {
                strikeEnabled = true;
                ((Button)(findViewById(R.id.button3))).setBackground(context.getResources().getDrawable(R.drawable.button_orange));
            }
            applyFormatting();
        }
    }

    public void mono(View v) {
        KeyboardUtils.hideKeyboard(this);
        inputText = inputField.getText().toString().trim();
        if (inputText.length() <1) {
            Toast.makeText(this, "Enter Text!", Toast.LENGTH_SHORT).show();
        } else {
            // Mono uses button4, which applyFormatting never recolors; only this handler changes
            // its background.
            if (monoEnabled) {
                monoEnabled = false;
                ((Button)(findViewById(R.id.button4))).setBackground(context.getResources().getDrawable(R.drawable.button));
            } else {
                monoEnabled = true;
                ((Button)(findViewById(R.id.button4))).setBackground(context.getResources().getDrawable(R.drawable.button_orange));
            }
            applyFormatting();
        }
    }


    @Override
    public void onBackPressed() {
        // Either finishes now or leaves finishing to the listener's onAdClosed() callback.
        showInterstitialAndExit();
    }
}
