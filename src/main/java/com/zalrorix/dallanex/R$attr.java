/*
 * Integer IDs of the app's custom XML attributes, type byte 0x01, with entry indices 0x00 to 0x2f,
 * 48 in all, each used once. Layouts and styles set these attributes by name, and views read their
 * values back through the ID. Each value must therefore match the compiled resource table. A value
 * changed here without rebuilding the resources points at a different attribute or at none.
 */
package com.zalrorix.dallanex;

public final class R$attr {
    /**
     * animationDuration = 0x7f010000 is entry 0, the first attribute index in the app's package.
     */
    public static final int animationDuration=0x7f010000;
    public static final int bmHeight=0x7f010010;
    public static final int bmWidth=0x7f01000f;
    public static final int border_color=0x7f010013;
    public static final int border_width=0x7f010012;
    public static final int click_remove_id=0x7f010026;
    public static final int closedHandle=0x7f010007;
    public static final int collapsed_height=0x7f010016;
    public static final int content=0x7f010003;
    public static final int corner_radius=0x7f010011;
    public static final int decreaseButton=0x7f01000d;
    public static final int drag_enabled=0x7f010020;
    public static final int drag_handle_id=0x7f010024;
    public static final int drag_scroll_start=0x7f010017;
    public static final int drag_start_mode=0x7f010023;
    public static final int drop_animation_duration=0x7f01001f;
    public static final int fling_handle_id=0x7f010025;
    public static final int float_alpha=0x7f01001c;
    public static final int float_background_color=0x7f010019;
    public static final int handle=0x7f010002;
    public static final int idleTimeout=0x7f01000c;
    public static final int increaseButton=0x7f01000e;
    public static final int linearFlying=0x7f010004;
    /**
     * max = 0x7f01002d is entry 45, while style = 0x7f01002f at entry 47 is the highest index. The
     * declaration order, which is alphabetical, therefore does not follow the index order.
     */
    public static final int max=0x7f01002d;
    public static final int max_drag_scroll_speed=0x7f010018;
    public static final int mutate_background=0x7f010014;
    public static final int openedHandle=0x7f010006;
    public static final int oval=0x7f010015;
    public static final int position=0x7f010001;
    public static final int remove_animation_duration=0x7f01001e;
    public static final int remove_enabled=0x7f010022;
    public static final int remove_mode=0x7f01001a;
    public static final int roundColor=0x7f010028;
    public static final int roundProgressColor=0x7f010029;
    public static final int roundWidth=0x7f01002a;
    public static final int slide_shuffle_speed=0x7f01001d;
    public static final int sort_enabled=0x7f010021;
    public static final int style=0x7f01002f;
    public static final int textColor=0x7f01002b;
    public static final int textIsDisplayable=0x7f01002e;
    public static final int textSize=0x7f01002c;
    public static final int track_drag_sort=0x7f01001b;
    public static final int transitionDrawable=0x7f010008;
    public static final int transitionDrawableLength=0x7f010009;
    public static final int transitionTextColorDown=0x7f01000b;
    public static final int transitionTextColorUp=0x7f01000a;
    public static final int use_default_controller=0x7f010027;
    public static final int weight=0x7f010005;
}
