/*
 * Handles the server reply to a profile submit. On code 0 it stores sex, nickname, email and a
 * fixed head image name in SharedPreferences, and moves any temporary head bitmap into
 * headimage.jpg. It then returns those values with result code 86000 and closes the screen. Any
 * other code shows a retry toast and keeps the screen open.
 */
package com.zalrorix.dallanex.my;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.zalrorix.dallanex.entity.MyInfoResult;
import com.zalrorix.dallanex.ui.surroundpromote.ImageUtil;
import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

final class SaveProfileResponseHandler implements ResultCallback  {
    final EditMyInfoActivity activity;

    SaveProfileResponseHandler(EditMyInfoActivity activity) {
        this.activity = activity;
    }

    public final void onResult(ResultBase result) {
        MyInfoResult rs;
        // A null reply, or one that is not a MyInfoResult, is ignored without any message.
        if ((result != null) && (result instanceof MyInfoResult)) {
            rs = (MyInfoResult) result;
            if (rs == null)
                return;
            if (rs.getCode() == 0) {
                SharedPreferences.Editor editor = this.activity.prefs.edit();
                editor.putString("user_sex", this.activity.sex);
                editor.putString("nike_name", this.activity.nickNameView
                        .getText().toString().trim());
                editor.putString("user_mail", this.activity.emailView.getText()
                        .toString().trim());
                editor.putString("headimage_name", "headimage.jpg");
                // commit writes synchronously, so the values are stored before the activity
                // finishes.
                editor.commit();
                Bitmap headBitmap = ImageUtil.loadTempBitmap();

                if (headBitmap != null) {
                    // The temp file is deleted only after the bitmap has been saved under the
                    // final name. When there is no temp bitmap, the existing head image file is
                    // left as it is.
                    EditMyInfoActivity.saveImage(this.activity, "headimage.jpg", headBitmap);
                    ImageUtil.deleteImage("tempfile.jpg");
                }
                Intent intent = new Intent();
                intent.putExtra("sex", this.activity.sex);
                intent.putExtra("name", this.activity.nickNameView.getText()
                        .toString().trim());
                intent.putExtra("image_name", "headimage.jpg");
                this.activity.setResult(86000, intent);
                Toast.makeText(this.activity, "保存成功", Toast.LENGTH_SHORT).show();
                this.activity.finish();

            } else
                Toast.makeText(this.activity, "保存设置失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }
}
