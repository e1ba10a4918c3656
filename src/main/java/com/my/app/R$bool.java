package com.my.app;

/**
 * Boolean IDs use type byte 0x05. The two entries are 0x0000 and 0x0001.
 */
public final class R$bool {
    /**
     * Enables automatic activity tracking.
     */
    public static final int ga_autoActivityTracking=0x7f050000;

    /**
     * Enables automatic crash reporting.
     */
    public static final int ga_reportUncaughtExceptions=0x7f050001;
  }
