// Stand-in for the Yixin SDK's YXMessageProtocol: the broadcast the Yixin app sends.
package im.yixin.sdk.channel;

import android.content.Intent;

public class YXMessageProtocol {
	private final Intent intent;

	public YXMessageProtocol(Intent intent) {
		this.intent = intent;
	}
}
