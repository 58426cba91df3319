/*
 * Stand-in for the ads SDK's initialiser (play-services-ads is not served here): nothing to set up.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class m {

    public static void a(Context context, String appId) {
    }
}
