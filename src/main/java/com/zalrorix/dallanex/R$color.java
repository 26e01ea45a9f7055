/*
 * Integer IDs of the app's color resources, type byte 0x08, entries 0x00 to 0x5d, 94 in all with
 * no gaps or repeats. Each constant is only an ID, not a color. The ARGB value is read at run time
 * through Resources, for example with getColor, which looks the entry up in the compiled table. A
 * method that expects an ARGB int would treat the ID's own bits as the color.
 */
package com.zalrorix.dallanex;

public final class R$color {
    /**
     * account_green = 0x7f080037 is entry 0x37, which is 55. Names that sit next to each other
     * here are not always neighbours in the table, though account_red does sit just below, at
     * entry 54.
     */
    public static final int account_green=0x7f080037;
    public static final int account_red=0x7f080036;
    public static final int backgro=0x7f08001c;
    public static final int black=0x7f08000b;
    public static final int blue=0x7f08000d;
    public static final int border=0x7f080016;
    /**
     * btn_bg_press = 0x7f080000 is entry 0, the lowest color index, and btn_bg_release follows at
     * entry 1.
     */
    public static final int btn_bg_press=0x7f080000;
    public static final int btn_bg_release=0x7f080001;
    public static final int card_black=0x7f080032;
    public static final int card_blue=0x7f08002f;
    public static final int card_deep_blue=0x7f080034;
    public static final int card_deep_green=0x7f080033;
    public static final int card_gray=0x7f080031;
    public static final int card_green=0x7f08002d;
    public static final int card_orange=0x7f08002e;
    public static final int card_purple=0x7f080035;
    public static final int card_red=0x7f080030;
    public static final int card_yellow=0x7f08002c;
    public static final int color_bluetextcolor=0x7f080025;
    public static final int color_hinttextcolor=0x7f080026;
    public static final int color_standardtext=0x7f080023;
    public static final int color_titletext=0x7f080024;
    public static final int comefrm=0x7f08001d;
    public static final int cp_light_white=0x7f08005c;
    /**
     * cp_red = 0x7f08005d is entry 93, the highest index here, so the table holds entries 0
     * through 93.
     */
    public static final int cp_red=0x7f08005d;
    public static final int dark_gray=0x7f080038;
    public static final int deephint=0x7f08001b;
    public static final int dgray=0x7f080014;
    public static final int dia=0x7f080019;
    public static final int divide=0x7f08000c;
    public static final int divide_list=0x7f08001f;
    public static final int fenge=0x7f080018;
    public static final int gray=0x7f08000e;
    public static final int gray_1=0x7f080004;
    public static final int gray_2=0x7f080005;
    public static final int helpagetext=0x7f080022;
    public static final int hint=0x7f08001a;
    public static final int hitcolor=0x7f080012;
    public static final int light_gray=0x7f08003a;
    public static final int light_green=0x7f08003b;
    public static final int line=0x7f080020;
    public static final int margins=0x7f080017;
    public static final int menu_bg=0x7f080002;
    public static final int menu_font=0x7f080003;
    public static final int menu_font_hi=0x7f080007;
    public static final int new_titlebar_bg=0x7f08004d;
    public static final int no=0x7f08000f;
    public static final int pure_red=0x7f080009;
    public static final int red=0x7f080008;
    public static final int red_1=0x7f080006;
    public static final int ring_color=0x7f080039;
    public static final int rlist_divider=0x7f080010;
    public static final int rlist_restbg=0x7f080011;
    public static final int routelistbg=0x7f08002b;
    public static final int standardblue=0x7f08002a;
    public static final int standardorighe=0x7f080028;
    public static final int text=0x7f080013;
    public static final int textbck=0x7f08001e;
    public static final int textstandard=0x7f080029;
    public static final int timecol=0x7f080021;
    public static final int titlecolor=0x7f080027;
    public static final int transparent=0x7f080015;
    /**
     * The dallanex_-prefixed colors fill entries 0x3d to 0x5b, 61 to 91, except 0x4d, which
     * belongs to new_titlebar_bg. Their spread through this alphabetical list hides that block.
     */
    public static final int dallanex_black_transparent=0x7f080057;
    public static final int dallanex_btn_pressedbg_gray_text=0x7f080048;
    public static final int dallanex_btn_pressedbg_orange_edge=0x7f080047;
    public static final int dallanex_btn_whitebg_orange_edge=0x7f080046;
    public static final int dallanex_carddetail_black_text=0x7f08004a;
    public static final int dallanex_carddetail_gray_text=0x7f080049;
    public static final int dallanex_carddetail_green_text=0x7f08004b;
    public static final int dallanex_carddetail_red_text=0x7f08004c;
    public static final int dallanex_color_bankservice_smsitem_clicked=0x7f080053;
    public static final int dallanex_color_black=0x7f080040;
    public static final int dallanex_color_confirm_btn_gray=0x7f080052;
    public static final int dallanex_color_custom_line=0x7f08004f;
    public static final int dallanex_color_custom_line_light_gray=0x7f080050;
    public static final int dallanex_color_datacontrol_text_gray=0x7f080051;
    public static final int dallanex_color_dialog_edittext_bg=0x7f080054;
    public static final int dallanex_color_green=0x7f080044;
    public static final int dallanex_color_helpPage_protocal=0x7f08005b;
    public static final int dallanex_color_light_grey=0x7f080041;
    public static final int dallanex_color_loading_orange_bg=0x7f080055;
    public static final int dallanex_color_orange=0x7f080042;
    public static final int dallanex_color_orange_pressed=0x7f080043;
    public static final int dallanex_color_title=0x7f08003e;
    public static final int dallanex_color_ui_bg=0x7f08003d;
    public static final int dallanex_color_white=0x7f08003f;
    public static final int dallanex_color_white_transparent=0x7f080045;
    public static final int dallanex_custom_edittext_hint_color=0x7f080058;
    public static final int dallanex_dialog_bg=0x7f08004e;
    public static final int dallanex_index_blacktext_whiteshadow=0x7f080059;
    public static final int dallanex_index_whitetext_blackshadow=0x7f08005a;
    public static final int dallanex_oneThird_black_transparent=0x7f080056;
    /**
     * webviewtool_bkcolor = 0x7f08003c is entry 60, directly below the prefixed block that starts
     * at entry 61 with dallanex_color_ui_bg.
     */
    public static final int webviewtool_bkcolor=0x7f08003c;
    /**
     * white = 0x7f08000a, entry 10, is a separate entry from dallanex_color_white at entry 63. The
     * two IDs resolve independently even when their colors match.
     */
    public static final int white=0x7f08000a;
}
