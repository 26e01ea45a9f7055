package com.zalrorix.dallanex.ui.card;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class CardNumberInputWatcher implements TextWatcher {

	private char lastChar;
	final DallanexCardInputActivity activity;
	
	CardNumberInputWatcher(DallanexCardInputActivity parent) {
		activity = parent;
		lastChar = '\u0000';
	}
	@Override
    public void afterTextChanged(Editable s) {
		if (activity.numberFrom.equals("mergecard")
				|| activity.numberFrom.equals("nullcarddialog")) {
			if (s.length() == 0)
				activity.amountClearIcon.setVisibility(View.INVISIBLE);
			else {
				activity.amountClearIcon.setVisibility(View.VISIBLE);
			}
		} else {
			if (s.length() == 0) {
				activity.numberClearIcon.setVisibility(View.INVISIBLE);
			} else {
				activity.numberClearIcon.setVisibility(View.VISIBLE);
			}
		}
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        if (s.length() > start) {
            lastChar = s.charAt(start);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        if (count == 1) { // 输入一个字符
            String input = DallanexCardInputActivity.removeSpaces(s.toString());
            String text = s.toString();
            String output = DallanexCardInputActivity.formatCardNumber(input);
            if (!text.equals(output)) {
            	if (activity.numberFrom.equals("mergecard")
						|| activity.numberFrom.equals("nullcarddialog")) {
            		activity.amountInput.setText(output);
                    if (output.charAt(start + 1) == ' ') {
                    	activity.amountInput.setSelection(start + 2);
                    } else if ((start + 1) % 5 == 0) {
                    	activity.amountInput.setSelection(start + 2);
                    } else {
                    	activity.amountInput.setSelection(start + 1);
                    }
				} else {
					activity.numberInput.setText(output);
                    if (output.charAt(start + 1) == ' ') {
                    	activity.numberInput.setSelection(start + 2);
                    } else if ((start + 1) % 5 == 0) {
                    	activity.numberInput.setSelection(start + 2);
                    } else {
                    	activity.numberInput.setSelection(start + 1);
                    }
				}
            }
        } else if (count == 0) {// 删除
            String output = null;
            int selectPos = -1;
            String input = DallanexCardInputActivity.removeSpaces(s.toString());

            if (lastChar == ' ') { // 删除的字符是空格
                if (start >= s.length()) { // 删除末尾
                    output = input.substring(0, input.length() - 1);
                    output = DallanexCardInputActivity.formatCardNumber(output);
                    selectPos = output.length();
                } else { // 删除光标前的一个字符,自动光标前移一位
                    output = s.subSequence(0, start - 1).toString()
                            + s.subSequence(start, s.length()).toString();
                    output = DallanexCardInputActivity.removeSpaces(output);
                    output = DallanexCardInputActivity.formatCardNumber(output);
                    selectPos = -1;
                    if (start > 1) {
                        selectPos = start - 1;
                    }
                }
            } else {
                output = DallanexCardInputActivity.formatCardNumber(input);
                if (output.length() > 1) {
                    output.charAt(output.length() - 1);
                }
                output = output.trim();
                selectPos = start;
            }
            if (!s.toString().equals(output)) {
                if (activity.numberFrom.equals("mergecard")
						|| activity.numberFrom.equals("nullcarddialog")) {
                	activity.amountInput.setText(output);
                    if (selectPos > 0) {
                        if (selectPos > output.length()) {
                            selectPos = output.length();
                        }
                        activity.amountInput.setSelection(selectPos);
                    }
				} else {
					activity.numberInput.setText(output);
                    if (selectPos > 0) {
                        if (selectPos > output.length()) {
                            selectPos = output.length();
                        }
                        activity.numberInput.setSelection(selectPos);
                    }
				}
            }
        }
    }
}
