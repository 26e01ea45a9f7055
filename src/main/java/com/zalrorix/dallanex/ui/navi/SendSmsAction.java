package com.zalrorix.dallanex.ui.navi;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.bank2.AddressInfo;
import org.zalrorix.framework.util.AndroidUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Send button. Rejects a missing SIM or airplane mode, builds smsContent from fieldDefs in order,
 * then hands off to sendMsg.
 */
final class SendSmsAction
		extends
			DataCollectViewClickListener {
	final SendSMSActivity activity;

	SendSmsAction(SendSMSActivity activity) {
		this.activity = activity;
	}

	@Override
	public String getPageName() {
		return DataCollectActionData.PAGE_SEND_SMS;
	}

	@Override
	public String getContent(View view, ContentBuilder cb) {
		cb.appendContent("bank", this.activity.bankName);
		cb.appendContent("id", this.activity.bankCode);
		cb.appendContent("name", this.activity.bankInfo.getOperator());
		return cb.toString();
	}

	@Override
	public String getModuleName() {
		return DataCollectActionData.MODULE_SMS_BANK;
	}

	@Override
	public String getElementName(View view) {
		return DataCollectActionData.NAME_SEND;
	}

	@Override
	public void onViewClicked(View view) {
		if (!AndroidUtil.isSimReady(this.activity)) {
			Toast.makeText(this.activity,
					this.activity.getString(R.string.no_simcard), Toast.LENGTH_SHORT)
					.show();
		} else if (AndroidUtil.isAirplaneModeOn(this.activity)) {
			Toast.makeText(this.activity,
					this.activity.getString(R.string.check_airplane),
					Toast.LENGTH_SHORT).show();
		} else {
			// Each click starts from empty buffers. An aborted click leaves partial content until
			// the next one.
			this.activity.smsContent = new StringBuffer();
			this.activity.maskedFields = new ArrayList<HashMap<String, String>>();

			int i = 0;
			// j indexes the input rows and advances only for city "1" fields. So inputContainer
			// must hold one child per such field, in the same order.
			int j = 0;

			for (i = 0; i < this.activity.fieldDefs.length; i++) {
				AddressInfo fieldDef = this.activity.fieldDefs[i];
				HashMap<String, String> maskedField = new HashMap<String, String>();
				if (fieldDef.getCity().equals("1")) {
					String input = null;
					EditText et = null;
					// Street "2" fields read the hidden password box. All other input fields read
					// the plain box.
					if (("2").equals(fieldDef.getStreet())) {
						et = (EditText) this.activity.inputContainer.getChildAt(j)
								.findViewById(R.id.secure_password_et_hidden);
						et.setBackgroundResource(R.drawable.profileedit);
						input = et.getText().toString();
					} else {
						et = (EditText) this.activity.inputContainer.getChildAt(j)
								.findViewById(R.id.secure_password_et);
						et.setBackgroundResource(R.drawable.profileedittext);
						// Fields whose district mentions a card or account number have their
						// spaces stripped before sending.
						if (fieldDef.getDistrict().contains("卡号")
								|| fieldDef.getDistrict().contains("账户")
								|| fieldDef.getDistrict().contains("账号")) {
							input = SendSMSActivity.stripSpaces(et.getText().toString());
						} else {
							input = et.getText().toString();
						}
					}
					// The empty check uses the raw text. One empty field aborts the whole send,
					// with maskedFields already partly filled.
					if (et.getText().toString().trim().equals("")) {
						Toast.makeText(this.activity,
								this.activity.getString(R.string.switchportal_not_empty),
								Toast.LENGTH_SHORT).show();
						return;
					}

					// Each entry maps the field's street value to the text that is sent.
					maskedField.put(fieldDef.getStreet(), input);
					this.activity.maskedFields.add(maskedField);

					this.activity.smsContent.append(input);
					j++;
				} else if (fieldDef.getCity().equals("0")) {
					this.activity.smsContent.append(fieldDef.getDistrict());
					maskedField.put(fieldDef.getStreet(), fieldDef.getDistrict());
					this.activity.maskedFields.add(maskedField);
				}
			}

			InputMethodManager imm = (InputMethodManager) this.activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus must be non-null here, or this throws before sendMsg.
			imm.hideSoftInputFromWindow(this.activity.getCurrentFocus()
					.getWindowToken(), 0);
			this.activity.showSendConfirmDialog(this.activity);
		}
	}

}
