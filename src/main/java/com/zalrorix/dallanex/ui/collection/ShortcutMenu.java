/*
 * Popup menu offering delete and rename for a collected tel, sms or web shortcut. The constructor
 * copies the item from the anchor view's tag into the static shortcutItem, inflates the menu
 * layout and wires its two buttons; showMenu then places the popup below the anchor. Delete and
 * rename go through dialogs whose listeners call the static deleteShortcut and renameShortcut.
 * These update the matching helper store, record a data-collection event and broadcast a refresh
 * intent carrying the item id.
 */
package com.zalrorix.dallanex.ui.collection;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.collection.CollectionSmsDbHelper;
import com.zalrorix.dallanex.collection.CollectionTelHelper;
import com.zalrorix.dallanex.collection.CollectionWebSiteHelper;

import org.zalrorix.framework.util.MaxByteLengthEditText;

public final class ShortcutMenu {
	protected final View anchorView;
	/**
	 * Shared by all instances and set only when an anchor's tag is a CollectionItem; otherwise the
	 * earlier value, possibly null, stays and later actions target it.
	 */
	public static CollectionItem shortcutItem = null; // 点击的item
	final PopupWindow popupWindow;
	private View contentView;
	private final WindowManager windowManager;
	private Drawable background = null;
	public String itemName = "";

	String logTag = "ShortcutsMenu";

	/**
	 * Field initializers run before the constructor body, so both listeners exist when the buttons
	 * are wired below.
	 */
	private DataCollectViewClickListener deleteListener = new DeleteShortcutAction(
			this);
	private DataCollectViewClickListener renameListener = new ShortcutsMenuAction(
			this);


	public ShortcutMenu(View anchor) {
		
		Object tag = anchor.getTag();
		
		if(tag instanceof CollectionItem) {
			
			shortcutItem = (CollectionItem)tag;
		
		}
		
		this.anchorView = anchor;

		popupWindow = new PopupWindow(anchor.getContext());

		// Intercepts touches on the popup: a touch outside dismisses it and move events are
		// swallowed.
		popupWindow.setTouchInterceptor(new ShortcutMenuTouchListener(this));

		windowManager = (WindowManager) this.anchorView.getContext()
				.getSystemService(Context.WINDOW_SERVICE);

		LayoutInflater inflater = (LayoutInflater) anchorView.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		RelativeLayout contentView = (RelativeLayout) inflater.inflate(
				R.layout.shortcut_menu, null);

		contentView.findViewById(R.id.btnDeleteShortcut).setOnClickListener(
				deleteListener);
		contentView.findViewById(R.id.btnRenameShortcut).setOnClickListener(
				renameListener);

		this.contentView = contentView;

		popupWindow.setContentView(contentView);
	}

	// 删除当前快捷项并刷新主界面
	static void deleteShortcut(Context context) {
		// Reads the static shortcutItem with no null check, so an item must already be stored.
		ItemType itemtype = shortcutItem.getType();
		String id = shortcutItem.getId();
		// Any other type falls through: nothing is deleted or reported, but the refresh broadcast
		// and success toast still happen.
		if (itemtype.equals(ItemType.TYPE_TEL)) {
			new CollectionTelHelper(context).deleteRecord(id);
			String.valueOf(System.currentTimeMillis());
			reportDelete("tel", shortcutItem.getName(), id);
		} else if (itemtype.equals(ItemType.TYPE_SMS)) {
			new CollectionSmsDbHelper(context).deleteSms(id);
			String.valueOf(System.currentTimeMillis());
			reportDelete("sms", shortcutItem.getName(), id);
		} else if (itemtype.equals(ItemType.TYPE_WEB)) {
			new CollectionWebSiteHelper(context).deleteRecord(id);
			String.valueOf(System.currentTimeMillis());
			reportDelete("web", shortcutItem.getName(), id);
		}
		// The broadcast carries the affected id under select_item_id for whatever receiver handles
		// this action.
		Intent intent = new Intent("com.zalrorix.dallanex.action_refresh");
		intent.putExtra("select_item_id", id);
		context.sendBroadcast(intent);
		Toast.makeText(context, context.getResources().getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Does nothing without an anchor or stored item. Otherwise the new name goes unchanged to the
	 * type's helper. As with delete, an unmatched type still closes the popup and broadcasts.
	 */
	static void renameShortcut(ShortcutMenu menu, String newName) {
		if (menu.anchorView != null && shortcutItem != null) {
			Context context = menu.anchorView.getContext();
			ItemType itemtype = shortcutItem.getType();
			String id = shortcutItem.getId();
			if (itemtype.equals(ItemType.TYPE_TEL)) {
				CollectionTelHelper telHelper = new CollectionTelHelper(
						context);
				telHelper.updateName(id, newName);
				// The name read from the stored item is reported as oldName next to the new one.
				reportRename("tel", shortcutItem.getName(), newName, id);
			} else if (itemtype
					.equals(ItemType.TYPE_SMS)) {
				CollectionSmsDbHelper smsHelper = new CollectionSmsDbHelper(
						context);
				smsHelper.updateSmsName(id, newName);
				reportRename("sms", shortcutItem.getName(), newName, id);
			} else if (itemtype.equals(ItemType.TYPE_WEB)) {
				CollectionWebSiteHelper webHelper = new CollectionWebSiteHelper(
						context);
				webHelper.updateName(id, newName);
				reportRename("web", shortcutItem.getName(), newName, id);
			}

			// Closes the popup menu; the rename dialog itself closes through the button's
			// automatic dismiss once its listener has set mShowing to true.
			menu.popupWindow.dismiss();

			// 重名成功则刷新主界面
			Intent intent = new Intent(
					"com.zalrorix.dallanex.action_refresh");
			intent.putExtra("select_item_id", id);
			context.sendBroadcast(intent);
		}
	}

	/**
	 * Builds one auto-action event for the shortcut-bank module and queues it on the shared
	 * ActionCollector; the content keys are type, name, id and a fixed delete state.
	 */
	static void reportDelete(String type, String name, String id) {
		DataCollectActionData did = new DataCollectActionData();
		did.setModule(DataCollectActionData.MODULE_SHORTCUT_BANK);
		did.setAction(DataCollectActionData.ACTION_AUTO);
		did.setName(DataCollectActionData.NAME_DELETE);
		did.setPage(DataCollectActionData.PAGE_SHORTCUTS);
		did.setContent("type", type);
		did.setContent("name", name);
		did.setContent("id", id);
		did.setContent("state", "delete");
		ActionCollector.getInstance().addData(did);
	}

	/**
	 * Same event shape as reportDelete but named as a rename, with oldName and newName in place of
	 * name and no state key.
	 */
	static void reportRename(String type, String oldName, String newName,
			String id) {
		DataCollectActionData did = new DataCollectActionData();
		did.setModule(DataCollectActionData.MODULE_SHORTCUT_BANK);
		did.setAction(DataCollectActionData.ACTION_AUTO);
		did.setName(DataCollectActionData.NAME_RENAME);
		did.setPage(DataCollectActionData.PAGE_SHORTCUTS);
		did.setContent("type", type);
		did.setContent("oldName", oldName);
		did.setContent("newName", newName);
		did.setContent("id", id);
		ActionCollector.getInstance().addData(did);
	}

	public final void showMenu() {
		if (this.contentView == null) {
			throw new IllegalStateException(
					"setContentView was not called with a view to display.");
		}

		// An empty BitmapDrawable is used when no background is given, since a PopupWindow needs
		// some background drawable to react to outside touches and the back key.
		if (background == null) {
			this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
		} else {
			this.popupWindow.setBackgroundDrawable(background);
		}

		this.popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
		this.popupWindow.setHeight(LayoutParams.WRAP_CONTENT);

		this.popupWindow.setTouchable(true);
		this.popupWindow.setFocusable(true);
		this.popupWindow.setOutsideTouchable(true);

		this.popupWindow.setContentView(contentView);

		this.popupWindow
				.setAnimationStyle(R.style.ShortcutsMenu_Animation_PopDownMenu);

		// Shown below the anchor and shifted up 20 pixels, so it overlaps the anchor's bottom
		// edge.
		this.popupWindow.showAsDropDown(anchorView, 0, -20);

	}

	public final void dismiss() {
		this.popupWindow.dismiss();
	}

	// 显示“重命名”对话框
	public final void showRenameDialog() {
		// Requires shortcutItem to be set, because it is read here before any null check.
		this.itemName = shortcutItem.getName();

		AlertDialog.Builder builder = new AlertDialog.Builder(
				this.anchorView.getContext());
		LayoutInflater factory = LayoutInflater.from(this.anchorView
				.getContext());
		/* 生成用于填充的实体view */
		final View m_View = factory.inflate(R.layout.rename_dialog_layout,
				null);
		MaxByteLengthEditText mEdit = (MaxByteLengthEditText) m_View
				.findViewById(R.id.new_name);
		mEdit.setMaxByteLength(24);
		// 下面的这个方法用于为填充的view赋值
		if (mEdit != null && shortcutItem != null) {
			mEdit.setText(itemName);
			int length = mEdit.getText().length();
			// Puts the cursor after the prefilled name, e.g. at position 4 for a four-letter name.
			mEdit.setSelection(length);
		}
		/* 生成对话框 */
		builder.setTitle(this.anchorView.getContext().getString(
				R.string.rename_dialog_title));
		builder.setView(m_View);
		builder.setPositiveButton(
				this.anchorView.getContext().getString(
						R.string.rename_dialog_okbutton),
				/* 监听的作用用于重置mShowing，使对话框点击后不消失 */
				new RenameClickListener(this, m_View));
		// Cancel and the key listener both put mShowing back to true, so a dialog held open by a
		// blank confirm can still close.
		builder.setNegativeButton(
				this.anchorView.getContext().getString(
						R.string.rename_dialog_nobutton),
				new CancelClickListener(this));
		builder.setOnKeyListener(new RenameKeyListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
		Context ctx = this.anchorView.getContext();
		Window dialogWindow = dialog.getWindow();
		/* 对话框显示时请求弹出软键盘 */
		dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(m_View, 0); 
		/*自动弹出键盘*/
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
