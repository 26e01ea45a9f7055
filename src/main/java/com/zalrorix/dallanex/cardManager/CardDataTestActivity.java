/*
 * Exercises CardDatabase by hand: four buttons share one click listener, and static helpers insert
 * ten sample cards with ids 10001 to 10010, delete id 10006, overwrite id 10001 with new values
 * and a balance, and print every queried card into the result view. Each write helper logs the
 * database call's return value under the tag testCardDB. All helpers rely on onCreate having set
 * cardDatabase and resultView first.
 */
package com.zalrorix.dallanex.cardManager;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.card.CardFilter;
import com.zalrorix.dallanex.cardManager.model.CardInfo;
import com.zalrorix.dallanex.cardManager.model.CardItem;

import java.util.LinkedList;

public class CardDataTestActivity extends Activity
{
    /**
     * Set in onCreate from CardDatabase.getInstance; every static helper reads it, so none of them
     * may run before onCreate.
     */
    CardDatabase cardDatabase;
    TextView resultView;
	/**
	 * Built as a field initializer, so one ButtonClickHandler holding this activity exists before
	 * onCreate attaches it to all four buttons.
	 */
	private View.OnClickListener clickListener = new ButtonClickHandler(this);

    // Inserts ten test cards
    static void addTestData(CardDataTestActivity activity)
    {
        // i runs from 1 to 10: for i = 3 the card gets id 10003, holder name "3" and card number
        // "12345673"; for i = 10 the number is "123456710", one digit longer than the rest.
        for (int i = 1; i < 11; i++) {
            CardInfo card = new CardInfo();
            card.setId(i + 10000);
            card.setHolderName("" + i);
            card.setCardNo("1234567" + i);
            card.setServiceNumber("");
            card.setState(1);
            card.setCardKind(32);
            card.setFlag(2048);
            card.setCreateTime(System.currentTimeMillis());
            card.setUpdateTime(System.currentTimeMillis());
            card.setIcon(new byte[]{});
            card.setRemark("");
            card.setBankCode("");
            Log.i("testCardDB", "add data " + activity.cardDatabase.addCard(card, false));
        }
    }

    static void deleteTestData(CardDataTestActivity activity)
    {
        // 10006 is the id addTestData gives the card inserted when i is 6.
        Log.i("testCardDB", "delete data " + activity.cardDatabase.deleteCard(10006L));
    }

    static void showTestData(CardDataTestActivity activity)
    {
        // Each result is cast to CardItem, and each output line is card number, holder name and
        // service number joined by "--".
        LinkedList list = activity.cardDatabase.queryCards(-1L, new CardFilter());
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            CardItem item = (CardItem) list.get(i);
            builder.append(item.getCardNo() + "--" + item.getHolderName() + "--" + item.getServiceNumber() + "\n");
        }
        activity.resultView.setText(builder.toString());
    }

    static void updateTestData(CardDataTestActivity activity)
    {
        CardInfo card = new CardInfo();
        // Reuses id 10001, the id addTestData gives its first card, with every other field
        // replaced.
        card.setId(10001L);
        card.setHolderName("wwwwww");
        card.setCardNo("8888888");
        card.setServiceNumber("95546");
        card.setState(1);
        card.setCardKind(32);
        card.setFlag(2048);
        card.setCreateTime(System.currentTimeMillis());
        card.setUpdateTime(System.currentTimeMillis());
        card.setIcon(new byte[]{});
        card.setRemark("");
        card.setBankCode("");
        card.setBalance(123456789L);
        Log.i("testCardDB", "update data " + activity.cardDatabase.updateCard(card));
    }

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cardtest);
		cardDatabase = CardDatabase.getInstance(this);
        Button button1 = (Button) findViewById(R.id.button1);
        Button button2 = (Button) findViewById(R.id.button2);
        Button button3 = (Button) findViewById(R.id.button3);
        Button button4 = (Button) findViewById(R.id.button4);
        resultView = (TextView) findViewById(R.id.textView1);
        button1.setOnClickListener(clickListener);
        button2.setOnClickListener(clickListener);
        button3.setOnClickListener(clickListener);
        button4.setOnClickListener(clickListener);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
    
}
