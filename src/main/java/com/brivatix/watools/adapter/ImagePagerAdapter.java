/*
 * Supplies pages for a ViewPager, one per path in the given array, each an inflated layout whose
 * zoomable image shows the decoded file or, for paths ending in mp4, a small video thumbnail.
 * Paths ending in mp3 or mp4 also show a play button that opens ViewVideoActivity with that path.
 * Each page is added to the container when created and removed when the pager discards it.
 */
package com.brivatix.watools.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.brivatix.watools.R;
import com.brivatix.watools.ViewVideoActivity;
import com.brivatix.watools.view.TouchImageView;

import java.io.File;

public class ImagePagerAdapter extends PagerAdapter {

    private Activity _activity;
    private String[] _imagePaths;
    private LayoutInflater inflater;

    // constructor
    public ImagePagerAdapter(Activity activity,
                             String[] imagePaths, int position) {
        this._activity = activity;
        this._imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        // The page count follows the array length, so a null array would fail here.
        return this._imagePaths.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object is the page's root view returned by instantiateItem, so an identity
        // comparison matches a page to its key; the cast assumes that root is a RelativeLayout.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView btnPlay;

        inflater = (LayoutInflater) _activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.layout_image, container,
                false);

        final TouchImageView imgDisplay = (TouchImageView) viewLayout.findViewById(R.id.imgDisplay);
        btnPlay = (ImageView) viewLayout.findViewById(R.id.imgPlayfull);

        if (_imagePaths[position].endsWith("mp3") || _imagePaths[position].endsWith("mp4")) {
            btnPlay.setVisibility(View.VISIBLE);
        }


        File file = new File(_imagePaths[position]);

        if (file.exists()) {
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            imgDisplay.setImageBitmap(myBitmap);

        }
        // This runs after the plain decode, so for mp4 paths the thumbnail replaces whatever the
        // decode set.
        if (_imagePaths[position].endsWith("mp4")) {

            Bitmap b2 = ThumbnailUtils.createVideoThumbnail(_imagePaths[position],
                    MediaStore.Video.Thumbnails.MICRO_KIND);
            imgDisplay.setImageBitmap(b2);

        }
        // The page must be in the container before it is returned, because the pager expects
        // instantiateItem to add it itself.
        container.addView(viewLayout);
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(_activity, ViewVideoActivity.class);
                intent.putExtra("path", "" + _imagePaths[position]);
                _activity.startActivity(intent);
            }
        });
        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }

}
