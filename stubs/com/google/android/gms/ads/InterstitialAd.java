package com.google.android.gms.ads;

/*
 * Stand-in for the ad service's interstitial ad: nothing is ever fetched, so an ad asked for stays
 * loading and isLoaded() stays false.
 */

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private boolean loading;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void loadAd(AdRequest request) {
        loading = true;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        // Fixed false; a real ad becomes loaded.
        return false;
    }

    public void show() {
    }
}
