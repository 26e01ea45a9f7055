/*
 * Reloads the fragment's card list off the UI thread when a refresh flag is set, then finds the
 * card passed in params[0] in the new list. It writes the match and its index back into the same
 * array. onPostExecute then posts that array to fragment.uiHandler as a message whose what is 16.
 * With neither flag set, only params[1] changes, to -1.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.zalrorix.dallanex.card2.CardBean;

final class CardLookupTask extends AsyncTask<Object, Void, Object> {

    final HomeCardFragment fragment;

    CardLookupTask(HomeCardFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected final void onPreExecute() {
        Log.i("FNZ", "Enter myAsynctask executor onPreExecute");
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // isCardRefreshing is cleared after one reload, while needsRefresh in the branch below is
        // left set.
        if (HomeCardFragment.isCardRefreshing) {
            HomeCardFragment.loadCardListFromDb(fragment);
            HomeCardFragment.isCardRefreshing = false;

            // A card matches on user id, card number and note, with the user id taken from
            // params[1] here. The loop does not stop at a match, so the last match wins. With no
            // match, params keeps its incoming values.
            if (params[0] != null) {
                CardBean card = (CardBean) params[0];
                int userId = ((Integer) params[1]).intValue();
                for (int i = 0; i < fragment.cardList.size(); i++) {
                    if (fragment.cardList.get(i).getUserId() == userId
                            && fragment.cardList.get(i).getCardNumber().equals(card.getCardNumber())
                            && fragment.cardList.get(i).getNote().equals(card.getNote())) {
                        params[0] = fragment.cardList.get(i);
                        params[1] = Integer.valueOf(i);
                    }
                }
            }
        } else if (HomeCardFragment.needsRefresh) {
            HomeCardFragment.loadCardListFromDb(fragment);

            if (params[0] != null) {
                CardBean card = (CardBean) params[0];
                // In this branch the user id comes from the card itself, so params[1] is not read
                // before it is overwritten.
                int userId = (int) card.getUserId();
                for (int i = 0; i < fragment.cardList.size(); i++) {
                    if (fragment.cardList.get(i).getUserId() == userId
                            && fragment.cardList.get(i).getCardNumber().equals(card.getCardNumber())
                            && fragment.cardList.get(i).getNote().equals(card.getNote())) {
                        params[0] = fragment.cardList.get(i);
                        params[1] = Integer.valueOf(i);
                    }
                }
            }

            fragment.logCardList();
        } else {
            params[1] = Integer.valueOf(-1);
        }

        return params;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Message message = new Message();
        message.what = 16;
        message.obj = result;
        fragment.uiHandler.sendMessage(message);
    }
}
