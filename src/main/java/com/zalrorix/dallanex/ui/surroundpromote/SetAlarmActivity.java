/*
 * Creates or edits one reminder in AlarmDbHelper, keyed by the "itemid" extra. onCreate looks that
 * id up: with no stored record the screen is in set mode and fills its text from the bank, shop
 * and start-time extras; with a record it is in modify mode and shows the stored values. The
 * picked date and time live in a SortParams whose fields are reused as year (startIndex), month
 * (endIndex), day (selectedIndex), hour (pageSize) and minute (currentPage). saveAlarm copies
 * these into PaymentRecord's state, count, flag, level and kind, while other record fields hold
 * the ringtone URI, bank name, brief and content. Row taps, saving, deleting and back go to
 * separate tracker classes that are given this activity, and a picked ringtone comes back through
 * onActivityResult.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.alarm.ClockDialogHelper;
import com.zalrorix.dallanex.clock.loadsetActivity;
import com.zalrorix.dallanex.alarm2.AlarmDbHelper;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.payment.model.PaymentRecord;
import com.zalrorix.dallanex.receiver.DallanexReceiver;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置提醒
 */ 
public class SetAlarmActivity extends YXBGeneralActivity {

	/**
	 * 日志tag,使用类名，便于定位
	 */
	private String TAG = "SetAlarmActivity";

	/**
	 * 日期文本框
	 */
	TextView dateText = null;
	/**
	 * 时间文本框
	 */
	TextView timeText = null;
	/**
	 * 条目信息标识
	 */
	TextView infoText = null;
	/**
	 * 铃声文本框
	 */
	private TextView ringtoneText = null;
	/**
	 * 内容文本框
	 */
	private EditText contentEdit = null;

	/**
	 * 日期
	 */
	private final String keyDate = "set_date";
	/**
	 * 时间
	 */
	private final String keyTime = "set_time";
	/**
	 * 标题
	 */
	private final String keyTitle = "set_title";
	/**
	 * 铃声
	 */
	private final String keyMusic = "set_music";
	
	/**
	 * 设置模式
	 */
	private final String modeSet = "mode_set";
	/**
	 * 修改模式
	 */
	private final String modeModify = "mode_modify";
	
	/**
	 * 是否正在选择铃声
	 */
	public static boolean isRingtonePicking = false;
	public static boolean isAlarmActive = false;
	/**
	 * 存储数据库用的对象
	 */
	PaymentRecord alarm = null;
	/**
	 * 此界面的调用模式{设置/修改}
	 */
	String mode = "";
	/**
	 * 传入的提醒ItemID
	 */
	String itemId = ""; 
	/**
	 * 铃声URI文本
	 */
	String ringtoneUriText = "content://settings/system/ringtone";
	/**
	 * 铃声URI
	 */
	Uri ringtoneUri = null;
	/**
	 * 从其他银行详情过来时传过来的bankName
	 */
	private String bankName = "";
	/**
	 * 从其他银行详情过来时传过来的bankid
	 */
	private String bankId = "";
	/**
	 * 从其商品详情过来时传过来的shopName
	 */
	private String shopName = "";
	/**
	 * 从其商品详情过来时传过来的ActiveTime
	 */
	private String activeTime = "";
	/**
	 * 进入此界面时是否可修改
	 */
	private boolean modifiable = true;
	/**
	 * 从通知列表进入能跳转详情时传入的提示文本
	 */
	private String showLink = null;
	/**
	 * 根据itemId从数据库查到的已有提醒
	 */
	PaymentRecord existingAlarm = null;
	
	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_DISCOUNT;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_SET_ALARM;
	}
	
	@Override
	public final String buildContent(ContentBuilder builder) {
		return null;
	}

	/**
	 * 根据URI，获取铃声的名称
	 * 
	 * @param uri
	 *            铃声URI
	 * @return 铃声名称
	 */
	private String getRingtoneTitle(Uri uri) {
		// Runs a managed query on the ringtone URI and reads TITLE from the first row; a missing
		// column or an empty result throws, which resolveRingtoneName catches. On success it also
		// stores the URI string in ringtoneUriText, which saveAlarm later writes as the record's
		// remark.
		Cursor cursor = managedQuery(uri, null, null, null, null);
		int nameIndex = cursor
				.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE);
		cursor.moveToFirst();
		ringtoneUriText = String.valueOf(uri);
		return cursor.getString(nameIndex);
	}

	/**
	 * 挑选出用户设置的时间
	 */
	SortParams pickedTime;
	
	/**
	 * 添加或修改用户设置的提醒
	 * 
	 * @param noticeTimeInMillis
	 *            提醒时间
	 * @return 是否保存成功
	 */
	boolean saveAlarm(long noticeTimeInMillis) {
		// Builds a fresh record from itemId, pickedTime and the screen's text, and keeps it in
		// alarm even when the database call fails. Returns false only when the insert or update
		// throws.
		boolean add_succ = true;
		PaymentRecord paymentRecord = new PaymentRecord();
		paymentRecord.setTitle(itemId); // 提醒ID
		paymentRecord.setState(pickedTime.startIndex); // 年
		paymentRecord.setCount(pickedTime.endIndex);
		paymentRecord.setFlag(pickedTime.selectedIndex);
		paymentRecord.setLevel(pickedTime.pageSize);
		paymentRecord.setKind(pickedTime.currentPage);
		paymentRecord.setCode(bankId);
		// 简述过长时截取前10个字符
		String details = "";
		int byteLen = ClockDialogHelper.byteLength(this.infoText.getText()
				.toString().trim());
		// When ClockDialogHelper.byteLength reports more than 20 for the trimmed brief, only its
		// first 10 characters are stored; a brief measured at 20 or less is stored whole.
		if (byteLen > 20) {
			details = this.infoText.getText().toString().trim()
					.substring(0, 10);
		} else {
			details = this.infoText.getText().toString().trim();
		}
		paymentRecord.setNumber(details);
		paymentRecord.setBankName(contentEdit.getText().toString()
				.trim()); // 提醒内容
		// ringtoneUriText is empty for silent, the default ringtone URI, or the last URI set while
		// handling a picked ringtone.
		paymentRecord.setRemark(ringtoneUriText);
		// The computed notice time is stored as a decimal string of milliseconds.
		paymentRecord.setAccount(String.valueOf(noticeTimeInMillis));
		paymentRecord.setToken(bankName);  // 银行名称
		paymentRecord.setOrderId("1");
		paymentRecord.setNote("");
		paymentRecord.setDetail("");
		paymentRecord.setExtra("");
		
		alarm = paymentRecord;

		try {
			AlarmDbHelper clockDbHelper = new AlarmDbHelper(SetAlarmActivity.this);
			// mode is modeSet only when onCreate found no stored record for itemId, so new
			// reminders are inserted and existing ones are updated under the same itemId title.
			if (mode == modeSet) { // 设置
				clockDbHelper.insertAlert(paymentRecord);
			} else { // 修改
				clockDbHelper.updateAlert(paymentRecord);
			}
		} catch (Exception e) {
			// 设置是否成功的标记为false
			LogWriter.printLog(Log.WARN, TAG, e.toString());
			e.printStackTrace();
			add_succ = false;
		}

		return add_succ;
	}

	/**
	 * 把用户设置的日期和时间转换为毫秒数
	 * 
	 * @return 提醒时间
	 */
	long getPickedTimeInMillis() {
		// Each part is zero-padded to two digits. For example, month 3 and day 7 become "03" and
		// "07", and hour 9 with minute 5 becomes "09:05", before parsing with
		// loadsetActivity.computeAlarmTime as a TYPE_DATE date.
		String month = pickedTime.endIndex < 10 ? "0" + String.valueOf(pickedTime.endIndex)
				: String.valueOf(pickedTime.endIndex);
		String day = pickedTime.selectedIndex < 10 ? "0" + String.valueOf(pickedTime.selectedIndex)
				: String.valueOf(pickedTime.selectedIndex);
		String date = String.valueOf(pickedTime.startIndex) + "-" + month + "-" + day;
		String time = (pickedTime.pageSize < 10 ? "0" + String.valueOf(pickedTime.pageSize)
				: String.valueOf(pickedTime.pageSize))
				+ ":"
				+ (pickedTime.currentPage < 10 ? "0" + String.valueOf(pickedTime.currentPage)
						: String.valueOf(pickedTime.currentPage));
		return loadsetActivity.computeAlarmTime(loadsetActivity.TYPE_DATE, date, time);
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选好铃声之后，或者取消掉铃声选择的时候置此标记为false
		isRingtonePicking = false;
		// 若其状态是已经选择好铃声
		if ((data != null) && (resultCode == 220)) {
			// Only a result with data and code 220 is handled; any other result leaves the
			// ringtone fields as they were.
			Bundle bundle = data.getExtras();
			// An empty "myuri" means silent and clears the stored URI. The exact system default
			// URI is labelled as the default ringtone, any other URI is looked up for its title,
			// and a missing extra falls back to the default URI.
			String text = bundle.getString("myuri");
			if (text != null) {
				if (text.equals("")) {
					ringtoneText.setText("静音");
					ringtoneUriText = "";
					ringtoneUri = null;
				} else if (text.equals("content://settings/system/ringtone")) {
					ringtoneUri = Uri.parse("content://settings/system/ringtone");
					ringtoneUriText = text;
					ringtoneText.setText("默认铃声");
				} else {
					ringtoneUri = Uri.parse(text);
					// A successful lookup also sets ringtoneUriText through getRingtoneTitle. A
					// null title from the provider shows the default label, and an empty one
					// leaves the previous label in place.
					String title = resolveRingtoneName(ringtoneUri);
					if (title == null) {
						ringtoneText.setText("默认铃声");
					} else if (!title.equals("")) {
						ringtoneText.setText(title);
					}
				}
			} else {
				ringtoneText.setText("默认铃声");
				ringtoneUriText = "content://settings/system/ringtone";
				ringtoneUri = Uri.parse(ringtoneUriText);
			}
		}

	}


	/**
	 * 获取铃声的显示名称
	 * 
	 * @param RingtoneUri
	 *            铃声的URI
	 * @return 铃声名称
	 */
	private String resolveRingtoneName(Uri RingtoneUri) {
		// A null or empty URI switches both fields to silent, and a successful lookup sets
		// ringtoneUriText. A failed lookup keeps the URI in both fields but returns the
		// default-ringtone label, so the chosen URI is still saved.
		String ringTone = "";
		try {
			if ((RingtoneUri != null) && (!"".equals(RingtoneUri.toString()))) {
				ringTone = getRingtoneTitle(RingtoneUri);
			} else {
				// 如果为空说明选择了静音
				ringtoneUriText = "";
				ringtoneUri = null;
				ringTone = "静音";
			}
		} catch (Exception ex) { // 查询失败时显示默认铃声
			ringtoneUriText = String.valueOf(RingtoneUri);
			ringtoneUri = Uri.parse(ringtoneUriText);
			LogWriter.printLog(Log.WARN, TAG, ex.toString());
			ex.printStackTrace();
			try {
				ringTone = "默认铃声";
			} catch (Exception e) {
			}
		}
		return ringTone;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppState.currentActivity = SetAlarmActivity.this;
		// 设置视图
		setContentView(R.layout.set_alarm);
		// pickedTime is created first because both the modify-mode loading below and the row
		// handlers write into it.
		pickedTime = new SortParams();
		
		AlarmDbHelper clockDbHelper = new AlarmDbHelper(this);
		this.itemId = getIntent().getExtras().getString("itemid");
		// Whether a record exists for itemId decides the mode. In set mode the bank and shop
		// values come from extras; in modify mode they come from the stored record. modifiable and
		// showLink are read only in modify mode, so set mode keeps them true and null.
		this.existingAlarm = clockDbHelper.getAlert(this.itemId);
		if (this.existingAlarm == null)	// 若库中没存储当前ID的闹钟数据
		{
			this.ringtoneUri = Uri.parse(ringtoneUriText);
			// 传来的银行名称值
			this.bankName = getIntent().getExtras().getString("bankname");
			// 传来的商品名值
			this.shopName = getIntent().getExtras().getString("shopname");
			// 传来的抢购开始时间值
			this.activeTime = getIntent().getExtras().getString("active_time");
			// 传来的银行id
			this.bankId = getIntent().getExtras().getString("bankid");
			this.mode=modeSet;
		} else {
			// 标记此界面是否可进行修改
			this.modifiable = getIntent().getExtras().getBoolean("showmodify");
			// 标记此界面是否需要显示跳转到详情的文本，若无则不显示及点击响应
			this.showLink = getIntent().getExtras().getString("show_link");
			// A stored empty remark, meaning silent, parses to an empty Uri here.
			this.ringtoneUri = Uri.parse(existingAlarm.getRemark());
			// 传来的银行名称值
			this.bankName = existingAlarm.getToken();
			this.bankId = existingAlarm.getCode();
			this.mode=modeModify;
		}
		
		// 设置标题
		View titleBar = findViewById(R.id.title_bar_layout);
    	Button backButton = (Button)titleBar.findViewById(R.id.btn_back);
    	backButton.setOnClickListener(new SetAlarmBackTracker(this));
    	// A read-only screen hides back here, and onKeyDown also keeps the hardware back key from
    	// taking its default action.
    	if(!modifiable){	// 若不可修改，则不显示返回按钮
    		backButton.setVisibility(View.INVISIBLE);
    	}
    	
    	TextView titleText = (TextView)titleBar.findViewById(R.id.text_titlebar);
    	titleText.setVisibility(View.VISIBLE);
    	// 添加标题栏右侧按钮
    	Button deleteButton = (Button)titleBar.findViewById(R.id.btn_right);
    	deleteButton.setBackgroundResource(R.drawable.delete_btn);
		if (mode.equals(modeSet)) { // 设置
			titleText.setText(getString(R.string.set_radio_title));
			deleteButton.setVisibility(View.INVISIBLE);
		} else { // 修改
			titleText.setText(getString(R.string.set_alarm_title));
			if(!modifiable){	// 若为不可修改，则不显示删除按钮
				deleteButton.setVisibility(View.INVISIBLE);
			}else{
				deleteButton.setVisibility(View.VISIBLE);
			}
			// The delete listener is attached in modify mode even when the button is hidden.
			deleteButton.setOnClickListener(new DeleteAlarmClickListener(this));
		}
		
		// 取出需要的控件给预备好
		this.dateText = (TextView) findViewById(R.id.set_date_text);
		this.timeText = (TextView) findViewById(R.id.set_time_text);
		this.infoText = (TextView) findViewById(R.id.brief_text);// 简述
		this.ringtoneText = (TextView) findViewById(R.id.set_music_text);
		this.contentEdit = (EditText) findViewById(R.id.alarm_edit_remind_content);
		
		if (mode.equals(modeModify)) { // 修改模式时显示已有提醒
			// Shows the stored date as year年month月day日 and the time with only the minute padded,
			// so hour 8 with minute 5 shows as "8:05".
			this.dateText.setText(String.valueOf(existingAlarm.getState())
					+ "年" + String.valueOf(existingAlarm.getCount()) + "月"
					+ String.valueOf(existingAlarm.getFlag()) + "日");
			// 显示时分
			String minute;
			if (existingAlarm.getKind() < 10) {
				minute = "0" + String.valueOf(existingAlarm.getKind());
			} else {
				minute = String.valueOf(existingAlarm.getKind());
			}
			this.timeText.setText(String.valueOf(existingAlarm.getLevel()) + ":"
					+ minute);
			this.infoText.setText(existingAlarm.getNumber());
			// 设置铃声文件名
			if (existingAlarm.getRemark().equals("")) {
				this.ringtoneText.setText(resolveRingtoneName(null));
			} else {
				this.ringtoneText.setText(resolveRingtoneName(Uri.parse(existingAlarm
						.getRemark())));
			}
			this.contentEdit.setText(existingAlarm.getBankName());
			
			// Copying the stored values back into pickedTime means saving without picking again
			// keeps the original date and time.
			pickedTime.startIndex = existingAlarm.getState();
			pickedTime.endIndex = existingAlarm.getCount();
			pickedTime.selectedIndex = existingAlarm.getFlag();
			pickedTime.pageSize = existingAlarm.getLevel();
			pickedTime.currentPage = existingAlarm.getKind();
			
		} else { // 设置模式时
			this.infoText.setText(shopName+","+bankName);
			this.contentEdit.setText(shopName + "," + activeTime + "," + bankName);
		}
		
		// showLink can be non-null only in modify mode, so existingAlarm is set when its brief is
		// shown as the link text.
		if(this.showLink != null){	// 显示可能的跳转到商品详情
			RelativeLayout linkLayout = (RelativeLayout)findViewById(R.id.link_layout);
			linkLayout.setVisibility(View.VISIBLE);
			TextView linkText = (TextView)findViewById(R.id.link_text);
			linkText.setText(existingAlarm.getNumber());	// 显示内容
			linkLayout.setOnClickListener(new PromoteDetailTracker(this));
		}
		
		// 为日期设置监听器
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.set_date_layout);
		// Each row's tag names its option, which lets one shared AlarmOptionsTracker tell the four
		// rows apart.
		layout.setTag(keyDate);
		layout.setOnClickListener(rowClickListener);
		// 为时间设置监听器
		RelativeLayout layout2 = (RelativeLayout)findViewById(R.id.set_time_layout);
		layout2.setTag(keyTime);
		layout2.setOnClickListener(rowClickListener);
		// 为标题设置监听器
		RelativeLayout layout3 = (RelativeLayout)findViewById(R.id.title_layout);
		layout3.setTag(keyTitle);
		layout3.setOnClickListener(rowClickListener);
		// 为铃声设置监听器
		RelativeLayout layout4 = (RelativeLayout)findViewById(R.id.set_music_layout);
		layout4.setTag(keyMusic);
		layout4.setOnClickListener(rowClickListener);

		// 储存
		Button saveButton = (Button) findViewById(R.id.btn_radio_remind_save);
		saveButton.setOnClickListener(moreClickListener);
		// alarm stays null until saveAlarm builds a record.
		this.alarm = null;

	}

	/**
	 * 事件跟踪器
	 */
	private View.OnClickListener rowClickListener = new AlarmOptionsTracker(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On a read-only screen, back, menu and search return false without calling
		// super.onKeyDown, so the default handling of those keys does not run.
		if(!modifiable && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH)){
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 保存举动跟踪器
	 */
	private View.OnClickListener moreClickListener = new SaveAlarmTracker(this);
	
	@Override
	protected void onDestroy() {
		// The receiver's static alarmsScheduled flag is cleared when this screen is destroyed.
		if (DallanexReceiver.alarmsScheduled == true)
			DallanexReceiver.alarmsScheduled = false;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}

	@Override
	public void onResume() {
		MobclickAgent.onResume(getApplicationContext());
		// Analytics and currentActivity are updated before super.onResume here, so currentActivity
		// points back to this screen.
		AppState.currentActivity = SetAlarmActivity.this;
		super.onResume();
	}
}
