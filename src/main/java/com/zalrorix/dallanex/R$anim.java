/*
 * Holds the integer IDs of the app's animation resources. Each is an Android resource ID packed as
 * 0xPPTTEEEE: package byte 0x7f marks the app's own package, type byte 0x04 marks this type, and
 * the low 16 bits are the entry index. The platform's animation loaders take such an ID and look
 * the entry up in the compiled resource table, so each value must match that table.
 */
package com.zalrorix.dallanex;

public final class R$anim {
    /**
     * alpha = 0x7f040000 is entry 0. The entries here run without gaps from 0 to 0x1e, which is
     * 30, giving 31 in all, so no animation lives at an index above 30.
     */
    public static final int alpha=0x7f040000;
    public static final int anim_card=0x7f040001;
    public static final int anim_clock=0x7f040002;
    public static final int anim_scansms_cat=0x7f040003;
    public static final int cpay_push_left_in=0x7f040004;
    public static final int cpay_push_left_out=0x7f040005;
    public static final int cpay_slide_down_out=0x7f040006;
    public static final int cpay_slide_up_in=0x7f040007;
    public static final int fade_in=0x7f040008;
    public static final int grow_from_bottom=0x7f040009;
    public static final int grow_from_top=0x7f04000a;
    public static final int grow_from_topleft_to_bottomright=0x7f04000b;
    public static final int noda_ani=0x7f04000c;
    public static final int out=0x7f04000d;
    public static final int push_down_in=0x7f04000e;
    public static final int push_down_out=0x7f04000f;
    public static final int push_left_in=0x7f040010;
    public static final int push_left_out=0x7f040011;
    public static final int push_right_in=0x7f040012;
    public static final int push_right_out=0x7f040013;
    public static final int push_top_in=0x7f040014;
    public static final int push_top_out=0x7f040015;
    public static final int push_up_in=0x7f040016;
    public static final int rotate_flushbtn=0x7f040017;
    public static final int rotate_in=0x7f040018;
    public static final int rotate_out=0x7f040019;
    public static final int shrink_from_bottom=0x7f04001a;
    public static final int shrink_from_bottomright_to_topleft=0x7f04001b;
    public static final int shrink_from_top=0x7f04001c;
    public static final int ump_slide_left_in=0x7f04001d;
    public static final int ump_slide_right_out=0x7f04001e;
}
