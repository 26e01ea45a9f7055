/*
 * Routes clicks on the nickname screen and tags them for data collection. The back button finishes
 * the activity, and the confirm button submits the nickname. Every click reports the same page,
 * module and element names.
 */
package com.zalrorix.dallanex.account;

import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class NickNameDataCollector extends DataCollectViewClickListener
{
  final UserModifyNickNameActivity activity;

  NickNameDataCollector(UserModifyNickNameActivity activity)
  {
    this.activity = activity;
  }

  public final String getPageName()
  {
    return DataCollectActionData.PAGE_FIND_MODIFY_NICK_NAME;
  }

  public final String getContent(View view, ContentBuilder builder)
  {
    // Returns no extra content for any view.
    return null;
  }

  public final void onViewClicked(View view)
  {
    // Compares view identity, so clicks from any view other than these two buttons do nothing.
    if (view == this.activity.backButton)
      this.activity.finish();
    else if (view == this.activity.confirmButton)
      UserModifyNickNameActivity.submitNickName(this.activity);
  }

  public final String getModuleName()
  {
    return DataCollectActionData.MODULE_ACCOUNT;
  }

  public final String getElementName(View view)
  {
    return DataCollectActionData.NAME_ADD;
  }
}
