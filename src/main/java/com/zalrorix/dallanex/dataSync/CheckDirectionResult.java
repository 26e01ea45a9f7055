/*
 * Holds the parsed reply from CheckDirectionParser: a result code set through its base class, and
 * one DirectionEntry per count value, each starting in state 0.
 */
package com.zalrorix.dallanex.dataSync;

import java.util.LinkedList;

import com.zalrorix.dallanex.dataCollect.DataNetResultEntity;

public final class CheckDirectionResult extends DataNetResultEntity {

	private LinkedList<DirectionEntry> entries = new LinkedList<DirectionEntry>();
	private long       count = 0;
	
	/**
	 * Each call appends a new entry, even when the same value was added before.
	 */
	public void addEntry(String dataType) {
		DirectionEntry entry = new DirectionEntry(this);
		entry.value = dataType;
		entry.state = 0;
		entries.add(entry);
	}
}
