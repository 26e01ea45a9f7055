/*
 * Handles a tap on an entry of the bank filter popup. The tapped view's tag is a String array of
 * id code and display name, in which "-1", "-2" and "-3" are special entries and any other code is
 * a single bank id. Each branch updates selectBankID, the bank button, rangeBankIds and
 * bankFilterInfo.text, and then refreshLocation(false) reloads the results. The "-3" branch
 * instead opens BankListSearchActivity, and SurroundPromoteBankCallback applies the choice later.
 */
package com.zalrorix.dallanex;

import android.content.Intent;
import android.os.Handler;
import android.os.Messenger;
import android.view.View;
import android.widget.Toast;

import com.zalrorix.dallanex.bank.BankListSearchActivity;
import com.zalrorix.dallanex.bank.data.BankGroup;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;

import org.zalrorix.framework.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

final class SurroundPromoteBankSelectAction extends SurroundPromoteActionBase {

	SurroundPromoteBankSelectAction(SurroundPromoteActivity argActivity) {
		super(argActivity);
	}

	@Override
	public String getElementName(View argView) {
		return DataCollectActionData.NAME_SELECT_BANK;
	}

	@Override
	public void onViewClicked(View argView) {
		activity.bankListPopup.dismiss();
		// The popup is closed before the network check, so it closes even when the check fails and
		// the method returns.
		if (!activity.permissionChecker.checkNetwork(activity, true, activity.activityResultCallback)) {
			return;
		}

		final String[] strings = (String[]) argView.getTag();
		// A repeat tap on the selected id returns early, except when that id is "-3", or "-2"
		// while rangeBankName is empty, which always go on.
		if (activity.selectBankID.equals(strings[0]) && !(activity.selectBankID.equals("-2") && activity.rangeBankName.isEmpty())
				&& !activity.selectBankID.equals("-3")) {
			return;
		}
		// Every branch but "-3" starts from an empty range; "-3" keeps it until a bank is picked.
		if (!strings[0].equals("-3")) {
			activity.rangeBankIds.clear();// 先清空掉所有选中的，第一次也不影响
		}
		if (strings[0].equals("-1")) {// 全部银行
			activity.selectBankID = strings[0];
			// Names longer than four characters are shortened. A five-character name shows its
			// first three characters plus "...", while a four-character name is shown whole. The
			// other branches use the same rule.
			if (StringUtil.isNotEmpty(strings[1]) && strings[1].length() > 4) {
				activity.bankNameButton.setText(strings[1].substring(0, 3) + "...");
			} else {
				activity.bankNameButton.setText(strings[1]);
			}
			// 这种情况是针对所有的，不用添加选中关注的银行
			activity.bankFilterInfo.text = "all_style";
		} else if (strings[0].equals("-2")) {// 选中关注的银行
			activity.selectBankID = strings[0];
			if (StringUtil.isNotEmpty(strings[1]) && strings[1].length() > 4) {
				activity.bankNameButton.setText(strings[1].substring(0, 3) + "...");
			} else {
				activity.bankNameButton.setText(strings[1]);
			}

			// Followed bank names are mapped to ids by position, since bankNames and bankIds are
			// parallel lists: a name at index 2 of bankNames gives bankIds.get(2).
			for (String name : activity.rangeBankName) {
				activity.rangeBankIds.add(activity.bankIds.get(activity.bankNames.indexOf(name)));
			}
			// Ids 4377 and 4370 are kept together: if the range holds one but not the other, the
			// missing one is added, so both are queried.
			if (activity.rangeBankIds.contains("4377") && !activity.rangeBankIds.contains("4370")) {
				activity.rangeBankIds.add("4370");
			} else if (!activity.rangeBankIds.contains("4377") && activity.rangeBankIds.contains("4370")) {
				activity.rangeBankIds.add("4377");
			}
			// 如果是选了关注的银行，需要添加选中关注银行的银行编号
			activity.bankFilterInfo.text = "focus_style";
		} else if (strings[0].equals("-3")) {
			// With a null or empty list, only a toast is shown. The refresh at the end still runs,
			// with the range kept.
			if (null != activity.bankInfoList && activity.bankInfoList.size() > 0) {
				// The Messenger wraps a Handler that runs SurroundPromoteBankCallback, which lets
				// the search screen send the chosen bank back to this page.
				final Handler handler = new Handler(new SurroundPromoteBankCallback(this));
				final Messenger messenger = new Messenger(handler);
				// Every bank name from bankInfoList goes into one BankGroup, which is sent as a
				// one-item list under the data extra.
				final List<BankGroup> queryResultItems = new ArrayList<BankGroup>();
				final BankGroup item = new BankGroup();
				final LinkedList<String> bankNames = new LinkedList<String>();
				for (int num = 0; num < activity.bankInfoList.size(); num++) {
					bankNames.add(activity.bankInfoList.get(num).getBankName());
				}
				item.setBanks(bankNames);
				queryResultItems.add(item);

				final Intent intent = new Intent(activity, BankListSearchActivity.class);
				intent.putExtra("data", (Serializable) queryResultItems);
				intent.putExtra("showtitle", false);// 不要显示搜索标题栏
				intent.putExtra("title", activity.getString(R.string.bankSearchTitle));
				// showalert is added only when no followed banks are recorded.
				if (activity.rangeBankName == null || activity.rangeBankName.size() == 0) {
					intent.putExtra("showalert", true);
				}
				intent.putExtra("messager", messenger);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);

				activity.startActivity(intent);
				// Returning here skips the refresh at the end, because the callback refreshes once
				// a bank is chosen.
				return;
			}
			Toast.makeText(activity, "没有其它银行", Toast.LENGTH_SHORT).show();
		} else {
			activity.selectBankID = strings[0];
			if (StringUtil.isNotEmpty(strings[1]) && strings[1].length() > 4) {
				activity.bankNameButton.setText(strings[1].substring(0, 3) + "...");
			} else {
				activity.bankNameButton.setText(strings[1]);
			}
			// A specific bank becomes the only id in the range, and its pair is added when it is
			// 4377 or 4370.
			activity.rangeBankIds.add(activity.selectBankID);
			if (activity.selectBankID.equals("4377")) {
				activity.rangeBankIds.add("4370");
			} else if (activity.selectBankID.equals("4370")) {
				activity.rangeBankIds.add("4377");
			}

			// 如果是选中了一个具体的银行，那么添加一个银行就行了
			activity.bankFilterInfo.text = "select_style";
		}
		activity.refreshLocation(false);
	}

	@Override
	public String getContent(View argView, ContentBuilder argBuilder) {
		// The recorded content is the tapped entry's display name, taken from the same tag array
		// as strings[1].
		argBuilder.appendContent("bankname", ((String[]) argView.getTag())[1]);
		return argBuilder.toString();
	}
}
