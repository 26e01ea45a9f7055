/*
 * List view that expands to its full content height and keeps its parent from taking its touches.
 * onMeasure asks for an AT_MOST height large enough for every row to be measured. After the down,
 * onInterceptTouchEvent lets a GestureDetector using NoScrollGestureListener decide whether the
 * list takes the gesture.
 */
package com.zalrorix.dallanex.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

public class NoScrollListView extends ListView {

	private Context context;
	private int scrollOffset = 0;// 拖动误差
	private GestureDetector gestureDetector;

	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.gestureDetector = new GestureDetector(this.context,
				new NoScrollGestureListener(this));
	}

	public NoScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.gestureDetector = new GestureDetector(this.context,
				new NoScrollGestureListener(this));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			Log.i("AAA", "ListView onInterceptTouchEvent ActionDown");
			//父pagerview不要拦截
			this.getParent().requestDisallowInterceptTouchEvent(true);
			//子list自己处理
			super.onTouchEvent(ev);
			// The down is handed to the list's own onTouchEvent and not intercepted, so rows still
			// receive it.
			return false;
		default:
			return this.gestureDetector.onTouchEvent(ev);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, because its top two
		// bits carry the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
