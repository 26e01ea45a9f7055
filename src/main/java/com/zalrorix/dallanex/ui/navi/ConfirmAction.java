package com.zalrorix.dallanex.ui.navi;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.bank.data.BankRecord;
import com.zalrorix.dallanex.collection.UserActionHelper;
import com.zalrorix.dallanex.params.OrderInfo;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

import java.util.ArrayList;

/**
 * Handler for the OK button. It moves activity.mode to its next state and applies it through
 * updateMode, except on the paths that return early.
 */
final class ConfirmAction extends DataCollectViewClickListener {
    final FavoriteBankActivity activity;

  ConfirmAction(FavoriteBankActivity activity) {
    this.activity = activity;
  }

	@Override
	public String getPageName(){
		return DataCollectActionData.PAGE_FAVOURITE_BANK;
	}

	@Override
	public String getElementName(View v){
		return DataCollectActionData.NAME_OK;
	}

	@Override
	public String getModuleName(){
		return DataCollectActionData.MODULE_HELP;
	}

	@Override
	public String getContent(View v,ContentBuilder builder){
		return null;
	}

  @Override
  public void onViewClicked(View view) {
    if (activity.mode.equals("addbank")) {
      activity.mode = "modifybank";
    } else if (activity.mode.equals("modifybank")) {
      // If the list or the manager is missing, a long toast is shown and the activity closes
      // without calling updateMode.
      if (activity.bankList == null) {
        Toast.makeText(activity, "数据初始化失败，请清除数据后重试！",
                       Toast.LENGTH_LONG).show();
        activity.finish();
        return;
      } else if (activity.favouriteManager == null) {
          Toast.makeText(activity, "数据初始化失败，请清除数据后重试！",
                  Toast.LENGTH_LONG).show();
          activity.finish();
          return;
        } else {
        int count = activity.bankListLayout.getChildCount();
        ArrayList selectList = new ArrayList(3);
        for (int i = 0; i < count; i++) {
          View convertView = activity.bankListLayout.getChildAt(i);
          ImageView iv = (ImageView)convertView.findViewById(R.id.checkbox);
          boolean isCheck = ((Boolean)iv.getTag()).booleanValue();
          if (isCheck) {
            // Child i of bankListLayout stands for bankList entry i.
            selectList.add(activity.bankList.get(i));
          }
        }

        if (selectList.size() > 0) //有关注银行
        {
          BankRecord[] favourites = new BankRecord[selectList.size()];
          for (int i = 0; i < selectList.size(); i++) {
            favourites[i] = ((BankRecord)selectList.get(i));
          }
          selectList.toArray(favourites);
          activity.favouriteManager.replaceFavorites(favourites);

          //更新常用银行记录
          UserActionHelper helper = new UserActionHelper(activity);
          ArrayList actions = new ArrayList();
          for (int i = 0; i < favourites.length; i++) {
            // One action record is written per saved favourite. The key is "often_" plus the icon
            // path, and the current time in milliseconds goes in the amount field.
            String action = "often_" + favourites[i].getIconPath();
            String appearCount = String.valueOf(System.currentTimeMillis());
            OrderInfo info = new OrderInfo();
            info.setOrderNo(action);
            info.setAmount(appearCount);
            info.setMerchantName(AppState.userName);
            info.setNotifyUrl(AppState.token);
            info.setRemark(AppState.sessionId);
            actions.add(info);
          }

          if (actions.size() > 0) {
            helper.insertActions(actions);
          }
          
                  // Outside setting mode the activity closes without updateMode. In setting mode
                  // the page goes back to normal mode.
                  if (!activity.settingMode)
                  {
                      //非设置模式finish
                      activity.finish();
                      
                      return;
                  }
                  
                  activity.mode = "normal";
                  
        } else //没有关注银行
        {
          // With no row checked, favourites are cleared and the mode falls back to addbank. When
          // viewLogo is set, outside setting mode this returns before updateMode. In setting mode
          // it finishes and still calls updateMode.
          activity.favouriteManager.clear();
          activity.mode = "addbank";
          if (activity.viewLogo)
          {
              if (!activity.settingMode)
                  //非设置模式return
                  return;
              
              activity.finish();
          }
          
        }

      }


    } else if (activity.mode.equals("normal")) {
      activity.mode = "modifybank";
    } else if (activity.mode.equals("otherbank")) {
      activity.mode = "normal";
    }

    // Applies the new mode on every path that did not return above.
    activity.updateMode(activity.mode);
  }
}
