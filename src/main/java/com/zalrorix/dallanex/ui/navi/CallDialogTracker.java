/*
 * Drives the call-confirmation dialog built by TelNaviView.showCallDialog. One instance is
 * attached to the OK button, the cancel button and the reminder row, and it tells them apart by
 * identity. Each click is reported with a module chosen from the caller type. Tapping the reminder
 * row toggles the checkbox, and OK stores the checkbox state and dials the entry's number.
 * showCallDialog reads that stored flag next time to decide whether to dial without asking.
 */
package com.zalrorix.dallanex.ui.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.bank2.CardDetail;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dialog.ActivityDialog;
import com.zalrorix.dallanex.dialog.CustomDialog;

import org.zalrorix.framework.util.AndroidUtil;

final class CallDialogTracker extends DataCollectViewClickListener {

    final TextView yesButton;
    final TextView noButton;
    final String callerType;
    final CardDetail bankItem;
    final LinearLayout checkContainer;
    final CheckBox remindCheck;
    final CustomDialog callDialog;
    final Activity activity;

    CallDialogTracker(TextView yesButton, TextView noButton, String callerType,
            CardDetail bankItem,LinearLayout checkContainer,CheckBox remindCheck,CustomDialog callDialog,Activity activity) {
        super();
        this.yesButton = yesButton;
        this.noButton = noButton;
        this.callerType = callerType;
        this.bankItem = bankItem;
        this.checkContainer=checkContainer;
        this.remindCheck=remindCheck;
        this.callDialog=callDialog;
        this.activity=activity;
    }

    @Override
    public final String getModuleName() {
        // The caller type is compared by value: "tel" and "alarm" map to their own modules, and
        // any other value, including null, falls to the shortcut module.
        if ("tel".equals(callerType)) {
            return DataCollectActionData.MODULE_TEL_BANK;
        } else if ("alarm".equals(callerType)) {
            return DataCollectActionData.MODULE_ALARM;
        } else {
            return DataCollectActionData.MODULE_SHORTCUT_BANK;
        }
    
    }

    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_NAVI;
    }

    @Override
    public final String getElementName(View v) {
        // Any view other than the two buttons, which here is the reminder row, is logged as the
        // do-not-remind element.
        String elementName = null;
        if (v == yesButton) {
            elementName = DataCollectActionData.NAME_DIALOG_YES;
        } else if (v == noButton) {
            elementName = DataCollectActionData.NAME_DIALOG_NO;
        } else {
            elementName = DataCollectActionData.NAME_NOT_REMIND;
        }
        return elementName;
    }

    @Override
    public final String getContent(View v, ContentBuilder content) {
        content.appendContent("bank", bankItem.getCardHolder());
        content.appendContent("id", bankItem.getCardNo());
        content.appendContent("name", bankItem.getProvince());
        content.appendContent("diag", "拨打电话");
        return content.toString();
    }

    @Override
    public final void onViewClicked(View v) {
        // Tapping the row around the checkbox flips its state, so the user need not hit the box
        // itself.
        if (v == checkContainer) {
            if (remindCheck.isChecked()) {
                remindCheck.setChecked(false);
            } else {
                remindCheck.setChecked(true);
            }
        } else if (v == yesButton) {
            callDialog.dismiss();
            
            // The app_cfg preference navitelseparator defaults to a comma. When it is "p", every
            // comma in the getCity dial string is replaced, so "123,4,5" becomes "123p4p5".
            SharedPreferences shp = activity.getSharedPreferences("app_cfg", Context.MODE_PRIVATE);
            String separator=shp.getString("navitelseparator",",");
            String linkPhone = bankItem.getCity();
            if(separator.equals("p")) linkPhone=linkPhone.replaceAll(",", "p");
            SharedPreferences hasCalledShp = activity.getSharedPreferences("havecalled", Context.MODE_PRIVATE);
            // The checkbox state is written on every OK, so OK with the box unchecked writes false
            // and showCallDialog shows the dialog again next time; commit writes before the call
            // starts.
            if (remindCheck.isChecked()) {
                SharedPreferences.Editor e = hasCalledShp.edit();
                e.putBoolean("iscalled", true);
                e.commit();
            } else {
                SharedPreferences.Editor e = hasCalledShp.edit();
                e.putBoolean("iscalled", false);
                e.commit();
            }
            // ActivityDialog is launched only when the call was started and the stored
            // market-times value is 0 or absent.
            if (AndroidUtil.call(activity, linkPhone)) {
                long marketTime = PreferencesManager.getLong(PreferencesManager.marketTimesKey(), 0L);
                if (marketTime == 0) {
                    Intent i = new Intent();
                    i.setClassName(activity.getPackageName(), ActivityDialog.class.getName());
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    activity.startActivity(i);
                }
            }
        } else if (v == noButton) {
            callDialog.dismiss();
        }
    }
    
}
