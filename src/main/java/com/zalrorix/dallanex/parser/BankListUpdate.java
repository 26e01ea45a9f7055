/*
 * Builds the request XML for a bank list and turns the server's XML reply into a
 * PreferentialListEntity of PreferentialItemEntity entries. getKey writes a flat dns document with
 * a millisecond trace, device fields and the current or last account. lookup first overwrites
 * logo.txt in private storage with the raw reply, then walks it with a pull parser. The name of
 * the open tag is kept between events, so text goes to the bank made by the latest bank start tag,
 * and each bank end tag adds that bank to the list made by bank_list.
 */
package com.zalrorix.dallanex.parser;

import android.content.Context;
import android.util.Log;

import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.entity.PreferentialItemEntity;
import com.zalrorix.dallanex.entity.PreferentialListEntity;

import java.io.FileOutputStream;

import org.zalrorix.framework.result.ErrorResult;
import org.zalrorix.framework.result.ResultBase;
import org.zalrorix.framework.util.StringUtil;
import org.zalrorix.framework.util.SystemIdentifier;
import org.zalrorix.framework.parser.DataSource;
import org.zalrorix.framework.parser.XmlParsers;
import org.xmlpull.v1.XmlPullParser;

public final class BankListUpdate extends DataSource {
	private String logTag = "UpdateBankParser";
	private Context context = null;

	public BankListUpdate(Context context) {
		this.context =context;
	}
	
	/**
	 * Returns the text after the last '/', so "img/b1.png" gives "b1.png" and a string with no
	 * slash comes back whole; since split drops trailing empty strings, "img/b1/" gives "b1".
	 */
	private static String lastPathSegment(String path) {
		String segments[] = path.split("/");
		return segments[segments.length-1];
	}

	@Override
	public String getKey() {
		StringBuffer xml = new StringBuffer();
		xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");  
		xml.append("<dns version=\"\">");  
		xml.append("<mode>bi_2.12</mode>");
		xml.append("<trace>");
		// Current epoch milliseconds, so each built request carries a different trace value.
		xml.append(String.valueOf(System.currentTimeMillis()));
		xml.append("</trace>");
		xml.append("<mobile_net_type>");
		xml.append(SystemIdentifier.getNetworkType());
		xml.append("</mobile_net_type>"); 
		xml.append("<uuid>");
		xml.append(SystemIdentifier.getUuid());
		xml.append("</uuid>");
		xml.append("<version>");
		xml.append(SystemIdentifier.getVersion());
		xml.append("</version>");
		
		AccountManager2 userInfo = AccountManager2.getInstance();
		// A signed-in USER_ID is sent with status 0; with no USER_ID but a remembered
		// LAST_USER_ID, that one is sent with status 1; with neither, only an empty account
		// element is written and no status.
		if(StringUtil.isNotEmpty(userInfo.getUserValue(PrefKey.USER_ID))){
			xml.append("<account>"+userInfo.getUserValue(PrefKey.USER_ID) + "</account>");
			xml.append("<status>"+"0"+"</status>");
		}else if (StringUtil.isEmpty(userInfo.getUserValue(PrefKey.USER_ID)) && 
				StringUtil.isNotEmpty(userInfo.getUserValue(PrefKey.LAST_USER_ID))) {
			xml.append("<account>"+userInfo.getUserValue(PrefKey.LAST_USER_ID) + "</account>");
			xml.append("<status>"+"1"+"</status>");
		}else{
			xml.append("<account>"+"</account>");
		}
		
		xml.append("</dns>");
		return xml.toString();
	}

	@Override
	public ResultBase lookup(String xml) {
		ResultBase result = null;
		PreferentialListEntity bankList = null;
		PreferentialItemEntity bank = null;
		// 将响应写入应用私有存储的 logo.txt
		FileOutputStream output = null;
		try {
			// MODE_PRIVATE truncates, so logo.txt holds only the latest reply after three
			// newlines; a write failure is only printed and parsing still goes on.
			output = context.openFileOutput("logo.txt",
					Context.MODE_PRIVATE);
			output.write("\n\n\n".getBytes());
			output.write(xml.getBytes());
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		
		XmlPullParser parser = XmlParsers.createParser(xml);
		// A reply the parser cannot be built from gets the same "16" error as one that fails while
		// parsing.
		if (parser == null) return new ErrorResult("16");

		try {
			// Moves past the prolog to the first start tag, so the loop begins on the root
			// element.
			parser.nextTag();
			int eventType = parser.getEventType();
			String tagName = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_DOCUMENT) {
					parser.nextTag();
				} else if (eventType == XmlPullParser.START_TAG) {
					// tagName tells the following TEXT events which field they fill; it is cleared
					// at every end tag, so whitespace between elements is not written into the
					// field that just closed.
					tagName = parser.getName();
					if ("bank_list".equals(tagName)) {
						bankList = new PreferentialListEntity();
					} else if ("bank".equals(tagName)) {
						bank = new PreferentialItemEntity();
					}
				} else if (eventType == XmlPullParser.TEXT) {
					String text = parser.getText();
					if ("id".equals(tagName)) {
						bank.setId(text);
					} else if ("name".equals(tagName)) {
						bank.setName(text);
					} else if ("logo".equals(tagName)) {
						// logo and opacity_logo each fill two fields, the full text and its last
						// segment: "img/b1.png" sets code to "img/b1.png" and label to "b1.png".
						bank.setCode(text);
						bank.setLabel(lastPathSegment(text));
					} else if ("opacity_logo".equals(tagName)) {
						bank.setRule(text);
						bank.setPeriod(lastPathSegment(text));
					} else if ("service".equals(tagName)) {
						bank.setScope(text);
					} else if ("type".equals(tagName)) {
						bank.setSortOrder(text);
					} else if ("spell".equals(tagName)) {
						bank.setDetail(text);
					} else if ("tel".equals(tagName)) {
						// tel and sms may repeat and each one is appended, while the single-value
						// fields above keep the last text seen.
						bank.getTags().add(text);
					} else if ("sms".equals(tagName)) {
						bank.getOptions().add(text);
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					tagName = parser.getName();
					if ("bank".equals(tagName)) {
						bankList.getItems().add(bank);
					}
					tagName = "";
				}
				eventType = parser.next();
			}
			// result stays null when the reply has no bank_list element.
			result = bankList;
		} catch (Exception e) {
			LogWriter.printLog(Log.WARN, logTag, e.toString());
			e.printStackTrace();
			return new ErrorResult("16");
		}

		return result;
	}
}
