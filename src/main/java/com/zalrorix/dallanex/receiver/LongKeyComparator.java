/*
 * Orders DeviceInfo objects by their screen size read as a long. Entries with an empty screen size
 * come first, and two empty ones tie. A non-numeric value makes Long.parseLong throw
 * NumberFormatException.
 */
package com.zalrorix.dallanex.receiver;

import com.zalrorix.dallanex.bank2.DeviceInfo;

import org.zalrorix.framework.util.StringUtil;

import java.util.Comparator;

final class LongKeyComparator implements Comparator<Object> {
	private LongKeyComparator(Alarmreveiver owner) {
		this.owner = owner;
	}

	LongKeyComparator(Alarmreveiver owner, byte marker) {
		this(owner);
	}

	final Alarmreveiver owner;
	
	public final int compare(Object object1, Object object2) {
		// Starting at -1 covers the l1 < l2 case without its own branch.
		int cmpRet = -1;
		DeviceInfo deviceInfo1 = (DeviceInfo) object1;
		DeviceInfo deviceInfo2 = (DeviceInfo) object2;
		boolean empty1 = StringUtil.isEmpty(deviceInfo1.getScreenSize());
		boolean empty2 = StringUtil.isEmpty(deviceInfo2.getScreenSize());
		if (empty1 || empty2) {
			// entries without a screen size sort before all others
			cmpRet = empty1 ? (empty2 ? 0 : -1) : 1;
		} else {
			long l1 = Long.parseLong(deviceInfo1.getScreenSize());
			long l2 = Long.parseLong(deviceInfo2.getScreenSize());
			if (l1 > l2) {
				cmpRet = 1;
			} else if (l1 == l2) {
				cmpRet = 0;
			}
		}
		return cmpRet;
	}
}
