package com.zalrorix.dallanex.ui.card.dlsv.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list whose rows the user drags up and down; DragAnimator runs its frames on it.
 */
public class DragSortListView extends ListView {

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
