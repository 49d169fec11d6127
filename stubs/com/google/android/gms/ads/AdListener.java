/*
 * Stand-in for the ad service's listener; ad services are not rebuilt here, so it is never
 * called back.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    /** Called when an ad closes. */
    public void onAdClosed() {
    }
}
