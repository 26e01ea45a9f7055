package com.zalrorix.dallanex.card;

import android.content.Context;

/**
 * <p> Title: CardTypeCache </p>
 */
public final class CardTypeCache extends ContextHolder{
	private static CardTypeCache instance = new CardTypeCache();
	
	/**
	 * 获得单例对象
	 * @param _context
	 * @return
	 */
	public static CardTypeCache getInstance(Context _context) {
		// Replaces the appContext shared by every ContextHolder subclass.
		appContext = _context;
		return instance;
	}


}
