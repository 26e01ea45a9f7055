/*
 * Loads the data behind the card detail screen off the main thread. As an AsyncTask it refreshes
 * the card's confirm state, then either queries record currencies for a deposit card (cardType 2)
 * or, for other types, rebuilds the current bill period and card bin. onPostExecute, on the main
 * thread, may show a hint or repay dialog and then refreshes the card views. A second constructor,
 * with start and cancel, serves a different loader that runs a callback on a plain thread and
 * posts completion to the main looper.
 */
package com.zalrorix.dallanex.ui.card;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.zalrorix.dallanex.card.CardDBManager;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;
import com.zalrorix.dallanex.myMoney.RecordQuery;
import com.zalrorix.dallanex.myMoney.bill.BillPeriod;
import com.zalrorix.dallanex.myMoney.model.AccountQuery;
import com.zalrorix.dallanex.ui.util.DateUtil;

import org.zalrorix.framework.util.StringUtil;

final class CardLoadTask extends AsyncTask
{

    final DallanexCardDetailActivity activity;

    CardLoadTask(DallanexCardDetailActivity activity)
    {
        this.activity = activity;
    }

    private CardDetailActivity detailActivity;
    private AccountQuery query;
    private String from;
    private LoadCallback callback;
    /**
     * volatile makes a cancel() from any thread visible to the check posted in start().
     */
    private volatile boolean cancelled;

    /**
     * This constructor leaves activity null. An instance built this way suits only start(),
     * because doInBackground and onPostExecute dereference activity.
     */
    CardLoadTask(CardDetailActivity detailActivity, byte unused)
    {
        activity = null;
        this.detailActivity = detailActivity;
    }

    final void setFrom(String from)
    {
        this.from = from;
    }

    final void setQuery(AccountQuery query)
    {
        this.query = query;
    }

    final void setCallback(LoadCallback callback)
    {
        this.callback = callback;
    }

    /** Loads the detail page's records on a thread of its own; the callback gets them on the main thread unless cancelled. */
    final void start()
    {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                // query and callback must be set before start(). cancel() does not stop load; it
                // only suppresses onLoaded.
                callback.load(query);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!cancelled)
                            callback.onLoaded();
                    }
                });
            }
        }.start();
    }

    final void cancel()
    {
        cancelled = true;
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        // Only a confirm value of 0 or 1 is copied into cardInfo; any other result keeps the
        // current value.
        int i = CardDBManager.getInstance(activity).getCardConfirm(activity.cardInfo);
        if((i == 0) || (i == 1))
            activity.cardInfo.setUserConfirm(i);
        if(activity.cardType == 2)
        {
            RecordQuery recordQuery = new RecordQuery();
            recordQuery.setTag(activity.cardInfo.getCardKind());
            recordQuery.setNote(activity.cardInfo.getOwner());
            recordQuery.setCategory(activity.cardInfo.getCardNumber());
            recordQuery.setPeriod(activity.cardInfo.getNote());
            recordQuery.setLimit(activity.cardInfo.getFlag());
            MyMoneyManager.getInstance();
            activity.historyList = MyMoneyManager.queryRecordCurrencies(recordQuery);
            // currencyUnit changes only when exactly one currency is found; none or several leave
            // it as it was.
            if(activity.historyList != null && activity.historyList.size() == 1)
                activity.currencyUnit = (String)activity.historyList.get(0);
        } else
        {
            MyMoneyManager.getInstance();
            activity.visaBill = MyMoneyManager.updateCurrentBill(activity.cardInfo.getCardNumber(), activity.cardInfo.getNote(), activity.cardInfo.getCardName(), activity.cardInfo);
            // With no current bill, one is built from the card name, today and the card's bill and
            // repay days, so the views always get a bill.
            if(activity.visaBill == null)
                activity.visaBill = new BillPeriod(activity.cardInfo.getCardName(), DateUtil.getToday(), activity.cardInfo.getBillDate(), activity.cardInfo.getRepayDate());
            MyMoneyManager.getInstance();
            activity.cardInfo.setCardBin(MyMoneyManager.getInfoByItem(activity.cardInfo));
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        // Dialogs appear only when getMCardReal is 1. An empty note shows the hint dialog.
        // Otherwise, a card whose from value is not 4096 and whose confirm is 0 shows the repay
        // dialog.
        if(activity.cardInfo.getMCardReal() == 1)
        {
            if(StringUtil.isEmpty(activity.cardInfo.getNote()))
                DallanexCardDetailActivity.setupHintDialog(activity, activity.cardDialog);
            else
            if(activity.cardInfo.getFrom() != 4096 && activity.cardInfo.getUserConfirm() == 0)
                DallanexCardDetailActivity.setupRepayDialog(activity, activity.loadingDialog);
        }
        // The views are refreshed in every case, after any dialog has been set up.
        activity.refreshCardViews(activity.cardInfo, activity.currencyUnit);
    }
}
