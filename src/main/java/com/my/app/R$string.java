package com.my.app;

/**
 * String IDs use type byte 0x09. Entries run from 0x00 to 0x1c with no gaps.
 */
public final class R$string {
    public static final int apk_installing=0x7f090000;

    public static final int app_manager_net_error=0x7f090002; //ab安装列表网络错误
    public static final int app_manager_no_data=0x7f090003; //应用安装列表暂无数据
    public static final int app_name=0x7f090004;

    /**装机必备 */
    public static final int ghost_install_title_text=0x7f090007;

    public static final int ghost_qq_group=0x7f090008;
    
    public static final int installed_success=0x7f09000b;
    public static final int notification_finish_subfix=0x7f09000c; // 下载完成后的通知右部分内容

    public static final int opera_reinstall=0x7f09000d;
    
    public static final int opera_run=0x7f09000e;
    public static final int opera_uninstall=0x7f09000f;
    public static final int plugin_downloading=0x7f090010;

      /** 服务 */
    /** 内部包含应用下载服务 */
        public static final int calvatix_service_download_fail=0x7f090011;
        public static final int calvatix_service_download_file_exist=0x7f090012;
        public static final int calvatix_service_download_task_exist=0x7f090013;

    /** 升级 */
        public static final int calvatix_update_cancel_button_content_string=0x7f090014;
        public static final int calvatix_update_confirm_button_content_string=0x7f090015;
        public static final int calvatix_update_download_content_string=0x7f090016;
        public static final int calvatix_update_title_content_string=0x7f090017;
        public static final int toast_download_fail_url_can_not_use=0x7f090018;
    /**更新apk已经下载*/
        public static final int update_apk_downloaded=0x7f090019;
       public static final int app_exit=0x7f090001;
               public static final int download_again_fail=0x7f090005;
    public static final int has_no_memory_to_download=0x7f090009;
    public static final int has_no_sdcard_memory_to_download=0x7f09000a;
    /**
     * This is written in decimal. 2131296262 is 0x7f090006, which fills the slot between
     * download_again_fail at 0x05 and ghost_install_title_text at 0x07.
     */
    public static final int ga_trackingId = 2131296262;

    /** 清除精灵 */

    public static final int washed_btn_left=0x7f09001a;
    public static final int washed_btn_right=0x7f09001b;
    public static final int washed_dialog_content=0x7f09001c;




  }
