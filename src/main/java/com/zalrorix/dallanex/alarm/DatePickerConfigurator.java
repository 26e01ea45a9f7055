/*
 * Prepares the three date wheels for one showing of the date dialog and holds the state their
 * scroll listeners share. configure sets each wheel's range, unit and cyclic mode, moves the
 * wheels to the stored date or to today, trims the day range to the selected month and then
 * attaches a YearChangeListener and a MonthChangeListener that both hold this instance. Those
 * listeners read and update dateText (the selected year's text) and dayNumber (the selected month
 * number), so a new instance per call gives each dialog fresh shared state.
 */
package com.zalrorix.dallanex.alarm;

import com.zalrorix.dallanex.clock.ClockDateUtil;
import com.zalrorix.dallanex.clockwidget.NumericRange;
import com.zalrorix.dallanex.clockwidget.WheelView;
import com.zalrorix.dallanex.ui.surroundpromote.SortParams;

/**
 * 用于设置日期滚轮设置
 */
public final class DatePickerConfigurator {
	
	/**
	 * 当前选中年份的文本 .
	 */
	String dateText = "";
	
	/**
	 * 当前选中的月份.
	 */
	int dayNumber = -1;
	
	/**
	 * 滚轮开始滚动标志.
	 */
	public boolean yearState = false;
	
	
	/**
	 * 滚轮结束滚动处理中标志.
	 */
	public boolean monthState = false;
	
	
	/**
	 * 对当前年月日滚轮进行配置
	 * @param alarmSetting 
	 *     用于存放闹钟有关设置信息
	 * @param yearWheel 
	 *     用于显示年份的滚轮
	 * @param monthWheel 
	 *     用于显示月份的滚轮
	 * @param dayWheel 
	 *     用于显示日期的滚轮
	 */
	public final void configure(final SortParams alarmSetting,
			final WheelView  yearWheel,
			final WheelView monthWheel,
			final WheelView dayWheel) {

		int yearIndex;
		int monthIndex;//当前月份
		int dayIndex;
		// The year wheel covers currentYear to currentYear+30. Its index is the offset from
		// currentYear, so currentYear+3 is index 3. A stored year outside that window opens the
		// wheel on its first year.
		int currentYear = ClockDateUtil.getCurrentYear();
		int currentMonth = ClockDateUtil.getCurrentMonth();
		int currentDay = ClockDateUtil.getCurrentDay();
		
		//设置年滚轮的范围为从当前年份到其后30年
		yearWheel.setRange(new NumericRange(currentYear, currentYear+30));
		yearWheel.setUnit("年");
		yearWheel.setCyclic(true);
		
		//设置月滚轮的范围为从1到12月
		monthWheel.setRange(new NumericRange(1, 12));
		monthWheel.setUnit("月");
		monthWheel.setCyclic(true);
		
		//设置日滚轮的范围从1～31
		dayWheel.setRange(new NumericRange(1,31));
		dayWheel.setUnit("日");
		// The day wheel starts with 31 days; the month check below narrows it to 30, 29 or 28 when
		// needed.
		dayWheel.setCyclic(true);
		
		//判断初始年份设置是否有效.
	    if(alarmSetting.startIndex != -1) {
	    	//设置年滚轮的当前值
	    	yearIndex = alarmSetting.startIndex;
	    	yearWheel.setCurrentIndex(yearIndex < currentYear || yearIndex > currentYear + 30 ? 0 : yearIndex - currentYear);
	    	// dateText must hold the shown year before any scroll, because MonthChangeListener
	    	// parses it for its leap-year test.
	    	this.dateText = yearWheel.getItemText(yearWheel.getCurrentIndex());
	    } else {
	    	// An unset year is reset and then set to index 0, which is the current year.
	    	yearWheel.reset();
	    	yearWheel.setCurrentIndex(0);
	    	this.dateText = yearWheel.getItemText(yearWheel.getCurrentIndex());
	    }
	    
	    //判断初始月份的设置是否有效
	    if(alarmSetting.endIndex != -1) {
	    	//设置月的当前值
	    	monthIndex = alarmSetting.endIndex;
	    	// A stored month of 5 selects index 4, which shows 5 on the 1–12 wheel.
	    	monthWheel.setCurrentIndex(monthIndex - 1);
	    	// dayNumber receives the month number, not a day count; the listeners compare it with
	    	// 2, 4, 6, 9 and 11.
	    	this.dayNumber = 
			    Integer.parseInt(monthWheel.getItemText(monthWheel.getCurrentIndex()));
	    	
	    } else {
		    //设置当前月份的当前值
	    	monthWheel.setCurrentIndex(currentMonth-1);
	    	this.dayNumber = 
			    Integer.parseInt(monthWheel.getItemText(monthWheel.getCurrentIndex()));
	    	
	    }
	    
		   
	    //根据所选月份调整日滚轮范围
		if (Integer.parseInt(
				monthWheel.getItemText(monthWheel.getCurrentIndex())) == 2) {
			//判断2月是否为闰年
			if(ClockDateUtil.isLeapYear(Integer.parseInt(
					yearWheel.getItemText(yearWheel.getCurrentIndex())))) {
					// February gets 29 days when ClockDateUtil reports the shown year as a leap
					// year, and 28 otherwise.
					dayWheel.setRange(new NumericRange(1, 29));
			} else {
					dayWheel.setRange(new NumericRange(1, 28));
			}
			
		} else if (ClockDateUtil.isThirtyDayMonth(
				Integer.parseInt(monthWheel.getItemText(
						monthWheel.getCurrentIndex())))) {
			// Months that are neither February nor thirty-day months keep the 31-day range set
			// above.
			dayWheel.setRange(new NumericRange(1, 30));
			
		} 
		
		//判断初始闹钟日的设置是否有效
		if(alarmSetting.selectedIndex != -1) {
			dayIndex = alarmSetting.selectedIndex;
			// A stored day d selects index d - 1; with no stored day the wheel opens on today's
			// day.
			dayWheel.setCurrentIndex(dayIndex - 1);
			
		}
		else {
		
			dayWheel.setCurrentIndex(currentDay - 1);
		}
		
		
		//对年滚轮设置进行监听.
		YearChangeListener 
		yearChangeListener = new YearChangeListener(this,
				                                       yearWheel,
				                                       dayWheel);
		// Both listeners share this configurator, which is how a year change learns the month and
		// a month change learns the year.
		MonthChangeListener 
		monthChangeListener = new MonthChangeListener(this,
				                                         monthWheel,
				                                         dayWheel);
		
		//设置年滚轮和月滚轮滚动监听
		yearWheel.setScrollListener(yearChangeListener);
		monthWheel.setScrollListener(monthChangeListener);
	}

	
}
