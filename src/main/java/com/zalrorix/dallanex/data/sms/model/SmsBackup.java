package com.zalrorix.dallanex.data.sms.model;

/** One backed-up SMS. */
public class SmsBackup {
	public String address;
	public String body;
	public long date;
	public int type;
}
