/*
 * Holds the request and response for res_present_ok; the request repeats the CmdResPresent fields
 * with the same boxed id and type, and the response adds nothing to the header.
 */
package com.telmerex.net.imusic;

public class CmdResPresentOk {
    public static final String cmdId = "res_present_ok";

    public CmdResPresentOk.Request request = new CmdResPresentOk.Request();
    public CmdResPresentOk.Response response = new CmdResPresentOk.Response();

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
