/*
 * Rescans SMS from the settings screen. startScan records a baseline of record-plus-bill count and
 * card count, shows a non-cancelable TitledDialog and starts a thread that runs SmsScanTask. That
 * task feeds progress to SmsScanHandler, which updates progressText. On the final -1 message the
 * handler dismisses the dialog and compares new counts against startCount and startSize. The
 * handler reads and nulls this object's package fields, so they are state shared between the two.
 */
package com.zalrorix.dallanex.ui.setting;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card.CardFilter;
import com.zalrorix.dallanex.card.SmsCardCreator;
import com.zalrorix.dallanex.dialog.TitledDialog;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;

/**
 * 消息重扫描处理类.
 */

public final class SmsRescanner {
  /** 上下文对象. */
  Context context = null;

  /** 加载对话框. */
  TitledDialog loadingDialog = null;

  /** 扫描提示. */
  TextView progressText = null;

  /** 消息扫描线程. */
  private Thread scanThread = null;

  /**
   * Created in the constructor so SmsScanTask can post to it; a Handler built this way binds to
   * the constructing thread's Looper, so the constructor must run on a Looper thread such as the
   * UI thread.
   */
  public SmsScanHandler handler = null;

  private final int maxCount = -1;

  /**
   * 待扫描消息总数.
   */
  int totalCount = 0;

  /**
   * 扫描前总交易条数.
   */
  int startCount = 0;

  /**
   * 扫描前总交易金额.
   */
  long startSize = 0;

  private ViewFlipper viewFlipper = null;

  public SmsRescanner(Context context) {
    super();
    this.context = context;
    this.handler = new SmsScanHandler(this);
  }

  /**
   * 开始扫描.
   */
  public void startScan() {
    // 扫描前总交易条数
    MyMoneyManager.getInstance();
    // Baseline taken before the dialog opens; the handler subtracts it after the scan to get the
    // number of new entries.
    startCount = MyMoneyManager.getRecordCount()
        + MyMoneyManager.getBillCount();
    // 扫描前总交易金额
    CardDao.getInstance();
    // Baseline from countCards with a null filter; the handler reports its growth as sizeInc.
    startSize = CardDao.countCards((CardFilter) null);
    try {
      // The dialog is attached to AppState.currentActivity, not to context.
      this.loadingDialog = new TitledDialog(AppState.currentActivity);
      loadingDialog.setCancelable(false);
      progressText = (TextView) loadingDialog.findViewById(R.id.splash_text);
      loadingDialog.show();

      SmsCardCreator sender = new SmsCardCreator(context);
      try {
        // If creating or starting the thread throws, the dialog is dismissed and a retry toast
        // shown; the outer catch only logs failures in building or showing the dialog.
        scanThread = new Thread(new SmsScanTask(this, sender));
        scanThread.start();
      } catch (Exception e) {
        e.printStackTrace();
        if (loadingDialog != null && loadingDialog.isShowing()) {
          loadingDialog.dismiss();
          loadingDialog = null;
        }
        Toast.makeText(
            context.getApplicationContext(),
            "扫描短信异常，请重试",
            Toast.LENGTH_LONG).show();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
