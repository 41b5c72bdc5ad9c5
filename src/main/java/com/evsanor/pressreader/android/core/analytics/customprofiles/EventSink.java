/*
 * Accepts one finished event string that a ProfileTracker built from a profile pattern.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles;

public interface EventSink{
    void send(String event);
}
