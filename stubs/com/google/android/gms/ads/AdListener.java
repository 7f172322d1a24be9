// Stand-in for the ad service's AdListener (the ad service can't be had here): the callbacks an
// ad reports to, each doing nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** The error code for a request that the ad server had no ad for. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
