package com.zalrorix.dallanex.map;

/**
 * A screen that reloads its list for a page when a new location arrives.
 */
public interface MessageSink {
    void loadPage(String pageNum);
}
