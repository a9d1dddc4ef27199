/*
 * Holds the request and response for res_present; the request carries a resource id, type and
 * parent id together with a nick name, phone and message, and the response is header only.
 */
package com.telmerex.net.imusic;

public class CmdResPresent {
    public static final String cmdId = "res_present";

    public CmdResPresent.Request request = new CmdResPresent.Request();
    public CmdResPresent.Response response = new CmdResPresent.Response();

    public static class Request extends RequestHeader {
        public Long resId;
        public Integer resType;
        public long parentId;
        public String nickName;
        public String phone;
        public String message;
    }

    public  static class Response extends ResponseHeader {
    }
}
