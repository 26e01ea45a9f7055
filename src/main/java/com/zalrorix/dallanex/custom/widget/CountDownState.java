/*
 * Countdown button states; startCountDown runs only from IDLE.
 */
package com.zalrorix.dallanex.custom.widget;

public enum CountDownState {
	IDLE, COUNT_DOWN;
}
