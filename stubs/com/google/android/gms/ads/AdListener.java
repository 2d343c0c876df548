// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads): told when a shown ad closes.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
