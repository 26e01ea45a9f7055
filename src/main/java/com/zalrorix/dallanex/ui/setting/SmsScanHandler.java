/*
 * Receives SmsRescanner scan messages on the handler's thread. what -999 sets the total and shows
 * 0/total, -1 ends the scan, and any other what is taken as the current progress count. On -1 it
 * dismisses the loading dialog, recounts the two figures SmsRescanner saved before the scan, and
 * shows a summary toast chosen by which of them grew.
 */
package com.zalrorix.dallanex.ui.setting;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card.CardFilter;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;

final class SmsScanHandler extends Handler {

  final SmsRescanner owner;

  SmsScanHandler(SmsRescanner smsRescaner) {
    this.owner = smsRescaner;
  }

  @Override
  public void handleMessage(Message msg) {
    if (msg.what == -1) {
      // The dialog is nulled below, so a repeated -1 is ignored; it is also ignored if startScan
      // never created the dialog.
      if (null != owner.loadingDialog) {
        owner.loadingDialog.dismiss();
        owner.progressText.getText().toString().trim();
        owner.loadingDialog = null;
        owner.progressText = null;
        MyMoneyManager.getInstance();
        // Counts are read the same way as in startScan, so each difference below compares like
        // with like.
        int msgAfterScanCount =
            MyMoneyManager.getRecordCount()
                + MyMoneyManager.getBillCount();
        CardDao.getInstance();
        long msgAfterScanSize = CardDao.countCards((CardFilter) null);
        LogWriter.printLog(Log.INFO, "SettingActivity", "aftercount:" + msgAfterScanCount);
        // 总共新增扫描条数
        int totalInc = msgAfterScanCount - owner.startCount;
        // 总共新增交易消费额
        long sizeInc = msgAfterScanSize - owner.startSize;
        String msgStr;
        // Example: 5 new records and 2 new cards take this branch and name both; 5 and 0 take the
        // second; 0 and 2 the third; any other case gets the no-transaction message. Negative
        // differences count as no increase.
        if (totalInc > 0 && sizeInc > 0) {
          msgStr =
              owner.context.getApplicationContext().getString(R.string.scan_short_message)
                  + totalInc
                  + owner.context.getApplicationContext()
                      .getString(R.string.scan_short_message_result)
                  + owner.context.getApplicationContext().getString(
                      R.string.scan_short_message_result_total)
                  + String.valueOf(sizeInc)
                  + owner.context.getApplicationContext()
                      .getString(R.string.scan_short_message_result_total_yuan);
          Toast.makeText(owner.context.getApplicationContext(), msgStr, Toast.LENGTH_LONG).show();
        } else if (totalInc > 0) {
          msgStr =
              owner.context.getApplicationContext().getString(R.string.scan_short_message)
                  + totalInc
                  + owner.context.getApplicationContext().getString(
                      R.string.scan_short_message_no_result);
          Toast.makeText(owner.context.getApplicationContext(), msgStr, 3 * 1000).show();

        } else if (sizeInc > 0) {
          msgStr =
              owner.context.getApplicationContext().getString(R.string.scan_short_message)
                  + String.valueOf(sizeInc)
                  + owner.context.getApplicationContext()
                      .getString(R.string.scan_short_message_result_total_yuan);
          Toast.makeText(owner.context.getApplicationContext(), msgStr, 3 * 1000).show();
        } else {
          Toast.makeText(
              owner.context.getApplicationContext(),
              owner.context.getApplicationContext().getString(R.string.scan_short_message_nojiao),
              3 * 1000).show();
        }
      }
    } else if (msg.what == -999) {
      // arg1 holds the total; progressText can already be null if the scan has ended or the dialog
      // never opened.
      owner.totalCount = msg.arg1;
      if (owner.progressText != null)
        owner.progressText.setText("0/" + String.valueOf(owner.totalCount));
    } else {
      // Example: with totalCount 120, a message with what 37 shows 37/120. The what values -1 and
      // -999 are reserved, so progress counts cannot use them.
      if (owner.progressText != null)
        owner.progressText.setText(String.valueOf(msg.what) + "/"
            + String.valueOf(owner.totalCount));
    }
  }

}
