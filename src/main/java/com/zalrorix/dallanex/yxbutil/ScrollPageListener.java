package com.zalrorix.dallanex.yxbutil;

/** Told when a {@link ScrollLayout} settles on a page. */
public interface ScrollPageListener {
    void onScrollPageChanged(int page);
}
