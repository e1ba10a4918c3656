package com.my.app;

/**
 * View IDs use type byte 0x0b. Entries run from 0x00 to 0x24 with no gaps. The declaration order
 * is alphabetical by name, so the numbers jump around.
 */
public final class R$id {
    public static final int btn_install=0x7f0b0012;
    public static final int btn_opera_reinstall=0x7f0b0014;
    public static final int btn_opera_run=0x7f0b0013;
    public static final int btn_opera_uninstall=0x7f0b0015;
    public static final int btn_sure=0x7f0b000d;
    public static final int btn_uninstall_old=0x7f0b0011;
    public static final int focus_view=0x7f0b000e;
    public static final int ghost_content_lay=0x7f0b0021;
    public static final int ghost_error_text=0x7f0b0024;
    public static final int ghost_grid=0x7f0b0022;
    public static final int ghost_item_down_sign=0x7f0b001c;
    public static final int ghost_item_icon=0x7f0b0017;
    public static final int ghost_item_info=0x7f0b0018;
    public static final int ghost_item_main=0x7f0b0016;
    public static final int ghost_item_progressbar=0x7f0b001a;
    public static final int ghost_item_progressbar_lay=0x7f0b0019;
    public static final int ghost_item_up_sign=0x7f0b001b;
    public static final int ghost_progress=0x7f0b0023;
    public static final int ghost_title=0x7f0b001e;
    public static final int ghost_title_image=0x7f0b001f;
    public static final int ghost_title_text=0x7f0b0020;
    public static final int main_lay=0x7f0b001d;
    /**
     * The plugin_ views hold the low entries, 0x00 to 0x0b. plugin_title is 0x00.
     */
    public static final int plugin_app_name=0x7f0b0002;
    public static final int plugin_download_back=0x7f0b000b;
    public static final int plugin_download_cancel=0x7f0b0005;
    public static final int plugin_download_now=0x7f0b0004;
    public static final int plugin_icon=0x7f0b0001;
    public static final int plugin_operation_container=0x7f0b0003;
    public static final int plugin_progress_container=0x7f0b0006;
    public static final int plugin_progress_current=0x7f0b0008;
    public static final int plugin_progress_title=0x7f0b0007;
    public static final int plugin_progress_total=0x7f0b0009;
    public static final int plugin_progressbar=0x7f0b000a;
    public static final int plugin_title=0x7f0b0000;
    public static final int tv_down_info=0x7f0b000c;
    public static final int tv_washed_content=0x7f0b0010;
    public static final int tv_washed_title=0x7f0b000f;
  }
