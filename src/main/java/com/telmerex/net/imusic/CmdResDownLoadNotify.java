/*
 * Holds the request and response for res_download_notify, which reports a downloaded resource by
 * id and type together with its parent id and path; the response adds nothing to the header.
 */
package com.telmerex.net.imusic;

public class CmdResDownLoadNotify {
    public static final String cmdId = "res_download_notify";

    public CmdResDownLoadNotify.Request request = new CmdResDownLoadNotify.Request();
    public CmdResDownLoadNotify.Response response = new CmdResDownLoadNotify.Response();

    public static class Request extends RequestHeader {
        public Long resId;
        public Integer resType;
        /**
         * parentId is a primitive long that defaults to 0, while resId and resType are boxed and
         * may stay null.
         */
        public long parentId;
        public String parentPath;
    }

    public  static class Response extends ResponseHeader {
    }
}
