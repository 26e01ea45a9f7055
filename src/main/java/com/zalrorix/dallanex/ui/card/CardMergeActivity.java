/*
 * Empty FragmentActivity that declares the drag-mode, enables and remove-mode callback interfaces.
 */
package com.zalrorix.dallanex.ui.card;

import android.support.v4.app.FragmentActivity;

public class CardMergeActivity extends FragmentActivity implements
		DragInitModeCallback, EnablesCallback, RemoveModeCallback {
}
