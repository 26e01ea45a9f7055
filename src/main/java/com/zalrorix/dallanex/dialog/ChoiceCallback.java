/*
 * Receives the number a dialog choice listener reports when clicked.
 */
package com.zalrorix.dallanex.dialog;

public abstract interface ChoiceCallback {
  public abstract void onChoice(int i);
}
