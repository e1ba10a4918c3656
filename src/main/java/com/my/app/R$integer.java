package com.my.app;

/**
 * Integer IDs use type byte 0x08, and this is the only entry.
 */
public final class R$integer {
    /**
     * The interval in seconds between dispatching on a non-interactive mobile environment.
     */
    public static final int ga_dispatchPeriod=0x7f080000;
  }
