package com.zalrorix.dallanex.dataCollect;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity whose onCreate sets no content view.
 */
public class DataCollectExample extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
