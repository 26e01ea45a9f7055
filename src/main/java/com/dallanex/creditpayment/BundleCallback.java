/*
 * Callback interface that receives a result as an Android Bundle.
 */
package com.dallanex.creditpayment;

import android.os.Bundle;

public interface BundleCallback {

	void onResult(Bundle result);
}
