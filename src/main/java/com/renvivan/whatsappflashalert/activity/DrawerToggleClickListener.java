/*
 * Toggles the left drawer on each click: it closes the drawer if open and opens it otherwise.
 */
package com.renvivan.whatsappflashalert.activity;

import android.view.Gravity;
import android.view.View;

class DrawerToggleClickListener implements View.OnClickListener {
	final MainActivity activity;

	DrawerToggleClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Gravity.LEFT must name the side the drawer is laid out on.
		if (activity.drawerLayout.isDrawerOpen(Gravity.LEFT))
			activity.drawerLayout.closeDrawer(Gravity.LEFT);
		else
			activity.drawerLayout.openDrawer(Gravity.LEFT);
	}
}
