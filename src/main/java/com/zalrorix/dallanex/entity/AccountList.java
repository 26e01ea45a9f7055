/*
 * Result entity wrapping a growable DeviceInfo list; there is no setter, so callers fill the list
 * that getItems returns.
 */
package com.zalrorix.dallanex.entity;

import com.zalrorix.dallanex.bank2.DeviceInfo;

import java.util.ArrayList;

import org.zalrorix.framework.result.ResultBase;

/**
 * DeviceInfo 列表结果实体.<br>
 * 
 * @see DeviceInfo
 */
public final class AccountList extends ResultBase {
	
	private ArrayList<DeviceInfo> items = new ArrayList<DeviceInfo>( 3 );
	
	public AccountList() {
		
	}
	
	public final ArrayList<DeviceInfo> getItems() {
		return items;
	}
	
}
