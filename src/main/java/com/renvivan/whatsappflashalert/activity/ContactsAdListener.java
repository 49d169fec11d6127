/*
 * Listener held by ContactsActivity that keeps a reference to it and overrides onAdClosed() with an
 * empty body.
 */
package com.renvivan.whatsappflashalert.activity;

import com.google.android.gms.ads.AdListener;

class ContactsAdListener extends AdListener {
        final ContactsActivity contactsActivity;

        ContactsAdListener(final ContactsActivity contactsActivity) {
            this.contactsActivity = contactsActivity;
        }

        @Override
        public void onAdClosed() {
        }
    }
