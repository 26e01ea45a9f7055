package com.zalrorix.dallanex.ui.card;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.bank.data.BankRecord;

import org.zalrorix.framework.util.StringUtil;

final class CardNumberWatcher implements TextWatcher {
	private char lastChar;
	final DallanexCardEditActivity activity;
	
	CardNumberWatcher(DallanexCardEditActivity parent) {
		activity = parent;
		lastChar = '\u0000';
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		if (s.length() > start) {
			lastChar = s.charAt(start);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (count == 1) { // 输入一个字符
			String input = DallanexCardEditActivity.formatCardNumber(s.toString());
			String text = s.toString();
			String output = DallanexCardEditActivity.groupCardNumber(input);
			if (!text.equals(output)) {
				activity.cardNumberInput.setText(output);
				if (output.charAt(start + 1) == ' ') {
					activity.cardNumberInput.setSelection(start + 2);
				} else if ((start + 1) % 5 == 0) {
					activity.cardNumberInput.setSelection(start + 2);
				} else {
					activity.cardNumberInput.setSelection(start + 1);
				}
			}

			if (s.length() >= 4) {
				if (StringUtil.isNotEmpty(activity.openMode)
						&& activity.openMode.equals("nullcarddialog")) {
					activity.resultLayout.setVisibility(View.VISIBLE);
					activity.bankNameView.setText(activity.cardData.getHolderName());
					if (activity.cardData.getFlag() == 2) {
						activity.cardTypeText.setText(activity
								.getString(R.string.dialog_yystype_cash));
					} else {
						activity.cardTypeText.setText(activity
								.getString(R.string.dialog_yystype_credit));
					}
					activity.cardBrandView.setText(activity.cardData.getCardBrand());
					activity.cardKindView.setText(activity.cardData.getCardKind());
				} else {
					activity.cardBinInfo = activity.cardBinDbHelper.findByPrevName(DallanexCardEditActivity.formatCardNumber(s.toString()));

					if (activity.cardBinInfo != null) {
						activity.resetBankFields();
						activity.resultLayout.setVisibility(View.VISIBLE);
						String bankId = activity.cardBinInfo.getBankId();
						String bankName = activity.cardBinInfo.getBankName();
						int flag = activity.cardBinInfo.getCardType();
						String cardName = activity.cardBinInfo.getCardKind();
						if (bankName != null && bankName.length() > 0) {
							activity.bankNameView.setText(bankName);
							if (bankId == null || bankId.length() == 0) {
								BankMgr.getInstance();
								BankRecord record = BankMgr.lookupBank(bankName);
								if (record != null) {
									bankId = record.getBankId();
								} else {
									bankId = "";
								}
							}
							activity.cardData.setBankId(bankId);
							activity.cardData.setHolderName(bankName);
						}
                        if (flag == 2) {
                            activity.cardTypeText.setText(activity.getText(R.string.dialog_yystype_cash));
                            activity.cardData.setFlag(2);
                        } else if (flag == 1) {
                            activity.cardTypeText.setText(activity.getText(R.string.dialog_yystype_credit));
                            activity.cardData.setFlag(1);
                        }
						if (cardName != null && cardName.length() > 0) {
							activity.cardKindView.setText(cardName);
							activity.cardData.setCardKind(cardName);
						}
					} else if (s.length() == 14 && !activity.isLocked) {
						activity.resultLayout.setVisibility(View.VISIBLE);
						if (StringUtil.isNotEmpty(activity.openMode)
								&& (activity.openMode.equals("mergecard") || activity.openMode.equals("nullcarddialog"))) {
							activity.bankNameView.setText(activity.cardData.getHolderName());
							if (activity.cardData.getFlag() == 2) {
								activity.cardTypeText.setText(activity
										.getString(R.string.dialog_yystype_cash));
							} else {
								activity.cardTypeText.setText(activity
										.getString(R.string.dialog_yystype_credit));
							}
							activity.cardBrandView.setText(activity.cardData.getCardBrand());
							activity.cardKindView.setText(activity.cardData.getCardKind());
						} else {
							activity.bankNameView.setText("");
							activity.cardTypeText.setText("");
							activity.cardBrandView.setText("");
							activity.cardKindView.setText("");
						}
					}
				}
			}
		} else if (count == 0) {// 删除
			String output;
			int selectPos = -1;
			String input = DallanexCardEditActivity.formatCardNumber(s.toString());

			if (lastChar == ' ') { // 删除的字符是空格
				if (start >= s.length()) { // 删除末尾
					output = input.substring(0, input.length() - 1);
					output = DallanexCardEditActivity.groupCardNumber(output);
					selectPos = output.length();
				} else { // 删除光标前的一个字符,自动光标前移一位
					output = s.subSequence(0, start - 1).toString()
							+ s.subSequence(start, s.length()).toString();
					output = DallanexCardEditActivity.formatCardNumber(output);
					output = DallanexCardEditActivity.groupCardNumber(output);
					selectPos = -1;
					if (start > 1) {
						selectPos = start - 1;
					}
				}
			} else {
				output = DallanexCardEditActivity.groupCardNumber(input);
				if (output.length() > 1) {
					output.charAt(output.length() - 1);
				}
				output = output.trim();
				selectPos = start;
			}
			if (!s.toString().equals(output)) {
				activity.cardNumberInput.setText(output);
				if (selectPos > 0) {
					if (selectPos > output.length()) {
						selectPos = output.length();
					}
					activity.cardNumberInput.setSelection(selectPos);
				}
			}
		}
	}
}
