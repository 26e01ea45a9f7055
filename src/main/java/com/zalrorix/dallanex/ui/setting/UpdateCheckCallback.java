/*
 * Collects the results of the setting screen's update requests into row lists on
 * SettingDialogHelper and then chooses the next step. onItemDone runs for each finished request:
 * it stores the holder and takes the action from the holder value's text before the first '-'.
 * Together with the result's type, that action decides which of six lists receives three-string
 * rows. onAllDone treats an empty holders list as success and then either downloads every queued
 * row as an image or, when nothing was queued, starts UpdateCheckTask. When the helper is not in
 * the background, all of this also requires the cancelable dialog to be still showing.
 */
package com.zalrorix.dallanex.ui.setting;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.zalrorix.framework.net.ImageDownloadTask;
import org.zalrorix.framework.net.NetCallback;
import org.zalrorix.framework.net.RequestHolder;
import org.zalrorix.framework.result.ResultBase;
import org.zalrorix.framework.util.StringUtil;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.database2.BankLogoHelper;
import com.zalrorix.dallanex.database2.BankServiceHelper;
import com.zalrorix.dallanex.bank2.BankLogoBody;
import com.zalrorix.dallanex.bank2.CardDetail;
import com.zalrorix.dallanex.bank2.ComBankServiceBody;
import com.zalrorix.dallanex.bank2.MerchantInfo;
import com.zalrorix.dallanex.bank2.PaymentRequest;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.entity.ContactListEntity;
import com.zalrorix.dallanex.entity.ItemListEntity;
import com.zalrorix.dallanex.entity.MessageListEntity;
import com.zalrorix.dallanex.entity.PreferentialItemEntity;
import com.zalrorix.dallanex.entity.PreferentialListEntity;
import com.zalrorix.dallanex.entity.QueryResultEntity;
import com.zalrorix.dallanex.entity.TradeListEntity;
import com.zalrorix.dallanex.yxb.dialogs.DialogUtil;

/**
 * Sorts each request's result into the SettingDialogHelper update lists. onAllDone then downloads the
 * queued images or starts UpdateCheckTask.
 */
final class UpdateCheckCallback implements NetCallback {

	/**
	 * Helper whose row lists, tasks, callbacks and dialog this callback fills and drives.
	 */
	final SettingDialogHelper activity;
	
	UpdateCheckCallback(SettingDialogHelper activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemDone(RequestHolder holder) {
		// The login-shown flag is cleared as each request finishes, before its result is examined.
		AppState.isLoginShown = false;
		if (null != holder) {
			activity.requestHolders.add(holder);
		}
		String value = holder.getValue().toString();
		// Only the first piece selects the action, e.g. "updateBank-2" gives updateBank; the
		// result must also be of the matching class, otherwise no rows are added.
		final String[] temp = value.split("-");
		// 解析传回来的结果
		final ResultBase result = holder.getResult();
		String action = temp[0];
		if (action.equals("updateComBankService")
				&& result instanceof TradeListEntity) {
			ArrayList<ComBankServiceBody> items = ((TradeListEntity) holder
					.getResult()).getTradeItems();
			// With a context, the server list is first passed through
			// BankServiceHelper.filterChangedServices; without one it is used as received.
			if (activity.context != null) {
				BankServiceHelper helper = new BankServiceHelper(activity.context);
				items = helper.filterChangedServices(items);
			}
			if (items != null) {
				int size = items.size();
				for (int i = 0; i < size; i++) {
					// Each service row is response code, URL and file name, the same three-column
					// shape every list uses.
					String[] var = { items.get(i).getResponseCode(),
							items.get(i).getUrl(), items.get(i).getFileName() };
					activity.webSiteRows.add(var);
				}
			}
		}
		else if (action.equals("updateCardBinService")
				&& result instanceof ContactListEntity) {
			// 更新cardBin信息
			SettingDialogHelper.saveCardBins(activity, (ContactListEntity) result);
		}
		else if (action.equals("updateBank")
				&& result instanceof PreferentialListEntity) {
			ArrayList<PreferentialItemEntity> items = ((PreferentialListEntity) holder
					.getResult()).getItems();
			int size = items.size();
			BankLogoHelper helper = new BankLogoHelper(activity.context);
			helper.getReadableDatabase();
			ArrayList<BankLogoBody> logos = 
				new ArrayList<BankLogoBody>();
			// If reading the local logos throws, logos stays the empty list, so every item is
			// queued in both telRows and smsRows.
			try {
				logos = helper.openDatabase();
			} catch (Exception e) {
				LogWriter.printLog(Log.WARN, activity.logTag, e
						.toString());
				e.printStackTrace();
			}
			for (int i = 0; i < size; i++) {
				final PreferentialItemEntity item = items.get(i);
				final String id = item.getId();
				int dataSize = logos.size();
				boolean label = false;
				boolean period = false;
				// 查找本地已有的记录，找到第一条匹配即停止
				for (int j = 0; j < dataSize; j++) {
					final BankLogoBody body = logos.get(j);
					String bankName = body.getBankLogoName();
					// A missing local name is compared as the empty string.
					if (StringUtil.isEmpty(bankName)) {
						bankName = "";
					}
					// Either kind of match ends the scan, so at most one flag becomes true per
					// item; e.g. if the first matching record has the same label, period stays
					// false and the item is still queued in smsRows even when a later record
					// matches its period.
					if (bankName.equals(item.getLabel())) {
						label = true;
						break;
					}
					if (body.getWaterPrintLogoName().equals(item.getPeriod()) &&
							!item.getPeriod().equals("")) {
						period = true;
						break;
					}
				}
				if (!label) {
					// telRows rows hold id, code and label; smsRows rows hold id, rule and period.
					final String[] row = { id, item.getCode(), item.getLabel() };
					activity.telRows.add(row);
				}
				if (!period) {
					final String[] row = { id, item.getRule(), item.getPeriod() };
					activity.smsRows.add(row);
				}
			}
		} else if (action.equals("updateTel")
				&& result instanceof ItemListEntity) {
			ArrayList<CardDetail> tempCards = ((ItemListEntity) holder
					.getResult()).getItems();
			final ArrayList<CardDetail> items = new ArrayList<CardDetail>();
			items.addAll(tempCards);
			int size = items.size();
			for (int i = 0; i < size; i++) {
				// Items whose trimmed valid code ends with '=' are skipped, e.g. "abc=" is dropped
				// and "abc" is queued; the sms and web site branches below use the same rule on
				// their second column.
				if (!items.get(i).getValidCode().trim().endsWith("=")) {
					final String[] var = { items.get(i).getCardNo(),
							items.get(i).getValidCode(),
							items.get(i).getBindTime() };
					activity.naviTelImageRows.add(var);
				}
			}
		} else if (action.equals("updateSms")
				&& result instanceof QueryResultEntity) {
			ArrayList<PaymentRequest> tempCards = ((QueryResultEntity) holder
					.getResult()).getBankList();
			final ArrayList<PaymentRequest> items = new ArrayList<PaymentRequest>();
			items.addAll(tempCards);
			int size = items.size();
			for (int i = 0; i < size; i++) {
				if (!items.get(i).getIdNumber().trim().endsWith("=")) {
					// Sms rows hold merchant number, id number and pin code.
					final String[] var = { items.get(i).getMerchantNo(),
							items.get(i).getIdNumber(),
							items.get(i).getPinCode() };
					activity.naviSmsImageRows.add(var);
				}
			}
		} else if (action.equals("updateWebSite")
				&& result instanceof MessageListEntity) {
			ArrayList<MerchantInfo> tempCards = ((MessageListEntity) holder
					.getResult()).getItems();
			final ArrayList<MerchantInfo> items = new ArrayList<MerchantInfo>();
			items.addAll(tempCards);
			int size = items.size();
			for (int i = 0; i < size; i++) {
				if (!items.get(i).getChannelName().trim().endsWith("=")) {
					// Web site rows hold merchant id, channel name and create time.
					final String[] var = { items.get(i).getMerchantId(),
							items.get(i).getChannelName(),
							items.get(i).getCreateTime() };
					activity.naviWebSiteImageRows.add(var);
				}
			}
		}
	}

	@Override
	public void onAllDone(List<RequestHolder> holders) {
		// Two near-identical paths follow: the foreground one checks and updates the dialog, while
		// the background one does no dialog work.
		if (!activity.isBackground) {
			// 对话框仍在显示时才继续处理
			if (activity.cancelableDialog.isShowing()) {
				// 如果都成功了，进行下阶段处理
				if (holders.size() == 0) {
					// The six list sizes decide whether there is anything to download, e.g. 2 tel
					// rows and none elsewhere total 2, which starts the image download.
					int bankLabelSize = activity.telRows.size();
					int bankPeriodSize = activity.smsRows.size();
					int comBankSize = activity.webSiteRows.size();
					int telSize = activity.naviTelImageRows.size();
					int smsSize = activity.naviSmsImageRows.size();
					int webSize = activity.naviWebSiteImageRows.size();
					// 需要更新图片
					if (bankLabelSize + bankPeriodSize + comBankSize + telSize
							+ smsSize + webSize > 0) {
						final int size = activity.telRows.size()
								+ activity.smsRows.size()
								+ activity.webSiteRows.size()
								+ activity.naviTelImageRows.size()
								+ activity.naviSmsImageRows.size()
								+ activity.naviWebSiteImageRows.size();
						// All rows are flattened into one String[size][3] in a fixed order: tel,
						// sms, web site, then the three navigation image lists; because the array
						// has exactly the combined length, toArray fills it in place.
						final String[][] bankUpdates = new String[size][3];
						final ArrayList<String[]> temp = new ArrayList<String[]>(3);
						temp.addAll(activity.telRows);
						temp.addAll(activity.smsRows);
						temp.addAll(activity.webSiteRows);
						temp.addAll(activity.naviTelImageRows);
						temp.addAll(activity.naviSmsImageRows);
						temp.addAll(activity.naviWebSiteImageRows);
						temp.toArray(bankUpdates);
						// The download task is kept on the helper as imageTask and is given the
						// helper's imageCallback and context.
						activity.imageTask = new ImageDownloadTask(
								bankUpdates, activity.imageCallback, activity.context);
						activity.imageTask.execute("");
					} else {
						// With nothing to download, the dialog switches to the checking message,
						// is marked not cancelable and gets progressCancelListener, which cancels
						// updateTask if the dialog is cancelled.
						activity.cancelableDialog
								.setMessage(activity.context.getString(R.string.menu_update_checking));
						activity.cancelableDialog.setCancelable(false);
						activity.cancelableDialog
								.setCancelListener(activity.progressCancelListener);
						// 开始查询更新
						activity.updateTask = new UpdateCheckTask(activity, (byte) 0);
						activity.updateTask.execute("");
					}
				}
				// 显示提示用户升级失败的界面
				else {
					// When holders is not empty, the dialog closes, requestHolders, telRows and
					// smsRows are cleared, and a confirm dialog with UpdateFailCallback is shown;
					// the other four lists keep their rows.
					LogWriter.printLog(Log.INFO, "CheckUpdate", "1");
					activity.cancelableDialog.dismissDialog();
					activity.requestHolders.clear();
					activity.telRows.clear();
					activity.smsRows.clear();
					DialogUtil.showDefaultConfirmDialog(AppState.AppContext,
							new UpdateFailCallback(this));
				}
			} else {
				// If the dialog has already closed, the same three lists are cleared and nothing
				// further starts.
				LogWriter.printLog(Log.INFO, "CheckUpdate", "3");
				activity.requestHolders.clear();
				activity.telRows.clear();
				activity.smsRows.clear();
			}
		} else {
			// 如果都成功了，进行下阶段处理
			if (holders.size() == 0) {
				// In the background no dialog is touched; the same totals decide between
				// downloading images and starting UpdateCheckTask.
				int bankLabelSize = activity.telRows.size();
				int bankPeriodSize = activity.smsRows.size();
				int comBankSize = activity.webSiteRows.size();
				int telSize = activity.naviTelImageRows.size();
				int smsSize = activity.naviSmsImageRows.size();
				int webSize = activity.naviWebSiteImageRows.size();
				// 需要更新图片
				if (bankLabelSize + bankPeriodSize + comBankSize + telSize
						+ smsSize + webSize > 0) {
					final int size = activity.telRows.size()
							+ activity.smsRows.size()
							+ activity.webSiteRows.size()
							+ activity.naviTelImageRows.size()
							+ activity.naviSmsImageRows.size()
							+ activity.naviWebSiteImageRows.size();
					final String[][] bankUpdates = new String[size][3];
					final ArrayList<String[]> temp = new ArrayList<String[]>(3);
					temp.addAll(activity.telRows);
					temp.addAll(activity.smsRows);
					temp.addAll(activity.webSiteRows);
					temp.addAll(activity.naviTelImageRows);
					temp.addAll(activity.naviSmsImageRows);
					temp.addAll(activity.naviWebSiteImageRows);
					temp.toArray(bankUpdates);
					// Here the download task is started without being stored in
					// activity.imageTask.
					new ImageDownloadTask(bankUpdates, activity.imageCallback,
							activity.context).execute("");
				} else {
					// 开始查询更新
					activity.updateTask = new UpdateCheckTask(activity, (byte) 0);
					activity.updateTask.execute("");
				}
			}
			else {
				// A failed batch in the background only clears requestHolders, telRows and
				// smsRows, and shows the user nothing.
				LogWriter.printLog(Log.INFO, "CheckUpdate", "2");
				activity.requestHolders.clear();
				activity.telRows.clear();
				activity.smsRows.clear();
			}
		}
	}
}
