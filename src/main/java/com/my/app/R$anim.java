package com.my.app;

/**
 * Animation IDs have the form 0x7f04EEEE: package 0x7f, type byte 0x04, and entries 0x0000 to
 * 0x0005.
 */
public final class R$anim {
    public static final int slide_in=0x7f040000;
    public static final int slide_in_2=0x7f040001;
    public static final int slide_in_right=0x7f040002;
    public static final int slide_out=0x7f040003;
    public static final int slide_out_2=0x7f040004;
    public static final int slide_out_left=0x7f040005;
  }
