package com.zalrorix.dallanex.ui.card;

/**
 * Interface with no methods; EnablesDialog keeps one as enablesListener.
 */
public interface EnablesCallback {
}
