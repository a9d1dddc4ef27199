// Stand-in for the audiobook/radio SDK's httputil.Config: HTTP proxy and timeout settings.
package com.ximalaya.ting.android.opensdk.httputil;

public class Config {
    public boolean useProxy;
    public String proxyHost;
    public int proxyPort;
    public int connectionTimeOut;
    public int readTimeOut;
    public String authorization;
}
