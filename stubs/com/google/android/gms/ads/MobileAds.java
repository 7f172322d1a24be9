// Stand-in for the ad service's MobileAds (the ad service can't be had here): there is no SDK to
// start, so initialize does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
