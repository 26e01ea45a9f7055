/*
 * Save button for the profile editor. Once the network check passes, it reads the sex buttons'
 * tags and the nickname and email being shown. It then closes the screen if nothing is filled in
 * or nothing has changed since the last save, and otherwise submits the values.
 */
package com.zalrorix.dallanex.my;

import android.view.View;

final class SaveProfileListener implements View.OnClickListener
{
	  final EditMyInfoActivity activity;

	  SaveProfileListener(EditMyInfoActivity activity)
	  {
	    this.activity = activity;
	  }

	  public final void onClick(View view)
	  {
	    // If checkNetwork returns false, the method stops here and nothing is saved.
	    boolean loggedIn = this.activity.loadingHelper.checkNetwork(this.activity, true, new ProfileSaveCallback(this));
	    if (!loggedIn)
	      return;
	    boolean maleViewTag = (Boolean) this.activity.maleButton.getTag();
	    boolean femaleView = (Boolean) this.activity.femaleButton.getTag();
	    String nickName = this.activity.nickNameView.getText().toString().trim();
	    String email = this.activity.emailView.getText().toString().trim();
	    // If both tags are true, female wins; if neither is, sex keeps its earlier value.
	    if (femaleView)
	      this.activity.sex = "女";
	    else if (maleViewTag)
	      this.activity.sex = "男";
	    boolean noSex = this.activity.sex.equals("—");
	    // nothing was filled in at all
	    if (noSex && nickName.equals("未添加昵称") && email.equals("—") && this.activity.headImageFileName.equals(""))
	    {
	      this.activity.finish();
	    }
	    // nothing changed since the last save
	    else if ((this.activity.savedNickName.equals(this.activity.userInfoStore.getNickName())) && (this.activity.savedSex.equals(this.activity.userInfoStore.getSex())) && (this.activity.savedEmail.equals(this.activity.userInfoStore.getEmail())) && (this.activity.savedHeadImageName.equals(this.activity.userInfoStore.getHeadImageName())))
	    {
	      this.activity.finish();
	    }
	    else
	    {
	      // Placeholders become empty strings before the submit: "—" for sex and email, and
	      // "未添加昵称" for the nickname.
	      boolean sexUnset = this.activity.sex.equals("—");
	      if (sexUnset)
	        this.activity.sex = "";
	      String newNickName = nickName.equals("未添加昵称")	? "" : nickName;
	      String newEmail = email.equals("—") ? "" : email;
	      EditMyInfoActivity.submitUserInfo(this.activity, newNickName, this.activity.sex, newEmail, "");
	    }
	  }
	}
