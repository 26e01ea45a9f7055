package com.zalrorix.dallanex.ui.message;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zalrorix.dallanex.sms.SmsDatabaseHelper;
import com.zalrorix.dallanex.sms.model.ChargeInfo;
import com.zalrorix.dallanex.log.LogWriter;
import org.zalrorix.framework.net.NetworkChecker;
import org.zalrorix.framework.util.StringUtil;

/**
 * Handles the send button: stores the typed reply locally, appends it to the visible list and
 * clears the input.
 */
final class ReplySendListener implements View.OnClickListener {
    final ViewPushMsgListActivity activity;

    ReplySendListener(ViewPushMsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.pushHelper = new NetworkChecker();
        if (this.activity.pushHelper.isNetworkAvailable(this.activity, true)) {
            // Input is trimmed, so whitespace-only text counts as empty and only shows the prompt
            // toast.
            String sContent = this.activity.searchEditText.getText().toString().trim();
            if (StringUtil.isNotEmpty(sContent)) {
                try {
                    // A send failure is only printed; the reply is still stored and shown below.
                    ViewPushMsgListActivity.sendReply(this.activity, sContent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ChargeInfo info = new ChargeInfo();
                info.setPhone("");
                info.setBody(this.activity.bankId);
                info.setUrl(this.activity.bankName);
                info.setTitle("");
                info.setKey("");
                info.setMessage("2");
                info.setChannel(String.valueOf(System.currentTimeMillis()));
                info.setStatus(-1);
                info.setData(sContent);
                info.setMode(1);
                info.setErrorCode(0);
                info.setSign(sContent);
                int id = new SmsDatabaseHelper(this.activity).insertMessage(info);
                LogWriter.printLog(Log.INFO, "hcl", "id:" + String.valueOf(id));
                // Row layout matches what PushMessageListAdapter reads: [0] epoch millis, [2]
                // database id (later used for deletion), [3] selection flag, [7] type "2", [8]
                // text.
                String[] row = new String[9];
                row[0] = String.valueOf(System.currentTimeMillis());
                row[1] = "";
                row[2] = String.valueOf(id);
                // New rows start unselected.
                row[3] = "0";
                row[4] = "";
                row[5] = "";
                row[6] = info.getKey();
                row[7] = info.getMessage();
                row[8] = info.getData();
                this.activity.messages.add(row);
                this.activity.adapter.notifyDataSetChanged();
                this.activity.listView.setSelection(this.activity.adapter.getCount() - 1);
                this.activity.sendBroadcast(new Intent("sendpsms"));
                this.activity.searchEditText.setText("");
                return;
            }
            // Reached only for empty input; with no network the click does nothing here.
            Toast.makeText(this.activity, "请输入回复内容", Toast.LENGTH_SHORT).show();
        }
    }
}
