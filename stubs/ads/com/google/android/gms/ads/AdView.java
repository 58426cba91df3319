/*
 * Stand-in for the ads SDK's banner view (play-services-ads is not served here): an empty view
 * that can stand in layouts; loadAd never fills it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
