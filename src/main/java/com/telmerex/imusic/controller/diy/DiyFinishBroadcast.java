package com.telmerex.imusic.controller.diy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes every open DIY screen when the DIY-finish broadcast arrives.
 */
public class DiyFinishBroadcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		DIYManager.getInstance().exitAllActivity();
	}
}
