/*
 * Holds the request and response for the getUserMarkTags command, flagged to be sent with POST;
 * the request pairs a tags string with a memberId, and the response adds a code and a message to
 * the header.
 */
package com.telmerex.net.imusic;

public class CmdGetUserMarkTags {
    public static final String cmdId = "getUserMarkTags";
    public static final String reqMethod = "POST";

    public CmdGetUserMarkTags.Request request = new CmdGetUserMarkTags.Request();
    public CmdGetUserMarkTags.Response response = new CmdGetUserMarkTags.Response();

    public static class Request extends RequestHeader {
        public String tags;
        public String memberId;
    }

    public static class Response extends ResponseHeader {

        /**
         * code is an int here, while the CmdGetUserMemberTags response keeps its code as a String.
         */
        public int code;
        public String codeMsg;

    }
}
