package com.my.app;

/**
 * Dimension IDs use type byte 0x07. The two margins are entries 0x00 and 0x01.
 */
public final class R$dimen {
    /**
     * Default screen margins, per the Android Design guidelines.
     */
    public static final int activity_horizontal_margin=0x7f070000;
    public static final int activity_vertical_margin=0x7f070001;
    }
