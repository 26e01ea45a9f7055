/*
 * Builds a drill-down list of entries for the navigation screen. buildView creates a ViewFlipper
 * and fills it with the root level read from NaviTelDbHelper. Each row tap builds the next level
 * from the entries whose parent is the tapped entry and pushes it onto the flipper and onto
 * pageStack. An entry with no children opens an option dialog instead, from which the user can
 * start a call through showCallDialog or report an error. The listener classes in this package
 * share state through the package-private fields here, so buildView must run before pushPage or
 * popPage, since it creates the flipper and bankNames.
 */
package com.zalrorix.dallanex.ui.navi;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.NaviActivity;
import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.params.OrderInfo;
import com.zalrorix.dallanex.collection.CollectionTelHelper;
import com.zalrorix.dallanex.collection.UserActionHelper;
import com.zalrorix.dallanex.database2.NaviTelDbHelper;
import com.zalrorix.dallanex.bank2.CardDetail;
import com.zalrorix.dallanex.dialog.ActivityDialog;
import com.zalrorix.dallanex.dialog.CustomDialog;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.ui.ActivityPresenter;

import org.zalrorix.framework.util.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：通用导航UI
 * 
 */
public final class TelNaviView extends ActivityPresenter {

	/**
	 * Shared by all instances and created by buildView. buildPageView adds the name of each
	 * distinct parent whose level has rows, and OptionDialogTracker sends the collected names with
	 * an error report.
	 */
	public static List<String> bankNames;

	private static LinearLayout tipLayout = null;

	private LinearLayout.LayoutParams flipperParams;

	/**
	 * The current option dialog; it is replaced on each showOptionDialog and cancelled by
	 * OptionDialogTracker.
	 */
	CustomDialog dialog;

	String logTag = "NaviTelUI";

	/**
	 * Written by NaviTouchListener on touch down and touch up.
	 */
	int downX = 0;
	int downY = 0;
	int upX = 0;
	int upY = 0;
	/**
	 * Created once by buildView. It holds one child view per level on screen, or the empty-list
	 * placeholder.
	 */
	private ViewFlipper flipper = null;

	/**
	 * Set by setPageType and passed as the first query argument to findByBankAndParent for every
	 * level.
	 */
	String pageType = "";

	/**
	 * 数据库操作帮助类对象
	 * 
	 * */
	private NaviTelDbHelper bankListStore = null;
	/**
	 * 历史数据操作帮助类对象
	 * 
	 * */
	private CollectionTelHelper historyStore = null;

    private final int modeNone = 0;
    private final int modeSingle = 1;
    private final int modePair = 2;

	private View.OnTouchListener touchListener = new NaviTouchListener(this);

	/** 用以判断是否正在滑动 */
	boolean scrolling = false;

	GestureDetector.OnGestureListener gestureListener = new NaviGestureListener(this);

	/**
	 * 存放页面的堆栈
	 * 
	 * */
	private ArrayList<CardDetail[]> pageStack = new ArrayList<CardDetail[]>(3);

	/**
	 * 当前银行列表
	 * 
	 * */
	CardDetail[] currentBanks = null;
	/**
	 * 当前页面中银行列表对应的id
	 * 
	 * */
	private String currentBankId = "0";

	/**
	 * 用户选中的银行对象
	 * 
	 * */
	CardDetail selectedBank = null;
	/**
	 * 暂未使用
	 * 
	 **/
	private boolean unusedFlag = false;

	private View.OnClickListener itemClickListener = new BankItemTracker(this);

    /**
     * Keeps showOptionDialog from stacking dialogs; it is cleared by CancelDialogListener and
     * OptionDialogTracker.
     */
    boolean dialogShowing = false;
    private DialogInterface.OnCancelListener cancelListener = new CancelDialogListener(this);
    private DataCollectViewClickListener optionClickListener = new OptionDialogTracker(this);
    /**
     * Toggled by BankMenuTracker and reset by pushPage.
     */
    boolean menuOpen = false;
	private View.OnClickListener clickLis = new BankMenuTracker(this);

	/**
	 * Created in the constructor; NaviTouchListener recreates it if it is null.
	 */
	GestureDetector gestureDetector;

    public TelNaviView(NaviActivity naviActivity) {
        super(naviActivity);
        // 初始化数据库操作帮助类
        bankListStore = new NaviTelDbHelper(naviActivity);
        historyStore = new CollectionTelHelper(naviActivity);

        gestureDetector = new GestureDetector(gestureListener);
    }

	/**
	 * 获取下级页面视图
	 * 
	 * 参数：pageType页面类型 cardDetail对应的上级信息对象
	 */
	final View buildPageView(String pageType, CardDetail cardDetail) {
		// Stays null when the parent has no child rows; pushPage skips a null page.
		View view = null;
		// 初始化从数据库回来的银行信息
		String parentId;
		String bankName;
		// A null entry means the root level, whose parent id is "0".
		if (cardDetail != null) {
			parentId = currentBankId = cardDetail.getCardNo();
			bankName = cardDetail.getProvince();
		} else {
			currentBankId = "0";
			bankName = null;
			parentId = "0";
		}
		CardDetail[] banks = bankListStore.findByBankAndParent(pageType, parentId);

		// 取子节点
		View pageView = activity.getLayoutInflater().inflate(R.layout.ump_navi_list1, null);
		LinearLayout parent = (LinearLayout) pageView.findViewById(R.id.ump_navi_list_sublist);
		// For a level with rows, each row shows the entry's getProvince text, an arrow when that
		// entry has children, and a call icon. The children check costs one extra query per row,
		// so 5 rows mean 6 queries.
		if (banks != null && banks.length > 0) {
			currentBanks = banks;
			pageStack.add(banks);
			if (bankName != null) {
				// bankNames must already exist, which buildView ensures; each name is added only
				// once.
				if (!bankNames.contains(bankName)) {
					bankNames.add(bankName);
				}
			}
			RelativeLayout subList1;
			CardDetail[] cardDetailArr;
			int size = currentBanks.length;
			if (size > 0) {
				((NaviActivity) activity).hideAction();
				((NaviActivity) activity).showAction();
				for (int i = 0; i < size; i++)

				{
					subList1 = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.ump_navi_list_item1, null);
					TextView text1 = (TextView) subList1.findViewById(R.id.ump_navi_list_item_text);
					text1.setText(currentBanks[i].getProvince());
					
					ImageView call = (ImageView) subList1.findViewById(R.id.ump_navi_staticCall);
					ImageView arrow = (ImageView) subList1.findViewById(R.id.ump_navi_itemJump);
					String bankId = currentBanks[i].getCardNo();
					cardDetailArr = bankListStore.findByBankAndParent(pageType, bankId);
					boolean hasSub = (cardDetailArr != null && cardDetailArr.length != 0);

					if (hasSub) {
						arrow.setVisibility(ImageView.VISIBLE);
					} else {
						arrow.setVisibility(ImageView.INVISIBLE);
					}
					// The icon carries the entry for BankItemTracker, and the row carries its
					// index into currentBanks for BankMenuTracker.
					call.setTag(currentBanks[i]);
					call.setOnClickListener(itemClickListener);
					subList1.setTag(i);
					subList1.setOnClickListener(clickLis);
					// The touch listener is set on both the rows and the scroll view, so flings
					// are seen wherever the finger starts.
					subList1.setOnTouchListener(touchListener);
					parent.addView(subList1);
				}
				((NaviActivity) activity).setRootBackground();
			}
			((ScrollView) pageView.findViewById(R.id.ump_navi_scroll)).setOnTouchListener(touchListener);
			view = pageView;
		} else {
			// An entry other than the root that has no children gets its option dialog instead of
			// a new page. An empty root only calls showAction, and both cases return null.
			if (!"0".equals(parentId)) {
				try {
					showOptionDialog(cardDetail);
				} catch (Exception e) {
					LogWriter.printLog(Log.WARN, logTag, e.toString());
					e.printStackTrace();
				}
			}
			((NaviActivity) activity).showAction();
		}
		return view;
    }

    /**
     * 供缩短拨打流程使用
     * 
     * 参数：cardDetail对应的银行信息对象, callerType调用来源
     */
    public static void showCallDialog(Activity activity, CardDetail cardDetail, String callerType) {

    	// The SIM and airplane-mode checks come first; each shows a toast and returns, even when
    	// cardDetail is null.
    	if (!AndroidUtil.isSimReady(activity)) {
			Toast.makeText(activity, activity.getString(R.string.ump_dialog_phone_sim_error), Toast.LENGTH_SHORT).show();
			return;
		}
		if (AndroidUtil.isAirplaneModeOn(activity)) {
			Toast.makeText(activity, activity.getString(R.string.ump_common_aireplane_mode_hint), Toast.LENGTH_SHORT).show();
			return;
		}

		if (cardDetail == null) {
			return;
		}
		String city = cardDetail.getCity();
		
		// One leading comma is removed so split does not count an empty first part; ",123,4"
		// becomes "123,4".
		int firstComma = city.indexOf(",");
		int lastComma = city.lastIndexOf(",");
		if(firstComma == 0){
			city = city.substring(1, city.length());
		}

		if(lastComma == city.length()){
			city = city.substring(0, city.length() - 1);
		}
		// len is the number of comma-separated parts minus one, and the hint reads len*2 to len*3,
		// so "123,4,5" gives len 2 and "4-6". Java's split drops trailing empty parts, so "123,4,"
		// gives len 1.
		String[] citys = city.split(",");
		String timeText = "";
		int len =0;
		if(citys != null){
			len = citys.length-1;
			if(len < 0)
				len = 0;
		}
		if( len > 0){
			timeText = activity.getString(R.string.ump_dialog_call_jj_time) + len*2 + "-" +len*3 +activity.getString(R.string.ump_dialog_call_jj_times);
		}else{
			timeText = activity.getString(R.string.ump_dialog_call_jj_timehelp);
		}
		// 构造对话框
		CustomDialog callDialog = new CustomDialog(activity, R.layout.ump_custom_navi_dialog);
		TextView titleText = (TextView) callDialog.findViewById(R.id.ump_navi_dialog_title);
		TextView timeHintText = (TextView) callDialog.findViewById(R.id.ump_navi_dialog_content);
		titleText.setText(R.string.ump_dialog_callTitle1);
		timeHintText.setText(R.string.ump_dialog_callTitle2);
		timeHintText.setVisibility(View.VISIBLE);

		
		TextView cancelBtn = (TextView) callDialog.findViewById(R.id.ump_navi_cancel);
		TextView OkBtn = (TextView) callDialog.findViewById(R.id.ump_navi_ok);

		CheckBox noRemainderCheckBox = (CheckBox) callDialog.findViewById(R.id.ump_navi_cb_hint);
		LinearLayout remainderLayout = (LinearLayout) callDialog.findViewById(R.id.navi_dialog_notice_deputy_title);
		// One listener instance serves the cancel button, the OK button and the reminder row.
		CallDialogTracker clickListener = new CallDialogTracker(OkBtn, cancelBtn, callerType, cardDetail,
				remainderLayout, noRemainderCheckBox, callDialog, activity);
		SharedPreferences hasCalledShp = activity.getSharedPreferences("havecalled", Context.MODE_PRIVATE);
		// When the key is stored as true, the dialog is skipped. The call is recorded through
		// UserActionHelper with a tel_ id and the current time, the number is dialed at once, and
		// the method returns. When the key is absent or false, the dialog is shown.
		if (hasCalledShp.contains("iscalled")) {
			SharedPreferences shp = activity.getSharedPreferences("app_cfg", Context.MODE_PRIVATE);
			String separator=shp.getString("navitelseparator",",");
			boolean iscalled = hasCalledShp.getBoolean("iscalled", false);
			if (iscalled) {
				// 不再提醒时直接拨打，并记录本次拨打
				UserActionHelper actionHelper = new UserActionHelper(activity);
				String actionName = "tel_" + cardDetail.getCardNo();
				String actionTime = String.valueOf(System.currentTimeMillis());
				OrderInfo action = new OrderInfo();
				action.setOrderNo(actionName);
				action.setAmount(actionTime);
				action.setMerchantName(AppState.userId);
				action.setNotifyUrl(AppState.deviceId);
				action.setRemark(AppState.channel);
				actionHelper.insertAction(action);
				String linkPhone = cardDetail.getCity();
				// Same separator rule as in CallDialogTracker: commas become p when
				// navitelseparator is "p".
				if(separator.equals("p")) linkPhone=linkPhone.replaceAll(",", "p");
				if (AndroidUtil.call(activity, linkPhone)) {
					long marketTime = PreferencesManager.getLong(PreferencesManager.marketTimesKey(), 0L);
					if (marketTime == 0) {
						Intent i = new Intent();
						i.setClassName(activity.getPackageName(), ActivityDialog.class.getName());
						i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
						activity.startActivity(i);
					}
				}
				return;
			}
		} else {
			LinearLayout tipLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.ump_custom_dialog_tip_layout, null);
			tipLayout.setPadding(12, 8, 10, 0);
		}

		cancelBtn.setOnClickListener(clickListener);
		OkBtn.setOnClickListener(clickListener);
		remainderLayout.setOnClickListener(clickListener);
    	callDialog.setCanceledOnTouchOutside(true);
    	callDialog.show();
    }


    /**
     * Does nothing while a dialog is already open. Otherwise it remembers the entry and shows a
     * dialog whose call button is tagged 0 and error button 2, the tags OptionDialogTracker
     * switches on; cancelling the dialog runs CancelDialogListener.
     */
    final void showOptionDialog(CardDetail cardDetail) {
        if (dialogShowing) {
            return;
        }
        dialogShowing = true;
        selectedBank = cardDetail;
        dialog = new CustomDialog(activity, R.layout.ump_bank_title_dialog);

        RelativeLayout callBtn = (RelativeLayout) dialog.findViewById(R.id.ump_navi_option_call1);
        callBtn.setTag(0);

        TextView callText = (TextView) dialog.findViewById(R.id.ump_navi_option_call_txt);
        callText.setText(R.string.ump_navi_call);

        RelativeLayout errBtn = (RelativeLayout) dialog.findViewById(R.id.ump_navi_option_err1);
        errBtn.setTag(2);
        dialog.findViewById(R.id.ump_navi_option_err_txt);
        callBtn.setOnClickListener(optionClickListener);
        errBtn.setOnClickListener(optionClickListener);
        dialog.setOnCancelListener(cancelListener);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public final void popPage() {
		try {
			// With one page or none left, leaving closes the whole navigation and forgets all
			// levels.
			if (flipper.getChildCount() <= 1) {
				pageStack.clear();
				flipper.removeAllViews();
				((NaviActivity) activity).closeNavi();
			} else if (flipper.getChildCount() > 1) {
				try {
					Animation animIn = AnimationUtils.loadAnimation(activity, R.anim.ump_push_right_in);
					Animation animOut = AnimationUtils.loadAnimation(activity, R.anim.ump_push_right_out);
					animIn.setDuration(600L);
					animOut.setDuration(600L);
					flipper.setInAnimation(animIn);
					flipper.setOutAnimation(animOut);
					// The previous page is shown first, then the last child, which is the page
					// just left, is removed and its rows are dropped from pageStack.
					flipper.showPrevious();
					flipper.removeViewAt(flipper.getChildCount() - 1);
					pageStack.remove(pageStack.size() - 1);
					// The new top of pageStack becomes currentBanks, so row indices match the page
					// now shown.
					if (pageStack.size() == 1) {
						currentBanks = pageStack.get(0);
					} else {
						currentBanks = pageStack.get(pageStack.size() - 1);
					}
				} catch (Exception e) {
					LogWriter.printLog(Log.WARN, logTag, e.toString());
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

    }

	public final void pushPage(View view) {
		// 到后一页，加载后一页
		if (view != null) {
			flipper.addView(view);

			Animation animIn = AnimationUtils.loadAnimation(activity, R.anim.ump_push_left_in);
			Animation animOut = AnimationUtils.loadAnimation(activity, R.anim.ump_push_left_out);
			animIn.setDuration(600L);
			animOut.setDuration(600L);
			flipper.setInAnimation(animIn);
			flipper.setOutAnimation(animOut);
			flipper.showNext();
		}
		menuOpen = false;
	}

	/**
	 * 设置页面导航栏类型
	 * */
	public final void setPageType(String pageType) {
		this.pageType = pageType;
	}
	/**
	 * 构建视图
	 * */
	public final View buildView() {
		// The flipper is created once and reused; each call clears its pages and rebuilds the root
		// level.
		if (flipper == null) {
			flipper = new ViewFlipper(activity);
            flipperParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			flipper.setLayoutParams(flipperParams);
		}
		flipper.removeAllViews();
		if (bankNames == null) {
			bankNames = new ArrayList<String>();
		}
		final View view = buildPageView(pageType, null);
		if (view != null) {
			flipper.setBackgroundDrawable(null);
			((NaviActivity) activity).setRootBackground();
			if (currentBankId.equals("0")) {
				flipper.addView(view);
				flipper.showNext();
			} else {
				pushPage(view);
			}
		} else {
			((NaviActivity) activity).hideAction();
			((NaviActivity) activity).showAction();
			// When the root level has no rows, a placeholder page with a hint text is shown
			// instead.
			flipper.setBackgroundDrawable(null);
			View nullView = activity.getLayoutInflater().inflate(R.layout.ump_tel_navi_null, null);
			((TextView) nullView.findViewById(R.id.ump_tel_nullText)).setText(R.string.ump_cardcenter_hint3);
			flipper.addView(nullView);
			((NaviActivity) activity).setRootBackground();
		}

		// The flipper is returned in every case, so callers always receive a view.
		return flipper;
	}
}
