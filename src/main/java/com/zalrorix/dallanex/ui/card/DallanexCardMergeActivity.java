/*
 * Lists cards so the user can choose a target for the card passed in the "data" extra, then merges
 * that card into the target. onCreate sets up the list with a footer button and starts
 * LoadCardsTask with the passed card's number and flag. The listener objects and tasks reach the
 * activity through the static methods here, which take the activity as their first argument.
 * confirmMerge checks the selection, and mergeCard either opens the edit screen (target flag 3) or
 * writes the merge through CardDao and MyMoneyManager.
 */
package com.zalrorix.dallanex.ui.card;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrorix.dallanex.DallanexActivityManager;
import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;
import com.zalrorix.dallanex.myMoney.bill.BillPeriod;
import com.zalrorix.dallanex.ui.util.ToastUtil;
import org.zalrorix.framework.util.StringUtil;

public class DallanexCardMergeActivity extends YXBGeneralActivity{
	private Button footerButton;
	CardListAdapter adapter;
	ListView listView;
	/**
	 * Built at field initialisation with this activity; it is attached to the list in onCreate.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new MergeItemClickListener(this);

	Handler handler = new MergeMessageHandler(this);
	
	
	/**
	 * Does nothing until the adapter exists. The card parameter is the chosen target, and the card
	 * from the intent is the source whose data is folded into it.
	 */
	private void mergeCard(CardBean card) {
		MyMoneyManager.getInstance();
		if (adapter != null) {
			int flag = card.getFlag();
			// A flag-3 target makes no database writes here; the source card goes to the edit
			// screen instead.
			if(flag == 3){
				openEditActivity();
			}else{
				//把上个页面得到的卡和用户所选的目标卡做合并
				CardBean intentCard = (CardBean) getIntent().getSerializableExtra("data");
				// CardDao.open() is called again before every DAO call, so keep that pairing when
				// adding calls.
				CardDao.open();
				CardDao.updateCardSmsTail(card.getCardNumber(),intentCard.getCardKey(),card.getNote());
				CardDao.open();
				CardDao.updateCardFrom(card.getUserId());
				// Owner and, below, card kind are copied only when the target's value is empty and
				// the source has one, so existing target values are never overwritten.
				if(StringUtil.isEmpty(card.getOwner()) && StringUtil.isNotEmpty(intentCard.getOwner())){
					CardDao.open();
					CardDao.updateOwner(String.valueOf(card.getUserId()),intentCard.getOwner());
				}
				if(StringUtil.isEmpty(card.getCardKind()) && StringUtil.isNotEmpty(intentCard.getCardKind())){
					CardDao.open();
					CardDao.updateCardKind(String.valueOf(card.getUserId()),intentCard.getCardKind());
				}
				
				// Bill-period moves and bill and repay day updates run only for flag-1 targets.
				if(card.getFlag() == 1){
					// More bill periods under this bank and number than under the signature alone
					// deletes the signature's periods; otherwise they move to this bank and number.
					if(MyMoneyManager.countBillPeriods(intentCard.getUserConfirm(),card.getCardNumber(),card.getNote())
							> MyMoneyManager.countBillPeriods(intentCard.getUserConfirm())){ // 超过阈值
						MyMoneyManager.deleteBillPeriods(intentCard.getUserConfirm(),card.getCardNumber(),card.getNote());
					}else{// 没有超过阈值
						MyMoneyManager.moveBillPeriods(intentCard.getUserConfirm(),card.getCardNumber(),card.getNote());
					}
					// 更新账单日、还款日
					MyMoneyManager.getInstance();
					BillPeriod billPeriod = MyMoneyManager.updateCurrentBill(card.getCardNumber(), card.getNote(), String.valueOf(intentCard.getUserConfirm()),card);
					// Takes the third dash-separated field as the day number, so a date whose last
					// field is "17" gives 17. Fewer than three fields or a non-numeric field
					// throws.
					int billDate = Integer.parseInt(billPeriod.getBillDate().split("-")[2]);
					int repayDate = Integer.parseInt(billPeriod.getRepayDate().split("-")[2]);
					// The day numbers are stored in the database first and then on the in-memory
					// card through the DallanexCardEdit2Activity helpers.
					CardDao.open();
					CardDao.updateBillDate(String.valueOf(card.getUserId()),billDate);
					CardDao.open();
					CardDao.updateRepayDate(String.valueOf(card.getUserId()),repayDate);
					DallanexCardEdit2Activity.updateBillDate(card,billDate);
					DallanexCardEdit2Activity.updateRepayDate(card,repayDate);
					MyMoneyManager.getInstance();
					// Runs after the move or delete above, so it removes duplicates that the merge
					// left under this number and note.
					MyMoneyManager.deleteDuplicateBillPeriods(card.getCardNumber(),card.getNote());
				}
			}
		}
	}

	/**
	 * Only moves the highlight, and does nothing while the adapter is null.
	 */
	static void selectCard(DallanexCardMergeActivity activity, int position) {
		if (activity.adapter != null) {
			activity.adapter.setSelectedPosition(position);
		}
	}

	static void doMergeCard(DallanexCardMergeActivity activity, CardBean card) {
		activity.mergeCard(card);
	}
	
	/**
	 * 跳转到CardEditActivity的动作
	 */
	final void openEditActivity() {
		// The edit screen gets the source card, not the target. The index extra is passed on, with
		// -1 when it is absent.
		CardBean intentCard = (CardBean) getIntent().getSerializableExtra("data");
		
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("carddata", intentCard);
		intent.putExtra("cardid", String.valueOf(intentCard.getUserId()));
		intent.putExtra("from", "mergecard");
		intent.putExtra("index",getIntent().getIntExtra("index", -1));
		intent.setClass(DallanexCardMergeActivity.this, DallanexCardEditActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.anim_active_in, R.anim.anim_seat_out);
	}

	/**
	 * The transition override follows finish() so that the closing animation replaces the default
	 * one.
	 */
	final void exitWithAnimation() {
		finish();
		overridePendingTransition(R.anim.anim_seat_in, R.anim.anim_active_out);
	}

	// 未选中目标卡时提示；目标卡为用户自己的卡则直接合并，否则异步合并
	static void confirmMerge(DallanexCardMergeActivity activity) {
		CardBean card = activity.adapter.getSelectedItem();
		if (card == null) {
			ToastUtil.show(activity, activity.getString(R.string.dallanex_choose_card_tips));
		} else if (card.getFlag() == 3) {
			activity.mergeCard(card);
		} else {
			// The card number is the target, and the work runs on MergeCardsTask rather than on
			// the calling thread.
			new MergeCardsTask(activity, card).execute(new Void[] { null, null, null });
		}
	}

	static void openDetailActivity(DallanexCardMergeActivity activity) {
		CardBean selected = activity.adapter.getSelectedItem();
		CardDao.open();
		// Reloads the selected card from the database so the detail screen shows stored values
		// rather than the list's copy.
		CardBean card = CardDao.getCard(String.valueOf(selected.getUserId()));
		Intent intent = new Intent(activity, DallanexCardDetailActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("data", card);
		intent.putExtra("index", activity.getIntent().getIntExtra("index", -1));
		intent.putExtra("from_merge_card", true);
		activity.startActivity(intent);
		// This screen finishes, so back from the detail screen does not return here.
		activity.finish();
		activity.overridePendingTransition(R.anim.anim_seat_in, R.anim.anim_active_out);
	}

    private DataCollectViewClickListener clickListener = new CardEditPageTracker(this);

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_CARD_MANAGER;
	}

	@Override
	public final String buildContent(ContentBuilder builder) {
		// No extra content is added to collected data for this page.
		return null;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_CARD_MERGE;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dallanex_card_list);
		DallanexActivityManager.getInstance().push(this);

		LinearLayout titleLayout = (LinearLayout) findViewById(R.id.layout_title);
		titleLayout.setOnClickListener(clickListener);

		TextView txt_name = (TextView) findViewById(R.id.txt_title_name);
		txt_name.setText(R.string.merge_card_name);

		footerButton = (Button) getLayoutInflater().inflate(R.layout.dallanex_card_list_button, null);
		footerButton.setOnClickListener(clickListener);

		listView = (ListView) findViewById(R.id.list);
		// The footer is added here, before the load task runs.
		listView.addFooterView(footerButton);
		listView.setOnItemClickListener(itemClickListener);
		CardBean card = (CardBean) getIntent().getSerializableExtra("data");
		// 读取信用卡列表
		String[] param = new String[] { card.getCardNumber(), String.valueOf(card.getFlag()) };
		LoadCardsTask task = new LoadCardsTask(this);
		task.execute(param);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back plays the reverse animation; the event is still passed to the superclass afterward.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitWithAnimation();
		}
		return super.onKeyDown(keyCode, event);
	}
}
