/*
 * Each int array lists attribute resource ids in a fixed order, and each int constant is the
 * position of one attribute in the array whose name is its prefix, so values read against an array
 * are looked up by these positions. Array order and constants must change together: moving an id
 * without updating its constant makes that name read another attribute's value. Panel and Switcher
 * share the same first id, and both Panel_animationDuration and Switcher_animationDuration are 0,
 * so the two point at the same attribute.
 */
package com.zalrorix.dallanex;

/** * 属性id数组 **/ 
public  final class R$styleable {
	/**
	 * Eight ids, so the Panel_ constants below must stay in the range 0 to 7; each value from 0 to
	 * 7 is used once.
	 */
	public static final int[] Panel = { 2130771968, 2130771969,
			2130771970, 2130771971, 2130771972,
			2130771973, 2130771974, 2130771975 };
	public static final int Panel_animationDuration = 0;
	public static final int Panel_closedHandle = 7;
	public static final int Panel_content = 3;
	public static final int Panel_handle = 2;
	public static final int Panel_linearFlying = 4;
	public static final int Panel_openedHandle = 6;
	public static final int Panel_position = 1;
	public static final int Panel_weight = 5;
	/**
	 * Four ids; the SmoothButton_ constants cover positions 0 to 3, two of them declared further
	 * down.
	 */
	public static final int[] SmoothButton = {
			2130771976,
			2130771977,
			2130771978,
			2130771979 };
	public static final int SmoothButton_transitionDrawable = 0;
	public static final int SmoothButton_transitionDrawableLength = 1;
	/**
	 * Index 0 of Switcher, the id that Switcher shares with the first entry of Panel.
	 */
	public static final int Switcher_animationDuration = 0;
	/**
	 * Positions 1 to 3 of this array are named by Switcher_idleTimeout, Switcher_decreaseButton
	 * and Switcher_increaseButton further down.
	 */
	public static final int[] Switcher = { 2130771968,
			2130771980,
			2130771981,
			2130771982 };
	/**
	 * Two ids, read at SwitchButton_bmWidth (0) and SwitchButton_bmHeight (1).
	 */
	public static final int[] SwitchButton = { 2130771983, 2130771984 };
	/**
	 * The first entry is the platform's own scaleType attribute rather than a numeric id, which is
	 * why its constant is named RoundedImageView_android_scaleType and is 0.
	 */
	public static final int[] RoundedImageView = {
			android.R.attr.scaleType,
			2130771985,
			2130771986,
			2130771987,
			2130771988,
			2130771989 };
	/**
	 * Eighteen ids; the DragSortListView_ constants below use each position from 0 to 17 exactly
	 * once, not in declaration order.
	 */
	public static final int[] DragSortListView = {
			2130771990, 2130771991,
			2130771992, 2130771993,
			2130771994, 2130771995, 2130771996,
			2130771997, 2130771998,
			2130771999, 2130772000,
			2130772001, 2130772002,
			2130772003, 2130772004,
			2130772005, 2130772006,
			2130772007 };
	public static final int DragSortListView_click_remove_id = 16;
	public static final int DragSortListView_collapsed_height = 0;
	public static final int DragSortListView_drag_enabled = 10;
	public static final int DragSortListView_drag_handle_id = 14;
	public static final int DragSortListView_drag_scroll_start = 1;
	public static final int DragSortListView_drag_start_mode = 13;
	public static final int DragSortListView_drop_animation_duration = 9;
	public static final int DragSortListView_fling_handle_id = 15;
	public static final int DragSortListView_float_alpha = 6;
	public static final int DragSortListView_float_background_color = 3;
	public static final int DragSortListView_max_drag_scroll_speed = 2;
	public static final int DragSortListView_remove_animation_duration = 8;
	public static final int DragSortListView_remove_enabled = 12;
	public static final int DragSortListView_remove_mode = 4;
	public static final int DragSortListView_slide_shuffle_speed = 7;
	public static final int DragSortListView_sort_enabled = 11;
	public static final int DragSortListView_track_drag_sort = 5;
	public static final int DragSortListView_use_default_controller = 17;
	public static final int RoundedImageView_android_scaleType = 0;
	public static final int RoundedImageView_border_color = 3;
	public static final int RoundedImageView_border_width = 2;
	public static final int RoundedImageView_corner_radius = 1;
	public static final int RoundedImageView_mutate_background = 4;
	public static final int RoundedImageView_oval = 5;
	public static final int SmoothButton_transitionTextColorDown = 3;
	public static final int SmoothButton_transitionTextColorUp = 2;
	public static final int SwitchButton_bmHeight = 1;
	public static final int SwitchButton_bmWidth = 0;
	public static final int Switcher_decreaseButton = 2;
	public static final int Switcher_idleTimeout = 1;
	public static final int Switcher_increaseButton = 3;
	/**
	 * Eight ids; the DataSysncProgress_ constants below use each position from 0 to 7 once.
	 */
	public static final int[] DataSysncProgress = {
			2130772008, 2130772009,
			2130772010, 2130772011,
			2130772012, 2130772013, 2130772014,
			2130772015 };
	public static final int DataSysncProgress_max = 5;
	public static final int DataSysncProgress_roundColor = 0;
	public static final int DataSysncProgress_roundProgressColor = 1;
	public static final int DataSysncProgress_roundWidth = 2;
	public static final int DataSysncProgress_style = 7;
	public static final int DataSysncProgress_textColor = 3;
	public static final int DataSysncProgress_textIsDisplayable = 6;
	public static final int DataSysncProgress_textSize = 4;
}
