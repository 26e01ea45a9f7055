package com.zalrorix.dallanex.ui.collection;

import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * 快捷方式菜单的点击方式处理
 * */
final class ShortcutsMenuAction extends DataCollectViewClickListener{
	
	//快捷方式菜单
	final ShortcutMenu owner;
	
	ShortcutsMenuAction(ShortcutMenu owner){
		this.owner = owner;
	}
	
	//获取页面名称
	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_SHORTCUTS;
	}

	//获取页面内容
	@Override
	public final String getContent(View v, ContentBuilder contentbuilder) {
		// No extra content is attached to the collected click.
		return null;
	}

	//重命名事件发生
	@Override
	public final void onViewClicked(View v) {
		//展示重命名界面
		owner.showRenameDialog();
		//隐藏菜单
		owner.dismiss();
	}

	//获取模块名称
	@Override
	public final String getModuleName() {
		// Reports the bank shortcut module, the same one used by the send dialog listeners.
		return DataCollectActionData.MODULE_SHORTCUT_BANK;
	}

	@Override
	public final String getElementName(View v) {
		// Every click is reported as a rename, whatever view was clicked.
		return DataCollectActionData.NAME_RENAME;
	}

}
