/*
 * Holds the request and response for the getUserMemberTags command, sent with POST. The request
 * carries only the header, and the response returns a code and message as strings together with a
 * list of Tags.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.Tags;

import java.util.List;

public class CmdGetUserMemberTags {

    public static final String cmdId = "getUserMemberTags";
    public static final String reqMethod = "POST";

    public CmdGetUserMemberTags.Request request = new CmdGetUserMemberTags.Request();
    public CmdGetUserMemberTags.Response response = new CmdGetUserMemberTags.Response();

    public static class Request extends RequestHeader {
    }

    public static class Response extends ResponseHeader {

        public String code;
        public String codeMsg;

        public List<Tags> tags;
    }
}
