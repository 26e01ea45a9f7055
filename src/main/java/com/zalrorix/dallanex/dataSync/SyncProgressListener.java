package com.zalrorix.dallanex.dataSync;

/**
 * Implementations filter on object. ActivityProgressListener compares it by reference with its own
 * syncTag.
 */
public abstract interface SyncProgressListener
{
  public abstract void onProgress(int phase, int status, int val, int len, Object object);
}
