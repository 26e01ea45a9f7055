/*
 * Handles clicks on the card edit screen and labels each click for data collection by page,
 * module, element name and content. Views are matched against the activity's fields by identity.
 * Row clicks either reconfigure the number field, show a filtered bank list or open
 * DallanexCardInputActivity for a result. The next button validates the number, bank and card
 * type, rejects duplicates in two open modes, fills in the rest of the card data and moves on to
 * DallanexCardEdit2Activity.
 */
package com.zalrorix.dallanex.ui.card;

import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.bank.data.BankFunction;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.bank.data.BankQuery;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.log.LogWriter;

import org.zalrorix.framework.util.StringUtil;

import java.util.EnumSet;
import java.util.List;

final class CardEditClickHandler extends DataCollectViewClickListener {
	/**
	 * The edit activity whose views are compared here and whose cardData is changed in place
	 * before it is passed to other screens.
	 */
	final DallanexCardEditActivity activity;
	
	CardEditClickHandler(DallanexCardEditActivity parent) {
		activity = parent;
	}
    @Override
    public String getPageName() {
        return DataCollectActionData.PAGE_CARD_EDIT;
    }
    @Override
    public String getContent(View v, ContentBuilder content) {
        // Only the listed row views add an "item" entry. The back button, the next button and any
        // other view leave the content unchanged.
        if(v == activity.backButton) {
            //nothing to do
        } else if(v == activity.cardNumberInput) {
            content.appendContent("item", "card number");
        } else if(v == activity.cameraButton) {
            content.appendContent("item", "camera identify card number");
        } else if(v == activity.bankLayout) {
            content.appendContent("item", "bank name");
        } else if(v == activity.cardTypeLayout) {
            content.appendContent("item", "card type");
        } else if(v == activity.brandLayout) {
            content.appendContent("item", "card brand");
        } else if(v == activity.categoryLayout) {
            content.appendContent("item", "card category");
        }
        return content.toString();
    }
    @Override
    public void onViewClicked(View v) {
        // A fresh intent is built for every click, but only the card type, brand, category and
        // next branches use it.
        Intent intent = new Intent();
        intent.putExtra("fromtype","add");
        if(v == activity.backButton) {
            activity.finish();
            activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        } else if(v == activity.cardNumberInput) {
            // The field is limited to numbers and 25 characters. The watcher is removed before it
            // is added so that repeated clicks leave a single registration, because a TextView
            // keeps every listener it is given.
            activity.cardNumberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        	activity.cardNumberInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25)});
        	activity.cardNumberInput.removeTextChangedListener(activity.cardNumberWatcher);
        	activity.cardNumberInput.addTextChangedListener(activity.cardNumberWatcher);
        	activity.handleCardNumberClick();
        } else if(v == activity.cameraButton) {
			activity.openCamera();
		} else if(v == activity.bankLayout) {
			// Counts the banks that have the CARD_MGR feature and queries them only when the count
			// is positive. With a count of zero, favoriteBanks keeps its earlier value and no list
			// is shown.
			BankMgr.init2(activity);
			BankMgr bankMgr = BankMgr.getInstance();
			BankQuery bankQuery = new BankQuery();
			EnumSet<BankFunction> features = EnumSet.noneOf(BankFunction.class);
			features.add(BankFunction.CARD_MGR);
			bankQuery.setFeatures(features);
			long favcount = bankMgr.countBanks(bankQuery);
			LogWriter.printLog(Log.INFO, "hcl", "favcount:" + favcount);
			if (favcount > 0) {
				activity.favoriteBanks = bankMgr.queryBanks(bankQuery);
			}

			if (favcount > 0 && activity.favoriteBanks != null) {
				List banks = activity.filterBanks(activity.favoriteBanks);
				activity.showBanks(banks);
			}
		} else if(v == activity.cardTypeLayout) {
			// Request codes 2, 3 and 4 tell the card type, brand and category results apart when
			// they come back. The card type request also sends the current type label.
			intent.putExtra("type", "cardtype");
			intent.setClass(activity,
					DallanexCardInputActivity.class);
			intent.putExtra("data", activity.cardData);
			intent.putExtra("cardtypetext", activity.cardTypeText.getText());
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			activity.startActivityForResult(intent, 2);
			activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else if(v == activity.brandLayout) {
			// A brand that StringUtil reports as empty is set to "" before the card data is put
			// into the intent. The category branch does the same for the card kind.
			if(StringUtil.isEmpty(activity.cardData.getCardBrand())) {
				activity.cardData.setCardBrand("");
			}
			intent.putExtra("type", "brand");
			intent.setClass(activity,
					DallanexCardInputActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			intent.putExtra("data", activity.cardData);
			activity.startActivityForResult(intent, 3);
			activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else if(v == activity.categoryLayout) {
			if (StringUtil.isEmpty(activity.cardData.getCardKind())) {
				activity.cardData.setCardKind("");
			}
			intent.putExtra("type", "category");
			intent.setClass(activity,
					DallanexCardInputActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			intent.putExtra("data", activity.cardData);
			activity.startActivityForResult(intent, 4);
			activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else if(v == activity.nextButton) {
			// The formatted number must be 12 to 20 characters long. A 16-digit number passes,
			// while an 11-digit one shows a toast asking for a correct card number and stops.
			String formatted = DallanexCardEditActivity.formatCardNumber(activity.cardNumberInput
					.getText().toString());
			if (formatted.length() < 12 || formatted.length() > 20) {
				Toast.makeText(activity.context, "请您输入正确的卡号",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The note keeps the last four characters, so "1234567890123456" gives "3456". Issuer
			// and note are set before the later checks, so an early return still leaves them
			// changed.
			activity.cardData.setIssuer(formatted);
			activity.cardData.setNote(formatted
					.substring(formatted.length() - 4));
			String bankname = activity.bankNameView.getText().toString().trim();
			// Each failed checkSelected call ends the click, and no screen is opened.
			if (!activity.checkSelected(bankname, "请您选择银行")) {
				return;
			}
			activity.cardData
					.setHolderName(bankname);
			String cardType = activity.cardTypeText.getText().toString()
					.trim();
			if (!activity.checkSelected(cardType, "请您选择卡类别")) {
				return;
			}
			// Flag 2 is used only when the type label is exactly "储蓄卡" and flag 1 for anything
			// else. CardSubmitThread does its bill and alarm work only for flag 1.
			if (activity.cardTypeText.getText().toString().trim().equals("储蓄卡")) {
				activity.cardData.setFlag(2);
			} else {
				activity.cardData.setFlag(1);
			}
			CardDao.getInstance();
			// A card counts as a duplicate when its record id differs from its user id, but only
			// when openMode is "4096" or "nullcarddialog". In other modes the check never blocks.
			if (CardDao.getRecordId(activity.cardData) != activity.cardData.getUserId()
					&& (String.valueOf(4096).equals(activity.openMode) || "nullcarddialog"
							.equals(activity.openMode))) {
				Toast.makeText(activity.context, "此卡号已存在!",
						Toast.LENGTH_SHORT).show();
				return;
			}
			
			// Any change of bank name from originalBankName marks the card as new and resets its
			// ring time to CardDao's current time text.
			if(!activity.bankNameView.getText().toString().trim().equals(activity.originalBankName)) {
				activity.isNewCard = true;
				activity.cardData.setRingTime(CardDao.getInstance()
						.nowText());
			} else {
				activity.isNewCard = false;
			}
			activity.cardData.setCardBrand(activity.cardBrandView.getText()
					.toString());
			activity.cardData.setCardKind(activity.cardKindView.getText()
					.toString());
			// Here "type" carries the int flag, whereas the other branches put a String under the
			// same key.
			intent.putExtra("type", activity.cardData.getFlag());
			intent.putExtra("data", activity.cardData);
			intent.putExtra("isnewcard", activity.isNewCard);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(activity
					, DallanexCardEdit2Activity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}
    @Override
    public String getModuleName() {
        return DataCollectActionData.MODULE_CARD_MANAGER;
    }
    @Override
    public String getElementName(View v) {
        String elementName = DataCollectActionData.NAME_MENU_ITEM;
        if(v == activity.backButton) {
        	elementName = DataCollectActionData.NAME_BACK;
        } else if(v == activity.cardNumberInput) {
            elementName = DataCollectActionData.NAME_MENU_ITEM;
        } else if(v == activity.cameraButton) {
            elementName = DataCollectActionData.NAME_MENU_ITEM;
        } else if(v == activity.bankLayout) {
            elementName = DataCollectActionData.NAME_MENU_ITEM;
        } else if(v == activity.cardTypeLayout) {
            elementName = DataCollectActionData.NAME_MENU_ITEM;
        } else if(v == activity.brandLayout) {
            elementName = DataCollectActionData.NAME_MENU_ITEM;
        } else if(v == activity.categoryLayout) {
            elementName = DataCollectActionData.NAME_MENU_ITEM;
        } else if(v == activity.nextButton) {
            elementName = DataCollectActionData.NAME_NEXT_STEP;
        }
        return elementName;
    }
}
