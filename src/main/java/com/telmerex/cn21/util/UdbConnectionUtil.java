/*
 * Holds shared constants for the account SDK login: the app ID and secret (SurfingLogin passes
 * appSecret to CtAuth.init), two key names and a config name. It also has a helper that reports
 * the device's first non-loopback IP address.
 */
package com.telmerex.cn21.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class UdbConnectionUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String appID = "YOUR_APP_ID";
    public static final String appSecret = "YOUR_APP_SECRET";
    public static final String TY_USER_ID = "ty_user_id";
    public static final String TY_ACCESSTOKEN = "TY_ACCESSTOKEN";
    public static final String CONFIG_NAME = "imusic";

    /**
     * Walks the interfaces and their addresses in enumeration order and returns the first
     * non-loopback address as text, which may be IPv4 or IPv6. Returns null if none is found or a
     * SocketException occurs.
     */
    public static String getIpAddress() {
        String ip=null;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 2469, new Class[0], String.class)) {
            // The patched result is stored in ip and returned at the end, instead of returning
            // early.
            ip = (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 2469, new Class[0], String.class);
        } else {

            try {
                Enumeration<NetworkInterface> enumeration = NetworkInterface
                        .getNetworkInterfaces();
                while (enumeration.hasMoreElements()) {
                    NetworkInterface nif = enumeration.nextElement();
                    Enumeration<InetAddress> inetAddresses = nif.getInetAddresses();
                    while (inetAddresses.hasMoreElements()) {
                        InetAddress address = inetAddresses.nextElement();
                        if (!address.isLoopbackAddress()) {
                            // Returns from inside both loops, so later interfaces are never
                            // examined.
                            return address.getHostAddress().toString();
                        }
                    }
                }
            } catch (SocketException ex) {
                ex.printStackTrace();
            }
        }
        return ip;
    }
}
