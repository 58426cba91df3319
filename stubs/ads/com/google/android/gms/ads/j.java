/*
 * Stand-in for the ads SDK's interstitial ad (play-services-ads is not served here): requests are
 * taken and never filled, so b() always answers false and c() has nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class j {

    public j(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
    }

    /** Asks for an ad; none ever arrives. */
    public void a(AdRequest request) {
    }

    /** Whether an ad is loaded: never. */
    public boolean b() {
        return false;
    }

    /** Shows the loaded ad: there is none. */
    public void c() {
    }
}
