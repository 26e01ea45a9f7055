/*
 * Sends the tapped bank's id and name to whoever launched the search screen, through the
 * activity's reply Messenger, under the bundle keys "bankid" and "bankname".
 */
package com.zalrorix.dallanex.bank;

import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.yxbutil.StackTraces;

final class BankItemClickListener implements AdapterView.OnItemClickListener {
	final BankListSearchActivity activity;

	BankItemClickListener(BankListSearchActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent, View view,
						 int position, long id) {
		// The position indexes displayList, the same list the adapter draws, so taps still map to
		// the right row after a search has refilled it.
		BankItem bank = activity.displayList.get(position);
		String bankid = bank.getId();
		String name = bank.getName();
		Message msg = Message.obtain();
		Bundle data = new Bundle();
		data.putString("bankid", bankid);
		data.putString("bankname", name);
		msg.obj = activity;
		msg.setData(data);
		try {
			activity.replyMessenger.send(msg);
		} catch (RemoteException e) {
			// A failed send is only printed and logged; this listener never closes the screen.
			e.printStackTrace();
			LogWriter.log(Log.ERROR, "BankListSearchActivity",
					StackTraces.stackTraceToString(e), false);
		}

	}
}
