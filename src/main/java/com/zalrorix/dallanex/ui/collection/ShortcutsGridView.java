package com.zalrorix.dallanex.ui.collection;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
  * 快捷方式网格，高度随内容展开
  */
public class ShortcutsGridView extends GridView {
	public ShortcutsGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
	    // The size is shifted to fit MeasureSpec's 30 size bits. The grid then measures all its
	    // rows instead of scrolling.
	    int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
	            MeasureSpec.AT_MOST);
	    super.onMeasure(widthMeasureSpec, expandSpec);

	}
	
}
