/*
 * Four shared LayoutParams objects, one for each mix of match-parent and wrap-content width and
 * height. Each field is a single mutable object. Changing its width or height, directly or through
 * a view that was given it, changes it for every view that uses the same field.
 */
package com.dallanex.creditpayment;

import android.view.ViewGroup;

/**
 * 布局需要的一些常用布局参数
 */
public class LayoutParamsConstants {
	public static ViewGroup.LayoutParams	matchMatchParams	= new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
																						   ViewGroup.LayoutParams.MATCH_PARENT);
	public static ViewGroup.LayoutParams	wrapWrapParams		= new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
																						   ViewGroup.LayoutParams.WRAP_CONTENT);
	public static ViewGroup.LayoutParams	matchWrapParams		= new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
																						   ViewGroup.LayoutParams.WRAP_CONTENT);
	public static ViewGroup.LayoutParams	wrapMatchParams		= new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
																						   ViewGroup.LayoutParams.MATCH_PARENT);
}
