/*
 * Holds the request and response for the get_user_info command: the request names the account by
 * loginAccountId, and the response carries one UserInfo, with no JSON conversion defined in either
 * class.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.UserInfo;

public class CmdGetUserInfo {
    public static final String cmdId = "get_user_info";
    public CmdGetUserInfo.Request request = new CmdGetUserInfo.Request();
    public CmdGetUserInfo.Response response = new CmdGetUserInfo.Response();
    public static class Request extends RequestHeader {
        public Long loginAccountId;
    }
    public static class Response extends ResponseHeader  {
        public UserInfo userInfo;
    }
}
