/*
 * Builds and shows the three alarm dialogs: a year/month/day wheel picker, an hour/minute wheel
 * picker and a title text box. The constructor inflates the date and time layouts once and keeps
 * their wheels in package fields, so each show call reuses the same views and the listener classes
 * read the chosen values straight from those fields. The alarm values live in one shared
 * SortParams: year, month and day in startIndex, endIndex and selectedIndex, and hour and minute
 * in pageSize and currentPage, each -1 while unset. Every show call raises
 * SetAlarmActivity.isRingtonePicking, and the closing listeners lower it again.
 */
package com.zalrorix.dallanex.alarm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.clockwidget.NumericRange;
import com.zalrorix.dallanex.clockwidget.WheelView;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.ui.surroundpromote.SetAlarmActivity;
import com.zalrorix.dallanex.ui.surroundpromote.SortParams;

import java.io.UnsupportedEncodingException;

import org.zalrorix.framework.util.MaxByteLengthEditText;

/**
 * 
 * 该类实现闹钟窗口中各个对话框的执行方式，如日期选择对话框、时间选择对话框以及标题输入对话框的触发
 */
public final class ClockDialogHelper {
	
	/**
	 * 调试信息所用tag
	 */
	static String TAG = "ClockHelp";


	
	/**
	 * 年的滚轮视图.
	 */
	WheelView  yearWheel = null;
	
	/**
	 * 月的滚轮视图.
	 */
	WheelView  monthWheel = null;
	
	/**
	 * 日的滚轮视图.
	 */
	WheelView  dayWheel = null;
	
	/**
	 * 小时数的滚轮视图.
	 */
	WheelView  hourWheel = null;
	
	/**
	 * 分钟数的滚轮视图.
	 */
	WheelView  minuteWheel = null;
	
	/**
	 * 日期改变标志位.
	 */
	public boolean dateChanging = false;
	
	/**
	 * 时间改变标志位.
	 */
	public boolean timeChanging = false;
	
	/**
	 * 当前上下文.
	 */
	Context context = null;
	
	/**
	 * 当前闹钟进行设置的参数对象.
	 */
	SortParams alarmSetting = null;

	/**
	 * 时间选择布局.
	 */
	private RelativeLayout timeLayout = null;
	
	/**
	 * 日期选择布局.
	 */
	private RelativeLayout dateLayout = null;
	
	/**
	 * ClockDialogHelper类构造方法，实现该类的上下文以及当前闹钟数据对象的初始化，以及对日期和时间布局文件中的各个控件进行初始化 .
	 * 
	 * @param context 
	 *     当前上下文.
	 * @param alarmSetting
	 *     闹钟参数设置对象
	 */
	public ClockDialogHelper(final Context context,
			                 final SortParams alarmSetting) {
		
		// The context is cast to Activity here and in showTitleDialog to get a layout inflater, so
		// it must be an Activity.
		this.context = context;
		
		// Kept by reference: the confirm listeners write the chosen date and time back into this
		// same object.
		this.alarmSetting = alarmSetting;
		
		// 日期布局文件的加载.
		dateLayout = (RelativeLayout) (((Activity) context).getLayoutInflater()
				.inflate(R.layout.date_picker,null));
		
		// 时间布局文件的加载
		timeLayout = (RelativeLayout) (((Activity) context).getLayoutInflater()
				.inflate(R.layout.time_picker,null));

		// 布局文件中年份滚轮的初始化
		yearWheel = (WheelView) dateLayout.findViewById(R.id.wheel_year);
		
		// 布局文件中月份滚轮组件的初始化.
		monthWheel = (WheelView) dateLayout.findViewById(R.id.wheel_month);
		
		// 布局文件中日期滚轮的初始化.
		dayWheel = (WheelView) dateLayout.findViewById(R.id.wheel_day);
		
		// 布局文件中小时数组件的初始化.
		hourWheel = (WheelView) timeLayout.findViewById(R.id.wheel_hours);
		
		// 布局文件中分钟数的初始化.
		minuteWheel = (WheelView) timeLayout.findViewById(R.id.wheel_mins);
		
	}
	
	/**
	 * 该方法主要作用是计算某字符串字节数方法，首先将获取字符串的字节转
	 * 换成数组，再返回该数组长度，若不支持GBK编码，则记录日志并返回0
	 * @param str 
	 *     当前待计算字节数的字符串.
	 * @return int
	 *     返回计算所得字符串字节数.
	 */
	public static int byteLength(final String str)
	{
		// Stays 0 when GBK is unsupported, so every string then measures as zero bytes.
		int len = 0;
		
		try {
			// Counts GBK bytes, so an ASCII character counts 1 and a Chinese character 2; a title
			// of 10 Chinese characters gives 20.
			len = str.toString().getBytes("GBK").length;
		} catch (UnsupportedEncodingException e) {
			LogWriter.printLog(Log.WARN, TAG, "不支持GBK编码");
			e.printStackTrace();
		}
		
		return len;
	}
	
	/**
	 * 提醒日期选择的对话框实现，通过AlertDialog实例化，设置相应的对话框，
	 * 并为其设置相应的布局文件,最后对各项按键点击事件设立监听，显示当前
	 * 日期选择对话框.
	 * @param view 
	 *     当前日期按钮TextView控件.
	 */
	public final void showDateDialog(final TextView view)
	{
		
		// Raised while this dialog is open; its confirm, negative and cancel listeners lower it.
		SetAlarmActivity.isRingtonePicking = true;
		
		//对日期选择滚轮进行设置
		DatePickerConfigurator configurator = new DatePickerConfigurator();
		// Runs on every call, so the wheels reopen on the stored date, or on today's date when
		// none is stored, and get fresh scroll listeners.
		configurator.configure(alarmSetting, yearWheel, monthWheel, dayWheel);
		
		// 生成AlertDialog构造器.
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setTitle("提醒日期");
		// The layout is inflated once and reused, and a view still attached to an earlier dialog
		// must be detached before setView, since Android will not add a child that already has a
		// parent.
		if (dateLayout.getParent() != null) {
			((ViewGroup) dateLayout.getParent()).removeView(dateLayout);
		}
		builder.setView(dateLayout);
		builder.setPositiveButton("确定",
				                   new DateDialogConfirmListener(this,view));
		builder.setNegativeButton("取消",
				new DateDialogNegativeListener(this));
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);

		// Touching outside or pressing back runs only this cancel listener, so alarmSetting and
		// the date button stay unchanged.
		dialog.setOnCancelListener(new DateDialogCancelListener(this));
		
		dialog.show();
	}


	/**
	 * 提醒时间选择的对话框实现，通过AlertDialog实例化，设置相应的对话框，
	 * 并为其设置相应的布局文件,最后对各项按键点击事件设立监听，显示当前
	 * 时间选择对话框.
	 * @param view 
	 *     当前时间按钮TextView控件.
	 */
	public final  void showTimeDialog(final TextView view)
	{
		
		SetAlarmActivity.isRingtonePicking = true;
		
		// 对时间选择器进行设置
		new DatePickerConfigurator();
		// The ranges start at 0, so on these cyclic wheels an index equals the hour or minute it
		// shows.
		this.hourWheel.setRange(new NumericRange(0, 23));
		this.hourWheel.setCyclic(true);
		this.hourWheel.setUnit("时");
		this.minuteWheel.setRange(new NumericRange(0, 59));
		this.minuteWheel.setCyclic(true);
		this.minuteWheel.setUnit("分");
		
		// 未设置时默认10:00
		if (this.alarmSetting.pageSize == -1) {
			this.hourWheel.setCurrentIndex(10);
		} else {
			// A stored hour of 7 selects index 7, which shows 7.
			this.hourWheel.setCurrentIndex(this.alarmSetting.pageSize);
		}
		if (this.alarmSetting.currentPage == -1) {
			this.minuteWheel.setCurrentIndex(0);
		} else {
			this.minuteWheel.setCurrentIndex(this.alarmSetting.currentPage);
		}
		
		// 生成提醒时间对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setTitle("响铃时间");
		// Detached for the same reason as the date layout.
		if (timeLayout.getParent() != null) {
			((ViewGroup) timeLayout.getParent()).removeView(timeLayout);
		}
		builder.setView(timeLayout);
		builder.setPositiveButton("确定",
				new TimeDialogConfirmListener(this,view));
		builder.setNegativeButton("取消",
				new TimeDialogNegativeListener(this));

		AlertDialog dialog = builder.create();
		
		dialog.setCanceledOnTouchOutside(true);
		
		dialog.setOnCancelListener(new TimeDialogCancelListener(this));

		dialog.show();

	}

	/**
	 * 对提醒标题输入对话框的实现，通过AlertDialog实例化，并设置相应的对话框，
	 * 各项按键点击事件.
	 * 
	 * @param view 
	 *     待显示标题的文本控件.
	 */
	public final void showTitleDialog(final TextView view) {

		SetAlarmActivity.isRingtonePicking = true;
		// 自定义布局文件的加载
		LinearLayout inputTitleLayout = 
			(LinearLayout) (((Activity) context).getLayoutInflater()
				.inflate(R.layout.input_title,null));
		// Unlike the date and time layouts, this one is inflated fresh on each call, so it never
		// has a parent to detach.
		inputTitleLayout.setPadding(7, 0, 7, 0);
		final MaxByteLengthEditText editTitle = (MaxByteLengthEditText) 
		inputTitleLayout.findViewById(R.id.edit_title);	
		// The field is capped at 20 by the widget's own measure; the prefill check below applies
		// byteLength with the same limit of 20.
		editTitle.setMaxByteLength(20);
		
		String title =  view.getText().toString().trim();
		// A title over 20 GBK bytes is cut to its first 8 characters plus "..." before prefilling;
		// 12 Chinese characters (24 bytes) become 8 characters and an ellipsis.
		if(ClockDialogHelper.byteLength(title) > 20) {
			title = title.substring(0,8) + "...";
		}
		
		// An empty current title leaves the field blank; otherwise the cursor is placed after the
		// prefilled text.
		if (title != null && !title.equals("")) {
			editTitle.setText(title);
			editTitle.setSelection(editTitle.getText().toString().length());
		}
		
		// 设置标题输入的对话框构造器 
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setTitle("设置标题");
		builder.setView(inputTitleLayout);
		builder.setPositiveButton("确定",
				                   new TitleDialogConfirmListener(this,
				                		   editTitle,
				                		   view));
		builder.setNegativeButton("取消", 
				new TitleDialogNegativeListener(this,editTitle));
		// Only the title dialog gets a key listener; the date and time dialogs rely on the default
		// key handling.
		builder.setOnKeyListener(new DialogKeyListener(this));

		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		// Cancelling leaves the title unchanged, because only the confirm listener writes to view.
		dialog.setOnCancelListener(new TitleDialogCancelListener(this));
		
		dialog.show();
	}


}
