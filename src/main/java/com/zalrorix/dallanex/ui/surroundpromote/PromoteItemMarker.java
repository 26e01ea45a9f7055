/*
 * Empty marker interface that declares no methods for implementers to provide.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

public interface PromoteItemMarker {

}
