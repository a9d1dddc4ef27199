/*
 * Holds a dialog request URL and its parsed DialogElement result. setHttpUrl stores the URL and,
 * when the URL's query has a non-empty method parameter, uses that value as cmdId. So setHttpUrl
 * must run before cmdId is read.
 */
package com.telmerex.net.imusic;

import android.net.Uri;
import android.text.TextUtils;

import com.telmerex.net.imusic.element.DialogElement;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CmdGetDialog {
	public String cmdId = "get_dialog";

	public String httpUrl;

	public Response response = new Response();
	static public ChangeQuickRedirect changeQuickRedirect;

	static public class Response extends ResponseHeader {
		public DialogElement result;
	}

	public void setHttpUrl(String uri) {
		if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 17699, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, 17699, new Class[]{String.class}, Void.TYPE);
			return;
		}

		this.httpUrl = uri;
		// Any parsing exception is logged and leaves cmdId as it was, while httpUrl is already set
		// by then.
		try {
			if (!TextUtils.isEmpty(httpUrl)) {
				String method = Uri.parse(httpUrl).getQueryParameter("method");
				if (!TextUtils.isEmpty(method)) {
					cmdId = method;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
