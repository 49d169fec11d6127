package com.renvivan.whatsappflashalert.activity;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.yippee.whatsappflash.R;

public class ContactsFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
	ContactsActivity activity;
	private final String[] fromColumns;
	final int[] toViewIds;
	ListView populateContacts;
	View selectedItemView;
	Uri selectedContactUri;
	long selectedContactId;
	private String searchText = "";
	private String[] selectionArgs = {searchText};
	private final String[] projection;
	String selectedLookupKey;

	/** Used by the fragment manager when it recreates the fragment; onAttach sets the activity. */
	public ContactsFragment() {
		this(null);
	}

	public ContactsFragment(ContactsActivity activity) {
		this.activity = activity;
		fromColumns = new String[] { Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? Data.DISPLAY_NAME_PRIMARY : Data.DISPLAY_NAME };
		toViewIds = new int[] { android.R.id.text1 };
		projection = new String[] {Phone._ID,Phone.LOOKUP_KEY,Phone.DISPLAY_NAME,Data.MIMETYPE};
	}

	/**
	 * Replaces the names cached in the activity with every row's display name before handing the
	 * cursor to the adapter, so contactList matches the adapter's rows, also when the loader
	 * delivers a new cursor without onCreateLoader. Column 2 is Phone.DISPLAY_NAME in the projection
	 * order; reordering the projection changes what is read here.
	 */
	public void swapContacts(Loader<Cursor> loader, Cursor data) {
		activity.contactsCount = data.getCount();
		// On an empty cursor moveToFirst leaves it after last, so the loop adds nothing and
		// contactsCount is 0.
		activity.contactList.clear();
		data.moveToFirst();
		while (!data.isAfterLast()) {
			String name = data.getString(2);
			activity.contactList.add(name);
			data.moveToNext();
		}
		Log.d("onLoadFinished", String.valueOf(data.getCount()));
		// The adapter must be created in onActivityCreated before the first load finishes, since
		// it is read from the static field here.
		ContactsActivity.contactsAdapter.swapCursor(data);
		activity.setDataInViewObjects();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = (ContactsActivity) context;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loader id 0 is the only loader this fragment uses; initLoader reuses an existing loader
		// with that id instead of recreating it.
		getLoaderManager().initLoader(0, null, this);
		populateContacts = (ListView) getActivity().findViewById(R.id.list);
		populateContacts.setItemsCanFocus(false);
		populateContacts.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		populateContacts.setOnItemClickListener(new ContactItemClickListener(this));
		ContactsActivity.contactsAdapter = new ContactsCursorAdapter(getActivity(), R.layout.row_whatsapp_contacts, null, fromColumns, toViewIds, 0);
		populateContacts.setAdapter(ContactsActivity.contactsAdapter);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int loaderId, Bundle bundle) {
		// Names are cleared here and again in swapContacts, so a reload never leaves duplicates.
		activity.contactList.clear();

		Log.d("onCreateLoader", "inside onCreateLoader");
		// selectionArgs is filled with a LIKE pattern but the loader passes null selection args,
		// so the search text does not filter the rows.
		selectionArgs[0] = ("%" + searchText + "%");
		Log.d("ON CREATE LOADER", "ONCLREATE LOADER CALLLEd");
		CursorLoader cursorLoader = null;

		try {
			// Rows are limited to the WhatsApp profile data mimetype and sorted by display name.
			// If construction throws, null is returned.
			cursorLoader = new CursorLoader(getActivity(), Data.CONTENT_URI,
					projection,
					"mimetype = 'vnd.android.cursor.item/vnd.com.whatsapp.profile'",
					null, "display_name ASC");
		} catch (Exception e) {e.printStackTrace();
		}

		return cursorLoader;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity.contactsView = inflater.inflate(R.layout.fragment_whatsapp_contacts_new, container, false);
		// The select-all box is kept in a static field so the click listener can reach it.
		ContactsActivity.selectAllCheckBox = (CheckedTextView)activity.contactsView.findViewById(R.id.ctv_select_all);
		ContactsActivity.selectAllCheckBox.setOnClickListener(new SelectAllClickListener(this));
		return activity.contactsView;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		swapContacts(loader, data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		try {
			// Releases the adapter's cursor when the loader resets, so the list stops reading a
			// cursor the loader is about to close.
			ContactsActivity.contactsAdapter.swapCursor(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		((AdView) activity.contactsView.findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());
	}
}
