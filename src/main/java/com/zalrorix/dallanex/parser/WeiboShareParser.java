/*
 * Builds a plain XML share request and reads the reply into a ShareResult. The constructor stores
 * the mobile number, share type, content and a Context; getKey adds trace, network, device and
 * version data plus the current or last account, and lookup pulls the result and url texts out of
 * the reply. Nothing here is compressed or encrypted.
 */
package com.zalrorix.dallanex.parser;

import android.content.Context;
import android.util.Log;

import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.entity.ShareResult;

import org.zalrorix.framework.parser.DataSource;
import org.zalrorix.framework.parser.XmlParsers;
import org.zalrorix.framework.result.ErrorResult;
import org.zalrorix.framework.result.ResultBase;
import org.zalrorix.framework.util.StringUtil;
import org.zalrorix.framework.util.SystemIdentifier;
import org.xmlpull.v1.XmlPullParser;

public final class WeiboShareParser extends DataSource {
	
	private String mobileNum = "";
	private String weiboType = "";
	private String content = "";
	private String logTag = "ShareParser";
	private Context context = null; 
	
	public WeiboShareParser(final String mobileNum, final String weiboType, final String content, final Context context) {
		super();
		
		this.mobileNum = mobileNum;
		this.weiboType = weiboType;
		this.content = content;
		this.context = context;
	}

	@Override
	public String getKey() {
		final StringBuffer builder = new StringBuffer();
		
		builder.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		
		//--------------------------------------------------------------------------
		
		builder.append("<dns version=\"\">");
		
		builder.append("<mode>bi_4.5</mode>");
		
		// The current time in milliseconds makes each request's trace differ.
		String trace = Long.toString( System.currentTimeMillis() );
		builder.append("<trace>");
		builder.append(trace);
		builder.append("</trace>");
		
		builder.append("<mobile_net_type>");
		builder.append( SystemIdentifier.getNetworkType() );
		builder.append("</mobile_net_type>");
		
		builder.append("<uuid>");
		builder.append( SystemIdentifier.getUniqueId() );
		builder.append("</uuid>");
		
		//--------------------------------------------------------------------------
		
		builder.append("<mobile_num>");
		// The three constructor values are appended as given; pic is always empty and from is
		// always android.
		builder.append(this.mobileNum);
		builder.append("</mobile_num>");
		builder.append("<weibo_type>");
		builder.append(this.weiboType);
		builder.append("</weibo_type>");
		builder.append("<content>");
		builder.append(this.content);
		builder.append("</content>");
		builder.append("<pic>");
		builder.append("</pic>");
		builder.append("<from>");
		builder.append("android");
		builder.append("</from>");
		
		builder.append("<version>");
		builder.append( SystemIdentifier.getVersionName() );
		builder.append("</version>");
			
		AccountManager2 accountManager = AccountManager2.getInstance();
		
		// Same account rule as the login request: USER_ID with status 0, else LAST_USER_ID with
		// status 1, else an empty account and no status.
		if (StringUtil.isNotEmpty(accountManager.getUserValue(PrefKey.USER_ID))) {
			builder.append("<account>");
			builder.append(accountManager.getUserValue(PrefKey.USER_ID));
			builder.append("</account>");
			builder.append("<status>");
			builder.append("0");
			builder.append("</status>");
		}else if(StringUtil.isEmpty(accountManager.getUserValue(PrefKey.USER_ID)) && StringUtil.isNotEmpty(accountManager.getUserValue(PrefKey.LAST_USER_ID)) ){
			builder.append("<account>");
			builder.append( String.valueOf(accountManager.getUserValue(PrefKey.LAST_USER_ID)) );
			builder.append("</account>");
			builder.append("<status>");
			builder.append("1");
			builder.append("</status>");
		} else {
			builder.append("<account>");
			builder.append("</account>");
		}
		
		builder.append("</dns>");
	
		return builder.toString();
	}

	@Override
	public ResultBase lookup(String packetContent) {
		final ShareResult result = new ShareResult();
		
		ResultBase tmp = result;
		
		final XmlPullParser xmlParse = XmlParsers.createParser(packetContent);
		
		if (xmlParse == null) return new ErrorResult("16");
	
		String tag = null;
		
		try {
			
			// nextTag moves from the document start to the root element, skipping whitespace, so
			// the loop begins on a START_TAG; it throws if non-whitespace text comes first, which
			// the catch turns into an error result.
			xmlParse.nextTag();
			
			final String resultTag = "result";
			final String urlTag = "url";
			
			int eventType = xmlParse.getEventType();
			
					
			while (eventType != XmlPullParser.END_DOCUMENT) {
							
				if (eventType == XmlPullParser.START_DOCUMENT) {
					xmlParse.nextTag();	
				} else if (eventType == XmlPullParser.START_TAG) {
					tag = xmlParse.getName();				
				} else if (eventType == XmlPullParser.TEXT) {
					final String content = xmlParse.getText();
					
					// Only text directly after a result or url start tag is kept, since END_TAG
					// clears tag; if an element repeats, its last text wins, e.g. two result
					// elements "0" then "1" leave "1".
					if (resultTag.equals(tag)) {						
						result.setResult(content);					
					}  else if (urlTag.equals(tag)) {							
						result.setUrl(content);						
					} 
					
					
									
				} else if (eventType == XmlPullParser.END_TAG) {
					tag = "";
				}
				
				eventType = xmlParse.next();
			}
			
		} catch (Exception e) {
			
			// Any parse or read exception is logged as a warning and replaces the ShareResult with
			// ErrorResult("16").
			LogWriter.printLog(Log.WARN, logTag, e.toString());
			tmp = new ErrorResult("16");
		}
		
		return tmp;
	}

}
