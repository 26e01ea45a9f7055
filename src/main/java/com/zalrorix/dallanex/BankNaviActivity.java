/*
 * Builds a list of the banks that offer the service whose id arrives in the intent extras, with
 * favourite banks shown first. The service id gives ThreeStringBody entries from
 * BankServiceItemHelper, whose third string is a bank code. Each code is matched against the
 * records from BankMgr, and each match becomes a row showing its cached logo and name. Each row is
 * tagged with its bank code for the shared click listener. favoriteIds is loaded lazily by
 * isFavorite during the build and dropped afterwards. iconCache keeps the logos until onDestroy
 * recycles them.
 */
package com.zalrorix.dallanex;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.bank.data.BankQuery;
import com.zalrorix.dallanex.bank.data.BankRecord;
import com.zalrorix.dallanex.bank2.ThreeStringBody;
import com.zalrorix.dallanex.collection.FavoriteBankHelper;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.database2.BankInfoHelper;
import com.zalrorix.dallanex.database2.BankServiceItemHelper;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 银行选择快捷入口界面
 */
public class BankNaviActivity extends YXBGeneralActivity{
	String naviType = null;
	String title = "";
	String serviceId = null;
	private View titleBar = null;
    private LinearLayout bankContainer = null;
    /**
     * Service entries for the current screen; stays null when no service id was passed, and then
     * no rows are built.
     */
    ArrayList<ThreeStringBody> bankList = null;
    private String logTag = "BankNaviActivity";
	
    /**
     * Logos keyed by bank code, so a code met twice reuses one Bitmap; onDestroy recycles and
     * clears every entry.
     */
    private HashMap<String, Bitmap> iconCache = new HashMap<String, Bitmap>();
    
    /**
     * 按银行代码查找业务项中对应的名称
     * @return 未找到时为null
     */
    static String findItemName(BankNaviActivity activity, String bankId) {
        // Linear scan that returns the first entry's first string whose third string equals
        // bankId; a null or empty bankList gives null.
        if (activity.bankList != null) {
            int size = activity.bankList.size();
            for (int i = 0; i < size; i++) {
                if (activity.bankList.get(i).getThird().equals(bankId)) {
                    return activity.bankList.get(i).getFirst();
                }
            }
        }
        return null;
    }
    
	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_SHORTCUT_BANK;
	}
	
	/**
	 * @return {@link DataCollectActionData#PAGE_BANK_NAVI}
	 */
	@Override
    public final String getPageName() {
    	return DataCollectActionData.PAGE_BANK_NAVI;
    }
	
	/**
	 *  无需数据采集
	 */
	@Override
    public final String buildContent(ContentBuilder builder) {
    	return null;
    }
    
    
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.navi_bank_main);
        
        AppState.currentActivity = this;
        naviType = getIntent().getStringExtra("type");
        title = getIntent().getStringExtra("key_title");
        serviceId = getIntent().getStringExtra("key_service_id");
        // Falls back to a fixed type string so naviType is never null after creation.
        if(naviType == null){
        	naviType = "navi_type_unknow";
        }
        if(serviceId != null){
        	BankServiceItemHelper serviceItemHelper = new BankServiceItemHelper(this);
        	bankList = serviceItemHelper.findItemsByService(serviceId);
        	
        }
        titleBar = this.findViewById(R.id.title_bank);
        // All list building is nested inside this check, so a layout without the title bar shows
        // no bank rows at all.
        if(titleBar != null){
            Button backButton = (Button) titleBar.findViewById(R.id.button1_head);
            backButton.setOnClickListener(new BankNaviBackAction(this));
            
            //跳过按钮
            Button skipButton = (Button) titleBar.findViewById(R.id.btn_bank_navi_skip);
            skipButton.setVisibility(View.INVISIBLE);
        	
            //标题
            TextView titleView = (TextView)titleBar.findViewById(R.id.textView1_head);
            // A missing title extra falls back to the app name.
            if(title != null){
            	titleView.setText(title);
            }else{
            	titleView.setText(getResources().getString(R.string.app_name));
            }         
            titleView.setVisibility(View.VISIBLE);
            
            bankContainer = (LinearLayout)this.findViewById(R.id.navi_bank_main_list);
            // Clears anything the layout already placed in the container before the rows are
            // added.
            bankContainer.removeAllViews();
            if(bankList != null){
            	BankInfoHelper bankInfoHelper = new BankInfoHelper(this);
            	ArrayList<BankRecord> infoList = new ArrayList<BankRecord>();
            	int listSize = bankList.size();
            	BankMgr bankMgr = BankMgr.getInstance();
            	// Called with a null query; the resulting records drive the match below.
            	List<BankRecord> bankRecords = bankMgr.getBanks((BankQuery) null);
            	BankRecord info = null;
            	// The outer loop runs over the records, so infoList follows record order, not
            	// service order: records [A,B,C] with service codes [C,A] give [A,C]. A code
            	// listed twice in bankList adds the same record twice.
            	for (int i = 0; i < bankRecords.size(); i++) {
            		for (int j = 0; j < listSize; j++) {
						String curBankId = bankList.get(j).getThird();
						info = bankRecords.get(i);
						if(info.getCode().equals(curBankId)){
							infoList.add(bankRecords.get(i));
						}
					}
				}
            	
                // Favourite and ordinary rows are collected separately so that favourites can be
                // added to the container first.
                ArrayList<View> bankViewList = new ArrayList<View>(3);
                ArrayList<View> normalBankViewList = new ArrayList<View>(3);
                int size = infoList.size();
                for(int i = 0; i < size; i++){
                    View itemView = getLayoutInflater().inflate(R.layout.navi_bank_list_item, null);
                    ImageView bankIcon =(ImageView) itemView.findViewById(R.id.navi_bank_icon);
                    //以bankid做缓存
                    String curBankId = infoList.get(i).getCode();
                    boolean isFavorite = isFavorite(curBankId);
                    Bitmap bitmap = iconCache.get(curBankId);
                    // A null logo is stored as null, so the next row with that code calls getLogo
                    // again.
                    if(bitmap == null) {
                    	bitmap = infoList.get(i).getLogo(false);
                    	iconCache.put(curBankId, bitmap);
                    }
                    bankIcon.setImageBitmap(bitmap);
                    TextView bankName = (TextView)itemView.findViewById(R.id.navi_bank_name);
                    // Looks the name up again through BankMgr; an unknown code shows an empty
                    // string.
                    bankName.setText(getBankName(curBankId));
                    ImageView secureIcon = (ImageView)itemView.findViewById(R.id.secure_flg);
                    secureIcon.setVisibility(View.GONE);
                    // The click listener reads the bank code back from this tag, since every row
                    // shares one listener.
                    itemView.setTag(curBankId);
                    itemView.setOnClickListener(clickListener);
                    
                    if(isFavorite){
                        ImageView bankIsFavorite = (ImageView) itemView.findViewById(R.id.bank_is_favorite);
                        if(bankIsFavorite != null){
                            bankIsFavorite.setVisibility(View.VISIBLE);
                        }
                        bankViewList.add(itemView);
                    }else{
                        ImageView bankIsFavorite = (ImageView) itemView.findViewById(R.id.bank_is_favorite);
                        if(bankIsFavorite != null){
                            bankIsFavorite.setVisibility(View.INVISIBLE);
                        }
                        normalBankViewList.add(itemView);
                    }
                }
                // Rows are added favourites first, each group keeping infoList order: rows A
                // (plain), B (favourite), C (favourite) end up as B, C, A.
                int favListSize = bankViewList.size();
                if(favListSize > 0){
                    for(int i = 0; i < favListSize; i++){
                        bankContainer.addView(bankViewList.get(i));
                    }
                }
                int normalListSize = normalBankViewList.size();
                if(normalListSize > 0){
                    for(int i = 0; i < normalListSize; i++){
                        bankContainer.addView(normalBankViewList.get(i));
                    }
                }
                // Drops the cached favourite ids so that a later isFavorite call reloads them from
                // FavoriteBankHelper.
                favoriteIds = null;
            }
        }
        LogWriter.printLog(Log.DEBUG, logTag, "create");
    }
    /**
     * Favourite bank codes, loaded on the first isFavorite call and reset to null after the list
     * is built.
     */
    ArrayList<String> favoriteIds = null;

    /**
     * Returns true only when bankId equals one of the stored favourite codes; a null id is never a
     * favourite. The id list is fetched once and then reused for every row of the same build.
     */
    private boolean isFavorite(String bankId){
        if(bankId == null){
            return false;
        }
        if(favoriteIds == null) {
        	FavoriteBankHelper favorite = new FavoriteBankHelper(this);
        	favoriteIds = favorite.getBankIds();
        }
        int size = favoriteIds.size();
        if(size > 0){
            for(int i = 0; i < size; i++){
                if(favoriteIds.get(i).equals(bankId)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the name BankMgr holds for the code, or an empty string when BankMgr knows no such
     * bank.
     */
    static String getBankName(String bankId){
    	BankMgr mgr = BankMgr.getInstance();
    	BankRecord bank = mgr.getBank(bankId);
    	if(bank == null)return "";
    	return bank.getName();
    }
    /**
     * Created with the activity at construction time, so the listener already exists when onCreate
     * attaches it to the rows.
     */
    private BankNaviTracker clickListener = new BankNaviClickTracker(this);
    
    @Override
    public void onDestroy(){
    	super.onDestroy();
		// Recycles each cached logo after the superclass teardown; a failure is logged rather than
		// thrown.
		try {
			Iterator<Bitmap> it = this.iconCache.values().iterator();
			while(it.hasNext()) {
				Bitmap bitmap = it.next();
				if(bitmap != null) {
					bitmap.recycle();
				}
			}
		} catch (Exception e) {
			LogWriter.printLog(Log.ERROR, logTag, StackTraces.stackTraceToString(e));
		}finally{
			// Runs even after an exception, so the map never keeps references to bitmaps that were
			// already recycled.
			iconCache.clear();
		}
    }
    
    
    /**
     * Defers fully to the superclass handling of key presses.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
    
    
	/**
	 * Adds nothing beyond the superclass resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	
}
