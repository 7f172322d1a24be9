// Stand-in for the ad service's AdRequest (the ad service can't be had here): a request with no
// targeting, made by Builder.build().
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
