/*
 * Maps two integers to one; AccountFlow hands it to the sync client as that client's progress
 * listener.
 */
package org.zalrorix.framework.net;

public abstract interface ChoiceCallback {
  public abstract int resolveChoice(int first, int second);
}
