/*
 * Card-stack container that overlaps its children. The overlap applies when AppState.lastIndex is
 * -1 with more than four children, or is 1: each child is shifted up by AppState.pageIndex per
 * position, and the measured height shrinks to match. pageIndex is shared static state, set to two
 * fifths of a child's height on the first measure or layout that finds it 0, and kept while
 * non-zero. onMeasure sizes the container from the first child, and onLayout moves the children
 * after LinearLayout has placed them.
 */
package com.zalrorix.dallanex.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zalrorix.dallanex.AppState;

/**
 * @ClassName: CardListLinearLayout
 * @Description: 卡包（card list）自定义样式LinearLayout容器
 * 
 */
public class CardListLinearLayout extends LinearLayout {

	public CardListLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (AppState.lastIndex == -1 && getChildCount() > 4
				|| AppState.lastIndex == 1) {
			for (int i = 0; i < getChildCount(); i++) {
				// Child i moves up by pageIndex*i; e.g. with 300px children and pageIndex 120,
				// tops 0, 300, 600, 900 become 0, 180, 360, 540.
				if (i < getChildCount() - 1) {
					View child = getChildAt(i);
					int x = child.getLeft();
					int y = child.getTop();
					if (AppState.pageIndex == 0) {
						AppState.pageIndex = child.getMeasuredHeight() * 2 / 5; // 取自状态中
					}
					y = y - AppState.pageIndex * i;
					int x1 = x + child.getMeasuredWidth();
					int y1 = y + child.getMeasuredHeight();
					child.layout(x, y, x1, y1);
				} else if (i == getChildCount() - 1) {
					View child = getChildAt(i);
					int x = child.getLeft();
					int y = child.getTop();
					if (AppState.pageIndex == 0) {
						AppState.pageIndex = child.getMeasuredHeight() * 2 / 5;// 取自状态中
					}
					y = y - AppState.pageIndex * (i - 1);
					int x1 = x + child.getMeasuredWidth();
					int y1 = y + child.getMeasuredHeight();
					child.layout(x, y, x1, y1);
				}
			}
		}
	}

	/*
	 * 测量LinearLayout高度（non-Javadoc）
	 * 
	 * @see android.widget.LinearLayout#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		View childOne = getChildAt(0);
		if (childOne != null) {
			int childWidth = childOne.getMeasuredWidth();
			int childHeight = childOne.getMeasuredHeight();
			if (AppState.pageIndex == 0) {
				AppState.pageIndex = childHeight * 2 / 5;// 取自状态中
			}
			// If the first child measured zero in either dimension, LinearLayout's own measurement
			// is kept.
			if (childWidth > 0 && childHeight > 0) {
				if (AppState.lastIndex == -1 && getChildCount() > 4
						|| AppState.lastIndex == 1) {
					// Overlapped height is one full card plus the visible strip of each other
					// card, e.g. five 300px children with pageIndex 120 give 300 + 4*180 = 1020.
					setMeasuredDimension(childWidth, childHeight
							+ (getChildCount() - 1)
							* (childHeight - AppState.pageIndex));// 取自状态中
				} else {
					// Without the overlap, height is the first child's height times the child
					// count, which assumes equal-height children.
					setMeasuredDimension(childWidth, childHeight
							* getChildCount());
				}
			}
		}
	}

}
