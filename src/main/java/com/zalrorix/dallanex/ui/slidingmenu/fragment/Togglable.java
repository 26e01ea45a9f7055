/*
 * Something that can report whether it is showing and can be hidden.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fragment;

public interface Togglable {

    void hide();

    boolean isShowing();
}
