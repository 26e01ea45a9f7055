/*
 * Handles the feedback page's buttons by view tag. "commit" checks the trimmed feedback text,
 * hides the keyboard, sends the wrapped content and contact through AccountFlow with the
 * activity's dataListener as callback, then queues a click event with ActionCollector. "back"
 * hides the keyboard and finishes the activity. The data-collection overrides report the setting
 * module, the feedback page and the submit element name for every view, and no content string. The
 * server reply goes to whatever ResultCallback the activity holds in dataListener.
 */
package com.zalrorix.dallanex.ui.setting;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.parser.FeedBackParser;
import org.zalrorix.framework.net.AccountFlow;
import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.util.StringUtil;
import org.zalrorix.framework.util.SystemIdentifier;

/**
 * 处理点击意见反馈按钮的事件，获取输入信息，检查无误后，发送反馈请求.
 */
final class FeedbackActionHandler extends DataCollectViewClickListener {

  /**
   * Activity that owns both inputs and the dataListener callback; every action reads from it and
   * acts on it.
   */
  final FeedbackActivity activity;

  FeedbackActionHandler(FeedbackActivity feedbackActivity) {
    this.activity = feedbackActivity;
  }

  @Override
  public String getPageName() {
    return DataCollectActionData.PAGE_FEEDBACK;
  }

  @Override
  public String getContent(View v, ContentBuilder contentBuilder) {
    // Returns null for every view, so this hook supplies no content; the submit event's content is
    // set by hand in onViewClicked.
    return null;
  }

  @Override
  public void onViewClicked(View v) {
    // Views with any other tag, or with no tag, fall through both checks and nothing happens.
    if ("commit".equals(v.getTag())) {
      // 用户按下“确定”按钮
      String content = activity.contentInput.getText().toString().trim();
      String type = Build.MODEL;
      String ver = Build.MANUFACTURER;
      // CDATA 结束标记需拆分，避免用户输入破坏 XML 结构
      String contact = StringUtil.cdata(activity.contactInput.getText().toString().trim());

      // The check runs on trimmed text, so input of only spaces counts as empty and gets the
      // suggestion_empty toast instead of a request.
      if (content != null && !content.equals("")) {
        // 收起输入法
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
            activity.contentInput.getWindowToken(), 0);

        String.valueOf(System.currentTimeMillis());
        // The content is wrapped the same way as the contact.
        String wrappedContent = StringUtil.cdata(content);
        // The submit URL is the bankinfo_url config entry passed through placeholder expansion,
        // with all four optional arguments null.
        String url =
            StringUtil.expandPlaceholders(activity,
                new AppConfig(activity).getConfig("bankinfo_url"), null, null, null,
                null);

        // 获取响应器
        ResultCallback callback = activity.dataListener;
        // 获取解析器
        FeedBackParser packer =
            new FeedBackParser("", "", "", wrappedContent, contact, AppState.currentActivity);

        // 发送请求
        AccountFlow accountFlow = new AccountFlow();
        // The parser carries the wrapped content, the wrapped contact and AppState's current
        // activity; the format argument is "xml" and the last argument is the msg_in_submit text.
        accountFlow.startLoginFlow(activity, url, callback, packer, "xml",
            activity.getString(R.string.msg_in_submit));

        // 数据采集
        DataCollectActionData actionData = new DataCollectActionData();
        // The event stores the raw trimmed content, not the wrapped one, with the phone number
        // from SystemIdentifier and a fixed "phone" source.
        actionData.setAction(DataCollectActionData.ACTION_CLICK);
        actionData.setContent("content", content);
        actionData.setContent("tel", SystemIdentifier.getPhoneNumber());
        actionData.setContent("src", "phone");
        
        actionData.setModule(DataCollectActionData.MODULE_SETTING);
        actionData.setPage(DataCollectActionData.PAGE_FEEDBACK);
        actionData.setName(DataCollectActionData.NAME_SUBMIT);
        // The event is queued only after the request has been started, so an empty submission
        // records nothing.
        ActionCollector.getInstance().addData(actionData);
        
      } else {
        // 如果用户没有输入内容，显示提示
        Toast.makeText(activity, activity.getString(R.string.suggestion_empty), Toast.LENGTH_SHORT)
            .show();
      }
    } else if ("back".equals(v.getTag())) {
      ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
          activity.contentInput.getWindowToken(), 0);
      // The keyboard is hidden first so it closes together with the page.
      activity.finish();
    }
  }

  @Override
  public String getModuleName() {
    return DataCollectActionData.MODULE_SETTING;
  }

  @Override
  public String getElementName(View view) {
    // Both buttons get the same element name, because the view is never inspected.
    return DataCollectActionData.NAME_SUBMIT;
  }

}
