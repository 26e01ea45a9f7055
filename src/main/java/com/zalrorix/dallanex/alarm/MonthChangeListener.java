/*
 * Fits the day wheel to the length of the month once the month wheel settles. onScrollEnd writes
 * the month number (index plus one) into the shared DatePickerConfigurator.dayNumber, tests the
 * year held in dateText for a leap year and sets the day range to 28, 29, 30 or 31, moving the
 * selected day first when it would fall past the new end. yearState and monthState are raised and
 * lowered around the work as flags that both listeners share.
 */
package com.zalrorix.dallanex.alarm;

import com.zalrorix.dallanex.clockwidget.NumericRange;
import com.zalrorix.dallanex.clockwidget.WheelScrollListener;
import com.zalrorix.dallanex.clockwidget.WheelView;

/**
 * 月滚轮滚动事件监听实现.
 */
final class MonthChangeListener   implements 
         WheelScrollListener {
	
	/**
	 * 对当前日期变化事件的设置类 .
	 */
	final DatePickerConfigurator configurator;
	
	/**
	 * 月滚轮参数设置类 .
	 */
	final WheelView monthWheel;
	
	/**
	 * 日滚轮参数设置类 .
	 */
	final WheelView dayWheel;
	
	
	/**
	 * 月滚轮滚动事件的构造
	 * @param configurator 
	 *     日期变化事件设置类
	 * @param monthWheel 
	 *     月滚轮参数设置类
	 * @param dayWheel 
	 *     日滚轮参数设置类
	 */
	MonthChangeListener(final DatePickerConfigurator configurator,
			            final WheelView monthWheel,
			            final WheelView dayWheel) {
		this.configurator = configurator;
		this.monthWheel = monthWheel;
		this.dayWheel = dayWheel;
	}

	@Override
	public final void onScrollStart() {
		// Marks a scroll in progress through yearState, the same flag YearChangeListener raises on
		// start.
		configurator.yearState = true;
	}

	@Override
	public final void onScrollEnd() {
		configurator.yearState = false;
		configurator.monthState = true;
		// Index 0 is January, so index 1 gives 2 for February; YearChangeListener later reads this
		// value.
		configurator.dayNumber = monthWheel.getCurrentIndex()+1;
		
		if(configurator.dayNumber == 2) {
			// dateText holds the year text last set by configure or YearChangeListener, so day
			// here holds a year.
			int day = Integer.parseInt(configurator.dateText);
			
			//判断2月是否为闰年
			if (((day % 4 == 0) && (day % 100 != 0)) 
					|| (day % 400 == 0)) {
				//调整超出2月范围的选中日
				if(dayWheel.getCurrentIndex()+1 == 30) {
					dayWheel.setCurrentIndex(dayWheel.getCurrentIndex() + 1);
				}
				dayWheel.setRange(new NumericRange(1, 29));
			} else {
				
				//调整超出2月范围的选中日
				if(dayWheel.getCurrentIndex()+1 == 29) {
					dayWheel.setCurrentIndex(dayWheel.getCurrentIndex() + 1);
				}
				dayWheel.setRange(new NumericRange(1, 28));
			}
			
			// A day still at the 30th or 31st after narrowing is moved to index 28 (the 29th) in a
			// leap year, or to index 27 (the 28th) otherwise.
			if(dayWheel.getCurrentIndex()+1 == 31 
					|| dayWheel.getCurrentIndex()+1 ==30) {
				dayWheel.setCurrentIndex((((day % 4 == 0) && (day % 100 != 0))
						|| (day % 400 == 0)) ? 28 : 27);
			}
		} else if(configurator.dayNumber == 4 
				|| configurator.dayNumber == 6
			    || configurator.dayNumber == 9
			    || configurator.dayNumber == 11) {
			//调整超出30天范围的选中日
			if(dayWheel.getCurrentIndex()+1 == 31) {
				// The 31st is index 30; it moves to index 29, the 30th, before the range shrinks
				// to 30.
				dayWheel.setCurrentIndex(dayWheel.getCurrentIndex() - 1);
			}
			dayWheel.setRange(new NumericRange(1, 30));
		} else {
			
			// Every other month gets the full 31 days.
			dayWheel.setRange(new NumericRange(1, 31));
		}
		configurator.monthState = false;
	}
}
