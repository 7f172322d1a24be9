// Stand-in for the ad service's banner AdView (the ad service can't be had here): an empty View
// that sits in a layout. There is no ad server, so a loaded request never fills it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
