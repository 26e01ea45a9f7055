package com.zalrorix.dallanex.ui.card;

/**
 * Interface with no methods; RemoveModeDialog keeps one as removeListener.
 */
public abstract interface RemoveModeCallback {
}
