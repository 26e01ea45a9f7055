/*
 * PreferentialBase type for entries of state 1, which ListMerger casts to and copies into a short
 * row.
 */
package com.zalrorix.dallanex.my;

public final class PromoteItem extends PreferentialBase {
    
    public PromoteItem() {
    }
    
}
