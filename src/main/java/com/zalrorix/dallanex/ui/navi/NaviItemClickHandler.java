package com.zalrorix.dallanex.ui.navi;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dialog.CustomDialog;

/**
 * Opens the action menu for a tapped row or delete button.
 */
final class NaviItemClickHandler
		extends
			DataCollectViewClickListener {

	final NaviPanel outer;

	NaviItemClickHandler(NaviPanel naviPanel) {
		this.outer = naviPanel;
	}

	@Override
	public void onViewClicked(View view) {
		// 防止连续操作
		if (!this.outer.busy) {
			// busy stays true until the menu is cancelled or an option is clicked, so taps while
			// the menu is up are ignored.
			this.outer.busy = true;
			this.outer.selectedIndex = (Integer) view.getTag();
			TextView nameT = (TextView) view.findViewById(R.id.extrabankname_t);
			// Only a row has the name text. A delete button gets null here and leaves
			// selectedItems unchanged.
			if (nameT != null) {
				String menuKey = nameT.getText().toString();

				// Clearing before adding means the list holds at most one entry: the tapped row's
				// name.
				NaviPanel.selectedItems.clear();
				if (!NaviPanel.selectedItems.contains(menuKey)) {
					NaviPanel.selectedItems.add(menuKey);
				}
			}
			// 创建dialog并显示
			this.outer.dialog = new CustomDialog(this.outer.activity,
					R.layout.navimenu);

			RelativeLayout rlCall = (RelativeLayout) this.outer.dialog
					.findViewById(R.id.rl_call);
			// These tag values must match the cases in NaviItemActionHandler.
			rlCall.setTag(0);
			TextView firstItem = (TextView) this.outer.dialog
					.findViewById(R.id.navi_item1);
			firstItem.setText(R.string.visit_site);
			RelativeLayout rlSms = (RelativeLayout) this.outer.dialog
					.findViewById(R.id.rl_sms);
			rlSms.setTag(2);
			TextView secondItem = (TextView) this.outer.dialog
					.findViewById(R.id.navi_item2);

			rlCall.setOnClickListener(this.outer.menuListener);
			rlSms.setOnClickListener(this.outer.menuListener);
			this.outer.dialog.setOnCancelListener(this.outer.cancelListener);
			this.outer.dialog.setCanceledOnTouchOutside(true);
			this.outer.dialog.show();
		}
	}

	@Override
	public String getPageName() {
		return DataCollectActionData.PAGE_NAVI;
	}

	@Override
	public String getContent(View view, ContentBuilder cb) {
		return null;
	}

	@Override
	public String getModuleName() {
		return DataCollectActionData.MODULE_SETTING;
	}

	@Override
	public String getElementName(View view) {
		return DataCollectActionData.NAME_MENU_ITEM;
	}

}
