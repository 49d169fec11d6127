/*
 * Ad listener holding a TutorialActivity reference; its ad-closed callback has an empty body.
 */
package com.renvivan.whatsappflashalert.activity;

import com.google.android.gms.ads.AdListener;

class TutorialAdListener extends AdListener {

    final TutorialActivity activity;

    TutorialAdListener(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
    }
}
