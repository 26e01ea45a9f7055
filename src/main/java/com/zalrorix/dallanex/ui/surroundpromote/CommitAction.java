/*
 * Handles the submit and back controls of the correction page, which it tells apart by the view's
 * tag string. On "commit" it collects the correction types whose rows are marked selected and
 * requires a non-empty comment. It then sends both through a DebugParser request to the configured
 * "bankinfo_url", and the reply goes to activity.responseCallback. On "back" it finishes the
 * activity, and for data collection every tag other than "commit" is reported as back.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.view.View;
import android.widget.Toast;

import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.collection.UserInfoHelper;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.parser.DebugParser;

import org.zalrorix.framework.net.AccountFlow;
import org.zalrorix.framework.util.StringUtil;

final class CommitAction extends DebugPageTrack {
    CommitAction(SurroudProDebugActivity activity) {
        super(activity);
    }

    @Override
    public final String getContent(View v, ContentBuilder contentBuilder) {
        Object tag = v.getTag();
        if ("commit".equals(tag)) {
            return contentBuilder.appendContent(
                    "content", "提交周边优惠信息纠错内容").toString();
        } else {
            return null;
        }
    }

    @Override
    public final void onViewClicked(View v) {
        Object tag = v.getTag();
        if ("commit".equals(tag)) {
            boolean selected = false;
            String editText = activity.commentEdit.getText().toString()
                    .trim();

            // selectedItems is rebuilt from scratch on each submit, so a row that was deselected
            // since the last attempt drops out.
            activity.selectedItems.clear();
            for (int i = 0; i < activity.rowViews.size(); i++) {
                boolean row;
                // Every view in rowViews must carry a Boolean tag; a null tag throws here on
                // unboxing.
                row = (Boolean) activity.rowViews.get(i).getTag();
                if (row) {
                    // Each row maps to one fixed type string, and the resource numbering does not
                    // follow the row order; for example, the fourth row gives
                    // correct_type2_content.
                    if (activity.rowViews.get(i).equals(activity.firstRow)) {
                        activity.selectedItems.add(activity
                                .getString(R.string.correct_type1_content));
                    } else if (activity.rowViews.get(i).equals(
                            activity.fourthRow)) {
                        activity.selectedItems.add(activity
                                .getString(R.string.correct_type2_content));
                    } else if (activity.rowViews.get(i).equals(
                            activity.fifthRow)) {
                        activity.selectedItems.add(activity
                                .getString(R.string.correct_type4_content));
                    } else if (activity.rowViews.get(i).equals(
                            activity.sixthRow)) {
                        activity.selectedItems.add(activity
                                .getString(R.string.correct_type6_content));
                    } else if (activity.rowViews.get(i).equals(
                            activity.secondRow)) {
                        activity.selectedItems.add(activity
                                .getString(R.string.correct_type3_content));
                    } else if (activity.rowViews.get(i).equals(
                            activity.thirdRow)) {
                        activity.selectedItems.add(activity
                                .getString(R.string.correct_type5_content));
                    }
                    // selected is set for any row whose tag is true, even one that matched none of
                    // the six row fields.
                    selected = true;
                }
            }
            // 只点正文 不选错误类型
            if (!selected) {
                // trim() has already removed surrounding whitespace, so a comment made only of
                // spaces counts as empty and just shows the toast.
                if (editText == null || editText.equals("")) {
                    Toast.makeText(
                            activity,
                            activity.getString(R.string.alert_correct_content_empty),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // With no type chosen, the seventh DebugParser argument is the empty string,
                    // not a CDATA list.
                    final String ORDERTYPE = activity.typeParam;
                    String orderID = activity.idParam;
                    String idInfo = new UserInfoHelper(activity).getUserInfo()
                            .getIdInfo();
                    // The comment is wrapped in a CDATA section so that markup characters in it
                    // stay literal inside the xml request.
                    editText = "<![CDATA[" + editText + "]]>";

                    AccountFlow af = new AccountFlow();
                    af.setShowProgress(false);
                    AppConfig appCfg = new AppConfig(activity);
                    String url = appCfg.getConfig("bankinfo_url");

                    url = StringUtil.expandPlaceholders(activity, url, null, null, null, null);
                    af.startLoginFlowDefault(activity, url,
                            activity.responseCallback, new DebugParser(ORDERTYPE, orderID,
                                    editText, idInfo, activity, activity.bankIdParam, "",
                                    ""), "xml");
                }
            } else {

                // Joins the chosen types with commas and no trailing comma. For example, items A,
                // B and C give "A,B,C", and a single item gives just "A".
                String selectedTypes = "";
                if (activity.selectedItems.size() > 0) {
                    for (int i = 0; i < activity.selectedItems.size(); i++) {
                        if (i != activity.selectedItems.size() - 1) {
                            selectedTypes += activity.selectedItems.get(i) + ",";
                        } else {
                            selectedTypes += activity.selectedItems.get(i);
                        }
                    }
                }
                // 既选择了错误类型又点击了正文
                if ((editText == null) || editText.equals("")) {
                    Toast.makeText(
                            activity,
                            activity.getString(R.string.alert_correct_content_empty),
                            Toast.LENGTH_SHORT).show();
                } else {
                    final String ORDERTYPE = activity.typeParam;
                    String orderID = activity.idParam;
                    String idInfo = new UserInfoHelper(activity).getUserInfo()
                            .getIdInfo();
                    editText = "<![CDATA[" + editText + "]]>";
                    // The joined type list gets its own CDATA section and is passed as the seventh
                    // DebugParser argument.
                    String otherEtext = "<![CDATA[" + selectedTypes + "]]>";

                    AccountFlow af = new AccountFlow();
                    af.setShowProgress(false);
                    AppConfig appCfg = new AppConfig(activity);
                    String url = appCfg.getConfig("bankinfo_url");

                    url = StringUtil.expandPlaceholders(activity, url, null,
                            null, null, null);
                    af.startLoginFlowDefault(activity, url,
                            activity.responseCallback, new DebugParser(ORDERTYPE, orderID,
                                    editText, idInfo, activity, activity.bankIdParam,
                                    otherEtext, ""), "xml");
                }
            }
        } else {
            // 根据标记位为back覆写相应的方法
            if ("back".equals(tag)) {
                // A tag other than "commit" or "back" makes the click do nothing.
                activity.finish();
            }
        }
    }

    @Override
    public final String getElementName(View v) {
        Object tag = v.getTag();

        // Any tag that is not "commit", including a null tag, is reported as the back element.
        return "commit".equals(tag) ? DataCollectActionData.NAME_SUBMIT
                : DataCollectActionData.NAME_BACK;

    }
}
