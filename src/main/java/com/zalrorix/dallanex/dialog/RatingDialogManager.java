/*
 * Builds and shows the rating prompt and holds the state its listeners share: the open dialog, the
 * dismiss callback and the context. The rate, later and cancel listeners each close the dialog and
 * notify the callback, so setCallback must be called before showRatingPrompt for the caller to
 * learn of the close.
 */
package com.zalrorix.dallanex.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.R;

public final class RatingDialogManager {
  /**
   * Set by showRatingPrompt; the rate and later listeners dismiss it and then set it to null.
   */
  CustomDialog dialog;
  DismissCallback callback;
  Context context = null;
  
  private View.OnClickListener laterListener = new LaterClickListener(this);
  private View.OnClickListener rateListener = new RateClickListener(this);
  private DialogInterface.OnCancelListener cancelListener = new CancelListener(this);
  
  public RatingDialogManager(Context context) {
    this.context = context;
  }
  
  public final void setCallback(DismissCallback callback) {
      this.callback = callback;
  }
  
  public final void showRatingPrompt(String message) {
    this.dialog = new CustomDialog(this.context, R.layout.dallanex_dialog_card_repay);
    ((TextView)this.dialog.findViewById(R.id.dallanex_dialog_cardrepay_tiptext)).setText(message);
    
    TextView rateView = (TextView)dialog.findViewById(R.id.dallanex_card_repay_ok);
    rateView.setText(this.context.getString(R.string.market_evalute_yes));
    TextView laterView = (TextView)dialog.findViewById(R.id.dallanex_card_repay_cancle);
    laterView.setText(this.context.getString(R.string.market_evalute_no));
    rateView.setOnClickListener(this.rateListener);
    laterView.setOnClickListener(this.laterListener);
    
    // A touch outside the dialog cancels it, which routes to cancelListener.
    this.dialog.setCanceledOnTouchOutside(true);
    this.dialog.setOnCancelListener(this.cancelListener);
    this.dialog.show();
    
    // count how often the rating prompt has been shown
    long shownTimes = PreferencesManager.getLong(PreferencesManager.marketTimesKey(), 0L);
    // The counter grows by one per show, for example a stored 2 becomes 3, and it is written right
    // after show, whichever button is pressed later.
    PreferencesManager.putLong(PreferencesManager.marketTimesKey(), shownTimes + 1L);
  }
}
