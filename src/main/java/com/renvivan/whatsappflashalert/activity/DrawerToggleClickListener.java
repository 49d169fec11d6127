package com.renvivan.whatsappflashalert.activity;

import android.view.View;

class DrawerToggleClickListener implements View.OnClickListener {
	final MainActivity activity;

	DrawerToggleClickListener(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Opens the drawer when it is closed and closes it when it is open.
	 */
	@Override
	public void onClick(View view) {
		// 3 is Gravity.LEFT
		if (activity.drawerLayout.isDrawerOpen(3))
			activity.drawerLayout.closeDrawer(3);
		else
			activity.drawerLayout.openDrawer(3);
	}
}
