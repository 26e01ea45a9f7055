/*
 * Builds one StateListDrawable at construction from a normal and a pressed drawable name.
 * getDrawable returns that same instance on every call.
 */
package com.dallanex.creditpayment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Desc 按钮不同状态的背景
 * 
 */
public abstract class StateButtonDrawable {
	
	protected Context context;
	private StateListDrawable stateDrawable;
	
	public StateButtonDrawable(Context context, String normalId, String pressedId) {
		this.context = context;
		stateDrawable = new StateListDrawable();
		Drawable normal = context.getResources().getDrawable(ResourceUtil.getDrawableId(context, normalId));
		Drawable pressed = context.getResources().getDrawable(ResourceUtil.getDrawableId(context, pressedId));
		// The first matching set wins, so pressed goes first. Every other state, disabled
		// included, falls through to the normal image.
		this.stateDrawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
		this.stateDrawable.addState(new int[]{android.R.attr.state_enabled}, normal);
		this.stateDrawable.addState(new int[]{}, normal);
	}
	
	public Drawable getDrawable() {
		return this.stateDrawable;
	}
}
