/*
 * Cursor adapter for the contacts list. It resolves the configured source column names to cursor
 * column indexes and, for each row, writes the column text into the matching view through
 * bindCheckable. Column indexes are recomputed whenever a cursor is swapped in. When a
 * CursorViewBinder or CursorLabelProvider is set, it takes precedence over the default binding or
 * label.
 */
package com.renvivan.whatsappflashalert.activity;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Binds each row's name to a CheckedTextView. Whether a row is checked comes from the select-all
 * preference, or otherwise from SplashActivity.whatsappContacts.
 */
public class ContactsCursorAdapter extends ResourceCursorAdapter {
	String TAG = "CustomSimpleCursorAdapter";
	private static ArrayList selectedNames = new ArrayList();
	Context context;

	/**
	 * from and to are parallel arrays: the column named from[i] is shown in the view with id
	 * to[i]. A null cursor leaves columnIndexes null until swapCursor supplies a cursor.
	 */
	public ContactsCursorAdapter(Context context, int layout, Cursor cur,
			String[] from, int[] to, int flags) {
		super(context, layout, cur, flags);
		toViewIds = to;
		fromColumns = from;
		updateColumnIndexes(cur, from);
		this.context = context;
	}

	/**
	 * Maps each name in from to its index in the cursor, reusing the array when its length already
	 * matches. getColumnIndexOrThrow throws IllegalArgumentException for a missing column, and a
	 * null cursor clears the indexes.
	 */
	private void updateColumnIndexes(Cursor cursor, String[] from) {
		if (cursor != null) {
			int columnsLength = from.length;
			if (columnIndexes == null)
				columnIndexes = new int[columnsLength];
			else if (columnIndexes != null && columnIndexes.length != columnsLength)
				columnIndexes = new int[columnsLength];
			for (int i = 0; i < columnsLength; i++)
				columnIndexes[i] = cursor.getColumnIndexOrThrow(from[i]);
		} else {
			columnIndexes = null;
		}
	}

	/**
	 * Any exception from the shared set lookup is logged, and the row is then treated as not
	 * selected.
	 */
	private boolean isContactSelected(String contactName) {
		boolean contains = false;
		try {
			if (SplashActivity.whatsappContacts.contains(contactName))
				contains = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return contains;
	}

	/**
	 * When the select-all preference is true, every row shows checked whatever the set holds.
	 * Otherwise the check mark reflects whether name is in whatsappContacts, and that result is
	 * also kept in the selected field.
	 */
	public void bindCheckable(CheckedTextView row, String name, int position) {
		if (PrefsHelper.getBoolean(context, "PREF_KEY_ALL_CONTACTS_SELECTED", false)) {
			row.setChecked(true);
			row.setText(name);
		} else {
			selected = isContactSelected(name);
			row.setChecked(selected);
			row.setText(name);
		}
		Log.d(TAG, "position is " + position);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		CursorViewBinder binder = viewBinder;
		int count = toViewIds.length;
		int[] from = columnIndexes;
		int[] to = toViewIds;

		for (int i = 0; i < count; i++) {
			View v = view.findViewById(to[i]);

			// A missing view is skipped, and a binder that returns true has already bound that
			// column itself.
			if ((v != null) && ((binder == null) || (!binder.handleBinding(v, cursor, from[i])))) {
				String text = cursor.getString(from[i]);
				int position = cursor.getPosition();
				if (text == null) {
					text = "";
				}

				if ((v instanceof TextView))
				{
					Log.d("CustomCurserAdaptre", "inside TextView, text is " + text + " position is " + position);
					bindCheckable((CheckedTextView)v, text, position);
				}
				else if ((v instanceof ImageView))
				{
					Log.d("CustomCurserAdaptre", "inside ImageView");
				}
				else if ((v instanceof CheckedTextView))
				{
					Log.d("CustomCurserAdaptre", "inside checkedTextView");
					bindCheckable((CheckedTextView)v, text, position);
				}
				else
				{
					throw new IllegalStateException(v.getClass().getName() + " is not a " + " view that can be bounds by this SimpleCursorAdapter");
				}
			}
		}
	}

	@Override
	public CharSequence convertToString(Cursor cursor) {
		// The label comes from the converter if set, then from stringColumn when it is not -1,
		// then from the superclass default.
		return stringConverter == null ? (stringColumn > -1 ? cursor.getString(stringColumn) : super.convertToString(cursor)) : stringConverter.toLabel(cursor);
	}

	@Override
	public Cursor swapCursor(Cursor c) {
		// Indexes are recomputed for the incoming cursor before the swap, so later bindView calls
		// read the columns of the cursor now in use. A null cursor clears them.
		updateColumnIndexes(c, fromColumns);
		return super.swapCursor(c);
	}

	/**
	 * -1 means there is no dedicated label column.
	 */
	private int stringColumn = -1;
	protected int[] toViewIds;
	protected int[] columnIndexes;
	String[] fromColumns;
	private CursorViewBinder viewBinder;
	boolean selected;
	private CursorLabelProvider stringConverter;
}
