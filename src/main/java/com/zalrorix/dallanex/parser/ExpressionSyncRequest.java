/*
 * Builds the XML request body for an expression sync and parses the reply into a
 * MyMoneyRegexEntity. getKey serializes fixed client fields, the account and the locally stored
 * variable version inside a dns root. lookup walks the reply with a pull parser, builds one
 * RegexVariable per expressions element, collects them on the entity and hands the collected rules
 * to MyMoneyManager.saveVariables. Both methods read shared singletons (AccountManager2,
 * MyMoneyManager) rather than instance state, and any parse failure is reported as ErrorResult
 * with code 16.
 */
package com.zalrorix.dallanex.parser;

import android.content.Context;
import android.util.Xml;

import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.encrypt.EncryptFactory;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;
import com.zalrorix.dallanex.myMoney.MyMoneyRegexEntity;
import com.zalrorix.dallanex.myMoney.RegexVariable;

import java.io.IOException;
import java.io.StringWriter;

import org.zalrorix.framework.parser.DataSource;
import org.zalrorix.framework.parser.XmlParsers;
import org.zalrorix.framework.result.ErrorResult;
import org.zalrorix.framework.result.ResultBase;
import org.zalrorix.framework.util.StringUtil;
import org.zalrorix.framework.util.SystemIdentifier;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public final class ExpressionSyncRequest extends DataSource {

	private Context context = null;
	/**
	 * lookup matches these element names case-sensitively against the current tag, while the
	 * expressions element itself is matched case-insensitively there instead.
	 */
	private final String resultTag = "result";
	private final String idTag = "id";
	private final String statusTag = "status";
	private final String hisIdTag = "his_id";
	private final String nameTag = "name";
	private final String expressionTag = "expression";
	private final String expressionsTag = "expressions";

	public ExpressionSyncRequest(Context context) {
		super();
		this.context = context;
	}

	/** 上送参数拼装 */
	@Override
	public final String getKey() {
		// The XmlSerializer writes into this StringWriter, and the text is only read out after
		// endDocument has closed all tags and flushed the output.
		StringWriter writer = new StringWriter();
		XmlSerializer xmlSerializer = Xml.newSerializer();
		String result = null;
		try {
			xmlSerializer.setOutput(writer);
			xmlSerializer.startDocument("utf-8", null);
			xmlSerializer.startTag("", "dns");
			// 1. 接口类型
			xmlSerializer.startTag("", "mode");
			xmlSerializer.text("bi_5.7");
			xmlSerializer.endTag("", "mode");
			// 2. trace
			xmlSerializer.startTag("", "trace");
			// trace is the current epoch time in milliseconds, such as 1343627791815, so
			// consecutive calls normally produce different bodies.
			xmlSerializer.text(String.valueOf(System.currentTimeMillis()));
			xmlSerializer.endTag("", "trace");
			// 3. uuid
			xmlSerializer.startTag("", "uuid");
			xmlSerializer.text(SystemIdentifier.getUniqueId());
			xmlSerializer.endTag("", "uuid");
			// 4. 网络类型
			xmlSerializer.startTag("", "mobile_net_type");
			xmlSerializer.text(SystemIdentifier.getNetworkType());
			xmlSerializer.endTag("", "mobile_net_type");
			// 5. 渠道号
			xmlSerializer.startTag("", "channel");
			xmlSerializer.text(SystemIdentifier.getChannel());
			xmlSerializer.endTag("", "channel");
			// 6. 版本号
			xmlSerializer.startTag("", "version");
			xmlSerializer.text(SystemIdentifier.getVersionName());
			xmlSerializer.endTag("", "version");
			// 7. 账号和标记
            AccountManager2 accountManager = AccountManager2.getInstance();
            // Account selection: a non-empty USER_ID is sent with status 0; otherwise a non-empty
            // LAST_USER_ID is sent with status 1; if both are empty only an empty account element
            // is written and no status element appears.
            if (StringUtil.isNotEmpty(accountManager.getUserValue(PrefKey.USER_ID))) {
                // 登录过
            	xmlSerializer.startTag("", "account");
            	xmlSerializer.text(accountManager.getUserValue(PrefKey.USER_ID));
            	xmlSerializer.endTag("", "account");
            	xmlSerializer.startTag("", "status");
            	xmlSerializer.text("0");
            	xmlSerializer.endTag("", "status");
            } else if (StringUtil.isEmpty(accountManager.getUserValue(PrefKey.USER_ID)) &&
    				StringUtil.isNotEmpty(accountManager.getUserValue(PrefKey.LAST_USER_ID))) {
                // 未登陆过了
            	xmlSerializer.startTag("", "account");
            	xmlSerializer.text(String.valueOf(accountManager.getUserValue(PrefKey.LAST_USER_ID)));
            	xmlSerializer.endTag("", "account");
            	xmlSerializer.startTag("", "status");
            	xmlSerializer.text("1");
            	xmlSerializer.endTag("", "status");
            } else {
                xmlSerializer.startTag("", "account");
            	xmlSerializer.text("");
            	xmlSerializer.endTag("", "account");
            }
            
            
            // 本地最大版本号
            xmlSerializer.startTag("", "localmaxhisid");
            // localmaxhisid carries whatever getVariableVersion returns; no default is substituted
            // here when it is empty.
            MyMoneyManager mmm = MyMoneyManager.getInstance();
            xmlSerializer.text(mmm.getVariableVersion());
            xmlSerializer.endTag("", "localmaxhisid");
			
			xmlSerializer.endTag("", "dns");
			xmlSerializer.endDocument();
			// This line is reached only if every serializer call succeeded; any exception above
			// leaves result null, so callers get null instead of a partial document.
			result = writer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				writer.close();
			} catch (Exception e) {
				// A failure while closing the writer also discards the already built body and
				// returns null.
				result = null;
			}
		}
		
		return result;
	}

	/** 构造返回参数 */
	@Override
	public final ResultBase lookup(final String packetContent) {
		// resb starts as the entity being filled and is replaced by ErrorResult 16 only when the
		// parser cannot be created or parsing throws.
		ResultBase resb = null;
        long tempVariableId = 0;
        int tempStatus = 0;
        long hisId = 0;
		MyMoneyRegexEntity mme = new MyMoneyRegexEntity();
		resb = mme;
		XmlPullParser pullParser = XmlParsers.createParser(packetContent);
		// A null parser yields the error result without calling saveVariables.
		if (pullParser == null) {
			resb = new ErrorResult("16");
		} else {
			try {
				int eventType = pullParser.getEventType();
				RegexVariable regexVariable = null;
				String tagName = null;
				// This is a single-pass pull loop: tagName remembers the most recent start tag so
				// the TEXT event that follows knows which field it belongs to.
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						tagName = pullParser.getName();
						if (tagName.equalsIgnoreCase("expressions")) {
							// Each expressions start tag begins a fresh RegexVariable, and the id,
							// status, his_id, name and expression texts that follow fill it until
							// the matching end tag.
							regexVariable = new RegexVariable();
						}
						break;
					case XmlPullParser.TEXT: 
						String temp = pullParser.getText();
						if (resultTag.equals(tagName)) {
							mme.setRank(temp);
						} else if (idTag.equals(tagName)) {
							// Non-numeric ids fall back to 0 rather than aborting the parse, so
							// the text abc gives variable id 0; status and his_id below follow the
							// same rule.
							try {
								tempVariableId = Long.valueOf(temp);
							} catch(Exception e) {
								tempVariableId = 0;
							}
							regexVariable.setVariableId(tempVariableId);
						} else if (statusTag.equals(tagName)) {
							try {
								tempStatus = Integer.valueOf(temp);
							} catch (Exception e) {
								tempStatus = 0;
							}
							regexVariable.setStatus(tempStatus);
						} else if (hisIdTag.equals(tagName)) {
							try {
								hisId = Long.valueOf(temp);
							} catch (Exception e) {
								hisId = 0;
							}
							regexVariable.setVersion(hisId);
						} else if (nameTag.equals(tagName)) {
							regexVariable.setName(temp);
						} else if (expressionTag.equals(tagName)) {
                            try {
                                EncryptFactory.desDecrypt(
                                        "PLACEHOLDER_DES_KEY".getBytes(),
                                        temp);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            regexVariable.setExpression(temp);
						}
						break;
					case XmlPullParser.END_TAG: // 解析到标签结束标记
						tagName = pullParser.getName();

						if (tagName.equalsIgnoreCase("expressions")) {
							// The finished variable is added at its closing expressions tag, so a
							// reply with two expressions elements yields two rules in document
							// order.
							mme.addRule(regexVariable);
						}
						// Clearing tagName means whitespace text between elements, such as a
						// newline after the closing id tag, matches no field and cannot overwrite
						// a value.
						tagName = "";
						break;
					default:
						break;
					}
					eventType = pullParser.next();
				}
				// Rules are persisted only after the whole reply has parsed without a pull-parser
				// exception; a reply that fails midway saves nothing and returns ErrorResult 16.
				MyMoneyManager mmm = MyMoneyManager.getInstance();
				mmm.saveVariables(mme.getRules());
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				resb = new ErrorResult("16");
			} catch (IOException e) {
				e.printStackTrace();
				resb = new ErrorResult("16");
			}
		}

		return resb;
	}

	private String sampleXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
			"<dns><trace>1343627791815</trace><result>0</result>" +
			"<expressions><id>390729</id><status>0</status><his_id>390741</his_id><name>PTITLE</name><expression>.*\\(\\d+/\\d+\\)</expression>" +
			"</expressions >" +
			"<expressions><id>390728</id><status>0</status><his_id>390743</his_id><name>PNUM</name><expression>123123</expression>" +
			"</expressions></dns>";
}
