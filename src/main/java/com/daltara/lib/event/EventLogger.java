/*
 * trackEvent passes the event name and revenue straight to recordEvent, unchanged.
 */
package com.daltara.lib.event;

public class EventLogger {
    public static void recordEvent(String event, double revenue) { }
    public static void trackEvent(String event, double revenue) {
        recordEvent(event, revenue);
    }
}
