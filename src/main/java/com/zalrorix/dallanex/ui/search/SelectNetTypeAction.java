/*
 * Tracked click on a network-type choice in SelectNetActivity. It logs the tapped String tag as
 * "type", shows only the matching icon, and returns the chosen style to the caller before
 * finishing.
 */
package com.zalrorix.dallanex.ui.search;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class SelectNetTypeAction extends SelectNetBaseAction {

    SelectNetTypeAction(SelectNetActivity activity) {
        super(activity);
    }

    @Override
    public final String getElementName(View v) {
        return DataCollectActionData.NAME_SELECT_NET_TYPE;
    }

    @Override
    public final String getContent(View v, ContentBuilder data) {
        // The String tag is logged unmodified, so an unexpected tag is recorded exactly as it
        // appears on the view.
        data.appendContent("type", (String) v.getTag());
        return data.toString();
    }

    @Override
    public final void onViewClicked(View v) {
        String type = (String) v.getTag();
        // Any tag other than "all" or "net" is handled as "atm".
        if ("all".equals(type)) {
            this.activity.allIcon.setVisibility(View.VISIBLE);
            this.activity.netIcon.setVisibility(View.INVISIBLE);
            this.activity.atmIcon.setVisibility(View.INVISIBLE);
            // Each branch returns result code 203 with a "style" extra of "all", "net" or "atm",
            // then finishes the activity.
            Intent returnIntent = new Intent();
            returnIntent.putExtra("style", "all");
            this.activity.setResult(203, returnIntent);
            this.activity.finish();
        } else if ("net".equals(type)) {
            this.activity.allIcon.setVisibility(View.INVISIBLE);
            this.activity.netIcon.setVisibility(View.VISIBLE);
            this.activity.atmIcon.setVisibility(View.INVISIBLE);
            Intent returnIntent = new Intent();
            returnIntent.putExtra("style", "net");
            this.activity.setResult(203, returnIntent);
            this.activity.finish();
        } else {
            this.activity.allIcon.setVisibility(View.INVISIBLE);
            this.activity.netIcon.setVisibility(View.INVISIBLE);
            this.activity.atmIcon.setVisibility(View.VISIBLE);
            Intent returnIntent = new Intent();
            returnIntent.putExtra("style", "atm");
            this.activity.setResult(203, returnIntent);
            this.activity.finish();
        }
    }
}
