/*
 * Single-method listener through which the login-flow tasks hand back a parsed result, which may
 * be null.
 */
package org.zalrorix.framework.net;

import org.zalrorix.framework.result.ResultBase;

public abstract interface ResultCallback {
  public abstract void onResult(ResultBase result);
}
