/*
 * Stand-in for the AppLovin SDK, which is not rebuilt here: an ad that was shown.
 */
package com.applovin.sdk;

public interface AppLovinAd {
}
