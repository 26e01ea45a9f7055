/*
 * Lets the user pick a birthday on three wheels and, when back is pressed, sends it to the server
 * as the profile's birthday. onCreate seeds year, month and day from the "birthday" extra and
 * fills the three labels and wheels. It also attaches scroll listeners kept in separate classes.
 * saveBirthday formats the current birthYear, birthMonth and birthDay fields as year-MM-dd and
 * passes them with the stored user id to AccountManager2, which reports the outcome to
 * updateCallback.
 */
package com.zalrorix.dallanex.ui.personal.center;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.DallanexActivityManager;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.account.UserInfo;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.account.UserInfoManager;
import com.zalrorix.dallanex.clockwidget.NumericRange;
import com.zalrorix.dallanex.clockwidget.WheelView;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * 选择生日界面
 */
public class DallanexChooseBirthdayActivity extends YXBGeneralActivity {
	TextView yearText;//年份显示
	TextView monthText;//月份显示
	TextView dayText;//日期显示
	WheelView yearWheel;//年份滚轮
	WheelView monthWheel;//月份滚轮
	WheelView dayWheel;//日期滚轮
	boolean dateChanged = false;//日期变化标志位
	/**
	 * Defaults used when no birthday extra arrives; 1985 maps to year wheel item 85.
	 */
	int birthYear = 1985;//生日年份
	int birthMonth = 7;//生日月份
	int birthDay = 15;//生日日期
	String birthdayText = "";//生日文本
	private TextView titleView;//标题栏显示
	private View titleBar;//标题栏界面
	LinearLayout backLayout;//标题栏返回按钮
	private View.OnClickListener backClickListener = new ChooseBirthdayClickListener(this);//返回按钮点击监听器

	private UserInfoCallback updateCallback = new ChooseBirthdayResultCallback(this);//修改用户信息结果回调
	final void saveBirthday()//保存生日
	{
		// Month and day are zero-padded but the year is not: 1985, 7 and 15 give "1985-07-15".
		StringBuffer b = new StringBuffer();
		b.append(birthYear).append("-")
				.append(birthMonth < 10 ? "0" + birthMonth : birthMonth)
				.append("-").append(birthDay < 10 ? "0" + birthDay : birthDay);
		birthdayText = b.toString();
		
		UserInfo info = new UserInfo();
		info.setBirthday(birthdayText);
		// Only the birthday and the user id from UserInfoManager are set, and an empty string
		// fills the code argument.
		String userId  =new UserInfoManager().getValue(PrefKey.USER_ID);
		info.setId(userId);
		
		
		AccountManager2.getInstance().updateUserInfo(this, info, "", "update_userinfo_tag", updateCallback,true,true);
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dallanex_choose_birthday_activity);
		DallanexActivityManager.getInstance().push(this);
		// The expected form is year/month/day with an optional part after a space. For example,
		// "1990/3/7 08:00" is cut to "1990/3/7", parsed to 1990, 3 and 7, and formatted as
		// "1990-03-07". Fewer than three parts, or a part that is not a number, throws.
		String birthdayStr = getIntent().getStringExtra("birthday");
		if(birthdayStr!=null && birthdayStr.length()>0){
			if(birthdayStr.contains(" ")){
				birthdayStr=birthdayStr.substring(0, birthdayStr.indexOf(" "));
			}
			final String[] array = birthdayStr.split("/");
			birthYear = Integer.parseInt(array[0]);
			birthMonth = Integer.parseInt(array[1]);
			birthDay = Integer.parseInt(array[2]);
			StringBuffer b = new StringBuffer();
			b.append(birthYear).append("-")
					.append(birthMonth < 10 ? "0" + birthMonth : birthMonth)
					.append("-").append(birthDay < 10 ? "0" + birthDay : birthDay);
			birthdayText = b.toString();
		}
		titleBar = findViewById(R.id.title);
		titleView = (TextView) titleBar.findViewById(R.id.title_text);
		titleView.setText(getString(R.string.choose_birthday));
		backLayout = (LinearLayout) titleBar.findViewById(R.id.back_layout);
		backLayout.setOnClickListener(backClickListener);
		
		yearText = (TextView)findViewById(R.id.birthday_year);
		monthText = (TextView)findViewById(R.id.birthday_month);
		dayText = (TextView)findViewById(R.id.birthday_day);
		yearText.setText(""+birthYear);
		monthText.setText((birthMonth < 10) ? ("0" + birthMonth) : ("" + birthMonth));
		dayText.setText((birthDay < 10) ? ("0" + birthDay) : ("" + birthDay));

		yearWheel = (WheelView) findViewById(R.id.wheel_select_year);
		// Years 1900 to 2100 without wrapping, so the item index is the year minus 1900.
		yearWheel.setAdapter(new NumericRange(1900, 2100));
		yearWheel.setCyclic(false);
		yearWheel.setVisibleItems(3);
		yearWheel.initWheel();
		yearWheel.setCurrentItem(birthYear - 1900);
		ChooseBirthdayYearListener listener = new ChooseBirthdayYearListener(this);
		yearWheel.addScrollingListener(listener);
		
		monthWheel = (WheelView) findViewById(R.id.wheel_select_month);
		// The month and day wheels wrap around, and their indexes are the value minus one, so
		// month 7 is item 6.
		monthWheel.setAdapter(new NumericRange(1, 12));
		monthWheel.setCyclic(true);
		monthWheel.setCurrentItem(birthMonth - 1);
		monthWheel.initWheel();
		monthWheel.setVisibleItems(4);
		ChooseBirthdayMonthListener monthListener = new ChooseBirthdayMonthListener(this);
		monthWheel.addScrollingListener(monthListener);
		
		dayWheel = (WheelView) findViewById(R.id.wheel_select_day);
		dayWheel.setAdapter(new NumericRange(1, 31));
		dayWheel.setCyclic(true);
		dayWheel.setCurrentItem(birthDay - 1);
		dayWheel.initWheel();
		dayWheel.setVisibleItems(10);
		ChooseBirthdayDayListener dayListener = new ChooseBirthdayDayListener(this);
		dayWheel.addScrollingListener(dayListener);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Every back press saves the current date, then still passes the key on to super.
			saveBirthday();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_PERSON_CENTER;
	}

	@Override
	public final String buildContent(ContentBuilder builder) {
		return null;
	}
	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_PERSONAL_CENTER_BIETHDAY;
	}
	
}
