/*
 * Creates an input field background. An enabled field shows the focus image while focused and the
 * normal image otherwise.
 */
package com.dallanex.creditpayment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Desc 输入框背景
 * 
 */
public class InputBackgroundDrawable {
	
	/**
	 * Desc 生成不同状态的输入框背景，根据是否可用，是否聚焦状态选择合适的状态背景
	 */
	public static Drawable createInputBackground(Context context) {
		StateListDrawable stateDrawable = new StateListDrawable();
		Drawable focus = context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "ump_input_bg_focus"));
		Drawable normal = context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "ump_input_bg"));
		stateDrawable.addState(new int[] {
				android.R.attr.state_enabled,
				android.R.attr.state_focused }, focus);
		// The first matching set wins, so enabled plus focused must be added before plain enabled.
		// A disabled field matches neither set.
		stateDrawable.addState(new int[] { android.R.attr.state_enabled },
				normal);
		return stateDrawable;
	}
}
