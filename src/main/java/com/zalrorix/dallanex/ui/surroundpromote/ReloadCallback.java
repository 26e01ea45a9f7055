package com.zalrorix.dallanex.ui.surroundpromote;

/** Pull to refresh locates again and reloads. */
final class ReloadCallback implements PanelCallback {
    final SurroundProSearchActivity activity;

    ReloadCallback(SurroundProSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {
        activity.relocate();
    }
}
