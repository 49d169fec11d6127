/*
 * Toggles the select-all check box. Each click flips the box, runs a SelectAllTask with the new
 * state and stores that state under PREF_KEY_ALL_CONTACTS_SELECTED. ContactsCursorAdapter reads
 * that preference to show every row checked.
 */
package com.renvivan.whatsappflashalert.activity;

import android.view.View;

class SelectAllClickListener implements View.OnClickListener {
	final ContactsFragment fragment;

	SelectAllClickListener(ContactsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		boolean isSelectAllChecked = ContactsActivity.selectAllCheckBox.isChecked();
		if (isSelectAllChecked) {
			ContactsActivity.selectAllCheckBox.setChecked(false);
			new SelectAllTask(fragment.activity).execute(new Boolean[] {false});
			PrefsHelper.saveBoolean(fragment.getActivity(), "PREF_KEY_ALL_CONTACTS_SELECTED", false);
			// Turning select-all off also empties the individually chosen names.
			SplashActivity.whatsappContacts.clear();
		}
		else {
			ContactsActivity.selectAllCheckBox.setChecked(true);
			new SelectAllTask(fragment.activity).execute(new Boolean[] {true});
			PrefsHelper.saveBoolean(fragment.getActivity(), "PREF_KEY_ALL_CONTACTS_SELECTED", true);
		}
	}
}
