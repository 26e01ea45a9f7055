package com.zalrorix.dallanex.yxbutil;

/** Told when an item dragged to a grid's edge asks for the neighbouring page. */
public interface GridPageListener {
    void onGridPageChanged(int page);
}
