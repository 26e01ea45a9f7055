package com.zalrorix.dallanex.yxbutil;

/** Marks the owner of a {@link DragGrid}'s drag; the grid itself moves the items. */
public interface DragListener {
}
