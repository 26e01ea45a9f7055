/*
 * Builds the XML request body for a preferential list query and parses the reply into a PageEntity
 * of items. getKey combines the constructor's item id, mobile number and is_index flag with device
 * fields, the stored user token and the account block. lookup reads the page-level result and
 * amount values. It turns each surround_preferential element into a PreferentialInfo and each
 * bank_preferential element into a PromoteItem, adding it to the page at its end tag. Only one
 * item is under construction at a time; it is tracked through mpi and type, which are reset when
 * the item closes.
 */
package com.zalrorix.dallanex.parser;

import android.content.Context;
import android.util.Log;

import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.entity.PageEntity;
import com.zalrorix.dallanex.holder.IntHolder;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.my.PreferentialBase;
import com.zalrorix.dallanex.my.PreferentialInfo;
import com.zalrorix.dallanex.my.PromoteItem;
import com.zalrorix.dallanex.NumberChecks;

import java.io.IOException;

import org.zalrorix.framework.parser.DataSource;
import org.zalrorix.framework.parser.XmlParsers;
import org.zalrorix.framework.result.ErrorResult;
import org.zalrorix.framework.result.ResultBase;
import org.zalrorix.framework.util.StringUtil;
import org.zalrorix.framework.util.SystemIdentifier;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class PreferentialListRequest extends DataSource {

	private String logTag = "MyPreferentialParser";
	
	private String itemId = ""; // 上传的itemId
	private String mobileNumber = "";
	private Context context = null;
	/**
	 * The value is sent verbatim as is_index. The constructor always overwrites the default of 1,
	 * and a null argument is appended as the text null.
	 */
	private String isIndex = "1";//是否是首页
	
	public PreferentialListRequest(String itemId, String mobileNumber,
			Context context, String isIndex) {
		super();
		this.itemId = itemId;
		this.mobileNumber = mobileNumber;
		this.context = context;
		this.isIndex = isIndex;
	}

	@Override
	public final String getKey( ) {
		StringBuffer upMessage = new StringBuffer();
		upMessage.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		upMessage.append("<dns version=\"\">");
		upMessage.append("<mode>bi_6.3</mode>");

		upMessage.append("<trace>");
		long time = System.currentTimeMillis();
		upMessage.append(String.valueOf(time));
		upMessage.append("</trace>");

		upMessage.append("<mobile_net_type>");
		upMessage.append(SystemIdentifier.getNetworkType());
		upMessage.append("</mobile_net_type>");

		upMessage.append("<uuid>");
		upMessage.append(SystemIdentifier.getUniqueId());
		upMessage.append("</uuid>");

		upMessage.append("<mobile_number>");
		upMessage.append(this.mobileNumber);
		upMessage.append("</mobile_number>");

		upMessage.append("<id>");
		upMessage.append(itemId);
		upMessage.append("</id>");
		AccountManager2 accountManager = AccountManager2.getInstance();

		// The token is read from the stored user values each time getKey runs, not passed in
		// through the constructor.
		upMessage.append("<token>");
		upMessage.append(accountManager.getUserValue(PrefKey.KEY_USER_TOKEN));
		upMessage.append("</token>");

		upMessage.append("<version>");
		upMessage.append(SystemIdentifier.getVersionName());
		upMessage.append("</version>");
		
		AccountManager2 accountManager2 = AccountManager2.getInstance();
		// USER_ID wins with status 0, else LAST_USER_ID is sent with status 1, else an empty
		// account element is written with no status.
		if (StringUtil.isNotEmpty(accountManager2.getUserValue(PrefKey.USER_ID))) {
			upMessage.append("<account>");
			upMessage.append(accountManager2.getUserValue(PrefKey.USER_ID));
			upMessage.append("</account>");
			upMessage.append("<status>");
			upMessage.append("0");
			upMessage.append("</status>");
		} else if (StringUtil.isEmpty(accountManager2.getUserValue(PrefKey.USER_ID)) &&
				StringUtil.isNotEmpty(accountManager2.getUserValue(PrefKey.LAST_USER_ID))) {
			upMessage.append("<account>");
			upMessage.append(String.valueOf(accountManager2.getUserValue(PrefKey.LAST_USER_ID)));
			upMessage.append("</account>");
			upMessage.append("<status>");
			upMessage.append("1");
			upMessage.append("</status>");
		} else {
			upMessage.append("<account>");
			upMessage.append("</account>");
		}
		upMessage.append("<is_index>");
		upMessage.append(isIndex);
		upMessage.append("</is_index>");
		upMessage.append("</dns>");
		// 上送内容含token，不写入日志
		LogWriter.printLog(Log.INFO, "netlog", "get pro list up");

		return upMessage.toString();

	}

	@Override
	public final ResultBase lookup(final String packetContent) {
		// The raw reply is logged before parsing, so it appears in the log even when it later
		// fails to parse.
		LogWriter.printLog(Log.INFO, "netlog", "get pro list resb: "+packetContent);
		ResultBase resb = null;
		String tagName = null;
		PreferentialBase mpi = null;
		PageEntity page = new PageEntity(); // 创建页面对象
		IntHolder type = null;
		resb = page;

		XmlPullParser pullParser = XmlParsers.createParser(packetContent);
		if (pullParser == null) {
			resb = new ErrorResult("16");
		} else {
			try {
				int eventType = pullParser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT: // 解析到文档开始标记
						break;
					case XmlPullParser.START_TAG: // 解析到标签开始标记
						tagName = pullParser.getName();
						// The two item tags pick the concrete class and state:
						// surround_preferential gives a PreferentialInfo with state 0, and
						// bank_preferential gives a PromoteItem with state 1.
						if ("surround_preferential".equals(tagName)) {
							type = new IntHolder(0);
							mpi = new PreferentialInfo();
							mpi.setState(0);
						} else if ("bank_preferential".equals(tagName)) {
							type = new IntHolder(1);
							mpi = new PromoteItem();
							mpi.setState(1);
						}
						break;
					case XmlPullParser.TEXT: // 读取到文本内容信息
						String temp = pullParser.getText();
						// result and amount are page-level fields and are read whether or not an
						// item is open.
						if ("result".equals(tagName)) {
							page.setTotal(temp);
						}
						if ("amount".equals(tagName)) {
							// amount becomes the page number only when it passes
							// NumberChecks.isInteger; for example, 3 gives page 3 while 3a gives
							// 0.
							if (NumberChecks.isInteger(temp)) {
								page.setPageNo(Integer.parseInt(temp));
							} else {
								page.setPageNo(0);
							}
						}
						
						// Text outside any item stops here, so item fields appearing at page level
						// are ignored.
						if (type == null && mpi == null) {
							break;
						}
						// The concrete class decides the mapping. PromoteItem takes id,
						// is_collection, bank_id, name and info. PreferentialInfo takes id,
						// bank_id, name, info, distance, thumbnail, discount and activity_date.
						// Each value goes through the setter shown, not one that matches the tag
						// name.
						if (mpi instanceof PromoteItem) {
							PromoteItem pi = (PromoteItem) mpi;
							if (pi != null && temp != null) {
								if ("id".equals(tagName)) {
									pi.setHeadline(temp);
								} else if ("is_collection".equals(tagName)) {
									pi.setDisplayMode(temp);
								} else if ("bank_id".equals(tagName)) {
									pi.setImageLink(temp);
								} else if ("name".equals(tagName)) {
									pi.setDetailLink(temp);
								} else if ("info".equals(tagName)) {
									pi.setSummary(temp);
								} 
							}
						} else if (mpi instanceof PreferentialInfo) {
							PreferentialInfo pi = (PreferentialInfo) mpi;
							if (pi != null && temp != null) {
								if ("id".equals(tagName)) {
									pi.setHeadline(temp);
								} else if ("bank_id".equals(tagName)) {
									pi.setImageLink(temp);
								} else if ("name".equals(tagName)) {
									pi.setDetailLink(temp);
								} else if ("info".equals(tagName)) {
									pi.setSummary(temp);
								} else if ("distance".equals(tagName)) {
									pi.setExpireTime(temp);
								} else if ("thumbnail".equals(tagName)) {
									pi.setCategoryId(temp);
								} else if ("discount".equals(tagName)) {
									pi.setTitle(temp);
								} else if ("activity_date".equals(tagName)) {
									pi.setAddress(temp);
								}
							}
						} 
						break;

					case XmlPullParser.END_TAG: // 解析到标签结束标记
						String tagend = pullParser.getName();
						// Closing either item tag appends the current item to the page and clears
						// mpi and type, so text after it is not attributed to the finished item.
						if ("surround_preferential".equals(tagend) || "bank_preferential".equals(tagend)) {
							page.addItem(mpi);
							mpi = null;
							type = null;
						}
						// tagName is cleared on every end tag so whitespace between elements
						// matches no field.
						tagName = "";
						break;
					default:
						break;
					}
					eventType = pullParser.next();
				}
			} catch (XmlPullParserException e) {
				LogWriter.printLog(Log.WARN, logTag, e.toString());
				e.printStackTrace();
				// Any pull-parser or IO failure replaces the partly filled page with ErrorResult
				// 16.
				resb = new ErrorResult("16");
			} catch (IOException e) {
				LogWriter.printLog(Log.WARN, logTag, e.toString());
				e.printStackTrace();
				resb = new ErrorResult("16");
			}
		}

		return resb;
	}
}
