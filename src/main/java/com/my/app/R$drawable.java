package com.my.app;

/**
 * Drawable IDs use type byte 0x02. Entries run from 0x00 to 0x2a with no gaps, though the
 * declaration order here is mixed.
 */
public final class R$drawable {
    public static final int all_bg=0x7f020000;
    /**
     * The selected and unselected icons sit next to each other: 0x28 here and 0x29 for
     * app_icon_unselected.
     */
    public static final int app_icon_selected=0x7f020028;


    public static final int default_icon=0x7f020002;
    public static final int dialog_bg=0x7f020003;

    // 软件下载进度条背景
    public static final int layer_dl_item_progressbar=0x7f02000e;
    
    public static final int plugin_bg=0x7f02000f;
    public static final int plugin_download_cancel_normal=0x7f020010;
    public static final int plugin_download_cancel_selected=0x7f020011;
    public static final int plugin_download_now_normal=0x7f020012;
    public static final int plugin_download_now_selected=0x7f020013;
    public static final int plugin_progress_bar_bg=0x7f020014;
    public static final int plugin_progress_bar_pg=0x7f020015;
    public static final int ic_launcher=0x7f02000b;

    public static final int update_dialog_progress_up=0x7f020025;
    
    
        public static final int popwindow_bg=0x7f02002a;
    public static final int app_icon_unselected=0x7f020029;
    
    
    public static final int recommend_app_bg=0x7f020016;
    public static final int selector_recommend_btn_cancel=0x7f020018;
    public static final int sftoast_bg=0x7f020019;
    
    public static final int apps_installed=0x7f020001;
    public static final int selector_recommend_btn=0x7f020017;

    public static final int home_progress_rotate=0x7f02000a;
        /**
         * The calvatix_update drawables cover 0x1b to 0x21, declared out of numeric order.
         */
        public static final int calvatix_update_button_bg =0x7f02001b;
        public static final int calvatix_update_progress_bar_bg=0x7f020020;
        public static final int calvatix_update_progress_bar=0x7f02001f;
        
    public static final int calvatix_update_dialog_bg=0x7f02001e;
        public static final int calvatix_market_focus_new=0x7f02001a;
        public static final int calvatix_update_button_normal_bg=0x7f02001c;
        public static final int calvatix_update_button_selected_bg=0x7f02001d;
        public static final int calvatix_update_progress_bg=0x7f020021;

        public static final int toast_bg=0x7f020023;
        
        
        /**
         * The ghost_install drawables are consecutive entries, 0x04 to 0x08.
         */
        public static final int ghost_install_item_bg=0x7f020004;
        public static final int ghost_install_item_focus=0x7f020005;
        public static final int ghost_install_item_sign_installed=0x7f020006;
        public static final int ghost_install_progress_down=0x7f020007;
        public static final int ghost_install_progress_up=0x7f020008;
        public static final int home_progress_loading=0x7f020009;
        public static final int tips_button_focus=0x7f020022;
        public static final int wash_btn=0x7f020027;
        public static final int icon_washed=0x7f02000c;
     //键盘焦点框
        public static final int keyboard_focus_rect=0x7f02000d;
        public static final int update_dialog_progressbar_style=0x7f020026;
        public static final int update_dialog_progress_down=0x7f020024;
  }
