/*
 * Shows one card's account records, passed in the card_data intent extra, as a gallery of
 * per-currency income and outcome totals above an expandable list of monthly record groups.
 * onCreate queries the card's currencies through MyMoneyManager, totals each currency's records
 * into an AccountQuery page, picks the starting page from the fristcurrency extra or the first
 * currency, and starts an AccountLoadTask for that card and currency. loadRecords rebuilds
 * accountList and transactions for one query, month by month. A broadcast receiver lives from
 * onCreate to onDestroy, and onResume clears matching record notifications.
 */
package com.zalrorix.dallanex.myMoney;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.Gallery;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.YxbTabActivity;
import com.zalrorix.dallanex.account.AccountHelper;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.cardManager.model.CardInfo;
import com.zalrorix.dallanex.core.bean.AccountInfo;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.myMoney.model.AccountQuery;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;
import com.zalrorix.dallanex.myMoney.bill.RecordSummary;
import com.zalrorix.dallanex.receiver.ResultHolder;
import com.zalrorix.dallanex.receiver.DallanexReceiver;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import org.zalrorix.framework.activity.ActivityStack;
import org.zalrorix.framework.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class AccountRecordActivity extends YXBGeneralActivity
{
    private Gallery gallery = null;
    GalleryAdapter galleryAdapter = null;
    RadioGroup markGroup = null;
    ExpandableListView expandableList = null;
    ArrayList accountList = null;
    CardInfo cardData = null;
    AccountHelper accountHelper = null;
    ArrayList galleryItems = null;
    ArrayList transactions = null;
    private AccountRecordReceiver receiver = null;
    /**
     * onCreate declares a local of the same name that hides this field, so the initial gallery
     * selection there leaves this field at 0.
     */
    int currentIndex = 0;
    /**
     * -1 until markRefreshed sets it to 1.
     */
    int refreshState = -1;
    ProgressBar progressBar = null;
    /**
     * onCreate takes it from the fristcurrency extra or falls back to the first queried currency;
     * loadRecords uses it in place of the query's currency when useCurrentCurrency is true.
     */
    String currency = "";
    private ArrayList recordList = null;
    AccountLoadTask loadTask = null;
    Animation animation = null;
    String cardNo = "";
    private final String monthPattern = "yyyy-MM";
    
    private AccountInfo accountInfo = null;
    private List currencies = new LinkedList();
    
    /**
     * With an index other than -1, cancels that one notification id. With -1, walks
     * DallanexReceiver.accountNotices and cancels each entry whose text is exactly its code in
     * decimal, e.g. code 7 with text "7" cancels id 7, while text "7 new" is left alone.
     */
    private void cancelNotification(int dallanexIndex){
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if(dallanexIndex != -1){
            notificationManager.cancel(dallanexIndex);
        }else {
            if(DallanexReceiver.accountNotices != null){
                for(int i=0 ; i < DallanexReceiver.accountNotices.size();i++){
                    final ResultHolder item = (ResultHolder) DallanexReceiver.accountNotices.get(i);
                    if(item.getText().equals(String.valueOf(item.getCode()))){
                    	notificationManager.cancel(item.getCode());
                    }
                }
            }
        }
    }

    // Builds the monthly record groups for the given account
    static void loadRecords(AccountRecordActivity activity, AccountQuery query, boolean useCurrentCurrency)
    {
        // Both lists are replaced rather than cleared, so anything still holding the old lists
        // keeps the previous results.
        activity.accountList = new ArrayList();
        activity.transactions = new ArrayList();
        MyMoneyManager.getInstance();
        RecordQuery filter = new RecordQuery();
        filter.setHolderName(query.getHolderName());
        filter.setCardTail(query.getCardTail());
        filter.setServiceNumber(query.getServiceNumber());
        filter.setCardNo(query.getCardNo());
        // The same currency choice is applied to the month lookup here and to each month's record
        // query below.
        if (useCurrentCurrency) {
            filter.setCurrency(activity.currency);
        } else {
            LogWriter.log(Log.INFO, "", "curenty: " + activity.currency);
            filter.setCurrency(query.getCurrency());
        }
        long startTime = System.currentTimeMillis();
        // Each returned month string is parsed with the yyyy-MM pattern below; a null result
        // leaves both new lists empty.
        LinkedList months = MyMoneyManager.queryRecordMonths(filter);
        LogWriter.log(Log.INFO, "AccountRecordActivity",
                "time1:" + String.valueOf(System.currentTimeMillis() - startTime));
        if (months != null) {
            int size = months.size();
            for (int i = 0; i < size; i++) {
                double income = 0;
                double outcome = 0;
                RecordSummary group = new RecordSummary();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
                try {
                    Date date = format.parse((String) months.get(i));
                    // Date.getYear counts from 1900 and getMonth from 0, hence the offsets; on a
                    // parse failure the error is logged and the group is still filled, just
                    // without year or month.
                    group.setYear(String.valueOf(date.getYear() + 1900));
                    group.setMonth(String.valueOf(date.getMonth() + 1));
                } catch (ParseException e) {
                    LogWriter.log(Log.ERROR, "AccountRecordActivity", StackTraces.stackTraceToString(e), false);
                    e.printStackTrace();
                }
                // Only the first month's group gets fold state "0"; every later group gets "1".
                if (i == 0) {
                    group.setFoldState("0");
                } else {
                    group.setFoldState("1");
                }
                group.setCardNo(query.getCardNo());
                RecordQuery monthFilter = new RecordQuery();
                monthFilter.setHolderName(query.getHolderName());
                monthFilter.setMonth((String) months.get(i));
                monthFilter.setCardTail(query.getCardTail());
                monthFilter.setCardNo(query.getCardNo());
                monthFilter.setServiceNumber(query.getServiceNumber());
                if (useCurrentCurrency) {
                    monthFilter.setCurrency(activity.currency);
                } else {
                    monthFilter.setCurrency(query.getCurrency());
                }
                // A null record list skips the month entirely, so accountList can hold fewer
                // groups than there are months.
                LinkedList records = MyMoneyManager.queryRecords(-1L, monthFilter);
                if (records != null) {
                    try {
                        for (int j = 0; j < records.size(); j++) {
                            AccountRecord record = (AccountRecord) records.get(j);
                            record.setCardNo(query.getCardNo());
                            // Amounts are strings parsed as doubles; records typed neither income
                            // nor outcome still join the group but are not totalled. Example:
                            // incomes "10.5" and "2" with outcome "3" give income 12.5 and outcome
                            // 3 before StringUtil.round.
                            if (record.getType().equals("income")) {
                                income += Double.parseDouble(record.getAmount());
                            } else if (record.getType().equals("outcome")) {
                                outcome += Double.parseDouble(record.getAmount());
                            }
                            group.addRecord(record);
                            // Records with an empty category are also collected into transactions,
                            // with their remark blanked first.
                            if (record.getCategory().equals("")) {
                                record.setRemark("");
                                activity.transactions.add(record);
                            }
                        }
                        group.setIncome(String.valueOf(StringUtil.round(income)));
                        group.setOutcome(String.valueOf(StringUtil.round(outcome)));
                        activity.accountList.add(group);
                    } catch (Exception e) {
                        LogWriter.log(Log.ERROR, "AccountRecordActivity", StackTraces.stackTraceToString(e), false);
                        e.printStackTrace();
                    }
                }
            }
            LogWriter.log(Log.INFO, "AccountRecordActivity",
                    "time2:" + String.valueOf(System.currentTimeMillis() - startTime));
        }
    }

    /**
     * Passes the list to MyMoneyManager.updateRecordListState after the same getInstance call the
     * queries use.
     */
    static void updateRecords(ArrayList list)
    {
        MyMoneyManager.getInstance();
        MyMoneyManager.updateRecordListState(list);
    }

    static void dismissNotification(AccountRecordActivity activity, int dallanexIndex)
    {
        activity.cancelNotification(dallanexIndex);
    }

    /**
     * Sets refreshState to 1 and returns that same value.
     */
    static int markRefreshed(AccountRecordActivity activity)
    {
        activity.refreshState = 1;
        return 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_record);
        // AppState.currentActivity is set here and again in every onResume.
        AppState.currentActivity = this;
        View headView = findViewById(R.id.title);
        
        Button btnBack = (Button)headView.findViewById(R.id.titile_image);
        btnBack.setOnClickListener(new BackClickHandler(this));
        
        Button btnModify = (Button)headView.findViewById(R.id.modify);
        btnModify.setVisibility(View.GONE);
        
        TextView tvName = (TextView)headView.findViewById(R.id.name);
        tvName.setText(getString(R.string.account_record));
        tvName.setVisibility(View.VISIBLE);
        
        Intent getIntent = getIntent();
        // card_data may be absent, in which case the currency filter below carries no card fields.
        cardData = (CardInfo) getIntent.getSerializableExtra("card_data");
        currency = getIntent.getStringExtra("fristcurrency");
        
        
        MyMoneyManager.getInstance();
        RecordQuery filter = new RecordQuery();
        if (null != cardData) {
	        filter.setHolderName(cardData.getHolderName());
	        filter.setCardTail(cardData.getCardTail());
	        filter.setCardNo(cardData.getCardNo());
	        filter.setServiceNumber(cardData.getServiceNumber());
        }
        LinkedList list = MyMoneyManager.queryRecordCurrencies(filter);
        galleryItems = new ArrayList();
        // Position in list of the chosen currency, 0 when none matches; this local, not the field
        // of the same name, selects the first gallery page.
        int currentIndex;
        LogWriter.log(Log.INFO, "", "firstcurn1: "+currency);
        if (null != list) {
        	// An empty or missing fristcurrency falls back to the first currency returned.
        	if (StringUtil.isEmpty(currency) && list.size() > 0)
        		currency = (String) list.get(0);
        	LogWriter.log(Log.INFO, "", "firstcurn: "+currency);
        	currentIndex = 0;
    		for(int i=0;i<list.size();i++){
    			// Each currency gets its own page: all its records for the card are totalled the
    			// same way loadRecords totals a month, and the page copies the card's display
    			// fields; a null record list or an exception leaves that currency without a page.
    			AccountQuery item = new AccountQuery(); 
    			if(((String)list.get(i)).equals(currency)){
    				currentIndex = i;
    			}
    			double income = 0;// 收入
    			double outcome = 0;// 支出
    			RecordQuery currencyFilter = new RecordQuery();
    			currencyFilter.setCurrency((String)list.get(i));
    			if (null != cardData) {
    			    currencyFilter.setHolderName(cardData.getHolderName());
    				currencyFilter.setCardNo(cardData.getCardNo());
    				currencyFilter.setServiceNumber(cardData.getServiceNumber());
    	            currencyFilter.setCardTail(cardData.getCardTail());
    			}
    			LogWriter.log(Log.INFO, "", "number :" +cardData.getServiceNumber() );
    			LinkedList records = MyMoneyManager.queryRecords(-1, currencyFilter);
    			if(records != null){
    				try {
    					for (int ii = 0; ii < records.size(); ii++) {
    						AccountRecord r = (AccountRecord) records.get(ii);
    						if (r.getType().equals("income")) {
    							income += Double.parseDouble(r.getAmount());
    						} else if (r.getType().equals("outcome")) {
    							outcome += Double.parseDouble(r.getAmount());
    						}
    					}
    					item.setCurrency((String)list.get(i));
    					if (null != cardData) {
		    				item.setHolderName(cardData.getHolderName());
		    				item.setCardKind(cardData.getCardKind());
		    				item.setCardNo(cardData.getCardNo());
		    				item.setServiceNumber(cardData.getServiceNumber());
		    				item.setIcon(cardData.getIcon());
		    				item.setCardTail(cardData.getCardTail());
		    				item.setFlag(cardData.getFlag());
    					}
	    				item.setIncome(String.valueOf(StringUtil.round(income)));// 收入
	    				item.setOutcome(String.valueOf(StringUtil.round(outcome)));// 支出
	    				galleryItems.add(item);
    				} catch (Exception e) {
    					LogWriter.log(Log.ERROR, "AccountRecordActivity", StackTraces.stackTraceToString(e), false);
    					e.printStackTrace();
    				}
    			}
        	}
        } else {
        	currentIndex = 0;
        }

        markGroup = (RadioGroup) findViewById(R.id.home_advs_gallery_mark);
        // Marks are added only for two or more pages; each RadioButton's id is its page position,
        // which lets markGroup.check select a mark by index.
        if(galleryItems.size() > 1){
			for (int i = 0; i < galleryItems.size(); i++) {
				RadioButton radioButton = new RadioButton(this);
				radioButton.setId(i);
				radioButton.setBackgroundResource(R.drawable.tsm);
				radioButton.setButtonDrawable(R.drawable.adv_gallery_mark_selector);
				radioButton.setClickable(false);
				markGroup.addView(radioButton);
			}        	
        }
        
        gallery = (Gallery) findViewById(R.id.home_advs_gallery);
        galleryAdapter = new GalleryAdapter(this,galleryItems,gallery);
        gallery.setAdapter(galleryAdapter);
        // Shows the chosen currency's page; its mark is checked only when marks exist.
        gallery.setSelection(currentIndex);
        if(galleryItems.size() > 1){
        	markGroup.check(currentIndex);
        }
        gallery.setOnItemSelectedListener(new GallerySelectionHandler(this));
        progressBar = (ProgressBar)findViewById(R.id.head_progressBar);

        expandableList = (ExpandableListView) this.findViewById(R.id.expandableListView1);
        // Without card data no records are requested and the expandable list gets no groups from
        // here.
        if (cardData != null)
        {
        	AccountQuery item = new AccountQuery();
            item.setHolderName(cardData.getHolderName());
            item.setCardNo(cardData.getCardNo());
            item.setIcon(cardData.getIcon());
            item.setCardTail(cardData.getCardTail());
            item.setServiceNumber(cardData.getServiceNumber());
            item.setCurrency(currency);
            item.setFlag(cardData.getFlag());
            cardNo  = cardData.getCardNo();
            //请求账单数据
            if (loadTask != null && !loadTask.isCancelled())
            {
                loadTask.cancel(true);
                loadTask = null;
            }
            // The task receives this activity, the tag "frist" and a query holding the card's
            // fields and the chosen currency.
            loadTask = new AccountLoadTask(this,"frist");
            loadTask.execute(new AccountQuery[] { item });
        }
        // Unregistered in onDestroy, so the receiver is registered for exactly the activity's
        // lifetime.
        receiver = new AccountRecordReceiver(this);
		IntentFilter receiverFilter = new IntentFilter();
		receiverFilter.addAction("delete_account");
		receiverFilter.addAction("update_account");
		receiverFilter.addAction("getNewRecord");
		registerReceiver(receiver, receiverFilter);

    }
    /**
     * Both listeners are created as field initializers holding this activity.
     */
    ExpandableListView.OnGroupClickListener groupClickListener = new GroupClickHandler(this);
    ExpandableListView.OnChildClickListener childClickListener = new ChildClickHandler(this);
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(receiver);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // When opened with the comefrom extra "reocrod_receiver" and no YxbTabActivity on
        // ActivityStack, the tab activity is started first; in every back-key case the activity
        // then finishes and returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            Intent intent = getIntent();
            if (intent != null && intent.getExtras() != null)
            {
                String from = intent.getExtras().getString("comefrom");
                if (from != null && from.equals("reocrod_receiver"))
                {
                    if (!ActivityStack.hasActivity(YxbTabActivity.class.getSimpleName()))
                    {
                        Intent cardList = new Intent(this, YxbTabActivity.class);
                        cardList.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                        startActivity(cardList);
                    }
                }
            }
            this.finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Module and page constants identify this screen to data collection, and buildContent supplies
     * no content.
     */
    @Override
    public final String getModuleName()
    {
        return DataCollectActionData.MODULE_MY_MONEY;
    }
    
    @Override
    public final String getPageName()
    {
        return DataCollectActionData.PAGE_ACCOUNT_RECORD;
    }
    
    @Override
    public final String buildContent(ContentBuilder builder)
    {
        return null;
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        AppState.currentActivity = this;
        // -1 clears every pending record notification whose text equals its code, each time the
        // screen returns to the front.
        cancelNotification(-1);
    }
    
}
