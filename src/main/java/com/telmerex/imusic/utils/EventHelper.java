package com.telmerex.imusic.utils;

/**
 * Guards against repeated taps: an event is "rubbish" when the same event name was accepted less
 * than the given interval ago. The same helper (and the same record of taps) as net.util's, under
 * the name the screens here import.
 */
public class EventHelper extends com.telmerex.net.util.EventHelper {

    private EventHelper() {
    }
}
