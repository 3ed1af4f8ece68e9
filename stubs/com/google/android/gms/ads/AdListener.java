/*
 * Stand-in for the AdMob SDK, which Maven Central does not serve: the callbacks an ad makes.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }
}
