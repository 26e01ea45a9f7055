/*
 * Refits the day wheel when the year wheel settles. onScrollEnd stores the new year's text in the
 * shared DatePickerConfigurator.dateText, where MonthChangeListener reads it, and uses dayNumber,
 * the month number kept by configure and MonthChangeListener, to pick the day range. The yearState
 * and monthState flags are raised and lowered around the work, as in the month listener.
 */
package com.zalrorix.dallanex.alarm;

import com.zalrorix.dallanex.clockwidget.NumericRange;
import com.zalrorix.dallanex.clockwidget.WheelScrollListener;
import com.zalrorix.dallanex.clockwidget.WheelView;

/**
 * 监视年滚轮状态改变，并做相应处理.
 */
final class YearChangeListener  implements WheelScrollListener {
	
	/**
	 * 年滚轮辅助设置的辅助对象.
	 */
	final DatePickerConfigurator configurator;
	
	/**
	 * 设置年滚轮的WheelView对象.
	 */
	final WheelView  yearWheel;
	
	/**
	 * 设置日滚轮的WheelView对象.
	 */
	final WheelView dayWheel;
	
	/**
	 * 年滚轮辅助处理类的构建函数.
	 * @param configurator 
	 *     闹钟滚轮辅助对象.
	 * @param yearWheel 
	 *     年滚轮设置对象.
	 * @param dayWheel 
	 *     日滚轮设置对象.
	 */
	YearChangeListener(final DatePickerConfigurator configurator,
			           final WheelView yearWheel,
			           final WheelView dayWheel) {
		this.configurator = configurator;
		this.yearWheel = yearWheel;
		this.dayWheel = dayWheel;
	}
	
	@Override
	public final void onScrollStart() {
		configurator.yearState = true;
	}
	
	/**
	 * 滚轮滚动结束处理方式.
	 */
	@Override
	public final void onScrollEnd() {
		configurator.yearState = false;
		configurator.monthState = true;
		
		
		// dateText must be updated here because a later month change parses it for its own
		// leap-year test.
		configurator.dateText = yearWheel.getItemText(yearWheel.getCurrentIndex());
		final int year = Integer.parseInt(configurator.dateText);
		// Gregorian rule: a year divisible by 4 but not by 100 is a leap year, and so is one
		// divisible by 400; a year divisible by 100 only is not.
		if (((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0)) {
			// In a leap year only February is refitted; other months keep their current range.
			if (configurator.dayNumber == 2) {
				//调整超出2月范围的选中日
				if(dayWheel.getCurrentIndex()+1 == 30) {
					dayWheel.setCurrentIndex(dayWheel.getCurrentIndex() + 1);
				}
				dayWheel.setRange(new NumericRange(1, 29));
			}
		} else {
			if(configurator.dayNumber == 2) {
				//调整超出2月范围的选中日
				if(dayWheel.getCurrentIndex()+1 == 29) {
					// In a common year the 29th of February (index 28) moves back to index 27, the
					// 28th, before the range shrinks to 28.
					dayWheel.setCurrentIndex(dayWheel.getCurrentIndex() - 1);
				}
				dayWheel.setRange(new NumericRange(1, 28));
			} else if(configurator.dayNumber == 4 
					|| configurator.dayNumber == 6
				    || configurator.dayNumber == 9
				    || configurator.dayNumber == 11) {
				// In a common year, 30- and 31-day months also have their range set again, even
				// though their length does not depend on the year.
				dayWheel.setRange(new NumericRange(1, 30));
			} else {
				dayWheel.setRange(new NumericRange(1, 31));
			}        
		    
	    }
		configurator.monthState = false;
	}
}
