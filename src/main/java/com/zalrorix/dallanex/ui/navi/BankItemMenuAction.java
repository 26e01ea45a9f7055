package com.zalrorix.dallanex.ui.navi;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.bank2.PaymentRequest;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dialog.CustomDialog;

/**
 * Click handler for an item row or its info icon. It opens the menu dialog for that item.
 */
final class BankItemMenuAction extends DataCollectViewClickListener {
    final BankNaviPanel navi;

  BankItemMenuAction(BankNaviPanel navi) {
    this.navi = navi;
  }

	@Override
	public String getPageName(){
		return DataCollectActionData.PAGE_NAVI;
	}

	@Override
	public String getElementName(View v){
		return DataCollectActionData.NAME_SEND;
	}

	@Override
	public String getModuleName(){
		return DataCollectActionData.MODULE_SMS_BANK;
	}

	@Override
	public String getContent(View v,ContentBuilder builder){
		PaymentRequest tag = (PaymentRequest)v.getTag();
		builder.appendContent("bank", navi.bankName);
		builder.appendContent("id", tag.getMerchantNo());
		builder.appendContent("name", tag.getOrderNo());
		return builder.toString();
	}

  @Override
  public void onViewClicked(View view) {
    // menuShowing blocks a second menu from opening. Nothing in this class clears it.
    if (navi.menuShowing) {
      return;
    }

    navi.menuShowing = true;

    PaymentRequest tag = (PaymentRequest)view.getTag();
    navi.selectedBank = tag;

    navi.bankMenuDialog = new CustomDialog(navi.activity, R.layout.dialog_navi_menu);

    RelativeLayout layout1 = (RelativeLayout)navi.bankMenuDialog.findViewById(R.id.navi_smsfunction);
    // The tags 0 and 2 tell menuListener which menu entry was chosen.
    layout1.setTag(Integer.valueOf(0));

    TextView tv1 = (TextView)navi.bankMenuDialog.findViewById(R.id.navi_smsfunction_txt);
    tv1.setText(R.string.string_sms_function);

    RelativeLayout layout2 = (RelativeLayout)navi.bankMenuDialog.findViewById(R.id.navi_smsquery);
    layout2.setTag(Integer.valueOf(2));

    navi.bankMenuDialog.findViewById(R.id.navi_smsquery_txt);

    layout1.setOnClickListener(navi.menuListener);
    layout2.setOnClickListener(navi.menuListener);

    navi.bankMenuDialog.setOnCancelListener(navi.cancelListener);
    navi.bankMenuDialog.setCanceledOnTouchOutside(true);
    navi.bankMenuDialog.show();

    // sendSms builds its action key from pendingBank.
    navi.pendingBank = tag;

    // The tapped bank's name is added to recentBanks only if it is not there yet.
    if ((BankNaviPanel.recentBanks != null) && 
      (!BankNaviPanel.recentBanks.contains(navi.selectedBankName)))
      BankNaviPanel.recentBanks.add(navi.selectedBankName);
  }

}
