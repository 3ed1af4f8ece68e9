/*
 * Stand-in for the AppLovin SDK, which is not rebuilt here. Offline, no ad is ever ready to
 * display, so the screens go straight on.
 */
package com.applovin.adview;

import com.applovin.sdk.AppLovinAdDisplayListener;

public class AppLovinInterstitialAdDialog {

    public void setAdDisplayListener(AppLovinAdDisplayListener adDisplayListener) {
    }

    public boolean isAdReadyToDisplay() {
        return false;
    }

    public void show() {
    }
}
