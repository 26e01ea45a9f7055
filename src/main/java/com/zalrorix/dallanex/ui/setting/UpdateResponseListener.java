/*
 * Handles the reply to BackgroundDataUpdater's version request and writes the outcome back into
 * the owner's package-visible fields.
 */
package com.zalrorix.dallanex.ui.setting;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.entity.PayEntity;
import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;
import org.zalrorix.framework.util.SystemIdentifier;

final class UpdateResponseListener implements ResultCallback{
	final BackgroundDataUpdater owner;

	UpdateResponseListener(BackgroundDataUpdater owner){
		this.owner = owner;
	}
	@Override
	public final void onResult(ResultBase result) {
		// A missing reply, or one that is not a PayEntity, ends the background run as FINISHED.
		if(result == null || !(result instanceof PayEntity)){
			owner.state = UpdateState.FINISHED;
		}else {
				PayEntity entity = (PayEntity)result;
				if(entity != null){
					// The helper is stored on the owner so cancelUpdate can stop its work.
					owner.updater = new SettingDialogHelper(owner.context);
					boolean[] versionState = owner.updater.checkUpdates(entity,false);
					String serverVersion = entity.getLatestVersion();
					// An empty latest version falls back to the local version name.
					if (serverVersion.length() <= 0) {
						serverVersion = SystemIdentifier.getVersionName();
					}
					if (versionState[1]) {
				        String updatingVersion = (serverVersion.length() > 0) ? 
		        			serverVersion : SystemIdentifier.getVersionName();
						// When isVersionBehind returns true, the update starts with the owner's
						// callback, which sets FINISHED on completion; otherwise the run ends
						// here.
						if (BackgroundDataUpdater.isVersionBehind(updatingVersion)) {
							AppState.isLoginShown = true;
							owner.updater.startUpdate(owner.callback);
						} else{
							owner.state = UpdateState.FINISHED;
						}
						AppState.isLoggedIn = true;
					}
				}
		}
	}

}
