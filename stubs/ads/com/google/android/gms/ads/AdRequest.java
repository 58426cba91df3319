/*
 * Stand-in for the ads SDK's AdRequest (play-services-ads is not served here): a request carries
 * nothing, and no ad is ever loaded for it.
 */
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
