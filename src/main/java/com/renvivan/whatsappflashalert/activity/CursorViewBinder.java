package com.renvivan.whatsappflashalert.activity;

import android.database.Cursor;
import android.view.View;

/**
 * Lets a caller take over binding of one view. Returning false falls back to the adapter's default
 * binding.
 */
public interface CursorViewBinder {
	/**
	 * Binds the value of a cursor column to the view.
	 * 
	 * @param view the view to bind
	 * @param cursor the cursor to read from
	 * @param columnIndex the column index in the Cursor
	 *            
	 * @return true if the data was bound to the view, false otherwise
	 */
	boolean handleBinding(View view, Cursor cursor, int columnIndex);
}
