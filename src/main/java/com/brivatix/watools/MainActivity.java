/*
 * Serves as the home screen. Its buttons open the feature screens, and its options menu opens the
 * about and policy pages, external store and social links, and a share chooser. `onCreate` asks
 * for storage write permission when it is missing, loads a banner ad, creates a notification
 * channel on Android 8.0 and later, and subscribes to the "global" messaging topic. The permission
 * request and `onRequestPermissionsResult` are tied together by request code 0.
 */
package com.brivatix.watools;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.messaging.FirebaseMessaging;

public class MainActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    private AdView adView;

    /**
     * Both branches make the same request with code 0, and only the toast differs. The rationale
     * check is true when the user has denied the permission before without choosing not to be
     * asked again.
     */
    private void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(this, "Storage Permission Required to view Status", Toast.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            return;
        }
        Toast.makeText(this, "Permission unavailable", Toast.LENGTH_SHORT).show();
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
    }

    /**
     * The text is shared as plain text through a chooser, so the user picks the target app each
     * time.
     */
    private void shareApp() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, "Hi Friends, I found an useful app to share  🇧 🇱 🇺 🇪  text , Blank Text Message on Whatsapp and many other tips. Download Now From Here :\nhttps://play.google.com/store/apps/details?id=com.example.watools");
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, "Share App via"));
    }

    /**
     * Asks only when the permission is not yet granted, so launches after a grant show no toast.
     */
    private void checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestStoragePermission();
        }
    }

    /**
     * `menu1` to `menu5` each start one screen; the `View` parameter fits the layout `onClick`
     * signature.
     */
    public void menu1(View view) {
        startActivity(new Intent(this, StatusActivity.class));
    }

    public void menu2(View view) {
        startActivity(new Intent(this, SentMediaActivity.class));
    }

    public void menu3(View view) {
        startActivity(new Intent(this, PrivateMediaActivity.class));
    }

    public void menu4(View view) {
        startActivity(new Intent(this, DirectMessageActivity.class));
    }

    public void menu5(View view) {
        startActivity(new Intent(this, TricksToolsMenuActivity.class));
    }

    /**
     * Asks for confirmation, then finishes only this activity. The "No" button has a null
     * listener, so it just dismisses the dialog.
     */
    public void menu6(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(getString(R.string.logout_confirm));
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                MainActivity.this.finish();
            }
        });
        builder.setNegativeButton("No", null);
        builder.show();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        getSupportActionBar().setTitle("Wa Tools");
        checkStoragePermission();
        this.adView = (AdView) findViewById(R.id.adView);
        this.adView.loadAd(new AdRequest.Builder().build());
        // Notification channels exist only from API 26, so older versions skip this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Once a channel with this id exists, later calls do not change its importance, lights
            // or vibration.
            NotificationChannel notificationChannel = new NotificationChannel("my_channel_01", "WA Tools Notification", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("www.devsite.example");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.enableVibration(true);
            // The first value is the delay before vibrating, then the values alternate between on
            // and off durations in milliseconds.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // Runs each time this screen is created.
        FirebaseMessaging.getInstance().subscribeToTopic("global");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Each known item builds an intent that the shared `startActivity` at the end launches. The
     * share item returns early, and unknown ids go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intent intent;
        int itemId = menuItem.getItemId();
        // For the home id, the superclass back handler runs and control then falls through to the
        // id checks below.
        if (menuItem.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        if (itemId == R.id.action_settings) {
            intent = new Intent(this, AboutActivity.class);
        } else if (itemId == R.id.action_rateus) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.watools"));
        } else if (itemId == R.id.action_policy) {
            intent = new Intent(this, WebActivity.class);
            // `WebActivity` receives the page to show in the "url" extra.
            intent.putExtra("url", "https://sites.google.com/view/example-privacy");
        } else if (itemId == R.id.action_msg) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Dev"));
        } else if (itemId == R.id.action_fb) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.facebook.com/exampledev"));
        } else if (itemId != R.id.action_wh) {
            return super.onOptionsItemSelected(menuItem);
        } else {
            shareApp();
            return true;
        }
        startActivity(intent);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes are ignored. An empty result array, as from an interrupted request,
        // counts as "Permission Denied".
        if (requestCode == 0) {
            String message = "Permission Denied";
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                message = "Permission Granted";
            }
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }
}
