package com.zalrorix.dallanex.ui.message;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.SmsUtil;
import com.zalrorix.dallanex.sms.model.ChargeDetail;
import com.zalrorix.dallanex.dialog.CustomDialog;

import org.zalrorix.framework.util.AndroidUtil;

/**
 * Reply dialog send button. It validates the input and device state, sends an SMS to content,
 * stores a local record and schedules a list refresh.
 */
final class ReplyClickListener implements View.OnClickListener {
	final ViewMessageActivity activity;
	final EditText input;
	final String content;
	final CustomDialog dialog;
	
	ReplyClickListener(ViewMessageActivity activity, EditText input, String content, CustomDialog dialog) {
		this.activity = activity;
		this.input = input;
		this.content = content;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
	    // The checks run in order: empty text, SIM not ready, airplane mode. The first failure
	    // shows a toast and keeps the dialog open.
	    if (this.input.getText().toString().trim().equals("")) {
	        Toast.makeText(this.activity, "请先输入回复内容", Toast.LENGTH_SHORT).show();
	        return;
	    }
	    if (!AndroidUtil.isSimReady(this.activity)) {
	        Toast.makeText(this.activity, this.activity.getString(R.string.sms_card_error), Toast.LENGTH_SHORT).show();
	        return;
	    }
	    if (AndroidUtil.isAirplaneModeOn(this.activity)) {
	        Toast.makeText(this.activity, this.activity.getString(R.string.air_mode_on), Toast.LENGTH_SHORT).show();
	        return;
	    }
	    InputMethodManager replySendInput = (InputMethodManager)this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	    replySendInput.hideSoftInputFromWindow(this.input.getWindowToken(), 0);
	    String replyText = this.input.getText().toString().trim();
	    // The same sendTime is passed to the SMS send and stored as the record's address.
	    this.activity.lastActionTime = System.currentTimeMillis();
	    // A record is saved and inserted whether or not the send succeeds. Success uses priority
	    // 64 and clears the input; failure uses 128 and shows the service-center toast.
	    if (AndroidUtil.sendSmsWithExtras(this.activity, this.content, replyText, this.activity.lastActionTime, this.activity.bankId)) {
	          final ChargeDetail  chargedetail=new ChargeDetail();
	          chargedetail.setReceiver(this.content);
	          chargedetail.setText(replyText);
	          chargedetail.setAddress(String.valueOf(this.activity.lastActionTime));
	          chargedetail.setType(0);
	          chargedetail.setTime("");
	          chargedetail.setState(1);
	          chargedetail.setPriority(64);
	          chargedetail.setCount(2);
	          chargedetail.setSubject(this.activity.bankId);
	          chargedetail.setCode(this.activity.bankName);
	      	  final SmsUtil smsUtil = new SmsUtil();
	          SmsUtil.saveSms(this.activity,chargedetail);
	          smsUtil.insertInbox(this.activity,chargedetail);
	          this.dialog.dismiss();
	         
	          	// The "NewMessageReceiver" broadcast goes out only after the record has been
	          	// stored.
	          	Intent sendMSGIntent = new Intent("NewMessageReceiver");
	              
				this.activity.sendBroadcast(sendMSGIntent);
				this.input.setText("");
				// Removing any pending refreshTask first means repeated sends leave one refresh,
				// run 200 ms later.
				this.activity.uiHandler.removeCallbacks(this.activity.refreshTask);
	            this.activity.uiHandler.postDelayed(this.activity.refreshTask, 200);

	    } else {
	          final ChargeDetail  chargedetail=new ChargeDetail();
	          chargedetail.setReceiver(this.content);
	          chargedetail.setText(replyText);
	          chargedetail.setAddress(String.valueOf(this.activity.lastActionTime));
	          chargedetail.setType(0);
	          chargedetail.setTime("");
	          chargedetail.setState(1);
	          chargedetail.setPriority(128);
	          chargedetail.setCount(2);
	          chargedetail.setSubject(this.activity.bankId);
	          chargedetail.setCode(this.activity.bankName);
	      	  final SmsUtil smsUtil = new SmsUtil();
	          SmsUtil.saveSms(this.activity,chargedetail);
	          smsUtil.insertInbox(this.activity,chargedetail);
	          this.dialog.dismiss();
	         
	          	Intent sendMSGIntent = new Intent("NewMessageReceiver");
	              
	         	this.activity.sendBroadcast(sendMSGIntent);
	    	    Toast.makeText(this.activity, this.activity.getString(R.string.no_service_center_note), Toast.LENGTH_SHORT).show();
				this.activity.uiHandler.removeCallbacks(this.activity.refreshTask);
	            this.activity.uiHandler.postDelayed(this.activity.refreshTask, 200);
	    }
	}
}
