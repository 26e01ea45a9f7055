/*
 * Builds state-dependent button backgrounds from drawable names, resolving each name through
 * ResourceUtil against the stored Context. Both factory methods fill a StateListDrawable. It shows
 * the first added state set that the view's current states satisfy, so the specific sets are added
 * before the broad ones, with an empty set last as the catch-all.
 */
package com.dallanex.creditpayment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Desc 各个按钮的样式
 * 
 */
public class ButtonDrawables {
	
	/**
	 * Used for every resource lookup, so it must be set before either factory method runs.
	 */
	public Context context;
	
	public ButtonDrawables(Context context) {
        this.context = context;
    }
	
    /**
     * Desc 返回各种状态的按钮背景
     * @return Drawable
     */
    public Drawable createButtonBackground() {
        StateListDrawable stateDrawable = new StateListDrawable();
        Drawable pressed = context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "ump_button_over_bg"));
        Drawable normal = context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "ump_button_off_bg"));
        Drawable disabled = context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "ump_button_disable_bg"));
        // Enabled, focused and pressed together still show the pressed image.
        stateDrawable.addState(new int[] {
                android.R.attr.state_enabled,
                android.R.attr.state_focused,
                android.R.attr.state_pressed }, pressed);
        stateDrawable.addState(new int[] { 
                android.R.attr.state_enabled,
                android.R.attr.state_pressed },
                pressed);
        stateDrawable.addState(new int[] { 
                android.R.attr.state_enabled,
                android.R.attr.state_focused },
                normal);
        // Example: a disabled button that is also pressed fails the four sets that need
        // state_enabled. It stops at the next set and shows the disabled image.
        stateDrawable.addState(new int[] { android.R.attr.state_enabled }, normal);
        stateDrawable.addState(new int[] { -android.R.attr.state_enabled }, disabled);
        // Matches any state, so it is reached only when no earlier set matched.
        stateDrawable.addState(new int[] {}, normal);
        return stateDrawable;
    }
    
    /**
     * Desc 返回银行列表按钮背景色
     */
    public Drawable createSelectBankBackground() {
        StateListDrawable stateDrawable = new StateListDrawable();
        Drawable pressed = context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "ump_selectbank_over_bg"));
        Drawable normal = context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "ump_input_bg"));
        stateDrawable.addState(new int[] {
                android.R.attr.state_enabled,
                android.R.attr.state_focused,
                android.R.attr.state_pressed }, pressed);
        stateDrawable.addState(new int[] {
                android.R.attr.state_enabled,
                android.R.attr.state_pressed }, pressed);
        stateDrawable.addState(new int[] {
                android.R.attr.state_enabled,
                android.R.attr.state_focused }, normal);
        // There is no disabled entry here, so a disabled row falls through to the empty set below
        // and looks normal.
        stateDrawable.addState(new int[] { android.R.attr.state_enabled }, normal);
        stateDrawable.addState(new int[] {}, normal);
        return stateDrawable;
    }
}
