/*
 * Holds the request and response for res_present_local. The request has the same resource and
 * contact fields as CmdResPresent plus a parentPath, with primitive id and type that default to 0.
 * The response returns one DialogElement as its result.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.DialogElement;

public class CmdResPresentLocal {
    public static final String cmdId = "res_present_local";

    public CmdResPresentLocal.Request request = new CmdResPresentLocal.Request();
    public CmdResPresentLocal.Response response = new CmdResPresentLocal.Response();

    public static class Request extends RequestHeader {
        public long resId;
        public int resType;
        public String parentPath;
        public long parentId;
        public String nickName;
        public String phone;
        public String message;
    }

    public  static class Response extends ResponseHeader {
        public DialogElement result;
    }
}
