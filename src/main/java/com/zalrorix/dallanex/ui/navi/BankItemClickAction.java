package com.zalrorix.dallanex.ui.navi;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.bank2.PaymentRequest;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * Click handler for a bank row. It toggles the row's detail list open or closed and schedules a
 * scroll to the row.
 */
final class BankItemClickAction extends DataCollectViewClickListener {
    final BankNaviPanel navi;

  BankItemClickAction(BankNaviPanel navi) {
    this.navi = navi;
  }

	@Override
	public String getPageName(){
		return DataCollectActionData.PAGE_NAVI;
	}

	@Override
	public String getElementName(View v){
		return DataCollectActionData.NAME_MENU_ITEM;
	}

	@Override
	public String getModuleName(){
		return DataCollectActionData.MODULE_SMS_BANK;
	}

	@Override
	public String getContent(View v,ContentBuilder builder){
		int index = ((Integer)v.getTag()).intValue();
		builder.appendContent("bank", navi.bankName);
		builder.appendContent("id", navi.banks[index].getUsername());
		builder.appendContent("name", navi.banks[index].getDeviceId());
		return builder.toString();
	}

  @Override
  public void onViewClicked(View view) {
    // The tag is the row index set in renderBankList.
    int index = ((Integer)view.getTag()).intValue();
    String bankCode = navi.banks[index].getUsername();
    navi.selectedBankName = navi.banks[index].getDeviceId();
    // recentBanks is cut down to just the tapped name.
    if (BankNaviPanel.recentBanks != null) {
        BankNaviPanel.recentBanks.clear();
        BankNaviPanel.recentBanks.add(navi.selectedBankName);
    }

    LinearLayout layout = (LinearLayout)navi.bankListLayout.getChildAt(index);
    LinearLayout contentLayout = (LinearLayout)layout.findViewById(R.id.navi_content);

    // The detail list is emptied before the visibility check, so tapping an open row clears it and
    // then hides it.
    contentLayout.removeAllViews();

    PaymentRequest[] items = BankNaviPanel.branchDao.getItemsByType(bankCode);
    // With no items the method returns after clearing, leaving visibility and arrow as they were.
    if ((items == null) || (items.length <= 0)) {
      return;
    }
    int count = items.length;

    ImageView arrow = (ImageView)layout.findViewById(R.id.indicator);
    // 8 is View.GONE and 0 is View.VISIBLE. A row in View.INVISIBLE matches neither case and is
    // left as it is.
    switch (contentLayout.getVisibility()) {
    case 8:
      contentLayout.setVisibility(View.VISIBLE);
      arrow.setImageResource(R.drawable.arrow_orange_down);
      if (count > 0) {
        for (int i = 0; i < count; i++) {
          View convertView = navi.activity.getLayoutInflater().inflate(R.layout.item_bank_navi_detail, null);
          TextView textItem = (TextView)convertView.findViewById(R.id.name);
          textItem.setText(items[i].getOrderNo());

          TextView fieldCountTV = (TextView)convertView.findViewById(R.id.address_count);
          convertView.setBackgroundResource(R.drawable.item_selector);

          fieldCountTV.setText(navi.activity.getString(R.string.string_indicator_type) + 
        		  items[i].getPayType());
          fieldCountTV.setVisibility(View.GONE);
          TextView feeTV = (TextView)convertView.findViewById(R.id.content);
          feeTV.setText(navi.activity.getString(R.string.string_indicator_fee) + 
        		  items[i].getOrderAmount());

          ImageView infoView = (ImageView)convertView.findViewById(R.id.info);

          // Both the row and its info icon carry the same PaymentRequest, so BankItemMenuAction
          // gets the same item from either.
          convertView.setTag(items[i]);
          convertView.setOnClickListener(navi.itemClickListener);

          infoView.setTag(items[i]);
          infoView.setOnClickListener(navi.itemClickListener);

          contentLayout.addView(convertView);
        }

        // Other rows are collapsed before this one is registered, so the lists track only this
        // row.
        navi.collapseAll();
        navi.expandedLayouts.add(contentLayout);
        navi.expandedArrows.add(arrow);
        // The offset is index rows of 48 dp, rounded to pixels. For example, index 3 at density
        // 2.0 gives (int)(288 + 0.5) = 288 px.
        navi.scrollY = ((int)(index * 48 * navi.density + 0.5F));
        // Removing the pending runnable first means only the last tap within 100 ms scrolls.
        navi.handler.removeCallbacks(navi.scrollRunnable);
        navi.handler.postDelayed(navi.scrollRunnable, 100L);
      } else {
        Toast.makeText(navi.activity, navi.activity.getString(R.string.string_indicator_empty), Toast.LENGTH_SHORT).show();
      }

      break;
    case 0:
      contentLayout.setVisibility(View.GONE);
      arrow.setImageResource(R.drawable.arrow_orange_right);
      if (navi.expandedLayouts.contains(contentLayout)) {
        navi.expandedLayouts.remove(contentLayout);
      }
      if (navi.expandedArrows.contains(arrow)) {
        navi.expandedArrows.remove(arrow);
      }
      navi.scrollY = ((int)(index * 48 * navi.density + 0.5F));
      navi.handler.removeCallbacks(navi.scrollRunnable);
      navi.handler.postDelayed(navi.scrollRunnable, 100L);
    }
  }
}
