/*
 * Holds the request and response for get_user_online_service: a request with only header fields,
 * answered with a single onlineUrl string.
 */
package com.telmerex.net.imusic;

public class CmdGetUserOnlineService {
    public static final String cmdId = "get_user_online_service";
    public CmdGetUserOnlineService.Request request = new CmdGetUserOnlineService.Request();
    public CmdGetUserOnlineService.Response response = new CmdGetUserOnlineService.Response();
    public static class Request extends RequestHeader {
    }
    public static class Response extends ResponseHeader {
        public String onlineUrl;
    }
}
