package com.zalrorix.dallanex.ui.navi;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.SmsUtil;
import com.zalrorix.dallanex.sms.model.ChargeDetail;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import org.zalrorix.framework.util.AndroidUtil;

/**
 * Handles the send-confirmation dialog. msgButtonLayout toggles the checkbox, msgContentView
 * confirms, and msgTitleView cancels.
 */
final class SmsConfirmTracker extends DataCollectViewClickListener {
    final BankNaviPanel owner;

    SmsConfirmTracker(BankNaviPanel panel) {
        this.owner = panel;
    }

    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_NAVI;
    }

    @Override
    public final String getContent(View v, ContentBuilder builder) {
        return "confirm sending sms dialog";
    }

    @Override
    public final void onViewClicked(View v) {
        if (v == this.owner.msgButtonLayout) {
            // Tapping the row toggles the checkbox as well as the box itself.
            if (this.owner.hideMsgCheckBox.isChecked()) {
                this.owner.hideMsgCheckBox.setChecked(false);
            } else {
                this.owner.hideMsgCheckBox.setChecked(true);
            }
        }
        if (v == this.owner.msgContentView) {
            // The checkbox state is stored under "hide_msg_dlg" only when the user confirms.
            // Cancelling leaves the flag as it was.
            if (this.owner.hideMsgCheckBox.isChecked()) {
                SharedPreferences.Editor editor = this.owner.prefs.edit();
                editor.putBoolean("hide_msg_dlg", true);
                editor.commit();
            } else {
                SharedPreferences.Editor editor = this.owner.prefs.edit();
                editor.putBoolean("hide_msg_dlg", false);
                editor.commit();
            }
            this.owner.msgDialog.dismiss();
            // The record is written before sending, at every API level, with priority 64. head is
            // shared with the send call.
            ChargeDetail smsEntity = new ChargeDetail();
            smsEntity.setReceiver(this.owner.pendingBank.getOrderTime());
            smsEntity.setText(this.owner.smsContent.toString());
            Long head = Long.valueOf(System.currentTimeMillis());
            smsEntity.setAddress(String.valueOf(head));
            smsEntity.setType(0);
            smsEntity.setTime("");
            smsEntity.setState(1);
            smsEntity.setPriority(64);
            smsEntity.setCount(2);
            smsEntity.setSubject(this.owner.bankId);
            smsEntity.setCode(this.owner.bankName);
            SmsUtil smsUtil = new SmsUtil();
            SmsUtil.saveSms(this.owner.activity, smsEntity);
            smsUtil.insertInbox(this.owner.activity, smsEntity);
            if (AndroidUtil.sendSmsWithExtras(this.owner.activity, this.owner.pendingBank.getOrderTime(), this.owner.smsContent.toString(), head.longValue(), this.owner.bankId)) {
                Toast.makeText(this.owner.activity, this.owner.activity.getString(R.string.state_send_ok), Toast.LENGTH_SHORT).show();
            } else {
                // On failure a second record with priority 128 and a new timestamp is written. The
                // first record stays.
                ChargeDetail failedSmsEntity = new ChargeDetail();
                failedSmsEntity.setReceiver(this.owner.pendingBank.getOrderTime());
                failedSmsEntity.setText(this.owner.smsContent.toString());
                failedSmsEntity.setAddress(String.valueOf(Long.valueOf(System.currentTimeMillis())));
                failedSmsEntity.setType(0);
                failedSmsEntity.setTime("");
                failedSmsEntity.setState(1);
                failedSmsEntity.setPriority(128);
                failedSmsEntity.setCount(2);
                failedSmsEntity.setSubject(this.owner.bankId);
                failedSmsEntity.setCode(this.owner.bankName);
                SmsUtil failedSmsUtil = new SmsUtil();
                SmsUtil.saveSms(this.owner.activity, failedSmsEntity);
                failedSmsUtil.insertInbox(this.owner.activity, failedSmsEntity);
                Toast.makeText(this.owner.activity, this.owner.activity.getString(R.string.state_send_failed), Toast.LENGTH_SHORT).show();
            }
        } else if (v == this.owner.msgTitleView) {
            this.owner.msgDialog.dismiss();
        }
    }

    @Override
    public final String getModuleName() {
        return DataCollectActionData.MODULE_SMS_BANK;
    }

    @Override
    public final String getElementName(View v) {
        // The title view logs as "no", the content view as "yes", and anything else as the
        // not-remind toggle.
        return v == this.owner.msgTitleView ? DataCollectActionData.NAME_DIALOG_NO : v == this.owner.msgContentView ? DataCollectActionData.NAME_DIALOG_YES : DataCollectActionData.NAME_NOT_REMIND;
    }
}
