package com.zalrorix.dallanex.ui.navi;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.database2.NaviWebSiteHelper;
import com.zalrorix.dallanex.bank2.MerchantInfo;
import com.zalrorix.dallanex.dialog.CustomDialog;
import com.zalrorix.dallanex.ui.ActivityPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter that lists the navigation entries for the current keyword. Tapping a row opens a
 * two-option menu whose tags, 0 and 2, choose the branch in NaviItemActionHandler.
 */
public final class NaviPanel extends ActivityPresenter {
	private final int firstTag = 0;
	private final int secondTag = 2;

	// dialog
	CustomDialog dialog;
	// 选中的item
	int selectedIndex = 0;
	// 防止重复点击
	boolean busy = false;

	private LinearLayout rootView = null;
	private LinearLayout listContainer = null;

	private NaviWebSiteHelper bankLoader = null;

	// 查询关键字
	private String keyword = "";

	// 选择的功能项
	public static List<String> selectedItems;

	MerchantInfo[] items = null;

	public NaviPanel(Activity parent) {
		super(parent);
	}

	public View createView() {
		// The views and the loader are built once. Later calls reuse them and only refill the
		// list.
		if (rootView == null) {
			rootView = (LinearLayout) activity.getLayoutInflater().inflate(
					R.layout.extrabanklist, null);
			listContainer = (LinearLayout) rootView
					.findViewById(R.id.extralist);

			bankLoader = new NaviWebSiteHelper(activity);
		}
		// selectedItems is static, so every panel shares it and it outlives any single panel.
		if (selectedItems == null) {
			selectedItems = new ArrayList<String>();
		}
		populateList();
		return rootView;
	}

	private void populateList() {
		// Clearing first stops repeated createView calls from stacking duplicate rows.
		listContainer.removeAllViews();
		items = bankLoader.findByBankId(keyword);
		if (items != null && items.length>0) {
			int len = items.length;
			for (int i = 0; i < len; i++) {
				View view = activity.getLayoutInflater().inflate(
						R.layout.extrabanklist_item, null);
				((TextView) view.findViewById(R.id.extrabankname_t))
						.setText(items[i].getOperator());
				((TextView) view.findViewById(R.id.extrabankphone_t))
						.setText(items[i].getTerminalName());
				// The row and its delete button both carry the row index as an Integer tag. The
				// click handler uses it to pick from items.
				view.setTag(i);
				view.setOnClickListener(itemListener);
				ImageView delBt = (ImageView) view.findViewById(R.id.del_bt);
				delBt.setTag(i);
				delBt.setOnClickListener(itemListener);
				listContainer.addView(view);
			}
		} else {
			// A null or empty result shows one placeholder row with no tag or listener.
			View view = activity.getLayoutInflater().inflate(
					R.layout.extrabanklist_noitem, null);
			((TextView) view.findViewById(R.id.extrabanklist_nobank))
					.setText(R.string.no_bank_alert);
			listContainer.addView(view);
		}
	}

	/**
	 * Takes effect only on the next createView.
	 */
	public void setKeyword(String id) {
		keyword = id;
	}

	private DataCollectViewClickListener itemListener = new NaviItemClickHandler(this);

	DialogInterface.OnCancelListener cancelListener = new NaviDialogCancelListener2(this);

	DataCollectViewClickListener menuListener = new NaviItemActionHandler(this);
}
