/*
 * Opens SetMyNameActivity in name mode with the current trimmed nickname as "oldtext". Request
 * code 80000 marks the result, which comes back with result code 82000 once a non-empty name is
 * saved.
 */
package com.zalrorix.dallanex.my;

import android.content.Intent;
import android.view.View;

final class NicknameEditListener implements View.OnClickListener {
    final EditMyInfoActivity activity;

    NicknameEditListener(EditMyInfoActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        String oldNickname = this.activity.nickNameView.getText()
                .toString().trim();
        Intent intent = new Intent(this.activity, SetMyNameActivity.class);
        intent.putExtra("style", "name");
        intent.putExtra("oldtext", oldNickname);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        this.activity.startActivityForResult(intent, 80000);
    }
}
