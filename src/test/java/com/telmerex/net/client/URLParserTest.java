package com.telmerex.net.client;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * How HttpClient's URL is split into the host, port and path it connects to.
 */
public class URLParserTest {

    @Test
    public void splitsHostPortAndPath() {
        URLParser a = new URLParser("http://music.example:8080/x/y.mp3?k=1");
        assertEquals("music.example", a.host);
        assertEquals(8080, a.port);
        assertEquals("/x/y.mp3?k=1", a.path);

        URLParser b = new URLParser("http://music.example?k=1");
        assertEquals("music.example", b.host);
        assertEquals(80, b.port);
        assertEquals("/?k=1", b.path);
    }
}
