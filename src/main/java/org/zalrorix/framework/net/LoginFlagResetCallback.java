/*
 * Action that startLoginFlow passes to NetworkChecker.checkNetwork. When run while the flow's
 * stored request is a VersionRequest, it clears the global login-shown flag; otherwise it does
 * nothing. requestData is stored before the check, so the action sees the current request.
 */
package org.zalrorix.framework.net;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.parser.VersionRequest;
import com.zalrorix.dallanex.ui.surroundpromote.b.PromoteCallback;

final class LoginFlagResetCallback implements PromoteCallback {
  final AccountFlow owner;

  LoginFlagResetCallback(AccountFlow owner) {
    this.owner = owner;
  }

  @Override public final void execute() {
    if (owner.requestData instanceof VersionRequest) {
      AppState.isLoginShown = false;
    }
  }
}
