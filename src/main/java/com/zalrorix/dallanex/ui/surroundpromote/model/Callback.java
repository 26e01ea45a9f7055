/*
 * Callback interface whose single invoke method takes no arguments and returns nothing.
 */
package com.zalrorix.dallanex.ui.surroundpromote.model;

public interface Callback {
    void invoke();
}
