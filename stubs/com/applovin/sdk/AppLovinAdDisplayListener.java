/*
 * Stand-in for the AppLovin SDK, which is not rebuilt here: the callbacks of a shown ad.
 */
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {

    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}
