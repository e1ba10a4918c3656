package com.my.app;

/**
 * Layout IDs use type byte 0x03. The six entries, 0x00 to 0x05, follow alphabetical order of the
 * names.
 */
public final class R$layout {
    public static final int layout_dialog_hint=0x7f030000;
    public static final int layout_dialog_toast=0x7f030001;
    public static final int layout_dialog_washed_hint=0x7f030002;
    public static final int layout_opera_dialog=0x7f030003;
    public static final int list_item_ghost_install=0x7f030004;
    public static final int page_ghost_install=0x7f030005;
}
