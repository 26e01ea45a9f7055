/*
 * Single click handler for the password screen. The back button hides the keyboard and closes the
 * page, and the clear icons empty their fields. The submit button validates the input, then either
 * sends a password request or forwards to phone binding. Before a password is sent or forwarded,
 * it goes through EncryptFactory.md5. The reply reaches activity.accountCallback under the
 * "update_userinfo_tag" tag.
 */
package com.zalrorix.dallanex.ui.personal.center;

import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.encrypt.EncryptFactory;
import com.zalrorix.dallanex.ui.util.KeyboardUtil;
import com.zalrorix.dallanex.ui.util.ToastUtil;
import org.zalrorix.framework.util.StringUtil;

final class PwdPageClickListener
	implements View.OnClickListener
{

	final DallanexPersonalPwdActivity activity;

	PwdPageClickListener(DallanexPersonalPwdActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
	int i;
if(view == activity.backButton)
{
    KeyboardUtil.hideKeyboard(activity);
    activity.finish();
    activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
} else
if(view == activity.oldPwdClearView)
{
    activity.oldPwdEdit.setText("");
} else
if(view == activity.newPwdClearView)
{
    activity.newPwdEdit.setText("");
} else
if(view == activity.oldPwdEyeCheck)
{
    if(activity.oldPwdEyeCheck.isChecked())
    {
        activity.oldPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        activity.oldPwdEdit.setSelection(activity.oldPwdEdit.getText().length());
    } else
    {
        activity.oldPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        activity.oldPwdEdit.setSelection(activity.oldPwdEdit.getText().length());
    }
} else
if(view == activity.newPwdEyeCheck)
{
    if(activity.newPwdEyeCheck.isChecked())
    {
        activity.newPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        activity.newPwdEdit.setSelection(activity.newPwdEdit.getText().length());
    } else
    {
        activity.newPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        activity.newPwdEdit.setSelection(activity.newPwdEdit.getText().length());
    }
} else
if(view == activity.submitButton)
{
    // pwdType 11 is change mode and also checks the old password. Any other value only needs a
    // non-blank new password.
    i = activity.pwdType;
    String oldPwd = activity.oldPwdEdit.getText().toString();
    String newPwd = activity.newPwdEdit.getText().toString();
    if(i == 11)
    {
        // The checks run in order and stop at the first failure, each showing its own toast: blank
        // old password, old shorter than 6 after trimming, blank new password, new shorter than 6,
        // then old equal to new. For example, old "abc123" with new " abc123 " trims to equal
        // values and is rejected.
        if(oldPwd.trim().equals(""))
            ToastUtil.showToast(activity, "\u8BF7\u8F93\u5165\u65E7\u5BC6\u7801");
        else
        if(oldPwd.trim().length() < 6)
            ToastUtil.showToast(activity, "\u8bf7\u8f93\u51656-20\u4f4d\u65e7\u5bc6\u7801");
        else
        if(newPwd.trim().equals(""))
            ToastUtil.showToast(activity, "\u8BF7\u8F93\u5165\u65B0\u5BC6\u7801");
        else
        if(newPwd.trim().length() < 6)
            ToastUtil.showToast(activity, "\u8BF7\u8F93\u51656-20\u4F4D\u65B0\u5BC6\u7801");
        else
        if(oldPwd.trim().equals(newPwd.trim()))
        {
            ToastUtil.showToast(activity, "\u65B0\u65E7\u5BC6\u7801\u4E0D\u80FD\u4E00\u81F4");
        } else
        {
            // on failure the remaining values are sent as entered
            try {
                oldPwd = EncryptFactory.md5(oldPwd);
                newPwd = EncryptFactory.md5(newPwd);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The fourth argument is "1" for a change here and "0" for a first-time set further
            // down.
            AccountManager2.getInstance().changePassword(activity, oldPwd, newPwd, "1", "update_userinfo_tag", activity.accountCallback);
        }
    } else
    if(newPwd.trim().equals(""))
    {
        ToastUtil.showToast(activity, "\u8BF7\u8F93\u5165\u5BC6\u7801");
    } else
    {
        try {
            newPwd = EncryptFactory.md5(newPwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
	    // With a phone number on record, the password is set directly, with an empty old password.
	    // Without one, the hashed password is put in the "pwd" extra together with the
	    // "user_setting_passwd" action and handed to DallanexBindPhoneActivity instead of being
	    // sent here.
	    if(StringUtil.isNotEmpty(activity.phoneNumber))
	    {
	        AccountManager2.getInstance().changePassword(activity, "", newPwd, "0", "update_userinfo_tag", activity.accountCallback);
	    } else
	    {
	        Intent intent = new Intent(activity, DallanexBindPhoneActivity.class);
	        // With CLEAR_TOP, an existing bind-phone instance in the task is reused and the
	        // activities above it are finished.
	        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        intent.putExtra("is_setting_pwd", true);
	        intent.putExtra("pwd", newPwd);
	        intent.setAction("user_setting_passwd");
	        activity.startActivity(intent);
	        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	    }
    }
}
	}
}
