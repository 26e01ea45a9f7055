package com.zalrorix.dallanex.ui.scansms;

import android.util.LongSparseArray;

import com.zalrorix.dallanex.card2.Record;

import java.util.LinkedList;

/** Records parsed from each scanned SMS, by SMS id, until ScanSmsService has shown them. */
public final class ScanSmsManager {

	private static final ScanSmsManager INSTANCE = new ScanSmsManager();
	private final LongSparseArray<LinkedList<Record>> scannedSms = new LongSparseArray<LinkedList<Record>>();

	public static ScanSmsManager getInstance() {
		return INSTANCE;
	}

	public LongSparseArray<LinkedList<Record>> getScannedSms() {
		return scannedSms;
	}

	public void clear() {
		scannedSms.clear();
	}
}
