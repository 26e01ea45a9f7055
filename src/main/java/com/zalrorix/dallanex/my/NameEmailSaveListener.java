/*
 * Save button for SetMyNameActivity that checks the trimmed text according to style, which is
 * "name" or otherwise email, and returns the text to the caller.
 */
package com.zalrorix.dallanex.my;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;
import com.zalrorix.dallanex.R;

final class NameEmailSaveListener implements View.OnClickListener {
    final SetMyNameActivity activity;
    final String style;

    NameEmailSaveListener(SetMyNameActivity activity, String style) {
        this.activity = activity;
        this.style = style;
    }

    public final void onClick(View view) {
        String text = this.activity.contentEditText.getText()
                .toString().trim();
        boolean flag;

        // Empty input only shows a prompt and keeps the screen open.
        if (text.equals("")) {
            if (this.style.equals("name"))
                Toast.makeText(this.activity, "请输入昵称", 2000)
                        .show();
            else
                Toast.makeText(this.activity, "请输入邮箱", 2000).show();
        } else if (this.style.equals("name")) {
            Intent intent = new Intent();
            intent.putExtra("name", text);
            // Result code 82000 carries the nickname under "name"; any non-empty name is accepted.
            this.activity.setResult(82000, intent);
            this.activity.finish();
        } else {
            flag = text
                    .matches("[a-zA-Z0-9_\\-\\.]+@[a-zA-Z0-9\\-]+(\\.[a-zA-Z0-9\\-]+)*(\\.(com|cn|org|edu|hk))");
            if (flag) {
                Intent intent = new Intent();
                intent.putExtra("email", text);
                // Result code 83000 carries the address under "email".
                this.activity.setResult(83000, intent);
                this.activity.finish();

            } else {
                Toast.makeText(
                        this.activity,
                        this.activity.getString(R.string.pleaseinputcurrentemail), 2000)
                        .show();
            }
        }
    }
}
