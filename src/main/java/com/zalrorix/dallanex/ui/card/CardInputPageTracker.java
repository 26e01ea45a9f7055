/*
 * Handles every click on the card input page and labels it for data collection. Back leaves with a
 * slide animation, and the three clear icons empty their fields. The three save buttons check
 * their field and hand the text back through finishWithResult. Which checks the amount button
 * applies depends on the activity's inputType string, and a failed check shows a short toast and
 * leaves the page open.
 */
package com.zalrorix.dallanex.ui.card;

import android.view.View;
import android.widget.Toast;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * DS统计
 */
final class CardInputPageTracker extends DataCollectViewClickListener {

    final DallanexCardInputActivity activity;

    CardInputPageTracker(DallanexCardInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_CARD_INPUT;
    }

    @Override
    public final String getContent(View view, ContentBuilder contentBuilder) {
        return null;
    }

    @Override
    public final void onViewClicked(View v) {
        if (v == activity.backLayout) {
            activity.finish();
            // overridePendingTransition must come right after finish to replace the default exit
            // animation with the slide-right one.
            activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else if (v == activity.clearIcon) {
            activity.categoryInput.setText("");
        } else if (v == activity.numberClearIcon) {
            activity.numberInput.setText("");
        } else if (v == activity.amountClearIcon) {
            activity.amountInput.setText("");
        } else {
            String value;
            if (v == activity.categoryClearButton) {
                value = activity.categoryInput.getText().toString();
            } else if (v == activity.numberClearButton) {
                // The saved value joins the trimmed number and the trimmed bank name with one
                // space, and the length check below runs on formatCardNumber of that joined text,
                // not on the raw input.
                value = activity.numberInput.getText().toString().trim() + " " + activity.bankNameView.getText().toString().trim();

                int numberLength = activity.formatCardNumber(value).length();
                // Accepted formatted lengths run from 12 to 20 inclusive, so 11 or 21 characters
                // show the card number toast and return.
                if (numberLength < 12 || numberLength > 20) {
                    Toast.makeText(activity.activityContext, "请输入正确的卡号", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                // A view that is none of the handled controls is ignored, so no result is returned
                // for it.
                if (v != activity.amountClearButton) {
                    return;
                }
                value = activity.amountInput.getText().toString();
                if (activity.inputType.equals("limit")) {
                    // For "limit" the check is on limitValue, not on the typed text, and an empty
                    // or null limitValue blocks saving.
                    if (activity.limitValue == null || activity.limitValue.length() == 0) {
                        Toast.makeText(activity.activityContext, "请输入信用卡额度", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (activity.inputType.equals("depositbalance")) {
                    if (activity.limitValue == null || activity.limitValue.length() == 0) {
                        // For "depositbalance" an empty limitValue saves "0" instead of the typed
                        // text.
                        value = "0";
                    }
                } else if (activity.inputType.equals("validdate")) {
                    activity.limitValue = activity.amountInput.getText().toString();
                    if (activity.limitValue != null && activity.limitValue.length() > 0) {
                        // An empty expiry passes through unchecked; otherwise it must be exactly
                        // four characters whose first two form a month from 1 to 12, so "0927" is
                        // saved while "1327" or "0027" show the month toast.
                        if (activity.limitValue.length() != 4) {
                            Toast.makeText(activity.activityContext, "请输入正确的有效期", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            int month = Integer.parseInt(activity.limitValue.substring(0, 2));
                            if (month <= 0 || month > 12) {
                                Toast.makeText(activity.activityContext, "请输入正确的有效期月份", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }
                } else if (activity.inputType.equals("number")) {
                    int length = activity.formatCardNumber(value).length();
                    // Only formatted lengths 16 to 19 are accepted here, tighter than the 12 to 20
                    // used by the number button, and this branch finishes and returns on its own.
                    if (length != 16 && length != 17 && length != 18 && length != 19) {
                        Toast.makeText(activity.activityContext, "请输入正确的卡号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    DallanexCardInputActivity.finishWithResult(activity, value);
                    return;
                }
            }
            DallanexCardInputActivity.finishWithResult(activity, value);
        }
    }

    @Override
    public final String getModuleName() {
        return DataCollectActionData.MODULE_CARD_MANAGER;
    }

    @Override
    public final String getElementName(View v) {
        // NAME_BACK is the default, so clear icons and unhandled views are also reported as back.
        String elementName = DataCollectActionData.NAME_BACK;
        if (v == activity.backLayout) {
            elementName = DataCollectActionData.NAME_BACK;
        } else if (v == activity.categoryClearButton || v == activity.amountClearButton || v == activity.numberClearButton) {
            elementName = DataCollectActionData.NAME_SAVE;
        }
        return elementName;
    }
}
