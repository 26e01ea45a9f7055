package com.zalrorix.dallanex.yxbutil;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * One page of shortcuts. A long press picks an item up; carried to the left or right edge it asks
 * the page listener for the neighbouring page (once, until {@link DragState#animating} is cleared).
 */
public class DragGrid extends GridView {
    private GridPageListener pageListener;
    private DragListener dragListener;
    boolean dragging;

    public DragGrid(Context context) {
        super(context);
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                dragging = dragListener != null;
                return dragging;
            }
        });
    }

    public void setPageListener(GridPageListener listener) {
        this.pageListener = listener;
    }

    public void setDragListener(DragListener listener) {
        this.dragListener = listener;
    }

    private int page() {
        ViewGroup parent = (ViewGroup) getParent();
        return parent == null ? 0 : parent.indexOfChild(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragging) {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_MOVE && !DragState.animating && pageListener != null) {
                float edge = getWidth() / 10f;
                int page = page();
                if (ev.getX() < edge && page > 0) {
                    DragState.animating = true;
                    pageListener.onGridPageChanged(page - 1);
                } else if (ev.getX() > getWidth() - edge && page < DragState.pageCount - 1) {
                    DragState.animating = true;
                    pageListener.onGridPageChanged(page + 1);
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                dragging = false;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
