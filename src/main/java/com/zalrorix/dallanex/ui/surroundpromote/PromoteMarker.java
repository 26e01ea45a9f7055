/*
 * Marker interface with no members; it declares nothing for implementers to provide.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

public interface PromoteMarker {
	
}
