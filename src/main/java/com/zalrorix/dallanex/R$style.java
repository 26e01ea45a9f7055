/*
 * Maps each style and theme name to its Android resource id as a compile-time int constant, which
 * javac copies into any class that reads it. The class holds only these constants, so no call
 * order or shared state applies.
 */
package com.zalrorix.dallanex;

/**
 * Style ids use package byte 0x7f and type byte 0x0a. The fields are listed by name, but their
 * indices follow another order, so a field's position in this list says nothing about its id. For
 * example, dallanex_setting_top_font is 0x0000 while Animations, listed first, is 0x0016. The 76
 * fields use every index from 0x0000 to 0x004b exactly once, so each style id is unique.
 */
public final class R$style {
    /**
     * The four Animations names run 0x16 to 0x19 in step with the list. Animations_PushAnim jumps
     * to 0x1d because alarm_alert, Transparent and TransparentActi, listed much later, hold 0x1a,
     * 0x1b and 0x1c.
     */
    public static final int Animations=0x7f0a0016;
    public static final int Animations_GrowFromBottom=0x7f0a0017;
    public static final int Animations_GrowFromTop=0x7f0a0018;
    public static final int Animations_PopDownMenu=0x7f0a0019;
    public static final int Animations_PushAnim=0x7f0a001d;
    public static final int AppBaseTheme=0x7f0a0026;
    public static final int AppTheme=0x7f0a0027;
    public static final int AutoCompleteStyle=0x7f0a0012;
    public static final int ButtonCommon=0x7f0a000d;
    public static final int DataDownAnimation=0x7f0a0008;
    public static final int DataSheetAnimation=0x7f0a0007;
    public static final int EditTextCommon=0x7f0a000c;
    public static final int FullHeightDialog=0x7f0a0023;
    public static final int MMTheme_DataSheet=0x7f0a004a;
    public static final int MyCheckBox=0x7f0a0024;
    /**
     * The NewIndexPageSize ids climb from 0x28 to 0x2c and resume at 0x2e. Size17_blacktext,
     * listed between the 15 and 20 entries, carries 0x32, one past Size24_blacktext at 0x31, and
     * 0x2d belongs to DallanexTopRightHeaderMoneyStyle.
     */
    public static final int NewIndexPageSize12=0x7f0a0028;
    public static final int NewIndexPageSize12_blacktext=0x7f0a0029;
    public static final int NewIndexPageSize12_transparent=0x7f0a002a;
    public static final int NewIndexPageSize12_transparent_blacktext=0x7f0a002b;
    public static final int NewIndexPageSize15_transparent_blacktext=0x7f0a002c;
    public static final int NewIndexPageSize17_blacktext=0x7f0a0032;
    public static final int NewIndexPageSize20=0x7f0a002e;
    public static final int NewIndexPageSize20_blacktext=0x7f0a002f;
    public static final int NewIndexPageSize24=0x7f0a0030;
    public static final int NewIndexPageSize24_blacktext=0x7f0a0031;
    public static final int NotificationText=0x7f0a000a;
    public static final int NotificationTitle=0x7f0a000b;
    public static final int PaddingCommon=0x7f0a000f;
    public static final int SwitchCheckBox=0x7f0a0025;
    /**
     * TRANS is 0x20 and TRANSDIALOG 0x1f, one of several pairs whose ids run opposite to their
     * list order.
     */
    public static final int TRANS=0x7f0a0020;
    public static final int TRANSDIALOG=0x7f0a001f;
    public static final int TextAppearanceContextMedium=0x7f0a0006;
    public static final int TextAppearanceControlLarge=0x7f0a0010;
    public static final int TextAppearanceControlMedium=0x7f0a0005;
    public static final int TextAppearanceControlSmall=0x7f0a000e;
    public static final int TextAppearanceListItem=0x7f0a0011;
    /**
     * Themdialog (0x14) and Theme_dialog (0x13) are separate styles with ids in the reverse of
     * their list order, so one cannot stand in for the other.
     */
    public static final int Themdialog=0x7f0a0014;
    public static final int Theme_dialog=0x7f0a0013;
    public static final int Transparent=0x7f0a001b;
    public static final int TransparentActi=0x7f0a001c;
    /**
     * These four Dallanex names sit after TransparentActi instead of among the D names. Their ids
     * again differ from list order: CountStyle is 0x49, above MoneyFooterStyle at 0x48 and
     * MoneyHeaderStyle at 0x47.
     */
    public static final int DallanexBankThingsCountStyle=0x7f0a0049;
    public static final int DallanexBankThingsMoneyFooterStyle=0x7f0a0048;
    public static final int DallanexBankThingsMoneyHeaderStyle=0x7f0a0047;
    public static final int DallanexTopRightHeaderMoneyStyle=0x7f0a002d;
    /**
     * YXB_DataSheet holds 0x4b, the highest index in the class, one above MMTheme_DataSheet at
     * 0x4a.
     */
    public static final int YXB_DataSheet=0x7f0a004b;
    public static final int alarm_alert=0x7f0a001a;
    public static final int anims1=0x7f0a0015;
    public static final int anims_card=0x7f0a0022;
    public static final int cp_Animation=0x7f0a0044;
    public static final int cp_AnimationActivity=0x7f0a0045;
    public static final int cpay_MyDialog=0x7f0a0046;
    public static final int main_tab_bottom=0x7f0a0021;
    public static final int myastyle=0x7f0a0009;
    public static final int textstyle=0x7f0a001e;
    /**
     * The lowercase dallanex_ styles likewise come after textstyle rather than in name order. They
     * take the lowest indices, 0x00 to 0x04 for the setting and dialog font styles, and all of
     * 0x33 to 0x43.
     */
    public static final int dallanex_addcard_item_left_title=0x7f0a0042;
    public static final int dallanex_addcard_item_right_content=0x7f0a0043;
    public static final int dallanex_bankservice_character=0x7f0a003d;
    public static final int dallanex_carddetail_account_item_titeltext=0x7f0a0039;
    public static final int dallanex_carddetail_item_money_footer=0x7f0a003b;
    public static final int dallanex_carddetail_item_money_header=0x7f0a003a;
    public static final int dallanex_carddetail_money_type=0x7f0a0038;
    public static final int dallanex_carddetail_month=0x7f0a0036;
    public static final int dallanex_carddetail_month_text=0x7f0a0037;
    public static final int dallanex_cardinfo_confirm_normaltext=0x7f0a003e;
    public static final int dallanex_customdialog_style=0x7f0a003c;
    public static final int dallanex_dialog_content_font_style=0x7f0a0004;
    public static final int dallanex_dialog_title_font_style=0x7f0a0003;
    public static final int dallanex_msg_center_sms_body_style=0x7f0a0034;
    public static final int dallanex_msg_center_sms_middletext_style=0x7f0a0035;
    public static final int dallanex_msg_center_sms_title_style=0x7f0a0033;
    public static final int dallanex_setting_about_compay_text_style=0x7f0a0040;
    public static final int dallanex_setting_about_copyright_text_style=0x7f0a0041;
    public static final int dallanex_setting_about_text_style=0x7f0a003f;
    /**
     * dallanex_setting_down_font, dallanex_setting_title_style and dallanex_setting_top_font, the
     * last three fields, hold 0x01, 0x02 and 0x00, so the list ends on the smallest style id.
     */
    public static final int dallanex_setting_down_font=0x7f0a0001;
    public static final int dallanex_setting_title_style=0x7f0a0002;
    public static final int dallanex_setting_top_font=0x7f0a0000;
}
