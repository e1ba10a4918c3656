package com.google.analytics.tracking.android;

import android.util.Log;

/**
 * Stand-in for the analytics SDK's Tracker: sendEvent records the event in the log
 * (tag "AnalyticsStandIn") and sends nothing.
 */
public class Tracker {

    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void sendEvent(String category, String action, String label, Long value) {
        Log.i("AnalyticsStandIn", trackingId + " " + category + "/" + action + "/" + label + "/" + value);
    }
}
