/*
 * Stand-in for the ad service's interstitial; ad services are not rebuilt here. It takes the unit
 * id, the request and the listener, never loads an ad and so never shows one.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class f {

    public f(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
    }

    /** Loads an ad for the request. */
    public void a(b_2 request) {
    }

    /** Sets the listener. */
    public void a(AdListener listener) {
    }

    /** Whether an ad is loaded: never. */
    public boolean a() {
        return false;
    }

    /** Shows the loaded ad. */
    public void b() {
    }
}
