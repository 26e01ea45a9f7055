/*
 * Loads a user's cards of one type off the main thread while a non-cancelable loading dialog is
 * shown. It appends a flag-3 entry labelled with the add title and hands the list to the merge
 * activity's adapter. onPreExecute opens the dialog, doInBackground queries CardDao, and
 * onPostExecute fills the list and dismisses the dialog.
 */
package com.zalrorix.dallanex.ui.card;

import android.os.AsyncTask;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.dialog.CancelableDialog;

import java.util.List;

final class LoadCardsTask extends AsyncTask {
    final DallanexCardMergeActivity activity;
    private CancelableDialog dialog;
    
    LoadCardsTask(DallanexCardMergeActivity activity) {
        this.activity = activity;
    }
    
    protected final Object doInBackground(Object[] params) {
        // execute must be passed two strings, the user id and the card type as a decimal number,
        // and a non-numeric type throws NumberFormatException.
        String[] stringParams = (String[]) params;
        String userId = stringParams[0];
        int cardType = Integer.parseInt(stringParams[1]);
        CardDao.init();
        List<CardBean> cards = CardDao.queryCards(userId, cardType);
        CardBean addCard = new CardBean();
        addCard.setFlag(3);
        addCard.setHolderName(this.activity.getString(R.string.dallanex_card_edit_title_add));
        // Adding this entry means a successful query never leaves the list empty.
        cards.add(addCard);
        return cards;
    }
    
    protected final void onPostExecute(Object result) {
        List<CardBean> cardList = (List<CardBean>) result;
        if (cardList != null && !cardList.isEmpty()) {
            if (this.activity.adapter == null) {
                this.activity.adapter = new CardListAdapter(this.activity, this.activity, cardList);
                this.activity.listView.setAdapter(this.activity.adapter);
            } else {
                this.activity.adapter.setItems(cardList);
            }
        }
        if (this.dialog != null) {
            this.dialog.dismissDialog();
            this.dialog = null;
        }
    }
    
    protected final void onPreExecute() {
        this.dialog = new CancelableDialog(this.activity, activity.getString(R.string.dallanex_loading));
        this.dialog.setCancelable(Boolean.valueOf(false));
        this.dialog.show();
    }
}
