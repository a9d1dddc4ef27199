/*
 * Sends a log record request to the server. pushToJson writes the two strings given to the
 * constructor under backParameter and isPopupBox. execute takes the message header from
 * OLCmdClient, applies push to it and sends it to the server URL from Config, falling back to
 * OLCmdClient.PRESET_SERVER_URL.
 */
package com.telmerex.olcmd.cmd;

import android.content.Context;

import com.telmerex.olcmd.Config;
import com.telmerex.olcmd.OLCmdClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务指令 日志记录
 */
public class LogrecordCmd extends CmdBase {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Both values are stored as given; a null one leaves its key out of the message, since
	 * JSONObject.put with null removes the mapping.
	 */
	private String backParameter;
	private String isPopupBox;

	public LogrecordCmd(String backParameter, String isPopupBox) {
		this.backParameter = backParameter;
		this.isPopupBox = isPopupBox;
	}

	@Override
	public String getCmdName() {
		return "task.get_logrecord";
	}

	@Override
	public void pushToJson(JSONObject json) {
		 if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 14939, new Class[]{JSONObject.class}, Void.TYPE)) {
	        PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 14939, new Class[]{JSONObject.class}, Void.TYPE);
	        return;
		 }

		try {
			json.put("backParameter", backParameter);
			json.put("isPopupBox", isPopupBox);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void execute(Context mContext, JSONObject jsonObject) throws JSONException {
		if (PatchProxy.isSupport(new Object[]{mContext, jsonObject}, this, changeQuickRedirect, false, 14940, new Class[]{Context.class, JSONObject.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{mContext, jsonObject}, this, changeQuickRedirect, false, 14940, new Class[]{Context.class, JSONObject.class}, Void.TYPE);
        return;
    }

		JSONObject object = OLCmdClient.getMessageHeader(mContext);
		// When no header is available, nothing is sent and no error is raised.
		if (object != null) {
			push(object);
			String url = Config.getConfig(mContext,
					"server_url", OLCmdClient.PRESET_SERVER_URL);
			OLCmdClient.sendMessage(object, url);
		}

	}

	@Override
	public void notipexecute(Context mContext, JSONObject jsonObject) throws JSONException {

	}

	@Override
	public boolean checkData(Context mContext, JSONObject jsonObject) throws JSONException {
		return false;
	}

	@Override
	public int getInfoID() {
		return 0;
	}
}
