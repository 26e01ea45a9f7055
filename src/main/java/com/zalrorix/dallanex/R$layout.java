/*
 * Maps each layout resource name to a 32-bit Android resource id, so code can pass a named
 * constant wherever a layout id is expected. Every id has package byte 0x7f, type byte 0x03 and a
 * 16-bit entry index. That index equals the field's zero-based position in this list, which gives
 * an unbroken run from 0x7f030000 to 0x7f030167. Nothing executes here: the fields are
 * compile-time constants, which javac copies into every class that reads them.
 */
package com.zalrorix.dallanex;

/**
 * Carries no instance state; all 360 fields are public static final ints. Readers receive the
 * values when they themselves are compiled, so editing a number here has no effect on classes
 * built earlier. Each value must keep matching the index that the packaged resource table gives
 * that layout, or a lookup through the constant reaches another layout or none.
 */
public final class R$layout {
    /**
     * about takes entry index 0x0000, the lowest an id of this type can have, and each following
     * line adds exactly one. For example, accesswebview is 0x7f030001 and adtime_dig, six
     * positions on, is 0x7f030006. Names in this run follow ASCII order, where an underscore sorts
     * before any lowercase letter.
     */
    public static final int about=0x7f030000;
    public static final int accesswebview=0x7f030001;
    public static final int account_detail=0x7f030002;
    public static final int account_item=0x7f030003;
    public static final int account_land_lay=0x7f030004;
    public static final int account_record=0x7f030005;
    public static final int adtime_dig=0x7f030006;
    /**
     * The six alarm names fill 0x07 to 0x0c. alarmdialogl at 0x09 and alarmdialoglayout at 0x0a
     * are separate entries, since every position yields its own id.
     */
    public static final int alarm_alert=0x7f030007;
    public static final int alarmdetail_layout=0x7f030008;
    public static final int alarmdialogl=0x7f030009;
    public static final int alarmdialoglayout=0x7f03000a;
    public static final int alarmlayout=0x7f03000b;
    public static final int alarmlist=0x7f03000c;
    public static final int alert_dialog_menu_layout=0x7f03000d;
    public static final int almclk=0x7f03000e;
    public static final int app_recommend=0x7f03000f;
    public static final int appdownload_notification=0x7f030010;
    /**
     * The bank names hold indices 0x11 to 0x18. bank_item at position 17 gives 0x7f030000 + 17 =
     * 0x7f030011, and banksearchtitle_item at position 24 gives 0x7f030018.
     */
    public static final int bank_item=0x7f030011;
    public static final int bank_navi=0x7f030012;
    public static final int bank_service_item=0x7f030013;
    public static final int bank_service_layout=0x7f030014;
    public static final int banklist=0x7f030015;
    public static final int banklistsearchlayout=0x7f030016;
    public static final int banksearchbody_item=0x7f030017;
    public static final int banksearchtitle_item=0x7f030018;
    /**
     * bill_info_detail through bill_info_list_year take 0x19 to 0x1c, and billistlayout follows at
     * 0x1d because bill_ sorts ahead of bill followed by a letter.
     */
    public static final int bill_info_detail=0x7f030019;
    public static final int bill_info_list=0x7f03001a;
    public static final int bill_info_list_month=0x7f03001b;
    public static final int bill_info_list_year=0x7f03001c;
    public static final int billistlayout=0x7f03001d;
    public static final int bindnumberlay=0x7f03001e;
    /**
     * The card_ entries occupy 0x1f to 0x24 and the carddetail_ entries 0x25 to 0x29. The
     * underscore is what puts card_select_type_list_item ahead of carddetail_alarm.
     */
    public static final int card_color_picker=0x7f03001f;
    public static final int card_edit=0x7f030020;
    public static final int card_input=0x7f030021;
    public static final int card_item=0x7f030022;
    public static final int card_select_type=0x7f030023;
    public static final int card_select_type_list_item=0x7f030024;
    public static final int carddetail_alarm=0x7f030025;
    public static final int carddetail_bill=0x7f030026;
    public static final int carddetail_listitem=0x7f030027;
    public static final int carddetail_record=0x7f030028;
    public static final int carddetail_top_back=0x7f030029;
    public static final int cardtest=0x7f03002a;
    public static final int category_icon=0x7f03002b;
    public static final int chargealertlayout=0x7f03002c;
    /**
     * The eleven chinapay_ layouts use 0x2d to 0x37 in a row. For example,
     * chinapay_keyboard_dialog sits at position 48, written 0x30, so its id is 0x7f030030.
     */
    public static final int chinapay_bank_item=0x7f03002d;
    public static final int chinapay_help_main=0x7f03002e;
    public static final int chinapay_info_main=0x7f03002f;
    public static final int chinapay_keyboard_dialog=0x7f030030;
    public static final int chinapay_keyboard_letter=0x7f030031;
    public static final int chinapay_keyboard_num=0x7f030032;
    public static final int chinapay_keyboard_symbol=0x7f030033;
    public static final int chinapay_main=0x7f030034;
    public static final int chinapay_result_info=0x7f030035;
    public static final int chinapay_sujestion_info=0x7f030036;
    public static final int chinapay_sustainbanklist=0x7f030037;
    public static final int cityitem=0x7f030038;
    public static final int clkring=0x7f030039;
    public static final int clockitem=0x7f03003a;
    public static final int clockmain=0x7f03003b;
    /**
     * collect_item (0x3c) and collect_more_item (0x3d) come before collection (0x3e) and its four
     * item layouts (0x3f to 0x42), again because the underscore sorts lower than the letter i.
     */
    public static final int collect_item=0x7f03003c;
    public static final int collect_more_item=0x7f03003d;
    public static final int collection=0x7f03003e;
    public static final int collection_item=0x7f03003f;
    public static final int collection_item_sms=0x7f030040;
    public static final int collection_item_tel=0x7f030041;
    public static final int collection_item_website=0x7f030042;
    public static final int comwebbrowerlayout=0x7f030043;
    public static final int confirm_card_type=0x7f030044;
    public static final int currencyitem=0x7f030045;
    public static final int data_sync=0x7f030046;
    public static final int dataprocesslayout=0x7f030047;
    public static final int debug=0x7f030048;
    public static final int debug_main=0x7f030049;
    public static final int deletemessagebybank=0x7f03004a;
    public static final int deletemessagebytime=0x7f03004b;
    public static final int dia_tle=0x7f03004c;
    public static final int dialog_dbg=0x7f03004d;
    public static final int dialoglayout=0x7f03004e;
    public static final int dimens=0x7f03004f;
    public static final int distancelay=0x7f030050;
    public static final int dlg_alert_sendmsg=0x7f030051;
    public static final int dslv_fragment_main=0x7f030052;
    public static final int editmyinfo=0x7f030053;
    public static final int edtlay=0x7f030054;
    public static final int empty_activity=0x7f030055;
    public static final int endpopview=0x7f030056;
    public static final int expand_child_item=0x7f030057;
    public static final int expand_group_item=0x7f030058;
    /**
     * favorite (0x59), favorite_bank_item (0x5a), favorite_bank_item1 (0x5b) and favoritebank
     * (0x5c) show the ordering rule. A name that is a prefix of another comes first, and an
     * underscore comes before a letter.
     */
    public static final int favorite=0x7f030059;
    public static final int favorite_bank_item=0x7f03005a;
    public static final int favorite_bank_item1=0x7f03005b;
    public static final int favoritebank=0x7f03005c;
    public static final int feedback=0x7f03005d;
    public static final int focusbankselect=0x7f03005e;
    public static final int focusweibo=0x7f03005f;
    public static final int forgetpwd=0x7f030060;
    /**
     * general_dialog_list (0x61), general_dialog_list_item (0x62) and general_dialog_save_no
     * (0x63) are adjacent, and getui_notification takes the next index, 0x64.
     */
    public static final int general_dialog_list=0x7f030061;
    public static final int general_dialog_list_item=0x7f030062;
    public static final int general_dialog_save_no=0x7f030063;
    public static final int getui_notification=0x7f030064;
    public static final int head=0x7f030065;
    public static final int header_footer=0x7f030066;
    public static final int increment_popup_dialog=0x7f030067;
    public static final int item=0x7f030068;
    public static final int item_right=0x7f030069;
    public static final int landinfoalert=0x7f03006a;
    public static final int las=0x7f03006b;
    /**
     * The four list_item_ layouts take consecutive ids 0x6c to 0x6f in the order click_remove,
     * handle_left, handle_right, no_handle, which is their ASCII name order.
     */
    public static final int list_item_click_remove=0x7f03006c;
    public static final int list_item_handle_left=0x7f03006d;
    public static final int list_item_handle_right=0x7f03006e;
    public static final int list_item_no_handle=0x7f03006f;
    public static final int loading=0x7f030070;
    public static final int lock_screen_app=0x7f030071;
    public static final int lock_screen_setting=0x7f030072;
    /**
     * login is 0x7f030073, index 115, while dallanex_login_layout further down is 0x7f030134. The
     * two names refer to separate layout entries and share no id.
     */
    public static final int login=0x7f030073;
    public static final int lset=0x7f030074;
    public static final int maplayout=0x7f030075;
    public static final int message=0x7f030076;
    public static final int message_center_estimate=0x7f030077;
    public static final int message_center_mymoney=0x7f030078;
    public static final int message_orderbybank_content=0x7f030079;
    public static final int message_orderbytime_content=0x7f03007a;
    public static final int more_item=0x7f03007b;
    public static final int msgbox_rename=0x7f03007c;
    public static final int muscilist=0x7f03007d;
    public static final int mutilclockitem=0x7f03007e;
    public static final int mutilclocklayout=0x7f03007f;
    public static final int myaccountlistlayout=0x7f030080;
    public static final int myalert=0x7f030081;
    public static final int mycards=0x7f030082;
    public static final int mycollect=0x7f030083;
    public static final int mydia=0x7f030084;
    public static final int mylayout=0x7f030085;
    public static final int mytestlay=0x7f030086;
    public static final int mytextlay=0x7f030087;
    public static final int mytoastlay=0x7f030088;
    /**
     * The navi group spans 0x89 to 0x90. The index simply carries from 0x8f (naviwebsiteui) to
     * 0x90 (naviwebsiteui_item) within the low bytes.
     */
    public static final int navi=0x7f030089;
    public static final int navismsui_content=0x7f03008a;
    public static final int navismsui_content_item=0x7f03008b;
    public static final int navismsui_content_item_item=0x7f03008c;
    public static final int navitelui_content=0x7f03008d;
    public static final int navitelui_content_item=0x7f03008e;
    public static final int naviwebsiteui=0x7f03008f;
    public static final int naviwebsiteui_item=0x7f030090;
    public static final int nettype=0x7f030091;
    public static final int newtitle=0x7f030092;
    public static final int nodata=0x7f030093;
    public static final int node_dia=0x7f030094;
    public static final int notelay=0x7f030095;
    public static final int notification_inc=0x7f030096;
    public static final int notificationlayout=0x7f030097;
    public static final int other_bank=0x7f030098;
    public static final int othercity=0x7f030099;
    public static final int pathxml=0x7f03009a;
    public static final int phonestate=0x7f03009b;
    public static final int picdialog=0x7f03009c;
    public static final int pmsg_detail=0x7f03009d;
    /**
     * popup at 0x9e is followed by popup_divider, popup_header and popview at 0x9f to 0xa1, since
     * a shorter name sorts ahead of the longer names it begins.
     */
    public static final int popup=0x7f03009e;
    public static final int popup_divider=0x7f03009f;
    public static final int popup_header=0x7f0300a0;
    public static final int popview=0x7f0300a1;
    public static final int prodlg_layout=0x7f0300a2;
    public static final int progress_ui=0x7f0300a3;
    public static final int proitem=0x7f0300a4;
    public static final int promote_share=0x7f0300a5;
    public static final int promotedetail=0x7f0300a6;
    public static final int protocol=0x7f0300a7;
    public static final int protolay=0x7f0300a8;
    public static final int qqspacelayout=0x7f0300a9;
    public static final int rangelayout=0x7f0300aa;
    public static final int regist=0x7f0300ab;
    public static final int resansms_lay=0x7f0300ac;
    public static final int rescansmslayout=0x7f0300ad;
    public static final int ringtimelay=0x7f0300ae;
    public static final int routelist=0x7f0300af;
    public static final int routepopview=0x7f0300b0;
    /**
     * search begins the s run at 0xb1. The select_ layouts take 0xb5 to 0xba, and the select names
     * without an underscore take 0xbb to 0xbf.
     */
    public static final int search=0x7f0300b1;
    public static final int search_around=0x7f0300b2;
    public static final int searchresult=0x7f0300b3;
    public static final int searchresult_bankitem=0x7f0300b4;
    public static final int select_card=0x7f0300b5;
    public static final int select_focus_bank=0x7f0300b6;
    public static final int select_focusbank_item=0x7f0300b7;
    public static final int select_other_bank=0x7f0300b8;
    public static final int select_range=0x7f0300b9;
    public static final int select_type=0x7f0300ba;
    public static final int selectbank=0x7f0300bb;
    public static final int selectcity=0x7f0300bc;
    public static final int selectcurrencylayout=0x7f0300bd;
    public static final int selectmusci=0x7f0300be;
    public static final int selectnet=0x7f0300bf;
    public static final int sendsms=0x7f0300c0;
    public static final int sendsmsedit=0x7f0300c1;
    public static final int servicelistlayout=0x7f0300c2;
    public static final int set_alarm_layout=0x7f0300c3;
    public static final int setingsharelayout=0x7f0300c4;
    public static final int setname=0x7f0300c5;
    public static final int settings=0x7f0300c6;
    public static final int settle_dia=0x7f0300c7;
    public static final int share_weixin=0x7f0300c8;
    public static final int sharemessagelayout=0x7f0300c9;
    public static final int sharetoqqlayout=0x7f0300ca;
    public static final int shareumpay=0x7f0300cb;
    public static final int short_cuts=0x7f0300cc;
    public static final int short_cuts_menu=0x7f0300cd;
    public static final int shumi_sdk_bg=0x7f0300ce;
    public static final int shumi_sdk_dialog_plugin_update=0x7f0300cf;
    public static final int shumi_trading_page=0x7f0300d0;
    public static final int singlescrollgallery=0x7f0300d1;
    public static final int singlescrollgallery_item=0x7f0300d2;
    /**
     * The nine slidingmenu_ layouts are consecutive from 0xd3 to 0xdb. slidingmenu_page2 at 0xd8
     * sorts between msg_center and right because p falls between m and r.
     */
    public static final int slidingmenu_center_frame=0x7f0300d3;
    public static final int slidingmenu_left_frame=0x7f0300d4;
    public static final int slidingmenu_line=0x7f0300d5;
    public static final int slidingmenu_main=0x7f0300d6;
    public static final int slidingmenu_msg_center=0x7f0300d7;
    public static final int slidingmenu_page2=0x7f0300d8;
    public static final int slidingmenu_right=0x7f0300d9;
    public static final int slidingmenu_right_frame=0x7f0300da;
    public static final int slidingmenu_view_pager=0x7f0300db;
    public static final int sms=0x7f0300dc;
    public static final int smscklay=0x7f0300dd;
    public static final int sortlist=0x7f0300de;
    public static final int speed_dial_item=0x7f0300df;
    public static final int startpopview=0x7f0300e0;
    public static final int submit_process_dialog=0x7f0300e1;
    public static final int sundprodialog=0x7f0300e2;
    public static final int surroundpro=0x7f0300e3;
    public static final int surroundserch=0x7f0300e4;
    public static final int system_tips_item=0x7f0300e5;
    public static final int tencentplaceshare=0x7f0300e6;
    public static final int test_bed_main=0x7f0300e7;
    public static final int timepikerlayout=0x7f0300e8;
    public static final int title=0x7f0300e9;
    public static final int title_new=0x7f0300ea;
    public static final int tutorial=0x7f0300eb;
    public static final int typeitem=0x7f0300ec;
    public static final int typelist=0x7f0300ed;
    /**
     * ump_mc_list_item to ump_mc_record_item_layout, 0xee to 0xf1, are the last names that keep
     * the ASCII order of everything above.
     */
    public static final int ump_mc_list_item=0x7f0300ee;
    public static final int ump_mc_main=0x7f0300ef;
    public static final int ump_mc_popup_char=0x7f0300f0;
    public static final int ump_mc_record_item_layout=0x7f0300f1;
    /**
     * The 99 dallanex_ layouts, indices 0xf2 through 0x154, sit here as one block rather than
     * between currencyitem and data_sync, where name order would put them. Ids still follow list
     * position, so a field's id comes from where it stands here, not from where its name would
     * sort. Inside the block the names are again in ASCII order.
     */
    public static final int dallanex_about_item_layout=0x7f0300f2;
    public static final int dallanex_add_card_2_manual=0x7f0300f3;
    public static final int dallanex_add_card_item_choose=0x7f0300f4;
    public static final int dallanex_add_card_manual=0x7f0300f5;
    public static final int dallanex_addcard_btn_layout=0x7f0300f6;
    public static final int dallanex_bankservice=0x7f0300f7;
    public static final int dallanex_bankservice_character_tip=0x7f0300f8;
    public static final int dallanex_bankservice_detaillist=0x7f0300f9;
    public static final int dallanex_bankservice_selectbank=0x7f0300fa;
    public static final int dallanex_bankservice_selectpage_item=0x7f0300fb;
    public static final int dallanex_bankservice_smsitem=0x7f0300fc;
    public static final int dallanex_bill_detail=0x7f0300fd;
    public static final int dallanex_brower_webpage_layout=0x7f0300fe;
    /**
     * Here the entry index passes 0xff: this field is 0x7f0300ff and the next one is 0x7f030100.
     * The index has 16 bits, so the carry stays inside it and the type byte remains 0x03. The 360
     * layouts use only a small part of the 65,536 indices available.
     */
    public static final int dallanex_card_detail_account_item_deposit=0x7f0300ff;
    public static final int dallanex_card_detail_account_item_visa=0x7f030100;
    public static final int dallanex_card_detail_header_layout=0x7f030101;
    public static final int dallanex_card_detail_layout=0x7f030102;
    public static final int dallanex_card_detail_list_child_item_layout=0x7f030103;
    public static final int dallanex_card_detail_list_group_item_layout=0x7f030104;
    public static final int dallanex_card_detail_list_visa_group_item_layout=0x7f030105;
    public static final int dallanex_card_info_layout=0x7f030106;
    public static final int dallanex_card_list_footer_layout=0x7f030107;
    public static final int dallanex_card_merage_item_layout=0x7f030108;
    public static final int dallanex_card_mergecard=0x7f030109;
    public static final int dallanex_card_mergecard_2=0x7f03010a;
    public static final int dallanex_card_mergecard_item=0x7f03010b;
    public static final int dallanex_card_selectsmscard=0x7f03010c;
    public static final int dallanex_card_setting=0x7f03010d;
    public static final int dallanex_card_setting_cardbg=0x7f03010e;
    public static final int dallanex_card_setting_list_item=0x7f03010f;
    public static final int dallanex_carddetail_currency=0x7f030110;
    public static final int dallanex_check_code=0x7f030111;
    public static final int dallanex_confirm_dialog_layout=0x7f030112;
    public static final int dallanex_currency_item=0x7f030113;
    public static final int dallanex_currency_list_item_layout=0x7f030114;
    public static final int dallanex_currency_list_layout=0x7f030115;
    public static final int dallanex_custom_line_match=0x7f030116;
    public static final int dallanex_custom_line_whole=0x7f030117;
    public static final int dallanex_custom_line_whole_lightgray=0x7f030118;
    public static final int dallanex_date_wheell=0x7f030119;
    /**
     * The nineteen dallanex_dialog_ layouts run from 0x11a (advancealarm) to 0x12c
     * (sendsms_confirm) without a gap.
     */
    public static final int dallanex_dialog_advancealarm=0x7f03011a;
    public static final int dallanex_dialog_alarm=0x7f03011b;
    public static final int dallanex_dialog_alarm_close=0x7f03011c;
    public static final int dallanex_dialog_alarm_today=0x7f03011d;
    public static final int dallanex_dialog_alarm_tomorrow=0x7f03011e;
    public static final int dallanex_dialog_bankservice_tip=0x7f03011f;
    public static final int dallanex_dialog_camera_items=0x7f030120;
    public static final int dallanex_dialog_card_repay=0x7f030121;
    public static final int dallanex_dialog_cardinfo_confirm=0x7f030122;
    public static final int dallanex_dialog_choose_layout=0x7f030123;
    public static final int dallanex_dialog_clock_notremaind=0x7f030124;
    public static final int dallanex_dialog_deletecard=0x7f030125;
    public static final int dallanex_dialog_exitapp=0x7f030126;
    public static final int dallanex_dialog_findpwd_success=0x7f030127;
    public static final int dallanex_dialog_msg_feedback=0x7f030128;
    public static final int dallanex_dialog_msg_popitems=0x7f030129;
    public static final int dallanex_dialog_msg_replay=0x7f03012a;
    public static final int dallanex_dialog_nullcard_tip=0x7f03012b;
    public static final int dallanex_dialog_sendsms_confirm=0x7f03012c;
    public static final int dallanex_forget_passwd_email_layout=0x7f03012d;
    public static final int dallanex_forget_passwd_layout=0x7f03012e;
    public static final int dallanex_index_page=0x7f03012f;
    public static final int dallanex_index_topbg=0x7f030130;
    public static final int dallanex_indexpage_fund=0x7f030131;
    public static final int dallanex_input_phone_num_layout=0x7f030132;
    public static final int dallanex_list_view_layout=0x7f030133;
    public static final int dallanex_login_layout=0x7f030134;
    public static final int dallanex_main_page_layout=0x7f030135;
    public static final int dallanex_meragecard_btn=0x7f030136;
    /**
     * The personal-center layouts, from dallanex_personal_add_nickname at 0x137 to
     * dallanex_personal_unbind at 0x13e, are eight consecutive ids.
     */
    public static final int dallanex_personal_add_nickname=0x7f030137;
    public static final int dallanex_personal_center_bind_phone_layout=0x7f030138;
    public static final int dallanex_personal_center_birthday=0x7f030139;
    public static final int dallanex_personal_center_gender=0x7f03013a;
    public static final int dallanex_personal_center_generalpage=0x7f03013b;
    public static final int dallanex_personal_center_layout=0x7f03013c;
    public static final int dallanex_personal_center_setpassword=0x7f03013d;
    public static final int dallanex_personal_unbind=0x7f03013e;
    public static final int dallanex_phone_reg_layout=0x7f03013f;
    public static final int dallanex_qr_share_layout=0x7f030140;
    public static final int dallanex_reg_layout=0x7f030141;
    public static final int dallanex_repayment_alarm=0x7f030142;
    public static final int dallanex_right_fund=0x7f030143;
    public static final int dallanex_scan_sms=0x7f030144;
    public static final int dallanex_scansms_bankcard_item=0x7f030145;
    public static final int dallanex_select_land_type=0x7f030146;
    public static final int dallanex_select_login_type=0x7f030147;
    public static final int dallanex_setpassword=0x7f030148;
    /**
     * The six dallanex_setting_ layouts run 0x149 to 0x14e. The name starting setting_setting_ is
     * a separate entry, 0x14e, from the setting_business_ one at 0x14b.
     */
    public static final int dallanex_setting_about_layout=0x7f030149;
    public static final int dallanex_setting_about_team_layout=0x7f03014a;
    public static final int dallanex_setting_business_passwd_bind_email_layout=0x7f03014b;
    public static final int dallanex_setting_data_sync_layout=0x7f03014c;
    public static final int dallanex_setting_layout=0x7f03014d;
    public static final int dallanex_setting_setting_business_passwd_bind_email_layout=0x7f03014e;
    public static final int dallanex_sharedialog_page1=0x7f03014f;
    public static final int dallanex_sharedialog_page2=0x7f030150;
    public static final int dallanex_time_wheell=0x7f030151;
    public static final int dallanex_title_bar_layout=0x7f030152;
    public static final int dallanex_username_data_layout=0x7f030153;
    public static final int dallanex_yxb_safety=0x7f030154;
    /**
     * Name order resumes with update_process_dialog at 0x155, one past dallanex_yxb_safety at
     * 0x154, so the dallanex_ block leaves no gap or overlap in the numbering.
     */
    public static final int update_process_dialog=0x7f030155;
    public static final int update_sms_dialoglayout=0x7f030156;
    public static final int update_sms_resultlayout=0x7f030157;
    public static final int updatelayout=0x7f030158;
    public static final int uploadsms=0x7f030159;
    /**
     * The seven user_ layouts hold 0x15a to 0x160. userinfo_detail_lay comes next at 0x161 because
     * user_ sorts before useri.
     */
    public static final int user_bind_email=0x7f03015a;
    public static final int user_bind_mobile=0x7f03015b;
    public static final int user_find_psw_email=0x7f03015c;
    public static final int user_find_psw_email_result=0x7f03015d;
    public static final int user_modify_nick_name=0x7f03015e;
    public static final int user_register=0x7f03015f;
    public static final int user_reset_psw=0x7f030160;
    public static final int userinfo_detail_lay=0x7f030161;
    public static final int viewbank=0x7f030162;
    public static final int viewmessage=0x7f030163;
    public static final int viewmessage_leftitem=0x7f030164;
    public static final int viewpsmsweb=0x7f030165;
    public static final int viewpushmessage_item=0x7f030166;
    /**
     * wheellaot ends the list at 0x7f030167, index 359, so exactly 360 layout ids exist here and
     * none reaches 0x7f030168.
     */
    public static final int wheellaot=0x7f030167;
}
