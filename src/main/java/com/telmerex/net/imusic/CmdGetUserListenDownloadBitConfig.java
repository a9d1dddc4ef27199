/*
 * Holds the request and response for get_user_listen_download_bit_config. The request adds nothing
 * to the shared header. The response keeps separate BitConfig lists for listening and for
 * downloading, each in a plain and a WithWifi form, plus one list covering every quality.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.BitConfig;

import java.util.List;

public class CmdGetUserListenDownloadBitConfig {
    public static final String cmdId = "get_user_listen_download_bit_config";
    public CmdGetUserListenDownloadBitConfig.Request request = new CmdGetUserListenDownloadBitConfig.Request();
    public CmdGetUserListenDownloadBitConfig.Response response = new CmdGetUserListenDownloadBitConfig.Response();
    /**
     * Empty body, so the request sends only what RequestHeader carries.
     */
    public static class Request extends RequestHeader {
    }
    public static class Response extends ResponseHeader {
        public List<BitConfig> listenConfig;
        public List<BitConfig> downloadConfig;
        public List<BitConfig> listenConfigWithWifi;
        public List<BitConfig> downloadConfigWithWifi;
        //所有的音质
        public List<BitConfig> downloadConfigWithALL;
    }
}
