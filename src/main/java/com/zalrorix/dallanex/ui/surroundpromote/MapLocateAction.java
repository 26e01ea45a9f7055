/*
 * Map button on the promote detail page. A click opens ShowMapActivity with the shop's
 * coordinates, name, distance and address. This happens only when the address view has text and
 * both pendingText and pendingUrl pass NumberChecks.isDouble; otherwise it shows an error toast or
 * does nothing. The logged content is a localized prefix plus the trimmed shop name.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zalrorix.dallanex.NumberChecks;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

// 地图定位按钮
final class MapLocateAction extends PromoteDetailBaseAction {

    MapLocateAction(final PromoteDetailActivity activity) {
        super(activity);
    }

    @Override
    public String getContent(final View view, final ContentBuilder builder) {
        return builder.appendContent("content", this.activity.getString(R.string.dc_content_map_locate) + this.activity.nameView.getText()
                .toString().trim())
                .toString();
    }
    
    @Override
    public void onViewClicked(View v) {
	// Nothing happens when the address text is empty.
	if(!this.activity.infoView.getText().toString().equals("") && this.activity.infoView!= null){
    	    //跳转地图页面
    	    if (!NumberChecks.isDouble(this.activity.pendingText)
    		    || !NumberChecks.isDouble(this.activity.pendingUrl)) {
    		Toast.makeText(this.activity, "显示地图错误", 2000).show();
    	    } else {
    		Intent intent = new Intent(this.activity, ShowMapActivity.class);
    		intent.putExtra("lai", this.activity.pendingText);
    		intent.putExtra("lag", this.activity.pendingUrl);
    		intent.putExtra("shop", this.activity.nameView.getText()
    			.toString().trim());
    		intent.putExtra("distance", this.activity.distance);
    		intent.putExtra("address", this.activity.infoView.getText()
    			.toString());
    		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
    		this.activity.startActivity(intent);
    	    }    	
        }
    }
    
    @Override
    public String getElementName(View view) {
	return DataCollectActionData.NAME_MAP_LOCATE;
    }

}
