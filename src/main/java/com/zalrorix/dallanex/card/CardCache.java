package com.zalrorix.dallanex.card;

import android.content.Context;

/**
 * <p> Title: CardCache </p>
 */
public final class CardCache extends ContextHolder{
	private static CardCache instance = new CardCache();
	
	/**
	 * 私有化构造方法
	 */
	private CardCache() {
	}
	
	/**
	 * 获得单例对象
	 * @param _context
	 * @return
	 */
	public static CardCache getInstance(Context _context) {
		// Replaces the appContext shared by every ContextHolder subclass.
		appContext = _context.getApplicationContext();
		return instance;
	}



}
