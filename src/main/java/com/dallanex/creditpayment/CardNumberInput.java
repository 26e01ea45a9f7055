/*
 * Groups a typed card number into blocks of four characters split by spaces. It holds the EditText
 * and the cursor state that CardNumberWatcher passes from onTextChanged to afterTextChanged. It
 * also builds that watcher and the ClearIconTouchListener, which both share this object.
 * cardNumberValid and groupSize are static, so every instance shares them.
 */
package com.dallanex.creditpayment;

import android.content.Context;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

public class CardNumberInput{

	static boolean	cardNumberValid	= false;
	EditText	editText;
	Context context;
	
	/**
	 * 每四个字符间隔一个空格
	 */
	static int	groupSize	= 4;

	/**
	 * 是否需要定位光标
	 */
	boolean		selectionPending	= false;

	/**
	 * 光标需要定位到的位置
	 */
	int			cursorPosition;
	
	/**
	 * 构造方法
	 * @param editText	文本框
	 * @param context	上下文
	 */
	public CardNumberInput(EditText editText, Context context) {
		this.editText = editText;
		this.context = context;
	}
	
	/**
	 * 检验文本格式是否合法
	 * 如果存在错误，则返回true
	 * @param source
	 * @return
	 */
	static boolean isSpacedFormatValid(String source) {
		// Each filled entry of bits is the distance of one space from the one before it. "1234
		// 5678" gives {4,-1,-1} and false. "12 34" gives bits[0]=2, and "12345" has no space
		// although its length reaches 5; both give true.
		int[] bits = new int[source.length() / groupSize+1];
		for(int i=0; i<bits.length; i++){
			bits[i] = -1;
		}
		
		String spacedFormat = new String(source);
		int i=0;
		while(true){
			int p = spacedFormat.indexOf(" ");
			if(p == -1){
				break;
			}
			if(i>=bits.length){
				return true;
			}
			bits[i] = p;
			spacedFormat = spacedFormat.substring(p+1);
			i++;
		}
		
		/*检查间隔的空格是否位于规则的位置*/
		for(i=0; i<bits.length; i++){
			if(bits[i] == -1 && source.length() >= (i+1)*(groupSize+1)){
				return true;
			}
			if(bits[i] != -1 && bits[i] != groupSize){
				return true;
			}
		}
		
		return false;
	}

	public TextWatcher createTextWatcher(final Handler handler) {
		TextWatcher watcher = new CardNumberWatcher(this, handler);
		return watcher;
	}
	
	public View.OnTouchListener createClearTouchListener(){
		return new ClearIconTouchListener(this);
	}

}
