package unnamed;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.tv.ghost.application.APPGlobal;

/**
 * Wraps Google Analytics event tracking.
 */
public final class AnalyticsTracker {

    private static final String TRACKING_ID = "UA-XXXXXXXX-X";

    private static AnalyticsTracker instance = null;
    private Tracker tracker = null;

    /**
     * Private constructor: initializes the Google Analytics tracker.
     */
    private AnalyticsTracker() {
        GoogleAnalytics googleAnalytics = GoogleAnalytics.getInstance(APPGlobal.instance);
        tracker = googleAnalytics.getTracker(TRACKING_ID);
    }

    /**
     * Obtains the singleton instance, creating it lazily on the first call.
     */
    public static AnalyticsTracker getInstance() {
        // Not synchronized; only one thread should make the first call.
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    /**
     * Sends an event to Google Analytics, if a tracker is available.
     */
    public final void trackEvent(String category, String action, String label) {
        if (tracker == null) {
            return;
        }
        try {
            // The event value is always 0.
            tracker.sendEvent(category, action, label, 0L);
        } catch (Exception exception) {
            // Event tracking failure should not affect the app; the exception is swallowed.
            return;
        }
    }
}
