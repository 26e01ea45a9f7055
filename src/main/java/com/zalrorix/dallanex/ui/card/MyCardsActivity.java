/*
 * Displays the user's cards in a list, optionally filtered by a CardQuery passed in the launching
 * intent, and keeps the list current while the screen is open. onCreate reads the intent extras,
 * bindViews builds the list once, and onResume reloads it through loadCards and updateEmptyState
 * on every return to the screen. A broadcast receiver registered in onCreate and removed in
 * onDestroy reacts to card and account changes. Static helpers open dialogs and child screens; the
 * bank search and clock setting screens are given a Messenger so they can call back into this
 * activity.
 */
package com.zalrorix.dallanex.ui.card;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.DataCollectItemClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.UiFlags;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.bank.BankListSearchActivity;
import com.zalrorix.dallanex.bank.data.BankFunction;
import com.zalrorix.dallanex.bank.data.BankGroup;
import com.zalrorix.dallanex.bank.data.BankRecord;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.bank.data.BankQuery;
import com.zalrorix.dallanex.bank.data.BankScope;
import com.zalrorix.dallanex.cardManager.CardManager;
import com.zalrorix.dallanex.cardManager.CardQuery;
import com.zalrorix.dallanex.cardManager.CardScanner;
import com.zalrorix.dallanex.cardManager.ScanProgress;
import com.zalrorix.dallanex.cardManager.model.CardInfo;
import com.zalrorix.dallanex.clock.loadsetActivity;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.myMoney.AccountDataManager;
import com.umeng.analytics.MobclickAgent;

import org.zalrorix.framework.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;

public class MyCardsActivity extends YXBGeneralActivity {
	private TextView titleView;
	private Button titleButton;
	private ImageView modifyImage;
	private LinearLayout addImageLayout;
	Context context;
	private ListView cardList;
	private RelativeLayout animLayout;
	private ProgressBar progressBar;
	private LinearLayout tipLayout=null;

	private CardListAdapter cardAdapter;
	/**
	 * onActivityResult compares this value with the result code, not the request code, so any
	 * child returning 3000 closes this screen.
	 */
	private final int finishRequestCode = 3000;
	/**
	 * Replaced wholesale by each query; loadCards, bindViews and the adapter share this one list
	 * object until the next query.
	 */
	LinkedList cards = new LinkedList();
	/**
	 * Reused buffers for the type 1 and type 2 split; loadCards clears them before refilling, so
	 * they never carry stale entries across reloads.
	 */
	private LinkedList primaryCards = new LinkedList();
	private LinkedList secondaryCards = new LinkedList();
	private ArrayList selectedItems = null;

	/**
	 * Stays null until onCreate finishes unless the intent supplied one, so the query in bindViews
	 * can run with a null filter.
	 */
	private CardQuery cardFilter = null;

	private final int defaultCount = 40;
	private final int defaultMode = 1;

	/**
	 * Non-null when the intent carries "dest"; it turns on the type ordering, the extra "other
	 * bank" row and the removal of long-click handling.
	 */
	String destination =null;
	private String title =null;
	/**
	 * Non-null when the intent carries "dest2"; it triggers the alarm bank query in onCreate and
	 * lets updateEmptyState show the tip layout.
	 */
	String destination2 = null;
	List bankList ;
	private String animStyle = null;
	View animatedView = null;
	private CardReceiver cardReceiver = null;

	ArrayList pendingList = null;
	private ProgressDialog progressDialog = null;

	private DataCollectViewClickListener modifyClickListener = new ModifyClickListener(this);

	private DataCollectItemClickListener itemClickListener = new CardItemClickListener(this);

	private AdapterView.OnItemLongClickListener itemLongClickListener = new CardLongClickListener(this);

	// splits the banks into a nationwide group and a regional group
	static List groupBanksByRegion(MyCardsActivity activity, List list) {
		// A null input yields an empty list. An empty group is not added, so the result holds
		// zero, one or two groups, with nationwide first. For example, banks A (nationwide), B
		// (nationwide) and C (any other scope) give a nationwide group [A, B] followed by a
		// regional group [C].
		List groups = new ArrayList();
		ArrayList nationwideBanks = new ArrayList();
		ArrayList regionalBanks = new ArrayList();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (((BankRecord) list.get(i)).getRegion() == BankScope.NATIONWIDE) {
					nationwideBanks.add(((BankRecord) list.get(i)).getName());
				} else {
					regionalBanks.add(((BankRecord) list.get(i)).getName());
				}
			}
			if (nationwideBanks.size() > 0) {
				BankGroup group = new BankGroup();
				group.setTitle(activity.getResources().getString(R.string.nationwide_bank));
				group.setBanks(nationwideBanks);
				groups.add(group);
			}
			if (regionalBanks.size() > 0) {
				BankGroup group = new BankGroup();
				group.setTitle(activity.getResources().getString(R.string.country_bank));
				group.setBanks(regionalBanks);
				groups.add(group);
			}
		}
		return groups;
	}

	final void showScanProgress(Context context, int pos, int total,
			boolean show) {
		// One dialog is reused across progress updates and is rebuilt only after the hide path has
		// set it to null.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
		}
		if (show) {
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
			progressDialog
					.setOnCancelListener(new ScanCancelListener(this));
			// When pos has reached total, the dialog is pinned at its maximum and shows the
			// finished text; with pos 3 of 10 the bar shows 3 and the scanning text.
			if (total > pos) {
				progressDialog.setMax(total);
				progressDialog.setProgress(pos);
				progressDialog.setMessage("正在为您扫描动账和账单信息，请稍候");
			} else {
				progressDialog.setMax(total);
				progressDialog.setProgress(total);
				progressDialog.setMessage("扫描已完成");
				progressDialog.show();
			}
			progressDialog.show();
		} else {
			// Hiding also clears CardScanner.isScanning, so showScanProgressIfScanning will not
			// reopen the dialog until a scan sets the flag again.
			progressDialog.dismiss();
			progressDialog = null;
			CardScanner.isScanning = false;
		}
	}

	static void dismissScanProgress(MyCardsActivity activity, Context context,
			int pos, int total) {
		// pos and total are ignored, because the hide path of showScanProgress does not read them.
		activity.showScanProgress(context, pos, total, false);
	}

	static void showCardOptionsDialog(MyCardsActivity activity, CardInfo card) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.dialog_general_title);
		// Two options are offered, delete and merge; CardOptionClickListener receives the chosen
		// index together with the card.
		builder.setItems(new String[] { activity.getString(R.string.popwindow_delete),
				activity.getString(R.string.merge_card) }, new CardOptionClickListener(activity, card));
		builder.show();
	}

	static void startClockSetting(MyCardsActivity activity, String bankId,
			String bankName, long cardId, boolean hasCard) {
		// The Messenger wraps a Handler backed by ClockCallback, so messages the clock screen
		// sends arrive on this activity's thread.
		Handler handler = new Handler(new ClockCallback(activity));
		LogWriter.log(Log.INFO, "hcl", "startclock");
		Messenger messenger = new Messenger(handler);
		Intent intent = new Intent(activity, loadsetActivity.class);
		intent.putExtra("messager", messenger);
		intent.putExtra("bankid", bankId);
		intent.putExtra("bankname", bankName);
		// card_id is added only when hasCard is true, so the receiving screen cannot tell a card
		// id of 0 from a missing card.
		if (hasCard) {
			intent.putExtra("card_id", cardId);
		}
		intent.putExtra("style", "loadstyle");
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		activity.startActivity(intent);
	}

	static void openBankSearch(MyCardsActivity activity, List list) {
		// Nothing opens for a null or empty bank list. The list must really be Serializable, or
		// the cast throws ClassCastException.
		if (list != null && list.size() != 0) {
			Handler handler = new Handler(new BankSearchCallback(activity));
			Messenger messenger = new Messenger(handler);
			Intent intent = new Intent(activity, BankListSearchActivity.class);
			intent.putExtra("data", (Serializable) list);
			intent.putExtra("showalert", false);
			intent.putExtra("messager", messenger);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			activity.startActivity(intent);
		}
	}

	final void loadCards() {
		// The instance is fetched first, before the static getCards call is made.
		CardManager.getInstance();
		cards = CardManager.getCards(-1L, cardFilter);
		if (destination!= null) {
			// type 1 cards are listed before type 2 cards
			primaryCards.clear();
			secondaryCards.clear();
			// Types other than 1 and 2 are dropped. For example, types [2, 1, 3, 1] become [1, 1,
			// 2].
			for (int i = 0; i < cards.size(); i++) {
				if (((CardInfo) cards.get(i)).getCardType() == 1) {
					primaryCards.add(cards.get(i));
				} else if (((CardInfo) cards.get(i)).getCardType() == 2) {
					secondaryCards.add(cards.get(i));
				}
			}
			cards.clear();
			cards.addAll(primaryCards);
			cards.addAll(secondaryCards);
		}


		// The synthetic "other" row is added after sorting, so it always ends the list when
		// destination is set.
		if(destination!= null){
			CardInfo c = new CardInfo();
			c.setBankName(getString(R.string.otherbank));
			c.setBankId("other");
			cards.add(c);
		}



		// The adapter is created in bindViews, so this must not run before bindViews.
		cardAdapter.setCards(cards);
	}

	static boolean showScanProgressIfScanning(MyCardsActivity activity) {
		boolean shown = false;
		// The flag UiFlags.suppressDialogs blocks the dialog even during a scan; the return value
		// tells the caller whether the dialog was shown.
		if (!UiFlags.suppressDialogs && CardScanner.isScanning) {
			activity.showScanProgress(activity, ScanProgress.current, ScanProgress.total, true);
			shown = true;
		}
		return shown;
	}


	private void bindViews() {
		// Kept as a field because the adapter and some listeners are built from it.
		context=this;
		titleButton = (Button) findViewById(R.id.titile_image);
		tipLayout=(LinearLayout)findViewById(R.id.tishi);
		titleButton.setOnClickListener(new BackClickListener(this));
		titleView = (TextView) findViewById(R.id.name);
		titleView.setVisibility(View.VISIBLE);
		if(title != null){
			titleView.setText(title);
		}else{
			titleView.setText(getString(R.string.myCard_title));
		}

		addImageLayout = (LinearLayout) findViewById(R.id.top_add_img);
		modifyImage = (ImageView) findViewById(R.id.modify);

		// A caller-supplied title puts the screen in a reduced mode with no add or modify
		// controls.
		if (title != null) {
			addImageLayout.setVisibility(View.GONE);
			modifyImage.setVisibility(View.INVISIBLE);
		} else {
			addImageLayout.setVisibility(View.VISIBLE);
			addImageLayout.bringToFront();
			modifyImage.setVisibility(View.VISIBLE);
			modifyImage.setOnClickListener(modifyClickListener);
		}

		progressBar = (ProgressBar) findViewById(R.id.anim_card_bodyprogress);
		animLayout = (RelativeLayout) findViewById(R.id.anim_card_layout);

		cardList = (ListView) findViewById(R.id.myCard_list);

		CardManager.getInstance();
		cards = CardManager.getCards(-1L, cardFilter);

		// This repeats the split done in loadCards without clearing the buffers first; this is
		// safe here because this runs once from onCreate while the buffers are still empty.
		if (destination != null) {
			for (int i = 0; i < cards.size(); i++) {
				if (((CardInfo) cards.get(i)).getCardType() == 1) {
					primaryCards.add(cards.get(i));
				} else if (((CardInfo) cards.get(i)).getCardType() == 2) {
					secondaryCards.add(cards.get(i));
				}
			}
			cards.clear();
			cards.addAll(primaryCards);
			cards.addAll(secondaryCards);
		}

		cardAdapter = new CardListAdapter(context, cards);
		cardList.setAdapter(cardAdapter);
		cardList.setOnItemClickListener(itemClickListener);
		// Long-press options are turned off in destination mode, where the extra "other" row is
		// not a real card.
		if(destination!=null){
			cardList.setOnItemLongClickListener(null);
		}else
		cardList.setOnItemLongClickListener(itemLongClickListener);

		// A transparent selector removes the default highlight on pressed rows.
		cardList.setSelector(new ColorDrawable(0));
	}

	final void updateEmptyState() {
		CardManager.getInstance();
		// Emptiness is judged with a fresh, unfiltered CardQuery and not with cardFilter. The list
		// hides only when that query finds no cards at all, even if the filtered list is empty.
		if (CardManager.getCards(-1L, new CardQuery()).size() == 0) {
			cardList.setVisibility(View.INVISIBLE);
			tipLayout.setVisibility(View.GONE);

		} else {
			cardList.setVisibility(View.VISIBLE);
			if(destination2!=null){
				tipLayout.setVisibility(View.VISIBLE);
				tipLayout.bringToFront();
			}
		}
		// The loading animation layout is hidden in both branches once the state is known.
		animLayout.setVisibility(View.GONE);
	}

	// plays the exit animation before reloading, or reloads right away
	static void refreshWithAnimation(MyCardsActivity activity) {
		// With no animated view the list reloads at once; otherwise only the out animation starts
		// here, with OutAnimationListener attached to handle its end.
		if (activity.animatedView != null) {
			Animation animation = AnimationUtils.loadAnimation(activity, R.anim.out);
			animation.setAnimationListener(new OutAnimationListener(activity));
			activity.animatedView.startAnimation(animation);
		} else {
			activity.loadCards();
		}
	}

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_CARD_MANAGER;
	}

	@Override
	public final String buildContent(ContentBuilder builder) {
		// No extra content is supplied for data collection on this page.
		return null;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_MYCARD;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == finishRequestCode) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.mycards);
		// Publishes this instance through a static AppState field so other code can reach the open
		// screen.
		AppState.myCardsActivity=this;
		pendingList = new ArrayList();

		CardQuery filter = (CardQuery) getIntent()
				.getSerializableExtra("data");
		if (filter != null) {
			cardFilter = filter;
		} else {
			cardFilter= null;
		}
		// The empty branch below keeps a non-null value, and the else branch reassigns null, so
		// destination simply mirrors the extra.
		destination = getIntent().getStringExtra("dest");
		if (destination != null) {
		} else {
			destination = null;
		}
		destination2 = getIntent().getStringExtra("dest2");
		if (destination2 != null) {
			// BankMgr is initialised before the query, and only banks with the ALARM function are
			// loaded into bankList.
			BankMgr.init(this);
			BankQuery query = new BankQuery();
			EnumSet<BankFunction> flags = EnumSet.noneOf(BankFunction.class);
			flags.add(BankFunction.ALARM);
			query.setFlags(flags);
			bankList = BankMgr.getInstance().queryBanks(query);
		} else {
			destination2 = null;
		}
		String titleExtra = getIntent().getStringExtra("title");
		if (titleExtra != null) {
			title = titleExtra;
		}
		String anim = getIntent().getStringExtra("anim");
		if (!StringUtil.isEmpty(anim)) {
			animStyle = anim;
		}
		// bindViews needs title and destination set first, since it reads them to choose
		// visibility and ordering.
		bindViews();
		// The default filter is built after bindViews, so it first takes effect in the loadCards
		// call from onResume.
		if(cardFilter == null){
		    cardFilter = new CardQuery();  
		    cardFilter.setTypeMask(48);
	 		cardFilter.setState(3); 
		    cardFilter.apply(); 
		}
		MobclickAgent.onEventBegin(this, "usetime", "卡管理");
		cardReceiver = new CardReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(CardManager.ACTION_CARDS_SCANNED);
		intentFilter.addAction(CardManager.ACTION_CARDS_CHANGED);
		intentFilter.addAction(AccountDataManager.ACTION_ACCOUNT_DELETED);
		intentFilter.addAction(AccountDataManager.ACTION_ACCOUNT_UPDATED);
		intentFilter.addAction(AccountDataManager.ACTION_SIGN_CHANGED);
		intentFilter.addAction(AccountDataManager.ACTION_ACCOUNT_ADDED);
		// The receiver listens for card scan and change broadcasts and four account events;
		// onDestroy unregisters it.
		registerReceiver(cardReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		// Ends the usage-time event started in onCreate with the same event id and label.
		MobclickAgent.onEventEnd(this, "usetime", "卡管理");
		super.onDestroy();
		unregisterReceiver(cardReceiver);
		if (cardAdapter != null) {
			cardAdapter.release();
		}
		// Dismissing here keeps a still-open scan dialog from outliving the activity.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this.getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is reloaded on every resume so cards changed in child screens show up on
		// return; the empty state is then checked against all cards.
		loadCards();
		updateEmptyState();
		MobclickAgent.onResume(this.getApplicationContext());
		cardAdapter.refresh();
	}

	
}
