package com.zalrorix.dallanex.ui.card;

/**
 * Interface with no methods; DragInitModeDialog keeps one as modeListener.
 */
public interface DragInitModeCallback {
}
