// Stand-in for the Yixin SDK's YXAPIBaseBroadcastReceiver: on Yixin's start broadcast, registers the app.
package im.yixin.sdk.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import im.yixin.sdk.channel.YXMessageProtocol;

public abstract class YXAPIBaseBroadcastReceiver extends BroadcastReceiver {
	private Context context;

	public abstract String getAppId();

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		onAfterYixinStart(new YXMessageProtocol(intent));
	}

	public void onAfterYixinStart(YXMessageProtocol message) {
		if (context != null) {
			YXAPIFactory.createYXAPI(context, getAppId()).registerApp();
		}
	}
}
