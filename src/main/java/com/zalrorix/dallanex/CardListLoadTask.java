package com.zalrorix.dallanex;

import android.content.Intent;
import android.os.AsyncTask;

import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;

import java.util.ArrayList;
import java.util.List;

final class CardListLoadTask extends AsyncTask<Object, Object, Object> {
	final DallaNexActivity activity;
	
	CardListLoadTask(DallaNexActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		// Runs on a worker thread; init must precede the load.
		CardDao.init();
		return CardDao.loadCards();
	}
	
	@Override
	protected void onPostExecute(Object result) {
		// Runs on the UI thread; the result is assumed to be an ArrayList for the extra.
		List list = (List) result;
		Intent intent = new Intent(activity, SlidingActivity.class);
		// CLEAR_TOP removes activities above an existing SlidingActivity instead of stacking
		// another.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("card_list", (ArrayList) list);
		intent.putExtra("card_list_flag", true);
		activity.startActivity(intent);
		activity.finish();
		// Called right after finish() so the custom transition replaces the default one.
		activity.overridePendingTransition(R.anim.fade_top_in, R.anim.fade_bottom_out);
	}
}
