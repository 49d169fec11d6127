/*
 * Supplies the text label for a cursor's current row.
 */
package com.renvivan.whatsappflashalert.activity;

import android.database.Cursor;

public interface CursorLabelProvider 
{
  public abstract CharSequence toLabel(Cursor cursor);
}
