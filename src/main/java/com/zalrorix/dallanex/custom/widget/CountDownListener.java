/*
 * The callbacks a CountDownButton countdown reports: each remaining-time tick, then the finish.
 */
package com.zalrorix.dallanex.custom.widget;

public abstract interface CountDownListener {

	abstract void onFinish();

	abstract void onTick(long millisUntilFinished);

}
