/*
 * Paging and selection state: indexes start at -1, the page at 0, and the page size at 10.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

public final class SortParams {

    public int startIndex = -1;
    public int endIndex = -1;
    public int selectedIndex = -1;
    public int pageSize = 10;
    public int currentPage = 0;
}
