package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads listener, as there is no ad server here. The app overrides
 * these callbacks; the defaults do nothing.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
