/*
 * Collects date and time parts parsed by a MyMoneyParserManager, with -1 marking a part as unset,
 * and builds a java.util.Date that starts at the current moment and overrides only the parts that
 * were set.
 */
package com.zalrorix.dallanex.myMoney;

import java.util.Date;

final class DateFields {
	final MyMoneyParserManager parser;
	int year;
	int month;
	int day;
	int hour;
	int minute;
	int second;
	
	private DateFields(MyMoneyParserManager parser) {
		this.parser = parser;
		this.year=-1;
		this.month=-1;
		this.day=-1;
		this.hour=-1;
		this.minute=-1;
		this.second=-1;
	}
	
	DateFields(MyMoneyParserManager parser, byte unused) {
		this(parser);
	}

	public final Date toDate() {
		Date date = new Date();
		if (this.day!=-1) {
			// Moving to January (31 days) before setDate stops a day of 29 to 31 from rolling
			// over: on 10 February, day 30 with month 4 would give 2 March and then 2 April
			// instead of 30 April.
			if (this.month!=-1&&this.day>28) {
				date.setMonth(0);
			}			
			date.setDate(this.day);
		}
		if (this.month!=-1) {
			date.setMonth(this.month-1);
		}
		if (this.year!=-1) {
			// Date.setYear adds 1900 to its argument, so year must hold the offset from 1900.
			date.setYear(this.year);
		}
		if (this.hour!=-1) {
			date.setHours(this.hour);
		}
		if (this.minute!=-1) {
			date.setMinutes(this.minute);
		}
		if (this.second!=-1) {
			date.setSeconds(this.second);
		}
		return date;
	}
	
	/**
	 * Works like toDate, except that month is used as given when adjust is false, and the year
	 * drops by one when the parser's first date is in December and its second date is in January.
	 */
	public final Date toAdjustedDate(boolean adjust) {
		Date date = new Date();
		if (this.day!=-1) {
			if (this.month!=-1&&this.day>28) {
				date.setMonth(0);
			}			
			date.setDate(this.day);
		}
		if (this.month!=-1) {
			if (adjust) {
				date.setMonth(this.month-1);
			} else {
				date.setMonth(this.month);
			}
		}
		if (this.year!=-1) {
			if (this.parser.secondDate.month==1&&this.parser.firstDate.month==12) {
				date.setYear(this.year-1);
			} else {
				date.setYear(this.year);
			}
			
		}
		if (this.hour!=-1) {
			date.setHours(this.hour);
		}
		if (this.minute!=-1) {
			date.setMinutes(this.minute);
		}
		if (this.second!=-1) {
			date.setSeconds(this.second);
		}
		return date;
	}
}
