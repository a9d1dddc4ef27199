/*
 * Parses a URL in a single constructor pass; any part not found keeps its field's default, so a
 * null or empty url gives host "", port 80 and path "/".
 */
package com.telmerex.net.client;

/**
 * Splits an http URL into host, port (80 when absent) and path (with the query, "/" when
 * absent). Example: "http://a.b:8080/x?y=1" gives host "a.b", port 8080, path "/x?y=1".
 */
public class URLParser {
    public String protocol = "http";
    public String host = "";
    public int port = 80;
    public String path = "/";

    public URLParser(String url) {
        String rest = url == null ? "" : url.trim();
        // Without "://" the protocol stays "http" and the whole text is read as authority plus
        // path.
        int schemeEnd = rest.indexOf("://");
        if (schemeEnd >= 0) {
            protocol = rest.substring(0, schemeEnd).toLowerCase();
            rest = rest.substring(schemeEnd + 3);
        }
        int pathStart = rest.length();
        for (int i = 0; i < rest.length(); i++) {
            char c = rest.charAt(i);
            // The first '/', '?' or '#' ends the authority, so "a.b?q=1" gives path "/?q=1"; a
            // fragment stays in path.
            if (c == '/' || c == '?' || c == '#') {
                pathStart = i;
                break;
            }
        }
        String authority = rest.substring(0, pathStart);
        String tail = rest.substring(pathStart);
        if (tail.length() > 0) {
            path = tail.startsWith("/") ? tail : "/" + tail;
        }
        int at = authority.lastIndexOf('@');
        if (at >= 0) {
            authority = authority.substring(at + 1);
        }
        int colon = authority.lastIndexOf(':');
        // A colon inside brackets is not a port separator: "[::1]" stays whole as host, while
        // "[::1]:81" gives port 81.
        if (colon >= 0 && authority.indexOf(']') < colon) {
            host = authority.substring(0, colon);
            try {
                port = Integer.parseInt(authority.substring(colon + 1));
            } catch (NumberFormatException e) {
                // An empty or non-numeric port, as in "a.b:", falls back to 80.
                port = 80;
            }
        } else {
            host = authority;
        }
    }
}
