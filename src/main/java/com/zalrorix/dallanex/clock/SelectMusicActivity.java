package com.zalrorix.dallanex.clock;

import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

import java.util.ArrayList;

/**
 * Ringtone picker of the alarm settings. Returns the chosen path under "myuri" with result 220:
 * "" for silent, the system ringtone URI for the default, else the ringtone's file path.
 */
public class SelectMusicActivity extends YXBGeneralActivity {
	String selectedUri = null;
	String currentUri = null;
	int selectedPosition = -1;
	int defaultSelected = 0;
	LinearLayout listContainer = null;
	ArrayList<String> systemRingPaths = new ArrayList<String>();
	private ArrayList<String> systemRingTitles = new ArrayList<String>();
	private MediaPlayer player = null;
	private TextView defaultRow;
	private TextView silentRow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clkring);
		currentUri = getIntent().getStringExtra("urs");
		selectedUri = currentUri;
		loadRingtones();
		if ("".equals(currentUri)) {
			defaultSelected = 1;
		} else if (currentUri != null && systemRingPaths.contains(currentUri)) {
			defaultSelected = -1;
			selectedPosition = systemRingPaths.indexOf(currentUri);
		}
		((Button) findViewById(R.id.back_btn)).setOnClickListener(new SelectMusicBackAction(this));
		((TextView) findViewById(R.id.title)).setText(R.string.select_ring);
		defaultRow = (TextView) findViewById(R.id.setring);
		defaultRow.setTag("0");
		defaultRow.setOnClickListener(new RingDefaultAction(this));
		silentRow = (TextView) findViewById(R.id.smusic);
		silentRow.setTag("1");
		silentRow.setOnClickListener(new RingDefaultAction(this));
		listContainer = (LinearLayout) findViewById(R.id.ring);
		populateRingtones();
	}

	private void loadRingtones() {
		Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
				new String[] { "title", "_data" }, "is_ringtone != 0", null, "title");
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			systemRingTitles.add(cursor.getString(0));
			systemRingPaths.add(cursor.getString(1));
		}
		cursor.close();
	}

	void populateRingtones() {
		defaultRow.setSelected(defaultSelected == 0);
		silentRow.setSelected(defaultSelected == 1);
		for (int i = 0; i < systemRingPaths.size(); i++) {
			TextView row = (TextView) getLayoutInflater().inflate(R.layout.ringtimelay, listContainer, false);
			row.setText(systemRingTitles.get(i));
			row.setTag(String.valueOf(i));
			row.setSelected(i == selectedPosition);
			row.setOnClickListener(new RingSelectAction(this));
			listContainer.addView(row);
		}
	}

	void playRingtone(String path) {
		stopPlayback();
		player = new MediaPlayer();
		player.setOnErrorListener(new MusicErrorListener(this));
		try {
			player.setDataSource(this, Uri.parse(path));
			player.setAudioStreamType(AudioManager.STREAM_RING);
			player.prepare();
			player.start();
		} catch (Exception e) {
			stopPlayback();
		}
	}

	void stopPlayback() {
		if (player != null) {
			try {
				player.stop();
			} catch (IllegalStateException e) {
				// never started
			}
			player.release();
			player = null;
		}
	}

	void resetPlayer() {
		player = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new SelectMusicBackAction(this).onClick(findViewById(R.id.back_btn));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		stopPlayback();
		super.onDestroy();
	}

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_ALARM;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_SELECT_MUSIC;
	}

	@Override
	public final String buildContent(ContentBuilder builder) {
		return null;
	}
}
