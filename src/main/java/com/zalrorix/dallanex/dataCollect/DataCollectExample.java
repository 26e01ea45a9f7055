package com.zalrorix.dallanex.dataCollect;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity whose onCreate has an empty body and sets no content view.
 */
public class DataCollectExample extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
	}

}
