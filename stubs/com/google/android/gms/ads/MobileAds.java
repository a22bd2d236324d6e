// Stand-in for the ad service (Google Mobile Ads): it keeps no account and calls no network.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
