/*
 * Ad listener holding a PreferencesActivity reference; its ad-closed callback has an empty body.
 */
package com.renvivan.whatsappflashalert.activity;

import com.google.android.gms.ads.AdListener;

class PreferencesAdListener extends AdListener {
    final PreferencesActivity activity;

    PreferencesAdListener(PreferencesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
    }
}
