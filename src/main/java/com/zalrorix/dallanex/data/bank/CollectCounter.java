package com.zalrorix.dallanex.data.bank;

import android.content.Context;

import com.zalrorix.dallanex.collection.FavoriteBankHelper;

/** Counts the banks the user follows (关注的银行). */
public final class CollectCounter {
	private final Context context;

	public CollectCounter(Context context) {
		this.context = context;
	}

	public final int getCount() {
		return new FavoriteBankHelper(context).count();
	}
}
