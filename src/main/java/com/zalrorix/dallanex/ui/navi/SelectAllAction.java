package com.zalrorix.dallanex.ui.navi;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * Click handler for the select-all control on the favourite bank page. Besides acting on the
 * click, it supplies page, element, module and content for data collection.
 */
final class SelectAllAction extends DataCollectViewClickListener {
    final FavoriteBankActivity activity;

  SelectAllAction(FavoriteBankActivity activity) {
    this.activity = activity;
  }

	@Override
	public String getPageName(){
		return DataCollectActionData.PAGE_FAVOURITE_BANK;
	}

	@Override
	public String getElementName(View v){
		return DataCollectActionData.NAME_SELECT_ALL;
	}

	@Override
	public String getModuleName(){
		return DataCollectActionData.MODULE_HELP;
	}

	@Override
	public String getContent(View v,ContentBuilder builder){
		TextView tv = (TextView)v.findViewById(R.id.cache_text);
		// The current text of cache_text says which way the toggle goes. Any other text adds no
		// item, and the builder's text is returned as it stands.
		if (tv.getText().toString().equals(activity.getString(R.string.string_select_all))) {
			builder.appendContent("item", "选择全部银行");
		} else if (tv.getText().toString().equals(activity.getString(R.string.string_select_none))) {
			builder.appendContent("item", "取消选择全部银行");}
		return builder.toString();
	}

  @Override
  public void onViewClicked(View view) {
    // In addbank mode this control does nothing.
    if (!activity.mode.equals("addbank")) {
      if (activity.mode.equals("modifybank")) {
        TextView cacheTV = (TextView) view.findViewById(R.id.cache_text);
        // In modifybank mode the label decides the action. Select-all checks every row and
        // switches the label to select-none; select-none does the reverse.
        if (cacheTV.getText().toString().equals(activity.getString(R.string.string_select_all))) {
          activity.checkImage.setImageResource(R.drawable.checkbox_checked);
          int count = activity.bankListLayout.getChildCount();
          for (int i = 0; i < count; i++) {
            View convertView = activity.bankListLayout.getChildAt(i);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.checkbox);
            imageView.setImageResource(R.drawable.checkbox_checked);
            // Each row's checkbox tag holds its Boolean checked state. BankItemAction and
            // ConfirmAction read that tag, so the tag must change together with the image.
            imageView.setTag(Boolean.valueOf(true));
          }
          cacheTV.setText(R.string.string_select_none);
        } else if (cacheTV.getText().toString().equals(activity.getString(R.string.string_select_none))) {
          activity.checkImage.setImageResource(R.drawable.checkbox_normal);
          int count = activity.bankListLayout.getChildCount();
          for (int i = 0; i < count; i++) {
            View convertView = activity.bankListLayout.getChildAt(i);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.checkbox);
            imageView.setImageResource(R.drawable.checkbox_normal);
            imageView.setTag(Boolean.valueOf(false));
          }
          cacheTV.setText(R.string.string_select_all);
        }
      } else if (activity.mode.equals("normal")) {
        // In normal and otherbank mode the same control toggles between those two modes instead.
        activity.mode = "otherbank";
        activity.updateMode(activity.mode);
      } else if (activity.mode.equals("otherbank")) {
        activity.mode = "normal";
        activity.updateMode(activity.mode);
      }
    }
  }
}
