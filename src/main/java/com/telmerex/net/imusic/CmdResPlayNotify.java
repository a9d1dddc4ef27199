/*
 * Holds the request and response for res_play_notify, which reports one play of a resource with
 * its parent id and path, the play type and the play time; the response carries only the header.
 */
package com.telmerex.net.imusic;

public class CmdResPlayNotify {
    public static final String cmdId = "res_play_notify";

    public CmdResPlayNotify.Request request = new CmdResPlayNotify.Request();
    public CmdResPlayNotify.Response response = new CmdResPlayNotify.Response();

    public static class Request  extends RequestHeader {
        public long parentId;
        public String parentPath;
        public Long resId;
        public Integer resType;
        public int playType; //1 online, 2 local
        public int playTime; //播放时长(秒)
    }

    public static class Response extends ResponseHeader {
    }
}
