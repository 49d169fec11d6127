/*
 * When checking, adds every entry of the contacts activity's contactList to
 * SplashActivity.whatsappContacts on a background thread. The select-all checkbox is disabled
 * while the task runs, and the contact adapter is refreshed when it finishes.
 */
package com.renvivan.whatsappflashalert.activity;

import android.os.AsyncTask;

class SelectAllTask extends AsyncTask {
        final ContactsActivity contactsActivity;
        SelectAllTask(final ContactsActivity contactsActivity) {
            this.contactsActivity = contactsActivity;
        }

        /**
         * array[0] is the checked state applied to the select-all checkbox on the UI thread. When
         * it is true, the first contactsCount entries are appended with no duplicate check, and
         * any exception is only printed.
         */
        protected Void loadContacts(final Boolean... array) {
            try {
                contactsActivity.runOnUiThread(() -> ContactsActivity.selectAllCheckBox.setChecked(array[0]));
                for (int i = 0; array[0] && i < this.contactsActivity.contactsCount; ++i) {
                    SplashActivity.whatsappContacts.add((String) contactsActivity.contactList.get(i));
                }
                return null;
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the UI thread after the background step, so the adapter refresh and re-enabling
         * the checkbox happen once every entry has been added.
         */
        protected void onContactsLoaded(final Void void1) {
            super.onPostExecute(void1);
            ContactsActivity.contactsAdapter.notifyDataSetChanged();
            ContactsActivity.selectAllCheckBox.setEnabled(true);
        }

        @Override
        protected Object doInBackground(final Object... array) {
            return this.loadContacts((Boolean[])array);
        }

        @Override
        protected void onPostExecute(final Object o) {
            this.onContactsLoaded((Void)o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ContactsActivity.selectAllCheckBox.setEnabled(false);
        }
    }
