/*
 * Builds the About screen: one text line with the app label and the package's versionName, and a
 * check box bound to the USER_TYPE preference through AppPrefs. The box takes its state from the
 * stored value before its listener is attached, so that first setChecked writes nothing back.
 * After that, each toggle stores "old" or "new" at once. The action bar's up arrow acts as the
 * back key.
 */
package com.brivatix.watools;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brivatix.watools.util.AppPrefs;

/**
 * Shows the app's name and version, and the one setting: whether the WhatsApp folder sits at the
 * storage root ("old" USER_TYPE) or under Android/media ("new").
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_about);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("About");
        String version = "";
        // If the package lookup fails, the version stays empty and the text ends with the app name
        // and a trailing space.
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.about_text)).setText(getString(R.string.app_name) + " " + version);
        CheckBox oldFolder = (CheckBox) findViewById(R.id.old_folder);
        // With nothing stored, the default "new" leaves the box unchecked, which is the
        // Android/media layout.
        oldFolder.setChecked(AppPrefs.getString(this, "USER_TYPE", "new").equals("old"));
        oldFolder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPrefs.putString(AboutActivity.this, "USER_TYPE", isChecked ? "old" : "new");
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // The call still falls through to the superclass, whose result is returned.
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
