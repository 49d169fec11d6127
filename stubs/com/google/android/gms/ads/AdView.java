/*
 * Stand-in for the ad service's banner view; ad services are not rebuilt here. It takes a
 * request and never loads or shows an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads an ad for the request: the stand-in takes it and loads nothing. */
    public void loadAd(AdRequest request) {
    }
}
