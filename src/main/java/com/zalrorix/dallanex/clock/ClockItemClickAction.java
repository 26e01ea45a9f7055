/*
 * Click listener for one alarm row built by ClockListBuilder. It tells the data-collection layer
 * the alarm page, module and element names, and records the detail page and bank name as content.
 * On click it opens AlarmDetaiAcitivity with the alarm and its row index.
 */
package com.zalrorix.dallanex.clock;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class ClockItemClickAction extends DataCollectViewClickListener {
	final ClockListBuilder owner;
	final AlarmInfo alarm;
	final int index;

	ClockItemClickAction(ClockListBuilder owner, AlarmInfo alarm, int index) {
		this.owner = owner;
		this.alarm = alarm;
		this.index = index;
	}
	
	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_ALARM_LIST;
	}

	@Override
	public final String getContent(View v, ContentBuilder builder) {
		builder.appendContent("to", DataCollectActionData.PAGE_ALARM_DETAIL);
		builder.appendContent("withparam", alarm.getBankName());
		return builder.toString();
	}

	@Override
	public final void onViewClicked(View v) {
		Intent intent = new Intent(owner.context, AlarmDetaiAcitivity.class);
		// These extra keys match the clockExtraKey and positionExtraKey strings held by
		// ClockListBuilder.
		intent.putExtra("paybackclock", this.alarm);
		intent.putExtra("position", this.index);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		owner.context.startActivity(intent);
	}

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_ALARM;
	}

	@Override
	public final String getElementName(View v) {
		return DataCollectActionData.NAME_ALARM;
	}

}
