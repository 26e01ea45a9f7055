/*
 * Renders each entry of MyAlertActivity.alertList as one reminder row, reading the list straight
 * from the activity on every call, so a notifyDataSetChanged after the activity changes the list
 * is enough to refresh it. getView inflates my_alert_child only when no recycled view is supplied,
 * and keeps its four views in a ViewHolder stored as the view's tag. Bank icons are looked up by
 * record code in the activity's bitmapCache and filled from BankMgr on a miss. The date text comes
 * from zero-padded PaymentRecord fields, and the remaining-time text comes from
 * RepayClockActivity.getCountdown on the record's account value.
 */
package com.zalrorix.dallanex.my;

import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.RepayClockActivity;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.clock.loadsetActivity;
import com.zalrorix.dallanex.database2.BankInfoHelper;
import com.zalrorix.dallanex.payment.model.PaymentRecord;

final class AlertAdapter extends BaseAdapter {

    final MyAlertActivity activity;
    
    private AlertAdapter(MyAlertActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is never read; it only gives package code a constructor that reaches the
     * private one.
     */
    AlertAdapter(MyAlertActivity activity, byte ignored) {
        this(activity);
    }
    
    /**
     * A null alertList counts as empty, so the list shows no rows until the activity has filled
     * it.
     */
    public int getCount() {
        if (activity.alertList != null) {
            return activity.alertList.size();
        }
        return 0;
    }
    
    /**
     * Rows are never identified through getItem or getItemId, which give null and 0 for every
     * position; getView reads the record by position from alertList.
     */
    public Object getItem(int position) {
        return null;
    }
    
    public long getItemId(int position) {
        return 0;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder viewHolder = null;
        // A recycled view is assumed to carry a ViewHolder tag, which holds because every view
        // this adapter hands out is created in this branch.
        if (convertView == null) {
        	viewHolder = new ViewHolder();
        	convertView = activity.getLayoutInflater().inflate(R.layout.my_alert_child, null);
        	viewHolder.icon = (ImageView) convertView.findViewById(R.id.card_icon);
            viewHolder.title = (TextView) convertView.findViewById(R.id.card_number);
            viewHolder.time = (TextView) convertView.findViewById(R.id.alert_time);
            viewHolder.remaining = (TextView) convertView.findViewById(R.id.remaining);
            convertView.setTag(viewHolder);
        } else {
        	viewHolder = (ViewHolder)convertView.getTag();
        }
        
        new BankInfoHelper(activity);
        
        String bankID=((PaymentRecord) activity.alertList.get(position)).getCode();
        // The cache is keyed by bank code, so rows of the same bank share one icon and BankMgr is
        // asked only on a miss.
        Bitmap icon = (Bitmap) activity.bitmapCache.get(bankID);
        if (icon == null) {
            BankMgr.getInstance();
            icon = BankMgr.getBank(bankID).getIcon(false);
        	activity.bitmapCache.put(bankID, icon);
        }
        viewHolder.icon.setImageBitmap(icon);
        
        viewHolder.title.setText(((PaymentRecord) activity.alertList.get(position)).getNumber());
        
        
        // Month comes from getCount, Day from getFlag and Minutes from getKind, each padded below
        // 10; count 3 and kind 5 give "03" and "05". The hour from getLevel is not padded in the
        // shown text, so level 8 prints "8:05".
        String Month = null;
        String Day = null;
        String Minutes = null;
        
        if (((PaymentRecord) activity.alertList.get(position)).getCount() < 10){
        	Month = ("0" + String.valueOf(((PaymentRecord) activity.alertList.get(position)).getCount()));
        }else{
        	Month = String.valueOf(((PaymentRecord) activity.alertList.get(position)).getCount());
        }
        if (((PaymentRecord) activity.alertList.get(position)).getFlag() < 10){
        	Day = ("0" + String.valueOf(((PaymentRecord) activity.alertList.get(position)).getFlag()));
        }else{
        	Day = String.valueOf(((PaymentRecord) activity.alertList.get(position)).getFlag());
        }
        if (((PaymentRecord) activity.alertList.get(position)).getKind() < 10){
        	Minutes = ("0" + String.valueOf(((PaymentRecord) activity.alertList.get(position)).getKind()));
        }else{
        	Minutes = String.valueOf(((PaymentRecord) activity.alertList.get(position)).getKind());
        }
        viewHolder.time.setText(String.valueOf(((PaymentRecord) activity.alertList.get(position)).getState())+"-"+Month+"-"+Day+" "+String.valueOf(((PaymentRecord) activity.alertList.get(position)).getLevel())+":"+Minutes);
        // The account string is parsed as the countdown target, so a non-numeric value throws
        // NumberFormatException; the resulting array is read as days, hours and a remainder.
        long target = Long.parseLong(((PaymentRecord) activity.alertList.get(position)).getAccount());
        RepayClockActivity.getCountdown(target);
        long[] time=RepayClockActivity.getCountdown(target);
        
        // This builds a fully padded HH:mm string for isTimePassed, for example hour 8 and minutes
        // 7 give "08:07".
        String timeNow=null;
        if (((PaymentRecord) activity.alertList.get(position)).getLevel()< 10){
        	timeNow=("0" + String.valueOf(((PaymentRecord) activity.alertList.get(position)).getLevel()))+":";
        }else{
        	timeNow=String.valueOf(((PaymentRecord) activity.alertList.get(position)).getLevel())+":";
        }
        if (((PaymentRecord) activity.alertList.get(position)).getKind()< 10){
        	timeNow+=("0" + String.valueOf(((PaymentRecord) activity.alertList.get(position)).getKind()));
        }else{
        	timeNow+=String.valueOf(((PaymentRecord) activity.alertList.get(position)).getKind());
        }
        
        // With a positive day count, one extra day is shown when isTimePassed(timeNow) is true.
        if(time[0]>0){
        	((PaymentRecord) activity.alertList.get(position)).getFlag();
        	((PaymentRecord) activity.alertList.get(position)).getCount();
        	if(loadsetActivity.isTimePassed(timeNow)){
        		viewHolder.remaining.setText(Html.fromHtml("还有<font color=\"#ff0000\">"+String.valueOf(time[0]+1)+"</font>天"));
        	} else {
        		viewHolder.remaining.setText(Html.fromHtml("还有<font color=\"#ff0000\">"+String.valueOf(time[0])+"</font>天"));
        	}
        }else if (time[1]>0){
        	// With no whole day left, the hour count is rounded up when time[2] is positive: {0,
        	// 3, 20} shows 4 hours and {0, 3, 0} shows 3.
        	if(time[2]>0){
        		viewHolder.remaining.setText(Html.fromHtml("还有<font color=\"#ff0000\">"+String.valueOf(time[1]+1)+"</font>小时"));
        	}else{
        		viewHolder.remaining.setText(Html.fromHtml("还有<font color=\"#ff0000\">"+String.valueOf(time[1])+"</font>小时"));
        	}
        }else{
        	// Reached when neither days nor hours are positive, which includes a target already
        	// reached or passed.
        	viewHolder.remaining.setText(Html.fromHtml("<font color=\"#ff0000\"> 不足1小时  </font>"));
        }
        
        
        return convertView;
    }
}
