/*
 * Handles the local CATCH_NOTIFICATION and CATCH_TOAST broadcasts and opens FlashToggleActivity
 * when the sender package contains "whatsapp" and the message contains "from".
 */
package com.renvivan.whatsappflashalert.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

public class NotifyBroadcastReceiver extends WakefulBroadcastReceiver
{

    String logTag = "NotifyBroadcastReceiver";
	@Override
	public void onReceive(Context ctx, Intent intent) {
        Log.d(logTag, "Inside NotifyBroadcastReceiver");
		Log.v(logTag, "Received message");
		Log.v(logTag, "intent.getAction() :: " +intent.getAction());
		Log.v(logTag, "Package Name:: " +intent.getStringExtra("extra_package"));
		Log.v(logTag, "Message  " +intent.getStringExtra("extra_message"));
		String packageNm = intent.getStringExtra("extra_package");
		String msg = intent.getStringExtra("extra_message");
		
		
		// Both extras must be present, since a missing one yields null and contains throws. A
		// receiver's context is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed to start one.
		if(packageNm.contains("whatsapp") && msg.contains("from")){
            Intent serviceIntent = new Intent();
            serviceIntent.setClass(ctx, FlashToggleActivity.class);
            serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            serviceIntent.putExtra("message", "true");
            ctx.startActivity(serviceIntent);
		}
	}
}
