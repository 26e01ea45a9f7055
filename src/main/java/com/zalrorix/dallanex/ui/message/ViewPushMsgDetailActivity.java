/*
 * Shows the detail of one pushed message. onCreate reads the bank, content, time, sender, image
 * url and title extras and fills the header, time label and body. It then either loads the image,
 * shows a bundled default image, or hides the image view. Links in the body are rebuilt as
 * ViewPushMsgDetailLinkSpan so taps go through this activity. A receiver for three message actions
 * lives from onCreate to onDestroy, and onResume cancels the notification whose id is
 * R.drawable.ic_launcher.
 */
package com.zalrorix.dallanex.ui.message;

import android.app.NotificationManager;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.DallanexActivityManager;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import org.zalrorix.framework.util.DateFormatUtil;

/**
 * 查看推送消息详情界面
 */
public class ViewPushMsgDetailActivity extends YXBGeneralActivity
{
	String TAG = "ViewPushMsgDetailActivity";
	

    /**
     * Registered in onCreate for the same three actions as the web view screen; receiverRegistered
     * lets onDestroy skip unregistering when registration never happened.
     */
    private ViewPushMsgDetailReceiver detailReceiver = null;
    
    /**
     * 标记广播是否注册
     */
    private boolean receiverRegistered = false;
    
    /**
     * 银行名字
     */
    private String bankName = null;
    
    /**
     * 银行id
     */
    private String bankId = null;
    
    /**
     * 信息的时间
     */
    private String time = null;
    
    /**
     * 短信内容
     */
    private String content = null;
    
    /**
     * 短信发送方
     */
    private String number = null;
    
    /**
     * 图片url
     */
    private String url = null;
    
    /**
     * 消息标题
     */
    private String title=null;
    
    @Override
	public final String getModuleName()
	{
	    return DataCollectActionData.MODULE_MY_BOX;
	}
    
	@Override
	public final String buildContent(ContentBuilder contentBuilder) {
		// Reports the message title under the key "title" for data collection.
		return contentBuilder.appendContent("title", title).toString();
	}

	@Override
	public final String getPageName()
	{
	    return DataCollectActionData.PAGE_VIEW_MESSAGE_DETAIL;
	}
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	AppState.currentActivity = this;
        setContentView(R.layout.send_transmit_money_detail);
        DallanexActivityManager.getInstance().push(this);
        /** 公共头布局 */
        View mTitlebarInclude = findViewById(R.id.topView);
        LinearLayout titleLayout = (LinearLayout) mTitlebarInclude.findViewById(R.id.title_text);
        // Tapping the title area runs the back action.
        titleLayout.setOnClickListener(new ViewPushMsgDetailBackAction(this));
        
		bankName = getIntent().getStringExtra("bankName");
		bankId = getIntent().getStringExtra("bankId");
        content = getIntent().getStringExtra("content");
        time = getIntent().getStringExtra("time");
        number  = getIntent().getStringExtra("number");
		url =   getIntent().getStringExtra("url");
		title= getIntent().getStringExtra("title");
		
		ImageView bankIcon=(ImageView)findViewById(R.id.bank_img);
		TextView top_title = (TextView) mTitlebarInclude.findViewById(R.id.top_title);
		// The header starts with the sender number; a bankId replaces it with the bank name, alone
		// for "0" and followed by 银信宝 otherwise.
		top_title.setText(number);
        if (bankId != null) {
			if (bankId.equals("0")) {
				top_title.setText(bankName);
			} else {
				top_title.setText(bankName+"银信宝");
			}
		}
        top_title.setVisibility(View.VISIBLE);
        TextView topTitle=(TextView) findViewById(R.id.wallet_ther_add_msg_title);
        topTitle.setText(title);
        TextView endTime=(TextView) findViewById(R.id.wallet_ther_add_msg_end_time);
        TextView handle= (TextView)findViewById(R.id.wallet_ther_add_msg_handle);
        // The time extra must hold a decimal long; a missing or non-numeric value makes
        // Long.parseLong throw here.
        long longTime = Long.parseLong(time);
		endTime.setText(DateFormatUtil.formatRelativeDate(this, longTime, true));
        TextView detail=(TextView) findViewById(R.id.wallet_ther_add_msg_detail);
        detail.setText(content);
        if (url!=null&&!url.trim().equals("")) {
        	if (!"content://yxb/push/default".equals(url)) {
        	new PushImageLoader().displayImage(url, bankIcon, this);
        	}else {
        		ViewGroup.LayoutParams param = bankIcon.getLayoutParams();
        		param.height=ViewGroup.LayoutParams.WRAP_CONTENT;
        		param.width=ViewGroup.LayoutParams.WRAP_CONTENT;
				bankIcon.setLayoutParams(param);
        		//显示默认的图片及效果
				bankIcon.setImageResource(R.drawable.push_image_default);
        		topTitle.setVisibility(View.GONE);
        		endTime.setVisibility(View.GONE);
        		handle.setVisibility(View.GONE);
        	}
		}else {
			//隐藏图片视图
		    bankIcon.setVisibility(View.GONE);
		}
		
		// The body holds spans only if the TextView built them, for example from links; plain text
		// skips this block.
		CharSequence text = detail.getText();
        if (text instanceof Spannable) // 判断text是不是Spannable或者他的子类
        {
                int end = text.length();
                Spannable sp = (Spannable) detail.getText();
                URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);// 获取span
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                // clearSpans drops every span on the copy, not just links, so only the custom link
                // spans added below remain.
                style.clearSpans();// 清除原有的Span
                for (URLSpan url : urls)
                {
                        ViewPushMsgDetailLinkSpan myspan = new ViewPushMsgDetailLinkSpan(this, url.getURL());
                        // Each custom span covers the same range as the URLSpan it replaces;
                        // EXCLUSIVE_INCLUSIVE lets text inserted at the span's end join the span.
                        style.setSpan(myspan, sp.getSpanStart(url),
                                        sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                detail.setText(style);
        }
        
        detailReceiver = new ViewPushMsgDetailReceiver(this, (byte) 0);
        IntentFilter filters = new IntentFilter();
        filters.addAction("NewMessageReceiver");
        filters.addAction("getPushSms");
        filters.addAction("newMessage");
        registerReceiver(this.detailReceiver, filters);
        receiverRegistered = true;
	}
    
    @Override
    protected void onDestroy()
    {
        if (receiverRegistered)
        {
            unregisterReceiver(detailReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        // Clears the foreground mark, which onResume sets again.
        AppState.currentActivity = null;
        super.onPause();
    }
    
    @Override
    protected void onResume()
    {
        AppState.currentActivity = this;
        super.onResume();
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Cancels only the notification posted with the launcher icon's resource id as its id.
        mNotificationManager.cancel(R.drawable.ic_launcher);
    }

}
