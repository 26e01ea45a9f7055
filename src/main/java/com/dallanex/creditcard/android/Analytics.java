package com.dallanex.creditcard.android;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The payment module's usage log. Sessions, pages, events and errors are kept as records in
 * memory; sendData and uploadData move them into the "DallanexAnalytics" preferences, where they
 * stay: the code names no address to upload them to. A record is tab-separated:
 * time, kind, terminal, channel, then the kind's own fields.
 */
public final class Analytics {
	static final String PREFS = "DallanexAnalytics";
	static final String KEY_RECORDS = "records";
	private static final int MAX_STORED = 500;
	private static Analytics instance;
	private static String channel = "";
	private final Context context;
	private final String appKey;
	private final String terminalId;
	private boolean started;
	private final List<String> pending = new ArrayList<String>();
	private final Map<String, Long> pageStarts = new HashMap<String, Long>();

	private Analytics(Context context, String appKey, String terminalId) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.appKey = appKey;
		this.terminalId = terminalId;
	}

	public static synchronized Analytics init(Context context, String appKey, String terminalId) {
		instance = new Analytics(context, appKey, terminalId);
		return instance;
	}

	public void start() {
		started = true;
		record("start", appKey);
	}

	public static void setChannel(String channelId) {
		channel = channelId == null ? "" : channelId;
	}

	public static void onResume(Context context) {
		log("resume");
	}

	public static void onPause(Context context) {
		log("pause");
	}

	public static void onPageStart(Context context, Class<?> page) {
		Analytics a = instance;
		if (a != null && a.started) {
			a.pageStarts.put(page.getName(), System.currentTimeMillis());
			a.record("pageStart", page.getName());
		}
	}

	public static void onPageEnd(Context context, Class<?> page) {
		Analytics a = instance;
		if (a != null && a.started) {
			Long begin = a.pageStarts.remove(page.getName());
			long millis = begin == null ? 0 : System.currentTimeMillis() - begin;
			a.record("pageEnd", page.getName(), String.valueOf(millis));
		}
	}

	public static void onEvent(Context context, Class<?> page, String eventId, boolean sendNow) {
		log("event", page.getName(), eventId);
		if (sendNow) {
			sendData(context);
		}
	}

	public static void onEventWithLabel(Context context, Class<?> page, String eventId, String label, boolean sendNow) {
		log("event", page.getName(), eventId, label);
		if (sendNow) {
			sendData(context);
		}
	}

	public static void reportError(Context context, String message) {
		log("error", message);
	}

	public static void reportPageError(Context context, String message, String page) {
		log("error", message, page);
	}

	public static void sendData(Context context) {
		Analytics a = instance;
		if (a == null || a.pending.isEmpty()) {
			return;
		}
		SharedPreferences prefs = a.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		List<String> stored = new ArrayList<String>();
		String old = prefs.getString(KEY_RECORDS, "");
		if (old.length() > 0) {
			for (String line : old.split("\n")) {
				stored.add(line);
			}
		}
		stored.addAll(a.pending);
		a.pending.clear();
		while (stored.size() > MAX_STORED) {
			stored.remove(0);
		}
		StringBuilder sb = new StringBuilder();
		for (String line : stored) {
			sb.append(sb.length() == 0 ? "" : "\n").append(line);
		}
		prefs.edit().putString(KEY_RECORDS, sb.toString()).commit();
	}

	public static void uploadData(Context context) {
		sendData(context);
	}

	private static void log(String kind, String... fields) {
		Analytics a = instance;
		if (a != null && a.started) {
			a.record(kind, fields);
		}
	}

	private void record(String kind, String... fields) {
		StringBuilder sb = new StringBuilder();
		sb.append(System.currentTimeMillis()).append('\t').append(kind).append('\t').append(terminalId)
				.append('\t').append(channel);
		for (String f : fields) {
			sb.append('\t').append(f == null ? "" : f.replace('\t', ' ').replace('\n', ' '));
		}
		pending.add(sb.toString());
	}
}
