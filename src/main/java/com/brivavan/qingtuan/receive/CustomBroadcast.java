/*
 * Broadcast receiver whose onReceive body is empty, so any intent it receives causes no action.
 */
package com.brivavan.qingtuan.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CustomBroadcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
