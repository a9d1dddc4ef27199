/*
 * Describes a downloadable patch by file name, download URL and description, and converts it to
 * and from JSON. patchFileName travels under the JSON key patchSeqNo, and toString uses that label
 * too, so the fields round-trip only while both methods keep that key. Unlike KSong, neither
 * method calls the ResBase version, so inherited fields are not written or read.
 */
package com.telmerex.net.imusic.element;

import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class PatchInfo extends ResBase{
	public static ChangeQuickRedirect changeQuickRedirect;

	/*
	 * 补丁版本ID
	 */
	public String patchFileName;

	/*
	 * 	补丁下载地址
	 */
	public String patchUrl;
	
	/*
	 * 	补丁说明简介
	 */
	public String patchDescr;
	
	@Override
	public String toString() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17827, new Class[0], String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17827, new Class[0], String.class);
		}else {
			return "PatchInfo [patchSeqNo=" + patchFileName + ", patchUrl="
					+ patchUrl + ", patchDescr=" + patchDescr +" ]";
		}
	}
	
	@Override
	public JSONObject toJSON(JSONObject json) {
		if(PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17828, new Class[]{JSONObject.class}, JSONObject.class)) {
			return (JSONObject) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17828, new Class[]{JSONObject.class}, JSONObject.class);
		}else {
			if(json == null){
				json = new JSONObject();
			}
			try {
				// The key is patchSeqNo, not the field name; fromJSON reads the same key.
				json.put("patchSeqNo", patchFileName);
				json.put("patchUrl", patchUrl);
                json.put("patchDescr", patchDescr);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return json;
		}
	}
	@Override
	public void fromJSON(JSONObject json) {

		if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17829, new Class[]{JSONObject.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17829, new Class[]{JSONObject.class}, Void.TYPE);
		} else if (json != null) {
			// A null input changes nothing; a missing key sets its field to null.
			patchFileName = JSONUtil.getString(json, "patchSeqNo", null);
			patchUrl = JSONUtil.getString(json, "patchUrl", null);
			patchDescr = JSONUtil.getString(json, "patchDescr", null);
		}
	}
}
