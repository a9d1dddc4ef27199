// Stand-in for the WeChat SDK's BaseReq: a request sent to or received from the WeChat app.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
	public String transaction;

	public abstract int getType();

	public void fromBundle(Bundle bundle) {
		transaction = bundle == null ? null : bundle.getString("transaction");
	}
}
