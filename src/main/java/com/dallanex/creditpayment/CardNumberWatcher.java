/*
 * Reformats the card field after every edit and reports to a Handler. When isSpacedFormatValid
 * flags the spacing, afterTextChanged rewrites the text into four-digit groups and places the
 * cursor that onTextChanged asked for. It then shows or hides the clear icon and sends message 1
 * with the bank found for the first six digits, or message 2 when at most one digit is left. Edits
 * made here fire this watcher again; the rewritten text passes the spacing check, which ends the
 * repeat.
 */
package com.dallanex.creditpayment;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class CardNumberWatcher implements TextWatcher {
	final CardNumberInput owner;
	final Handler handler;
	private boolean clearIconHidden;
	
	CardNumberWatcher(CardNumberInput owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
		this.clearIconHidden = true; // 默认模式
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Deletes only the one character at index 28 on each change.
		if(s.length() > 28){
			s.delete(28, 28+1);
		}
		String spacedFormat = new String(s.toString());
		CardNumberInput.cardNumberValid = CardNumberInput.isSpacedFormatValid(spacedFormat); 
		if (CardNumberInput.cardNumberValid) {
			String source = spacedFormat.replaceAll(" ", "");
			char[] chars = source.toCharArray();
			StringBuffer sb = new StringBuffer();
			if (source.length() > 0) {
				sb.append(chars[0]);
				for (int i = 1; i < source.length(); i++) {
					// Puts a space before every fourth digit: "12345" becomes "1234 5".
					if (i % CardNumberInput.groupSize == 0) {
						sb.append(" ");
					}
					sb.append(chars[i]);
				}
			}
			s.replace(0, s.length(), sb.toString());
			
			/*use for auto location the cursor*/
			if(owner.selectionPending){
				// The stored position is applied only in a rewrite pass; without a rewrite the
				// pending flag waits for the next one.
				if(owner.cursorPosition < s.length()){
					owner.editText.setSelection(owner.cursorPosition);
				}
				owner.selectionPending = false;
			}
			
		}
		
		if(TextUtils.isEmpty(s)){
			// The flag keeps the drawable from being loaded again and set on every keystroke.
			if(!clearIconHidden){
				owner.editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null , null);
				clearIconHidden = true;
			}
		}else{
			if(clearIconHidden){
				Drawable drawable = owner.context.getResources().getDrawable(ResourceUtil.getDrawableId(owner.context, "ump_iocn_delete"));
				owner.editText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
				clearIconHidden = false;
			}
		}
		
		//查询6位银行查询
		String cardId = s.toString().replaceAll(" ", "");
		if(cardId.length()>=6){ 
			String bin = cardId.substring(0, 6);
			BankInfo bankInfo = CardBinLookup.findBank(bin);
			Message msg = new Message();
			msg.what = 1;
			msg.obj = bankInfo;
			handler.sendMessage(msg); 
		}
		
		if(TextUtils.isEmpty(s.toString().replaceAll(" ", "")) || s.toString().replaceAll(" ", "").length() == 1){
			Message msg = new Message();
			msg.what = 2;
			handler.sendMessage(msg); 
		}
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Typing one character at start 4 into "1234" gives copyStart 4, so cursorPosition is 6.
		// After the rewrite "1234 5" has length 6, so setSelection is skipped.
		int copyStart = start - (start/(CardNumberInput.groupSize+1));	//去掉空格后的位置
		
		// 用于插入字符后，自动把光标定位到正确的位置
		if(before == 0 && start > 0 && copyStart%CardNumberInput.groupSize == 0){
			owner.cursorPosition = start + count + 1;	
			owner.selectionPending = true;
		}
	}

}
