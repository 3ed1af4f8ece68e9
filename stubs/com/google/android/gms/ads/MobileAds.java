/*
 * Stand-in for the AdMob SDK, which Maven Central does not serve. Offline, nothing is set up.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
