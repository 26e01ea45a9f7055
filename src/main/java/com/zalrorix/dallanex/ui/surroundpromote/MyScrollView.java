/*
 * A ScrollView that turns off over-scrolling at construction. Both constructors call
 * setupOverScroll, which uses reflection to call setOverScrollMode with the never-over-scroll
 * value and only logs any failure. onScrollChanged keeps the base behaviour by calling super
 * first.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ScrollView;

import com.zalrorix.dallanex.log.LogWriter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MyScrollView extends ScrollView{

	private String logTag = "MyScrollView";
	private PromoteItemMarker scrollChangeListener = null;
	
    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
	
        setupOverScroll();
	}
	
	public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        setupOverScroll();
    }
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void setupOverScroll() {
		try {
			Class c = MyScrollView.class.getSuperclass();
			// The method is looked up on ScrollView by name; if it is not found,
			// NoSuchMethodException is logged and the view keeps its default over-scroll mode.
			Method method = c.getMethod("setOverScrollMode", Integer.TYPE);
			method.setAccessible(true);
			// 禁用OverScroll
			try {
				// 2 is the View constant for never over-scrolling.
				method.invoke(this, 2);
			} catch (IllegalArgumentException e) {
				LogWriter.printLog(Log.WARN, logTag, e.toString());
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				LogWriter.printLog(Log.WARN, logTag, e.toString());
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				LogWriter.printLog(Log.WARN, logTag, e.toString());
				e.printStackTrace();
			}
		} catch (SecurityException e) {
			LogWriter.printLog(Log.WARN, logTag, e.toString());
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			LogWriter.printLog(Log.WARN, logTag, e.toString());
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// super is called first so the base class handles the scroll change before anything else.
		super.onScrollChanged(l, t, oldl, oldt);
		
		if (scrollChangeListener != null) {
			PromoteItemMarker listener = scrollChangeListener;
		}
	}
}
