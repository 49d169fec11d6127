/*
 * Forwards a tap on a drawer row to MainActivity.selectDrawerItem with the row's position. The
 * view and id are not used.
 */
package com.renvivan.whatsappflashalert.activity;

import android.view.View;
import android.widget.AdapterView;

class DrawerItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;

	DrawerItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		activity.selectDrawerItem(position);
	}
}
