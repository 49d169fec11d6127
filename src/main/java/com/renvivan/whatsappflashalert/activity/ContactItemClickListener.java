/*
 * Handles taps on contact rows. It reads the tapped row from the adapter's cursor and records that
 * row's id, lookup key and lookup URI on the fragment. It then toggles the row's CheckedTextView
 * and adds or removes the trimmed display name in the shared set.
 */
package com.renvivan.whatsappflashalert.activity;

import android.database.Cursor;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckedTextView;

/**
 * Flips one row's check mark and keeps SplashActivity.whatsappContacts in step with it.
 */
class ContactItemClickListener implements AdapterView.OnItemClickListener {
	final ContactsFragment fragment;

	ContactItemClickListener(ContactsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView list, View view, int position, long id) {
		fragment.selectedItemView = view;
		// getItem returns the adapter's own cursor, and moving it to position makes every
		// following read come from the tapped row.
		Cursor cursor = (Cursor) ((Adapter) list.getAdapter()).getItem(position);
		cursor.moveToPosition(position);
		fragment.selectedContactId = cursor.getLong(0);
		// Column 1 is the lookup key in the projection order.
		fragment.selectedLookupKey = cursor.getString(1);
		fragment.selectedContactUri = Contacts.getLookupUri(fragment.selectedContactId, fragment.selectedLookupKey);
		String selectedContactName = cursor.getString(cursor.getColumnIndex(Data.DISPLAY_NAME)).trim();

		// The fragment's first target view id is the CheckedTextView that the adapter binds for
		// each row.
		CheckedTextView rowCheckedTextView = (CheckedTextView) view.findViewById(fragment.toViewIds[0]);
		// The row's current check state decides the direction. A checked row becomes unchecked and
		// its name is removed; an unchecked row becomes checked and its name is added.
		if (rowCheckedTextView.isChecked()) {
			rowCheckedTextView.setChecked(false);
			SplashActivity.whatsappContacts.remove(selectedContactName);

		} else {
			rowCheckedTextView.setChecked(true);
			SplashActivity.whatsappContacts.add(selectedContactName);
		}
	}
}
