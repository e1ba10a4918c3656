package com.my.app;

/**
 * Color IDs all use type byte 0x06. Entries run from 0x00 to 0x44 with no gaps or duplicates. The
 * order of declaration here is unrelated to the numbers.
 */
public final class R$color {
    /**
     * act_part_translucent is 0x00 even though it is declared after higher entries. Lookups use
     * the value, not the position in this file.
     */
    public static final int activty_translucent=0x7f060001;
    public static final int black=0x7f06000c;
    
    public static final int all_title_text=0x7f060002; //标题，全部两个字颜色
    
    public static final int act_part_translucent=0x7f060000;
     //搜索页面搜索输入框和热词颜色
    public static final int app_search_yellow = 0x7f060008;
    public static final int app_update_item_select_center_line=0x7f060009;
        public static final int app_update_item_select_ignore_btn_text=0x7f06000a;
        public static final int app_update_item_version=0x7f06000b;
    public static final int bubble=0x7f060018;
    public static final int white=0x7f06003a; //白色
    public static final int translucent = 0x7f060037;
    /**
     * The black opacity steps go up by one entry per 10 percent, from 10pct at 0x0d to 90pct at
     * 0x16.
     */
    public static final int black_opacity_10pct=0x7f06000d;
    public static final int black_opacity_15pct=0x7f06000e; //黑色百分之15
    public static final int black_opacity_20pct=0x7f06000f; //黑色百分之20
    public static final int black_opacity_30pct=0x7f060010; //黑色百分之30
    public static final int black_opacity_40pct=0x7f060011; //黑色百分之40
    public static final int black_opacity_50pct=0x7f060012; //黑色百分之50
    public static final int black_opacity_60pct=0x7f060013; //黑色百分之60
    public static final int black_opacity_70pct=0x7f060014; //黑色百分之70
    public static final int black_opacity_80pct=0x7f060015; //黑色百分之80
    public static final int black_opacity_90pct=0x7f060016; //黑色百分之90
    /**
     * white_opacity_pct holds the highest entry, 0x44, even though it is declared before the 10pct
     * to 90pct steps at 0x3b to 0x43.
     */
    public static final int white_opacity_pct=0x7f060044; //白色
    public static final int white_opacity_10pct=0x7f06003b;
    public static final int white_opacity_20pct=0x7f06003c; //白色百分十20
    public static final int white_opacity_30pct=0x7f06003d; //白色百分十30
    public static final int white_opacity_40pct=0x7f06003e; //白色百分十40
    public static final int white_opacity_50pct=0x7f06003f; //白色百分十50
    public static final int white_opacity_60pct=0x7f060040; //白色百分十60
    public static final int white_opacity_70pct=0x7f060041; //白色百分十70
    public static final int white_opacity_80pct=0x7f060042; //白色百分十80
    public static final int white_opacity_90pct=0x7f060043; //白色百分十90
    public static final int default_text=0x7f060019; //默认文字颜色
    public static final int default_text_highlight=0x7f06001b; //默认文字渐变颜色
    public static final int blue_opacity_50pct=0x7f060017;
    public static final int keyboard_digit_blue=0x7f060025; // 键盘蓝色
    public static final int lottery_divider_blue=0x7f06002d;
    
    public static final int rubbish_clear_content=0x7f060033;
    
    public static final int lotter_literal_blue=0x7f06002c; //开奖规则内部字体蓝色
    public static final int layer_bottom_border=0x7f060026; //投注人数布局下边框颜色
    public static final int layer_middle_border=0x7f060027; // 投注人数布局中间分割线颜色
    /**
     * The three memory_clear_dialog colors are consecutive entries, 0x2e to 0x30.
     */
    public static final int memory_clear_dialog_list_divider_line = 0x7f06002e;//内存清理加速dialog分割线颜色
    public static final int memory_clear_dialog_list_item_text = 0x7f06002f;//内存清理加速dialog每一项描述文字颜色
    public static final int memory_clear_dialog_list_percent_text = 0x7f060030;//内存清理加速dialog每一项占用百分比文字颜色
    public static final int app_charts_list_line=0x7f060003;
    
    // 应用排行榜列表前三位的数字颜色
    public static final int app_charts_number_gold = 0x7f060004;

    public static final int list_choosen_box_text = 0x7f06002a;//列表祥情可选择dialog文字颜色
    public static final int list_app_grid_text_color = 0x7f060028;//应用列表页网格item的文字颜色

    // 列表默认深灰背景色
    public static final int list_background = 0x7f060029;
    // 分割线颜色,灰色
    public static final int list_sperate_line = 0x7f06002b;
    
    // dialog背景
    public static final int dialog_translucent = 0x7f060021;
    
    public static final int dialog_opera = 0x7f060020; //操作 dialog背景颜色

    public static final int rubbish_clear_item_text = 0x7f060034;
    public static final int spe_code_color=0x7f060035;
    public static final int spe_number_color=0x7f060036;

    public static final int default_text_grayout = 0x7f06001a;
    
    public static final int tv_source_group_list_item=0x7f060039;
    public static final int tv_source_group_info_text=0x7f060038;
        public static final int gray_line=0x7f060022;
        
        //应用管理界面tab字体白色 和 应用管理界面已选应用字体颜色
        public static final int app_info_text = 0x7f060007;
        
        public static final int app_info_divider = 0x7f060006;
        
        public static final int app_info_btn_group_line = 0x7f060005;
        // 首页卡屏菜单字体颜色
        public static final int home_page_white = 0x7f060024;
        public static final int grid_item_other_text = 0x7f060023;
        // popwindow弹出框左侧按钮背景
        public static final int popup_dialog_left_button_bg = 0x7f060031;

        // popwindow弹出框右侧按钮背景
        public static final int popup_dialog_right_button_bg = 0x7f060032;
        
        /**
         * The device_info_dialog colors span 0x1c to 0x1f, but not in declaration order. up_line
         * is 0x1f while divider_line is 0x1c.
         */
        public static final int device_info_dialog_list_up_line = 0x7f06001f;//提示dialog设备管理列表顶部线颜色
        public static final int device_info_dialog_list_divider_line = 0x7f06001c;//提示dialog设备管理列表分割线颜色
        public static final int device_info_dialog_list_item_text = 0x7f06001e;//提示dialog设备管理每一项文字颜色
        public static final int device_info_dialog_list_item_sign_text = 0x7f06001d;//提示dialog设备管理每一项标记文字颜色
  }
