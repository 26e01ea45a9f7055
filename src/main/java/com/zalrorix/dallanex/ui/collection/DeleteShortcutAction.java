/*
 * Click handler for the popup's delete button that asks for confirmation before a shortcut is
 * removed. It supplies page, module and element names to the data-collection base class. On click
 * it builds an alert whose yes button hands off to ShortcutsDialogListener with this action and
 * the anchor's context. The no button has no listener, so it only closes the alert.
 */
package com.zalrorix.dallanex.ui.collection;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * 删除快捷按钮
 */
final class DeleteShortcutAction extends DataCollectViewClickListener {
	final ShortcutMenu menu;

	DeleteShortcutAction(ShortcutMenu menu) {
		this.menu = menu;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_SHORTCUTS;
	}

	@Override
	public final String getContent(View view, ContentBuilder builder) {
		return null;
	}

	@Override
	public final void onViewClicked(View view) {
		// Nothing is shown unless the menu has an anchor and a shortcut item was taken from an
		// anchor's tag.
		if (this.menu.anchorView != null && ShortcutMenu.shortcutItem != null) {
			Context context = this.menu.anchorView.getContext();
			String content = context.getResources().getString(
					R.string.delete_shotcut_dialog_content);
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(content);
			builder.setPositiveButton(R.string.yes,
					new ShortcutsDialogListener(this, context));
			builder.setNegativeButton(R.string.delete_shotcut_dialog_nobutton,
					null);
			builder.show();
		}
	}

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_SHORTCUT_BANK;
	}

	@Override
	public final String getElementName(View view) {
		return DataCollectActionData.NAME_DELETE;
	}
}
