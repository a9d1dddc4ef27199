/*
 * Message pair for the "get_advertise_list" command, asking for the adverts of one catalog and
 * holding them as AdvertiseOld items, plus a key that tells catalogs apart.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.AdvertiseOld;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class CmdGetAdvertiseList   {
	public static ChangeQuickRedirect changeQuickRedirect;
	public static final String cmdId = "get_advertise_list";

	// 子请求
	public static class Request extends RequestHeader {
		
		public int catalogId;
	}

	// 子返回
	public static class Response extends ResponseHeader{
        public List<AdvertiseOld> result;
	}

	public CmdGetAdvertiseList() {
		request = new Request();
		response = new Response();
	}

	/**
	 * Appends the catalog id to the command id, e.g. catalogId 3 gives "get_advertise_list_3";
	 * with no request it is the bare command id.
	 */
	public String getMarkId(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17685, new Class[0], String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17685, new Class[0], String.class);
        }
		return	request != null ? cmdId+"_" + request.catalogId:cmdId;
	}
	
	public Request request;
	public Response response;
}
