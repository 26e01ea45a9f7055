/*
 * Dispatches a tap on a shortcut tile according to the ItemType of the CollectionItem stored as
 * the tapped view's tag. Telephone, SMS and web tiles look up their record by the item's id in the
 * static list of the matching helper, then build a fresh helper and pass the record on. Other
 * types open their own entry screen, and the credit card and fund branches also queue an analytics
 * event with ActionCollector.
 */
package com.zalrorix.dallanex.ui.collection;

import android.view.View;

import com.zalrorix.dallanex.bank2.CardDetail;
import com.zalrorix.dallanex.bank2.ComBankServiceBody;
import com.zalrorix.dallanex.bank2.MerchantInfo;
import com.zalrorix.dallanex.bank2.PaymentRequest;
import com.zalrorix.dallanex.bank2.PushRegistration;
import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class ItemClickListener implements View.OnClickListener {
	final ShortcutAdapter adapter;

	ItemClickListener(ShortcutAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		Object tag = v.getTag();
		// Taps on views without a CollectionItem tag do nothing.
		if (tag != null && tag instanceof CollectionItem) {
			CollectionItem item = (CollectionItem) tag;
			ItemType type = item.getType();

			if (type.equals(ItemType.TYPE_TEL)) {
				// findBank returns null when no card number matches, and that null is passed on as
				// is.
				CardDetail bankEntry = TelShortcutHelper.findBank(item.getId());
				// bankEntry was found in the static list before this constructor reloads that list
				// from storage and adds the tiles again through BankServiceActivity.addShortcut.
				TelShortcutHelper helper = new TelShortcutHelper(adapter.activity);
				helper.setPendingItem(item);
				helper.handleClick(bankEntry);
			} else if (type.equals(ItemType.TYPE_SMS)) {
				PaymentRequest bank = SmsShortcutHandler
						.findBankByCode(item.getId());
				SmsShortcutHandler sHelper = null; 
				if(item.getType() == ItemType.TYPE_COM_BANK_SERVICE){   //综合银行服务短信
					sHelper = new SmsShortcutHandler(adapter.activity,"combankservice");
				}else{   // 快捷短信
					sHelper = new SmsShortcutHandler(adapter.activity,"shourcutsms");
				}
				sHelper.setShortcut(item);
				sHelper.handleSelection(bank);
			}  else if (type.equals(ItemType.TYPE_WEB)) {
				MerchantInfo merchant = WebShortcutHelper
						.findWeb(item.getId());
				WebShortcutHelper wHelper = new WebShortcutHelper(adapter.activity);
				wHelper.pendingItem = item;
				wHelper
						.handleClick(merchant);
			} else if (type.equals(ItemType.TYPE_COM_BANK_SERVICE)) {
				ComBankServiceBody bank = BankListEntry.findBankById(item
						.getId());
				new BankListEntry(
						adapter.activity).onBankSelected(bank);
			} else if (type.equals(ItemType.TYPE_UCHARGE)) {
				PushRegistration mUtype = new PushRegistration();
				// showChargeDialog only checks that this object is non-null; it does not read the
				// id and name copied into it.
				mUtype.setDeviceToken(item.getId());
				mUtype.setPushChannel(item.getName());
				// A new ChargeNotice also registers another charge tile through its constructor.
				new ChargeNotice(adapter.activity).showChargeDialog(mUtype);
			} else if (type.equals(ItemType.TYPE_CREDITCARD_PAY)) {
				new CreditCardPayEntry(adapter.activity).openCreditCardPay();
				// The event is queued after the screen is opened, tagged with the shortcut module,
				// the shortcuts page, the click action and the credit pay name.
				DataCollectActionData dData = new DataCollectActionData();
				dData.setModule(DataCollectActionData.MODULE_SHORTCUT_BANK);
				dData.setPage(DataCollectActionData.PAGE_SHORTCUTS);
				dData.setAction(DataCollectActionData.ACTION_CLICK);
				dData.setName(DataCollectActionData.NAME_CREDIT_PAY);
				ActionCollector.getInstance().addData(dData);
			}else if (type.equals(ItemType.TYPE_FUND)) {
				new FundEntry(adapter.activity);
				DataCollectActionData dData = new DataCollectActionData();
				dData.setModule(DataCollectActionData.MODULE_SHORTCUT_BANK);
				dData.setPage(DataCollectActionData.PAGE_SHORTCUTS);
				dData.setAction(DataCollectActionData.ACTION_CLICK);
				dData.setName(DataCollectActionData.NAME_BUY_FUND);
				ActionCollector.getInstance().addData(dData);
			} else if(type.equals(ItemType.TYPE_APPLYVISA)){
				new ApplyVisaEntry(adapter.activity).openApplyVisa();
			} else if(type.equals(ItemType.TYPE_LOAN)){
				new PersonalLoanEntry(adapter.activity).openPersonalLoan();
			}
		}
	}

}
