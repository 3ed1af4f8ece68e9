/*
 * Stand-in for the AdMob SDK, which Maven Central does not serve: a request with no options.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
