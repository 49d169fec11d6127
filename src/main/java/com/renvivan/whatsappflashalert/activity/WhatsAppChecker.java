/*
 * Background check of whether a given app process is in the foreground. doInBackground takes the
 * first Context passed in and uses its application context. It then scans ActivityManager's
 * running processes for one that is IMPORTANCE_FOREGROUND and has the fixed process name.
 */
package com.renvivan.whatsappflashalert.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;

import java.util.Iterator;
import java.util.List;

class WhatsAppChecker extends AsyncTask<Context, Void, Boolean> {
	final MyAccessibilityService service;

	WhatsAppChecker(MyAccessibilityService service) {
		this.service = service;
	}

	/**
	 * Returns false when the process list is null or no entry matches. The loop stops with true at
	 * the first entry that meets both conditions.
	 */
	private boolean isWhatsAppInForeground(Context context) {
		List list = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
		if (list != null) {
			Iterator iterator = list.iterator();

			ActivityManager.RunningAppProcessInfo info;
			do {
				if (!iterator.hasNext())
					return false;
				info = (ActivityManager.RunningAppProcessInfo) iterator.next();
			} while ((info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) || (!info.processName.equals("com.whatsapp")));

			return true;
		}
		return false;
	}

	protected Boolean runCheck(Context[] contexts) {
		return isWhatsAppInForeground(contexts[0].getApplicationContext());
	}

	@Override
	protected Boolean doInBackground(Context... contexts) {
		return runCheck(contexts);
	}
}
