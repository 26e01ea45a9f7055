package com.zalrorix.dallanex.yxbutil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/** Pages side by side, one screen wide each; a sideways swipe of a third of the width turns the page. */
public class ScrollLayout extends ViewGroup {
    private int currentPage;
    private float downX;
    private ScrollPageListener pageListener;

    public ScrollLayout(Context context) {
        super(context);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageListener(ScrollPageListener listener) {
        this.pageListener = listener;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
        }
        scrollTo(currentPage * width, 0);
    }

    /** Shows the page at once, without telling the listener. */
    public void setPage(int page) {
        currentPage = Math.max(0, Math.min(page, getChildCount() - 1));
        scrollTo(currentPage * getWidth(), 0);
    }

    /** Moves to the page and tells the listener. */
    public void snapToPage(int page) {
        setPage(page);
        if (pageListener != null) {
            pageListener.onScrollPageChanged(currentPage);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > getWidth() / 10f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollTo((int) (currentPage * getWidth() + downX - ev.getX()), 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float dx = ev.getX() - downX;
                int page = currentPage;
                if (dx < -getWidth() / 3f) {
                    page++;
                } else if (dx > getWidth() / 3f) {
                    page--;
                }
                snapToPage(page);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
