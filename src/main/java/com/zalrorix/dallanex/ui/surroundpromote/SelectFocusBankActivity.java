/*
 * Lists banks from BankMgr as checkable rows, followed banks first and the rest after, and keeps
 * each row's check state as a Boolean tag on the row view. populateBankList builds the rows and
 * fills orderedIds in the same order as bankListLayout's children, so getCheckedIds and
 * selectedBankIds can map a child index straight to a bank id. Anything that adds, removes or
 * reorders rows must keep that alignment. The "Style" extra read in onCreate decides which rows
 * start checked. Decoded logos are cached per bank id and recycled in onDestroy.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.bank.data.BankRecord;
import com.zalrorix.dallanex.collection.FavoriteBankHelper;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.database2.BankInfoHelper;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.yxbutil.StackTraces;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 选择关注银行
 */ 
public class SelectFocusBankActivity extends YXBGeneralActivity {
	/**
	 * 银行数据库帮助类
	 */
	private BankInfoHelper bankHelper = null;
	/**
	 * 查询银行列表的记录
	 */
	private List<BankRecord> banks = null;
	/**
	 * 银行列表的LinearLayout布局
	 */
	LinearLayout bankListLayout = null;
	/**
	 * 关注银行ID的列表
	 */
	ArrayList<String> focusBankIds = null;
	/**
	 * 按照关注与否得到的排序列表，关注的在前，未关注的在后，与列表中子视图的顺序一致
	 */
	ArrayList<String> orderedIds = new ArrayList<String>(3);
	/**
	 * 关注的银行ID列表
	 */
	private ArrayList<String> focusedIds = new ArrayList<String>(3);
	/**
	 * 未关注的银行ID列表
	 */
	private ArrayList<String> unfocusedIds = new ArrayList<String>(3);
	/**
	 * 需要展示的银行ID列表
	 */
	private ArrayList<String> showItemIds = new ArrayList<String>(3);
	/**
 	 * 全选布局
 	 */
	private RelativeLayout selectAllLayout = null;
	
	/**
	 * 标题行控件
	 */
	private View titleBar = null;
	/**
	 * 右上角按钮
	 */
	private TextView rightText = null;
	/**
	 * 全选按钮
	 */
	TextView selectAllText = null;
	/**
	 * 标题行的返回按钮
	 */
	private Button backButton = null;
	/**
	 * 标题行的右侧按钮
	 */
	private Button rightButton = null;
	/**
	 * 跳转到选择关注银行时的选择style 
	 */
	String style = "";
	/**
	 * 全选控件左侧的图标
	 */
	ImageView selectAllIcon = null;
    
	/**
	 * 进入界面时从BankMgr取得的值
	 */
	long updateTime = -1;
	/**
	 * 日志标签
	 */
	private String tag = "SelectFocusBankActivity";	
	/**
	 * 图片缓存，以银行ID为键，位图为值
	 */
	private HashMap<String,Bitmap> bitmapCache = new HashMap<String,Bitmap>();
		
	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_DISCOUNT;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_SELECT_FOCUS;
	}
	
	@Override
	public final String buildContent(ContentBuilder builder) {
		return null;
	}

    /**
     * 判断一个银行ID是否在已经关注的银行ID列表中
     * @param bankId 银行ID
     * @return true:关注 false:未关注
     */
    private boolean isFocusBank(String bankId){
    	// focusBankIds is loaded from FavoriteBankHelper only on the first call and reused after
    	// that, so favourites changed while the screen is open are not seen unless the field is
    	// set back to null. A null id is never treated as followed; any other id is found by a
    	// linear scan using equals.
    	if(bankId != null){
    		if(focusBankIds == null){
    			focusBankIds = new FavoriteBankHelper(this).getBankIds();
    		}
    		int focusedCount = focusBankIds.size();
    		for(int i = 0; i < focusedCount; i++){
    			if(focusBankIds.get(i).equals(bankId)){
    				return true;
    			}
    		}
    		return false;
    	}else{
    		return false;
    	}
    }
    /**
     * 判断两个ID列表的元素是否相同
     * @param ids ID列表
     * @param otherIds 另一个ID列表
     * @return true:大小相同且所有元素都包含在另一个列表中
     */
    static ArrayList<String> selectedBankIds(SelectFocusBankActivity activity) {
        // Reads each row's tag by child index and takes the id at the same index of orderedIds.
        // Only a tag equal to Boolean.TRUE counts, so a null or non-Boolean tag just leaves the
        // row out.
        ArrayList<String> ids = new ArrayList<String>();
        for (int i = 0; i < activity.bankListLayout.getChildCount(); i++) {
            if (Boolean.TRUE.equals(activity.bankListLayout.getChildAt(i).getTag())) {
                ids.add(activity.orderedIds.get(i));
            }
        }
        return ids;
    }

    /**
     * Once the sizes match, only membership is checked and order is ignored: [A, B] against [B, A]
     * gives true, while [A] against [A, B] fails at the size test.
     */
    static boolean hasSameIds(ArrayList<String> ids, ArrayList<String> otherIds){
    	if(ids.size() == otherIds.size()){
    		Iterator<String> iterator = ids.iterator();
    		while(iterator.hasNext()){
    			if(!otherIds.contains(iterator.next())){
    				return false;
    			}
    		}
    		return true;
    	}
    	return false;
    }
    /**
     * 查询并展示银行列表，关注的在前，未关注的在后
     */
    final void populateBankList(){
    	if(bankListLayout == null){
    		bankListLayout = (LinearLayout)findViewById(R.id.select_bank_layout);
    	}
    	// Clearing the three id lists and the child views lets this method be called again to
    	// rebuild from scratch. Without it, ids would pile up and orderedIds would drift from the
    	// children.
    	if(focusedIds.size()>0){
    		focusedIds.clear();
    	}
    	if(unfocusedIds.size()>0){
    		unfocusedIds.clear();
    	}
    	if(orderedIds.size()>0){
    		orderedIds.clear();
    	}
    	bankListLayout.removeAllViews();
    	new BankInfoHelper(this);
    	// 关注的View列表
    	ArrayList<View> focusedLayouts = new ArrayList<View>(3);
    	// 未关注的View列表
    	ArrayList<View> unfocusedLayouts = new ArrayList<View>(3);
    	int bankCount = (banks != null ? banks.size() : 0);
    	View itemLayout = null;
    	ImageView bankLogo = null;
    	String bankId = "";
    	Bitmap bitMap = null;
    	for(int i = 0; i < bankCount; i++){
    		itemLayout = getLayoutInflater().inflate(R.layout.select_bank_item, null);
    		bankLogo = (ImageView)itemLayout.findViewById(R.id.icon);
    		bankId = banks.get(i).getCode();
    		// The skipped code gets neither an id entry nor a row, so each id list stays the same
    		// length as its view list.
    		if(bankId.equals("4379")){	// 跳过代码为4379的银行
    			continue;
    		}
    		// Each logo is decoded at most once per bank id for the activity's life, so a rebuild
    		// reuses the cached bitmaps.
    		bitMap = bitmapCache.get(bankId);
    		if(bitMap == null){
    			bitMap = banks.get(i).decodeBitmap(false);
    			bitmapCache.put(bankId, bitMap);
    		}
    		bankLogo.setImageBitmap(bitMap);
    		((TextView)itemLayout.findViewById(R.id.bank_name)).setText(banks.get(i).getName());
    		// 右侧选择图标
    		ImageView selectIcon = (ImageView)itemLayout.findViewById(R.id.select_icon);
    		selectIcon.setVisibility(View.VISIBLE);
    		// 被选择显示用图标
    		ImageView selectedIcon = (ImageView)itemLayout.findViewById(R.id.select_icon2);
    		itemLayout.setOnClickListener(itemClickListener);	// 绑定点击行的监听
    		// The id and its row go into matching positions of the followed or unfollowed lists,
    		// and the loops below rely on those positions pairing up.
    		if(isFocusBank(bankId)){
    			focusedIds.add(bankId);
    			focusedLayouts.add(itemLayout);
    			selectedIcon.setVisibility(View.VISIBLE);
    		}else{
    			unfocusedIds.add(bankId);
    			unfocusedLayouts.add(itemLayout);
    			selectedIcon.setVisibility(View.INVISIBLE);
    		}
			// 根据style设置右侧图标和Tag
			if(style.equals("focus_style")){	// 关注
				// Each style branch marks the row unchecked and continues; rows that reach the end
				// are checked. With focus_style only followed banks are checked, with select_style
				// only ids in showItemIds, with clear_style none, and with any other style, such
				// as all_style, every row. Example: A followed, B and C not, select_style with
				// showItemIds [C] gives rows A, B, C with only C checked.
				if(!isFocusBank(bankId)){
					selectIcon.setImageResource(R.drawable.rb_btn);
					itemLayout.setTag(false);
					continue;			
				}
			}else if(style.equals("select_style")){  // 选择指定银行            
				if(!showItemIds.contains(bankId)){
					selectIcon.setImageResource(R.drawable.rb_btn);
					itemLayout.setTag(false);
					continue;
	            }
			}else if(style.equals("clear_style"))// 全部置为未选
			{
				selectIcon.setImageResource(R.drawable.rb_btn);
				itemLayout.setTag(false);
				continue;
			}
			// 其余情况设为勾选
    		selectIcon.setImageResource(R.drawable.rb_btn_hlight);
    		// This tag, and the false tags set in the branches above, are what getCheckedIds and
    		// selectedBankIds read; every row added to the layout carries one.
    		itemLayout.setTag(true);	// 勾选的为true
    	}
    	// 依次增加已关注的布局项
    	int focusedLayoutCount = focusedLayouts.size();
    	// Followed rows are appended first, then the rest. Each addView is paired with an
    	// orderedIds add, so child i always corresponds to orderedIds.get(i).
    	if(focusedLayoutCount > 0){
	    	for(int i = 0; i < focusedLayoutCount; i++){
	    		bankListLayout.addView(focusedLayouts.get(i));
	    		orderedIds.add(focusedIds.get(i));
	    	}
    	}
    	// 依次增加未关注的布局项
    	int unfocusedLayoutCount = unfocusedLayouts.size();
    	if(unfocusedLayoutCount > 0){
	    	for(int i = 0; i < unfocusedLayoutCount; i++){
	    		bankListLayout.addView(unfocusedLayouts.get(i));
	    		orderedIds.add(unfocusedIds.get(i));
	    	}
    	}
    }
    /**
     * 取出列表中Tag为true的行对应的银行ID
     * @return 勾选的银行ID列表
     */
    ArrayList<String> getCheckedIds(){
    	// Needs populateBankList to have run. Every row it built carries a Boolean tag, so the
    	// cast succeeds for each index below orderedIds.size().
    	int count = orderedIds.size();
    	ArrayList<String> checkedIds = new ArrayList<String>(3);
    	for(int i = 0; i < count; i++){
    		if((Boolean)bankListLayout.getChildAt(i).getTag()){
    			checkedIds.add(orderedIds.get(i));
    		}
    	}
    	return checkedIds;
    }
    /**
     * 全选布局监听器，用于检测全选布局点击响应
     */
    private View.OnClickListener selectAllClickListener = new SelectAllToggleAction(this);
    
	/**
	 * 选择项点击响应监听器，用于检测点击响应
	 */
	private View.OnClickListener itemClickListener = new SelectItemToggleAction(this);
	
	/**
	 * 右上角点击响应监听器
	 */
    private View.OnClickListener rightClickListener = new ConfirmSelectAction(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppState.currentActivity=SelectFocusBankActivity.this;
		setContentView(R.layout.select_bank);
		
		// style must be read, and for select_style showItemIds replaced by the "showitem" list,
		// before populateBankList uses both below.
		style = getIntent().getExtras().getString("Style");
		if(style.equals("select_style"))
		{
			showItemIds = getIntent().getExtras().getStringArrayList("showitem");
		}
		updateTime = BankMgr.getInstance().countAllBanks();
		banks = BankMgr.getInstance().listAllBanks();
		rightText = (TextView)findViewById(R.id.next_step_textview); //右上角按钮
		rightText.setOnClickListener(rightClickListener);
		titleBar = findViewById(R.id.title_bar_layout);
    	backButton = (Button)titleBar.findViewById(R.id.btn_back);
    	backButton.setOnClickListener(new SelectFocusBackAction(this));
    	
    	rightButton = (Button)titleBar.findViewById(R.id.btn_right);
    	rightButton.setVisibility(View.INVISIBLE);
    	TextView titleText = (TextView)titleBar.findViewById(R.id.text_titlebar);
		titleText.setText("选择银行");
		titleText.setVisibility(View.VISIBLE);
		populateBankList();
    	selectAllText = (TextView)findViewById(R.id.selector_text);// 全选文本
    	selectAllLayout = (RelativeLayout)findViewById(R.id.btn_all_bank_layout);
    	selectAllLayout.setOnClickListener(selectAllClickListener);// 增加全选的响应和非全选样式的Tag
        selectAllIcon = (ImageView)findViewById(R.id.select_all_hlight);
		// The select-all row's tag records whether everything is selected. It is true only for
		// all_style, which also shows the highlighted icon and the "全不选" label, matching
		// populateBankList checking every row for that style.
		if(style.equals("all_style"))
        {
			selectAllIcon.setImageResource(R.drawable.rb_btn_hlight);
			selectAllText.setText("全不选");
			selectAllLayout.setTag(true);
        }else
        {
        	selectAllLayout.setTag(false);
        }
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		// Every non-null cached bitmap is recycled and any failure is logged. The finally block
		// empties the cache either way, so no recycled bitmap stays reachable through it.
		try{
			Collection<Bitmap> collection = bitmapCache.values();
			Iterator<Bitmap> iterator = collection.iterator();
			Bitmap bitmap = null;
			while(iterator.hasNext()){
				bitmap = iterator.next();
				if(bitmap != null){
					bitmap.recycle();
				}
			}
		}catch(Exception e){
			LogWriter.printLog(Log.ERROR,tag,StackTraces.stackTraceToString(e));
		}finally{
			bitmapCache.clear();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// currentActivity is set again on resume so it points back to this screen after another
		// activity has taken it.
		AppState.currentActivity=SelectFocusBankActivity.this;
		MobclickAgent.onResume(getApplicationContext());
	}
}
