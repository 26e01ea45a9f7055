package com.zalrorix.dallanex.ui.slidingmenu.activity;

import com.zalrorix.dallanex.ui.slidingmenu.fragment.Togglable;

/**
 * Lets a fragment hide or query the sliding menu through the activity.
 */
final class SlidingFragmentListener implements Togglable {
    final SlidingActivity activity;

    SlidingFragmentListener(final SlidingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void hide() {
        // Only the left-open, right-closed case calls closeMenu. Only the right-open, left-closed
        // case calls openMenu. Both open or both closed does nothing.
        if (this.activity.slidingMenu != null) {
            if (this.activity.slidingMenu.isLeftMenuOpen() && !this.activity.slidingMenu.isRightMenuOpen()) {
                this.activity.closeMenu();
            } else if (!this.activity.slidingMenu.isLeftMenuOpen() && this.activity.slidingMenu.isRightMenuOpen()) {
                this.activity.openMenu();
            }
        }
    }

    @Override
    public final boolean isShowing() {
        // Unlike hide, this does not check slidingMenu for null.
        return this.activity.slidingMenu.isLeftMenuOpen() && !this.activity.slidingMenu.isRightMenuOpen();
    }
}
