package com.zalrorix.dallanex.clock;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.RepayClockActivity;
import com.zalrorix.dallanex.clockwidget.NumericRange;
import com.zalrorix.dallanex.clockwidget.WheelView;
import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dialog.BaseDialog;
import com.zalrorix.dallanex.ui.search.SelectedBankActivity;
import org.zalrorix.framework.util.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 监听闹钟设置中的点击事件
 */
final class AlarmSettingsClickListener extends LoadSetTrackingHandler {
    AlarmSettingsClickListener(loadsetActivity activity) {
    	super(activity);
    }

    /**
     * Dispatches on the clicked view's tag string. Tags matching no picker or dialog fall through
     * to the save checks below.
     */
    @Override
    public final void onViewClicked(View v) {
    	// busy blocks a second tap until a dismiss listener, a note button or a failed validation
    	// clears it.
    	if(activity.busy) return;
    	activity.busy = true;
            String msg;
            
            ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.memoInput.getWindowToken(), 0);
            // Every clicked view must carry a tag; a null tag throws NullPointerException at this
            // first equals.
            if (v.getTag().equals("settime")){
            	    RelativeLayout timeLayout =(RelativeLayout) activity.getLayoutInflater().inflate(R.layout.time_picker, null);
					WheelView hour = (WheelView) timeLayout.findViewById(R.id.hour);
            	    // With a 0..23 range the item index equals the hour, so the current hour can
            	    // be set directly as the index.
            	    hour.setAdapter(new NumericRange(0,23));
					hour.setCyclic(true);
					// timeText must read "H:M". For example, "08:30" selects hour item 8 and
					// minute item 30. Text without a colon throws ArrayIndexOutOfBoundsException.
					String[] timeParts = activity.timeText.getText().toString().split(":");
					hour.setCurrentItem(Integer.parseInt(timeParts[0]));
					hour.setLabel("时");
					hour.addScrollingListener(new TimeHourScrollListener(this, hour));
					
					WheelView mins = (WheelView) timeLayout.findViewById(R.id.mins);
					mins.setAdapter(new NumericRange(0,59));
					mins.setCyclic(true);
					mins.setCurrentItem(Integer.parseInt(timeParts[1]));
					mins.setLabel("分");
					mins.addScrollingListener(new TimeMinuteScrollListener(this, mins));
					
					Builder timeDialogBuilder = new AlertDialog.Builder(activity);
					timeDialogBuilder.setTitle("响铃时间");
					timeDialogBuilder.setView(timeLayout);
					timeDialogBuilder.setPositiveButton("确定", new TimeOkListener(this, mins, hour));
					timeDialogBuilder.setNegativeButton("取消", new CancelButtonListener(this));
					AlertDialog time = timeDialogBuilder.create();
					time.setCanceledOnTouchOutside(true);
					// The dismiss listener clears busy whether the dialog closes by OK, Cancel or
					// an outside touch.
					time.setOnDismissListener(new ClockDeleteDismissListener(this));
					time.show();
            }else if (v.getTag().equals("advancetime")){
            	Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle("提前提醒");
				
				// Entry order matters: position 0 is zero days ahead and position 3 is three days.
				// AdvanceDaysMenuListener receives the position.
				builder.setItems(new String[] {
						activity.getString(R.string.zero_days),
						activity.getString(R.string.one_days),
						activity.getString(R.string.two_days),
						activity.getString(R.string.three_days) }, 
						new AdvanceDaysMenuListener(this));
				AlertDialog alarm = builder.create();
				alarm.setCanceledOnTouchOutside(true);
				alarm.setOnDismissListener(new AlarmDeleteDismissListener(this));
				alarm.show();
            }else if (v.getTag().equals("selectbank")){
            	DataCollectActionData data = new DataCollectActionData();
 				data.setAction(DataCollectActionData.ACTION_CLICK);
 				data.setModule(DataCollectActionData.MODULE_ALARM);
 				data.setPage(DataCollectActionData.PAGE_LOAD_SET);
 				data.setName(DataCollectActionData.NAME_INVOKE);
 				ActionCollector.getInstance().addData(data);
 				Intent i = new Intent(activity, SelectedBankActivity.class);
 				i.putExtra("fromtype","loadset");
 				i.putExtra("simple", true);
 				// REORDER_TO_FRONT brings an existing instance in the task forward instead of
 				// stacking a new one.
 				i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
 				// Request code 200 tells the bank result apart from the ringtone picker's code 9.
 				activity.startActivityForResult(i, 200);
            }else if (v.getTag().equals("settitle")){ 
            	DataCollectActionData data = new DataCollectActionData();
 				data.setAction(DataCollectActionData.ACTION_CLICK);
 				data.setModule(DataCollectActionData.MODULE_ALARM);
 				data.setPage(DataCollectActionData.PAGE_LOAD_SET);
 				data.setName(DataCollectActionData.NAME_SETTING);
 				ActionCollector.getInstance().addData(data);
 				LinearLayout ly = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.dialog_input_layout, null);
                ly.setPadding(7, 0, 7, 0);
                final EditText input = (EditText) ly.findViewById(R.id.dialog_input_text);
                String title = activity.getString(R.string.load_input_default_text);
                msg = activity.messageValue;
               
                // The default prompt text is not copied in, so a title that was never set opens as
                // an empty field.
                if (!msg.equals(title)){
                	  input.setText(msg);
                }
                Builder nameDialogBuilder = new AlertDialog.Builder(activity);
				nameDialogBuilder.setTitle("设置标题");
				nameDialogBuilder.setView(ly);
				nameDialogBuilder.setPositiveButton("确定", new NameOkListener(this, input));
				nameDialogBuilder.setNegativeButton("取消", new HideKeyboardOkListener(this, input));
				AlertDialog nameDlg = nameDialogBuilder.create();
				nameDlg.setCanceledOnTouchOutside(true);
				nameDlg.setOnDismissListener(new DialogDismissListener(this));
				nameDlg.show();
				
				// The keyboard is requested 200 ms later on the Timer's own thread, after show()
				// has returned.
				input.requestFocus();
		        Timer timer = new Timer();
				TimerTask task = new ShowKeyboardTask(this, input);
		        timer.schedule(task, 200);
            }else if (v.getTag().equals("nodeinfo")){ 
            	final BaseDialog dialog=new BaseDialog(activity);
           	    Button btn_ok=(Button) dialog.findViewById(R.id.btn_submit);
           	    Button btnCancel=(Button) dialog.findViewById(R.id.btn_Cancel);
           	    TextView title = (TextView) dialog.findViewById(R.id.dialog_title_text);
           	    title.setText("备忘信息");
           	    ((EditText) dialog.findViewById(R.id.dialog_input_text)).setVisibility(View.GONE);
           	    final EditText input = (EditText) dialog.findViewById(R.id.dialog_input_textarea);
           	    input.setVisibility(View.VISIBLE);
            	final String memotext=activity.memoInput.getText().toString().trim();
            	// The literal text "null" counts as no memo and is not copied into the field.
            	if (StringUtil.isNotEmpty(memotext) && !memotext.equals("null") && !memotext.equals("")) {
            		input.setText(memotext);
            	}
            	btn_ok.setOnClickListener(new NoteConfirmListener(this, input, dialog));
            	btnCancel.setOnClickListener(new NoteCancelListener(this, dialog));
            	dialog.setOnKeyListener(new BackKeyListener(this));
            	dialog.setCanceledOnTouchOutside(true);
            	dialog.setOnDismissListener(new CancelDismissListener(this));
            	dialog.show();
				
             }
			else if (v.getTag().equals("music")) {
				DataCollectActionData data = new DataCollectActionData();
				data.setAction(DataCollectActionData.ACTION_CLICK);
				data.setModule(DataCollectActionData.MODULE_ALARM);
				data.setPage(DataCollectActionData.PAGE_LOAD_SET);
				data.setName(DataCollectActionData.NAME_SETTING);
				data.setContent("music", "设置铃声");
				ActionCollector.getInstance().addData(data);
				Intent intent =	new Intent(activity, SelectMusicActivity.class);
				if (activity.ringtoneUri != null) {
					// The current ringtone is passed as the "urs" extra only when one is set.
					intent.putExtra("urs", String.valueOf(activity.ringtoneUri));
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				activity.startActivityForResult(intent, 9);
			}else if(v.getTag().equals("repay")){
				DataCollectActionData data = new DataCollectActionData();
		    	data.setAction(DataCollectActionData.ACTION_CLICK);
				data.setModule(DataCollectActionData.MODULE_ALARM);
				data.setPage(DataCollectActionData.PAGE_LOAD_SET);
		    	data.setName(DataCollectActionData.NAME_SETTING);
				data.setContent("music", "还款");
				ActionCollector.getInstance().addData(data);
				final RelativeLayout wheelLayout;

				// The SMS style and custom dates use the repay wheel layout. A custom date always
				// sets the wheels up as "smsstyle", whatever styleValue says.
				if(activity.styleValue.equals("smsstyle") || activity.isCustomDate){
					wheelLayout = (RelativeLayout)activity.getLayoutInflater().inflate(R.layout.repay_wheel_picker, null);
				}else{
					wheelLayout = (RelativeLayout)activity.getLayoutInflater().inflate(R.layout.option_wheel_picker, null);
				}
				if(	activity.isCustomDate){
					activity.setupWheelPicker("smsstyle", wheelLayout);
				}else{
					activity.setupWheelPicker(activity.styleValue, wheelLayout);
				}

				Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle("还款日期");
				builder.setView(wheelLayout);
				builder.setPositiveButton("确定",new DateOkListener(this));
				builder.setNegativeButton("取消", new RestoreDateOkListener(this));
				// Back or an outside touch restores the date the same way the Cancel button does.
				builder.setOnCancelListener(new RestoreDateCancelListener(this));
				AlertDialog alert = builder.create();
				alert.setCanceledOnTouchOutside(true);
				alert.setOnDismissListener(new DateDialogDismissListener(this));
				alert.show();
			}
			else if ((activity.cachedUri != null) && (activity.alarmId == Integer.parseInt(activity.cachedUri))){
					activity.cachedUri = null;
					activity.finish();
            }
            else if ((activity.styleCode == 2)) {
		      		if (activity.isSmsChange) {
		      			// The text "音乐" means no ringtone has been chosen yet, so the save is
		      			// refused and busy is released.
		      			if (activity.ringtoneText.getText().toString().equals("音乐")) {
			      			activity.busy = false;
			    			Toast.makeText(activity, "请设置闹铃铃声", Toast.LENGTH_SHORT).show();
			    		} else {
			    			loadsetActivity.markShouldSave(activity);
			    			// With the "close_dia" preference true the alarm is saved at once.
			    			// Otherwise showDialog asks first.
			    			boolean isNotClick = activity.prefs.getBoolean("close_dia", false);
			    			// 直接保存
			    			if(isNotClick){
			    				// submitAlarm returns false when an identical alarm already
			    				// exists. The screen still closes with result 150 either way.
			    				if(activity.submitAlarm()) {
			  	    				Toast.makeText(activity, "闹钟保存成功!", Toast.LENGTH_SHORT).show();
			    				}
			        			else {
			        				Toast.makeText(activity, "内容相同的闹钟已经存在啦，保存失败!", Toast.LENGTH_SHORT).show();
			  	    			}
			    				activity.setResult(150);
			  	    			activity.finish();
			    			}else{
			    				loadsetActivity.showRingWarningDialog(activity, activity);
			    			}
		    		  }
		      		} else {
		      			loadsetActivity.markShouldSave(activity);
		      			boolean isNotClick = activity.prefs.getBoolean("close_dia", false);
		      			// 直接保存
		      			if(isNotClick){
		      				if(activity.submitAlarm()) {
		    	    			Toast.makeText(activity, "闹钟保存成功!", Toast.LENGTH_SHORT).show();
		      				}
		      				else {
		      					Toast.makeText(activity, "内容相同的闹钟已经存在啦，保存失败!", Toast.LENGTH_SHORT).show();
		    	    		}
		      				DataCollectActionData data =new DataCollectActionData();
		    		  		data.setAction(DataCollectActionData.ACTION_CLICK);
		    		  		data.setModule(DataCollectActionData.MODULE_ALARM);
		    		  		data.setPage(DataCollectActionData.PAGE_LOAD_SET);
		    		  		data.setName(DataCollectActionData.NAME_SAVE);
		    		  		// The save event logs bankNameExtra when it is non-empty, else
		    		  		// bankName.
		    		  		if (activity.bankNameExtra != null && !"".equals(activity.bankNameExtra)) {
		    		  			data.setContent("alarmBankName", activity.bankNameExtra);
		    		  		} else {
		    		  			data.setContent("alarmBankName", activity.bankName);
		    		  		}
		    		  		data.setContent("alarmRing", activity.ringtoneText.getText().toString());
		    		  		data.setContent("alarmTime", activity.timeText.getText().toString());
		    		  		data.setContent("alarmDay", activity.dateText.getText().toString());
		    		  		data.setContent("alarmTitle", activity.messageText.getText().toString());
		    		  		ActionCollector.getInstance().addData(data);
		        			activity.finish();
		      			}else{
		      				loadsetActivity.showRingWarningDialog(activity, activity);
		      			}
		        	}
		    }else if(activity.dateText.getText().toString().trim().equals(activity.getString(R.string.date_text_view_default_text)) || 
		    		activity.dateText.getText().toString().trim().equals("")) {
					activity.busy = false;
		    		Toast.makeText(activity, "请先设置还款日期", Toast.LENGTH_SHORT).show();
		    		
		    } else {
	    		// bankNameValue must not be null here. An empty string means no bank was picked.
	    		if(activity.bankNameValue.equals("")){
	    			activity.busy = false;
	    			Toast.makeText(activity, "请选择银行", Toast.LENGTH_SHORT).show();
	    		} else if (activity.ringtoneText.getText().toString().equals("音乐")) {
	    			activity.busy = false;
	    			Toast.makeText(activity, "请设置闹铃铃声", Toast.LENGTH_SHORT).show();
	    		} else {
	    			loadsetActivity.markShouldSave(activity);
	    			boolean isNotClick = activity.prefs.getBoolean("close_dia", false);
	    			// 直接保存
	    			if (isNotClick) {
	    				// A duplicate alarm is only reported by the toast; the flow still logs the
	    				// event and closes.
	    				if (activity.submitAlarm()) {
	  	    				Toast.makeText(activity, "闹钟保存成功!", Toast.LENGTH_SHORT).show();
	    				} else {
	    					Toast.makeText(activity, "内容相同的闹钟已经存在啦，保存失败!", Toast.LENGTH_SHORT).show();
	  	    			}
	    				loadsetActivity.notifyMessenger(activity);
	    				DataCollectActionData data =new DataCollectActionData();
	    		  		data.setAction(DataCollectActionData.ACTION_CLICK);
	    		  		data.setModule(DataCollectActionData.MODULE_ALARM);
	    		  		data.setPage(DataCollectActionData.PAGE_LOAD_SET);
	    		  		data.setName(DataCollectActionData.NAME_SAVE);
	    		  		if (activity.bankNameExtra != null && !"".equals(activity.bankNameExtra)) {
	    		  			data.setContent("alarmBankName", activity.bankNameExtra);
	    		  		} else {
	    		  			data.setContent("alarmBankName", activity.bankName);
	    		  		}
	    		  		data.setContent("alarmRing", activity.ringtoneText.getText().toString());
	    		  		data.setContent("alarmTime", activity.timeText.getText().toString());
	    		  		data.setContent("alarmDay", activity.dateText.getText().toString());
	    		  		data.setContent("alarmTitle", activity.messageText.getText().toString());
	    		  		ActionCollector.getInstance().addData(data);
	    		  		// styleCode 3 also brings RepayClockActivity to the front before this
	    		  		// screen closes.
	    		  		if (activity.styleCode == 3) {
	        				Intent i = new Intent(activity, RepayClockActivity.class);
	        		  		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		        				activity.startActivity(i);
	        	  		}
	    		  		activity.finish();
	    			} else {
	    				loadsetActivity.showRingWarningDialog(activity, activity);
	    			}
	    		}
	        }

    }

    /**
     * Every branch returns NAME_SETTING. A null tag still throws at the first equals.
     */
    @Override
    public final String getElementName(View v) {
    	if (v.getTag().equals("settime")) {
			return DataCollectActionData.NAME_SETTING;
		}else if (v.getTag().equals("advancetime")) {
			return DataCollectActionData.NAME_SETTING;
		}else if (v.getTag().equals("selectbank")){
			return DataCollectActionData.NAME_SETTING;
		}else if (v.getTag().equals("settitle")) {
			return DataCollectActionData.NAME_SETTING;
		}else if (v.getTag().equals("nodeinfo")) {
			return DataCollectActionData.NAME_SETTING;
		}else if (v.getTag().equals("music")) {
			return DataCollectActionData.NAME_SETTING;
		}else if (v.getTag().equals("repay")) {
			return DataCollectActionData.NAME_SETTING;
		}else if (activity.cachedUri != null) {
			return DataCollectActionData.NAME_SETTING;
		}else if (activity.styleCode == 2) {
			return DataCollectActionData.NAME_SETTING;
		}
		return DataCollectActionData.NAME_SETTING;
    }
}
