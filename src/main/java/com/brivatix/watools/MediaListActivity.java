/*
 * Shows the files of one folder in a three-column grid, newest first. The folder is given by the
 * "path" extra, relative to the external storage root. `onCreate` reads the extra, sets up the
 * grid and runs `loadMedia` once. Swipe-to-refresh then runs `loadMedia` again for the same path.
 * Both callers catch any exception from loading and report "No Media found."
 */
package com.brivatix.watools;

import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brivatix.watools.adapter.MediaFileAdapter;
import com.brivatix.watools.model.MediaItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class MediaListActivity extends AppCompatActivity {
    MediaFileAdapter adapter;
    private AdView adView;
    /**
     * Reassigned by `loadMedia` only while external storage is mounted.
     */
    private File directory;
    private File[] files;
    private ArrayList<MediaItem> mediaItems;
    RecyclerView myRecycleView;
    /**
     * Set once from the intent, then reused by every refresh.
     */
    private String path;
    SwipeRefreshLayout swiperefresh;

    /**
     * relativePath is relative to the external storage root, e.g.
     * "WhatsApp/Media/WhatsApp Images/Sent".
     */
    private void loadMedia(String relativePath) {
        // Clearing first makes a refresh replace the list instead of appending to it.
        this.mediaItems.clear();
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
        } else {
            this.directory = new File(Environment.getExternalStorageDirectory() + File.separator + relativePath);
        }
        if (this.directory.isDirectory()) {
            this.files = this.directory.listFiles();
            // newest files first
            Arrays.sort(this.files, new Comparator<File>() {
                @Override
                public int compare(File file1, File file2) {
                    // Comparing the values directly avoids turning a long difference into an int.
                    // Example: times 2000 and 1000 return -1, so the 2000 file is listed first;
                    // equal times return 0.
                    if (file1.lastModified() > file2.lastModified()) {
                        return -1;
                    }
                    return file1.lastModified() < file2.lastModified() ? 1 : 0;
                }
            });
        } else {
            // A folder that is gone, or was never there, lists nothing.
            this.files = new File[0];
        }
        for (int i = 0; i < this.files.length; i++) {
            // Marker files whose names end in ".nomedia" are not listed.
            if (!this.files[i].getName().endsWith(".nomedia")) {
                MediaItem mediaItem = new MediaItem(this.files[i].getName(), this.files[i].getAbsolutePath(), false);
                this.mediaItems.add(mediaItem);
            }
        }
        // A new adapter is built on each load over the same, refilled list.
        this.adapter = new MediaFileAdapter(this, this.mediaItems);
        this.myRecycleView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
        Toast.makeText(this, "List Refreshed!", Toast.LENGTH_SHORT).show();
        // Stops the refresh spinner; on the first load from `onCreate` no spinner is running.
        this.swiperefresh.setRefreshing(false);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_media_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Media");
        this.adView = (AdView) findViewById(R.id.adView);
        this.adView.loadAd(new AdRequest.Builder().build());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without extras `path` stays null, and string concatenation in `loadMedia` then
            // appends the text "null" to the storage root.
            this.path = extras.getString("path");
        }
        this.mediaItems = new ArrayList<>();
        this.swiperefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        this.myRecycleView = (RecyclerView) findViewById(R.id.myRecycleView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        // Declares that the grid's size does not depend on the adapter's contents.
        this.myRecycleView.setHasFixedSize(true);
        this.myRecycleView.setLayoutManager(gridLayoutManager);
        try {
            loadMedia(this.path);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "No Media found.", Toast.LENGTH_SHORT).show();
        }
        this.swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    MediaListActivity.this.loadMedia(MediaListActivity.this.path);
                } catch (Exception e) {
                    // The spinner must be stopped here, because a throwing `loadMedia` never
                    // reaches its own call that stops it.
                    MediaListActivity.this.swiperefresh.setRefreshing(false);
                    Toast.makeText(MediaListActivity.this, "No Media found.", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
