/*
 * Sends the chosen grid cell's bank to the caller through activity.replyMessenger, using the same
 * bundle keys as the search screen: "bankid" and "bankname".
 */
package com.zalrorix.dallanex.bank;

import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.yxbutil.StackTraces;

final class FocusBankItemClickListener implements AdapterView.OnItemClickListener {
	final FocusBankSelectActivity activity;

	FocusBankItemClickListener(FocusBankSelectActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Bundle data = null;
		Message msg = null;
		// While showOtherBank is on, the last grid position is treated as the other-banks entry
		// and is not looked up in bankList. For example, with a count of 6, position 5 takes this
		// branch.
		if (activity.showOtherBank && position == activity.gridView.getCount() - 1) {
			// An empty id and name signal that other banks were chosen. When otherCount is 0, a
			// toast says no more banks support the service and nothing is sent.
			if (activity.otherCount > 0) {
				data = new Bundle();
				data.putString("bankid", "");
				data.putString("bankname", "");
				msg = Message.obtain();
				msg.obj = activity;
				msg.setData(data);
				try {
					activity.replyMessenger.send(msg);
				} catch (RemoteException e) {
					e.printStackTrace();
					LogWriter.log(Log.ERROR, "FocusBankSelectActivity",
							StackTraces.stackTraceToString(e), false);
				}
			} else {
				Toast.makeText(activity, "没有更多银行支持该服务", Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			data = new Bundle();
			// Every other position indexes bankList directly, so it has to line up with the order
			// the adapter received.
			data.putString("bankid", activity.bankList.get(position).getBankId());
			data.putString("bankname",
					activity.bankList.get(position).getName());
			msg = Message.obtain();
			msg.obj = activity;
			msg.setData(data);
			try {
				activity.replyMessenger.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
				LogWriter.log(Log.ERROR, "FocusBankSelectActivity",
						StackTraces.stackTraceToString(e), false);
			}
		}
	}
}
