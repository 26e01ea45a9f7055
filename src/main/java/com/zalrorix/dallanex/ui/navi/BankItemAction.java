package com.zalrorix.dallanex.ui.navi;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.bank.data.BankRecord;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * Click handler for one row of the favourite bank list. What a click does depends on
 * activity.mode.
 */
final class BankItemAction extends DataCollectViewClickListener {
    final FavoriteBankActivity activity;

  BankItemAction(FavoriteBankActivity activity) {
    this.activity = activity;
  }

	@Override
	public String getPageName(){
		return DataCollectActionData.PAGE_FAVOURITE_BANK;
	}

	@Override
	public String getElementName(View v){
		return DataCollectActionData.NAME_MENU_ITEM;
	}

	@Override
	public String getModuleName(){
		return DataCollectActionData.MODULE_HELP;
	}

	@Override
	public String getContent(View v,ContentBuilder builder){
		// The tag is the row index into both bankListLayout and bankList, so both must hold their
		// entries in the same order.
		int index = ((Integer)v.getTag()).intValue();
		ImageView ivCache= (ImageView)(activity.bankListLayout.getChildAt(index).findViewById(R.id.checkbox));
		// A checked row is reported as an unfollow of that bank, and an unchecked row as a follow.
		boolean isCheck = ((Boolean)ivCache.getTag()).booleanValue();
		if (isCheck) {
			builder.appendContent("item", "取消关注"+activity.bankList.get(index).getName());
	     }else {
	    	 builder.appendContent("item", "关注"+activity.bankList.get(index).getName());
	     }
		return builder.toString();
	}

  @Override
  public void onViewClicked(View view) {
    if (activity.mode.equals("addbank")) {
    	
    	// onlySet blocks the refresh in addbank, normal and otherbank modes.
    	if (!activity.onlySet) {
            // In addbank mode the row tag is an Integer index. In normal and otherbank mode it is
            // a String bank id. The tag type must match the mode the rows were built for, or the
            // cast fails.
            int index = ((Integer)view.getTag()).intValue();
            BankRecord item = activity.bankList.get(index);
            
            String selectedBankId = item.getIconPath();
            activity.refreshBankList(selectedBankId);
	}
    } else if (activity.mode.equals("modifybank")) {
      Integer index = (Integer)view.getTag();
      
      TextView cacheTV = (TextView)activity.selectBankLayout.findViewById(R.id.cache_text);

      //取消全不选
      if (cacheTV.getText().toString().equals("全不选")) {
          activity.checkImage.setImageResource(R.drawable.checkbox_normal);
          cacheTV.setText(activity.getString(R.string.string_select_all));
      }

      View convertView = activity.bankListLayout.getChildAt(index.intValue());
      ImageView checkbox = (ImageView)convertView.findViewById(R.id.checkbox);
      boolean isCheck = ((Boolean)checkbox.getTag()).booleanValue();
      if (isCheck) {
        checkbox.setImageResource(R.drawable.checkbox_normal);
        checkbox.setTag(Boolean.valueOf(false));
      } else {
        checkbox.setImageResource(R.drawable.checkbox_checked);
        checkbox.setTag(Boolean.valueOf(true));
      }

      //设置全选按钮的check状态
      int count = activity.bankListLayout.getChildCount();
      // All rows are recounted after the toggle. With every row checked, select-all shows checked
      // again and its label becomes select-none.
      int selectCount = 0;
      for (int i = 0; i < count; i++) {
        convertView = activity.bankListLayout.getChildAt(i);
        ImageView imageView = (ImageView)convertView.findViewById(R.id.checkbox);
        boolean select = ((Boolean)imageView.getTag()).booleanValue();
        if (select) {
          selectCount++;
        }

      }

      if (selectCount == count) {
        //全选
    	activity.actionText.setText(activity.getString(R.string.string_finish));
        activity.checkImage.setImageResource(R.drawable.checkbox_checked);
        cacheTV.setText(activity.getString(R.string.string_select_none));
      } else {
        // The action text shows finish whether or not every row is checked.
        activity.actionText.setText(activity.getString(R.string.string_finish));
      }
      
  	}
    else if (activity.mode.equals("normal")) {
    	
    	if (!activity.onlySet) {
            String selectedBankId  = (String)view.getTag();
            
            activity.refreshBankList(selectedBankId );
		}
    	
}
    else if (activity.mode.equals("otherbank")) {
    	if (!activity.onlySet) {
            String selectedBankId = (String)view.getTag();
            activity.refreshBankList(selectedBankId);
	}
	}
  }
}
