/*
 * Mirrors the drawer's slide progress into MainActivity. Each slide event stores the offset and
 * drives the drawer icon's progress, and only offsets near the ends change the open flag and the
 * icon mirroring. Opened, closed and state-change events do nothing.
 */
package com.renvivan.whatsappflashalert.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

class DrawerListener implements DrawerLayout.DrawerListener {
	final MainActivity activity;

	DrawerListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDrawerClosed(View drawerView) {
	}

	@Override
	public void onDrawerOpened(View drawerView) {
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
		activity.drawerOffset = slideOffset;
		// Near-full or near-empty offsets snap the open state, so the indicator settles at the
		// ends of the slide.
		if (slideOffset >= 0.995D) {
			activity.drawerOpen = true;
			activity.drawerIconDrawable.setMirrored(activity.drawerOpen);
		} else if (slideOffset <= 0.005D) {
			activity.drawerOpen = false;
			activity.drawerIconDrawable.setMirrored(activity.drawerOpen);
		}
		// Progress follows the raw offset, from 0 when closed to 1 when fully open.
		activity.drawerIconDrawable.setProgress(activity.drawerOffset);
	}

	@Override
	public void onDrawerStateChanged(int state) {
	}
}
