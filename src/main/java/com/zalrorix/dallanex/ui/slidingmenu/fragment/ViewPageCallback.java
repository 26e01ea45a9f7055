/*
 * Marker interface with no methods; implementing it adds only the type.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fragment;

public interface ViewPageCallback {
}
