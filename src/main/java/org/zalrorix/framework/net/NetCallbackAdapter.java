/*
 * Relays task callbacks to the manager's current callback; after onAllDone it also closes the
 * progress dialog when the manager shows one.
 */
package org.zalrorix.framework.net;

import java.util.List;

final class NetCallbackAdapter implements NetCallback {

	final NetConnectionManager manager;

	NetCallbackAdapter( final NetConnectionManager nettask ) {
		manager = nettask;
	}

	@Override
	public final void onAllDone ( List<RequestHolder> errors ) {
		this.manager.callback.onAllDone(errors);
		if ( this.manager.showDialog ) {
			this.manager.dialog.cancelDialog ();
		}
	}

	@Override
	public final void onItemDone ( RequestHolder holder ) {
		this.manager.callback.onItemDone(holder);
	}
}
