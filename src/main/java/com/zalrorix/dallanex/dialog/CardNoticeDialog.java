package com.zalrorix.dallanex.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.cardManager.model.CardInfo;

/** Tells once about a card the app set up by itself; OK closes it and reports through the callback. */
public class CardNoticeDialog extends CustomDialog {
    final CardInfo card;
    DismissCallback callback;

    public CardNoticeDialog(Context context, CardInfo card) {
        super(context, R.layout.card_notice_dialog);
        this.card = card;
        findViewById(R.id.card_notice_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.onDismissed();
                }
            }
        });
    }

    /** 1 is a credit card, any other type a debit card. */
    public void setCardType(int type) {
        ((TextView) findViewById(R.id.card_notice_text)).setText(
                type == 1 ? R.string.card_notice_credit : R.string.card_notice_debit);
    }

    public void setCallback(DismissCallback callback) {
        this.callback = callback;
    }
}
