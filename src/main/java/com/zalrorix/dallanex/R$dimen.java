/*
 * Integer IDs of the app's dimension resources, type byte 0x09, entries 0x00 to 0x59, 90 in all
 * with no gaps or repeats. The constants are IDs, not sizes: code turns one into pixels at run
 * time through Resources. There, getDimension returns a float and getDimensionPixelSize returns a
 * whole pixel count, and both scale dp and sp units by the display's density. As with the other
 * resource ID classes, the values have to agree with the compiled resource table.
 */
package com.zalrorix.dallanex;

public final class R$dimen {
    /**
     * activity_horizontal_margin = 0x7f09004c is entry 76, and activity_vertical_margin follows at
     * 77.
     */
    public static final int activity_horizontal_margin=0x7f09004c;
    public static final int activity_vertical_margin=0x7f09004d;
    public static final int bottom_tab_font_size=0x7f090006;
    public static final int bottom_tab_padding_drawable=0x7f090004;
    public static final int bottom_tab_padding_up=0x7f090005;
    public static final int item_height=0x7f090008;
    /**
     * The message_center_estimate progress and pk entries sit at 14 to 17. The two proress entries
     * below, 0x58 and 0x59, are 88 and 89, the highest dimen indices, so related names are not
     * kept together in the table.
     */
    public static final int message_center_estimate_pk_top_bottom=0x7f090011;
    public static final int message_center_estimate_progress_bottom_height=0x7f090010;
    public static final int message_center_estimate_progress_top_height=0x7f09000f;
    public static final int message_center_estimate_progress_top_width=0x7f09000e;
    public static final int message_center_estimate_proress_margin_top=0x7f090058;
    public static final int message_center_estimate_proress_width=0x7f090059;
    public static final int section_div_height=0x7f090009;
    /**
     * dallanex_bank_card_height = 0x7f09000d is entry 13, next to dallanex_bank_margin at 12 and
     * dallanex_bank_logo_layout_height at 11.
     */
    public static final int dallanex_bank_card_height=0x7f09000d;
    public static final int dallanex_bank_logo_layout_height=0x7f09000b;
    public static final int dallanex_bank_logo_margin=0x7f090029;
    public static final int dallanex_bank_logo_marginTop=0x7f09002a;
    public static final int dallanex_bank_logo_size=0x7f09000a;
    public static final int dallanex_bank_margin=0x7f09000c;
    public static final int dallanex_banklogo_bg_width=0x7f090050;
    public static final int dallanex_banklogo_height=0x7f090052;
    public static final int dallanex_banklogo_width=0x7f090051;
    public static final int dallanex_btn_font_size=0x7f09001e;
    public static final int dallanex_card_detail_record_child_margin=0x7f090049;
    public static final int dallanex_card_padding=0x7f090007;
    public static final int dallanex_card_tv_dis=0x7f09002d;
    /**
     * dallanex_custom_btn_height and dallanex_custom_btn_margintop are entries 0x4e and 0x4f,
     * which are 78 and 79.
     */
    public static final int dallanex_custom_btn_height=0x7f09004e;
    public static final int dallanex_custom_btn_margintop=0x7f09004f;
    public static final int dallanex_custom_btn_text_size=0x7f090047;
    public static final int dallanex_custom_edittext_size=0x7f090048;
    public static final int dallanex_data_sync_custom_headicon_margin_top=0x7f090045;
    public static final int dallanex_data_sync_custome_headicon_size=0x7f090055;
    public static final int dallanex_data_sync_headicon_size=0x7f090054;
    public static final int dallanex_data_sync_margin_top=0x7f090044;
    public static final int dallanex_data_sync_nickname_font_size=0x7f090053;
    /**
     * dallanex_data_sync_progressbar_size = 0x7f090056 is entry 86, and
     * dallanex_data_sync_ring_size on the next line is entry 87.
     */
    public static final int dallanex_data_sync_progressbar_size=0x7f090056;
    public static final int dallanex_data_sync_ring_size=0x7f090057;
    public static final int dallanex_dialog_bg_corner_size=0x7f090035;
    public static final int dallanex_dialog_btn_border_margin=0x7f09003e;
    public static final int dallanex_dialog_btn_font=0x7f090031;
    public static final int dallanex_dialog_btn_height=0x7f090034;
    public static final int dallanex_dialog_btn_height1=0x7f090041;
    public static final int dallanex_dialog_btn_vertical_margin=0x7f09003f;
    public static final int dallanex_dialog_btn_width=0x7f090042;
    public static final int dallanex_dialog_content_font=0x7f09002e;
    public static final int dallanex_dialog_margin=0x7f090032;
    public static final int dallanex_dialog_margin_top=0x7f090033;
    public static final int dallanex_dialog_text_vertical_margin=0x7f090040;
    public static final int dallanex_dialog_title_font=0x7f090030;
    public static final int dallanex_divide_line_height=0x7f090036;
    public static final int dallanex_divide_line_height_1dip=0x7f090037;
    public static final int dallanex_divide_line_height_5dip=0x7f090038;
    /**
     * The number in a name such as dallanex_font_14sp is only part of the name. dallanex_font_14sp =
     * 0x7f090016 is entry 0x16, which is 22, of the dimen type. The actual size lives in the
     * resource table.
     */
    public static final int dallanex_font_10sp=0x7f090012;
    public static final int dallanex_font_11sp=0x7f090013;
    public static final int dallanex_font_12sp=0x7f090014;
    public static final int dallanex_font_13sp=0x7f090015;
    public static final int dallanex_font_14sp=0x7f090016;
    public static final int dallanex_font_15sp=0x7f090017;
    public static final int dallanex_font_16sp=0x7f090018;
    public static final int dallanex_font_18sp=0x7f090019;
    public static final int dallanex_font_20sp=0x7f09001a;
    /**
     * dallanex_font_24sp = 0x7f09001b is entry 27. The ten font IDs run from entry 18 to 27 with
     * no gap, in the same order as their names.
     */
    public static final int dallanex_font_24sp=0x7f09001b;
    public static final int dallanex_head_icon_margin_top=0x7f090043;
    public static final int dallanex_input_box_height=0x7f09002c;
    public static final int dallanex_input_box_padding_left=0x7f090039;
    public static final int dallanex_last_step_font=0x7f09002f;
    public static final int dallanex_login_btn_height=0x7f090027;
    public static final int dallanex_login_divider_line_margin=0x7f090028;
    public static final int dallanex_login_input_box_height=0x7f090026;
    public static final int dallanex_login_margin_bottom=0x7f090023;
    public static final int dallanex_login_margin_left=0x7f090024;
    public static final int dallanex_login_margin_top=0x7f090022;
    public static final int dallanex_login_others_font_size=0x7f090020;
    public static final int dallanex_login_reg_font_size=0x7f09001f;
    public static final int dallanex_login_text_margin=0x7f090025;
    public static final int dallanex_login_way_size=0x7f09002b;
    public static final int dallanex_padding_bottom=0x7f09001c;
    public static final int dallanex_persinal_center_margin=0x7f09003b;
    public static final int dallanex_personal_center_headicon_bg_height=0x7f09003a;
    public static final int dallanex_setting_about_item_height=0x7f090046;
    public static final int dallanex_setting_item_height=0x7f09003d;
    public static final int dallanex_setting_margin=0x7f09003c;
    public static final int dallanex_statandcontent_textsize_14=0x7f09004a;
    public static final int dallanex_statandcontent_textsize_15=0x7f09004b;
    /**
     * dallanex_title_bar_height = 0x7f090021 is entry 33, while dallanex_title_font_size on the
     * next line is entry 29.
     */
    public static final int dallanex_title_bar_height=0x7f090021;
    public static final int dallanex_title_font_size=0x7f09001d;
    /**
     * The four dialog margins at the end of the list hold the lowest indices: left is entry 0, top
     * 1, right 2 and bottom 3. Sorting them by name therefore puts them out of index order.
     */
    public static final int weibosdk_dialog_bottom_margin=0x7f090003;
    public static final int weibosdk_dialog_left_margin=0x7f090000;
    public static final int weibosdk_dialog_right_margin=0x7f090002;
    public static final int weibosdk_dialog_top_margin=0x7f090001;
}
