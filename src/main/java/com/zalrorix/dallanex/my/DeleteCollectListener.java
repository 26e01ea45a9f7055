/*
 * Runs when the delete option of the long-press dialog is chosen. When a network is available, it
 * toggles the collect state of the row at the stored position through PromoteCollectController,
 * using the row's fields 5 and 2. The which index is not read, since the dialog has one option.
 */
package com.zalrorix.dallanex.my;

import android.content.DialogInterface;

import com.zalrorix.dallanex.ui.surroundpromote.promotion.PromoteCollectController;
import org.zalrorix.framework.net.NetworkChecker;

final class DeleteCollectListener implements DialogInterface.OnClickListener {
	
	DeleteCollectListener(CollectItemLongClickListener parent, int position){
		this.parent = parent;
		this.position = position;
	}
	
	final CollectItemLongClickListener parent;
	final int position;
	
	@Override
    public void onClick(DialogInterface dialog, int which) {
        NetworkChecker  mNetworkChecker = new NetworkChecker();
        if(mNetworkChecker.isNetworkAvailable(parent.activity, true)){
            // The position was fixed at long-press time, so the row is read from whatever
            // collectItems holds when the option is chosen.
            PromoteCollectController mCollectController = new PromoteCollectController(parent.activity, parent.activity.collectItems.get(position)[5], null, null,parent.activity.collectItems.get(position)[2]);
            mCollectController.toggleCollect();
        }
    }

}
