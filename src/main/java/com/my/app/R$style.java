package com.my.app;

/**
 * Style IDs use type byte 0x0a, with entries 0x00 to 0x07. The capitalized names take the lower
 * numbers.
 */
public final class R$style {

    public static final int ActivityHalfTransparent=0x7f0a0000;
    public static final int ActivityTransparent=0x7f0a0001;
        public static final int AppBaseTheme=0x7f0a0002;
    public static final int AppTheme=0x7f0a0003;

        // dialog样式
        public static final int DialogTransparent=0x7f0a0004;
        public static final int activityTheme = 0x7f0a0005;
        //自定义dialog
        public static final int dialog=0x7f0a0006;
        public static final int opera_button=0x7f0a0007;
  }
