/*
 * Holds the host activity for subclasses, which check it for null before loading data.
 */
package com.zalrorix.dallanex.ui.collection;

import android.app.Activity;

public abstract class CollectionBase {
	protected Activity activity;
	
	public CollectionBase(Activity activity) {
		this.activity = activity;
	}
}
