/*
 * Notified after the rating dialog closes through rate, later or cancel.
 */
package com.zalrorix.dallanex.dialog;

public abstract interface DismissCallback {
  public abstract void onDismissed();
}
