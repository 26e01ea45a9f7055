/*
 * Builds the encrypted sync request and parses the server's reply about which data types to sync.
 * The constructor fixes the type list to sms_cloud and creates one key with
 * EncryptFactory.generateDesKey. getKey sends that key RSA-encrypted in the head and uses it to
 * encrypt the gzipped body. lookup uses the same key to decrypt the reply body, so a reply can
 * only be read by the instance that built its request. Parsed result codes and count values are
 * collected in a CheckDirectionResult.
 */
package com.zalrorix.dallanex.dataSync;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.zalrorix.dallanex.encrypt.EncryptFactory;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import java.io.IOException;
import java.io.StringWriter;
import java.security.PublicKey;
import java.util.LinkedList;

import org.zalrorix.framework.parser.DataSource;
import org.zalrorix.framework.parser.XmlParsers;
import org.zalrorix.framework.result.ErrorResult;
import org.zalrorix.framework.result.ResultBase;
import org.zalrorix.framework.util.NetUtil;
import org.zalrorix.framework.util.StringUtil;
import org.zalrorix.framework.util.SystemIdentifier;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public final class CheckDirectionParser extends DataSource {

	/**
	 * Used only as the context passed to LogWriter.logWithReport when parsing or building fails.
	 */
	private Context                 context          = null;
	/**
	 * Matched against the most recent start tag while reading text; the text of a result element
	 * becomes the entity's result code.
	 */
	private final String            resultTag        = "result";
	/**
	 * The text of each count element is passed to addEntry, so three count elements produce three
	 * entries.
	 */
	private final String            countTag         = "count";

	/**
	 * Set once per instance; getKey encrypts with it and lookup decrypts with it, so it must not
	 * change between the two calls.
	 */
	private byte[]                  key              = null;
	/**
	 * Drives both the meta header field and the data elements of the body, one data element per
	 * type.
	 */
	private LinkedList<String>      metaTypes        = new LinkedList<String>();
	
	public CheckDirectionParser(Context context) {
		this.context = context;

		// 目前只支持短信同步
		metaTypes.add("sms_cloud");
		
		key              = EncryptFactory.generateDesKey();
		LogWriter.printLog(Log.DEBUG, "DataSyncCheckDirectionParser", "generateKey : " + key);
	}

	/**
	 * Walks plain reply XML by pull events, remembering the last start tag. For example,
	 * <r><result>0</result><count>sms_cloud</count></r> sets result code "0" and adds one entry
	 * "sms_cloud". If no parser is created, nothing happens; on a parse error, what was read so
	 * far stays in the entity.
	 */
	private void parseCheckResult(String content, CheckDirectionResult entity) {
		XmlPullParser parser = XmlParsers.createParser(content);
		if (parser != null) {
			try {
				String currentTag = null;
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						currentTag = parser.getName();
						break;
					case XmlPullParser.END_TAG:
						// Clearing the tag here keeps whitespace text between elements from being
						// taken as another result or count value.
						currentTag = "";
						break;
					case XmlPullParser.TEXT:
						String value = parser.getText();
						if (resultTag.equals(currentTag)) {
							entity.setResultCode(value);
						} else if (countTag.equals(currentTag)) {
							entity.addEntry(value);
						}
						break;
					}
					eventType = parser.next();
				}
			} catch (XmlPullParserException e) {
				LogWriter.logWithReport(context, Log.ERROR,"DataSyncCheckDirectionParser", StackTraces.stackTraceToString(e), false);
			} catch (IOException e) {
				LogWriter.logWithReport(context, Log.ERROR,"DataSyncCheckDirectionParser", StackTraces.stackTraceToString(e), false);
			}
		}
	}

	/**
	 * Writes one data element per meta type, each with a fixed count of 1 and no enclosing root.
	 * With the single sms_cloud type, the XML declaration is followed by
	 * <data><data_type>sms_cloud</data_type><count>1</count></data>. Returns "" rather than null
	 * if the serializer fails.
	 */
	private String buildBodyXml() {
		StringWriter r = new StringWriter();
		XmlSerializer serializer = Xml.newSerializer();
		try {
			serializer.setOutput(r);
			serializer.startDocument("utf-8", null);
			for (int i = 0; i < metaTypes.size(); i++) {
				serializer.startTag("", "data");
				serializer.startTag("", "data_type");
				serializer.text(metaTypes.get(i));
				serializer.endTag("", "data_type");

				serializer.startTag("", "count");
				serializer.text("1");
				serializer.endTag("", "count");
				serializer.endTag("", "data");
			}
			serializer.endDocument();

			LogWriter.printLog(Log.DEBUG, "DataSyncCheckDirectionParser", "generateBodyText : " + r.toString());
			return  r.toString();
		} catch (Exception e) {
			LogWriter.logWithReport(context, Log.ERROR,"DataSyncCheckDirectionParser", StackTraces.stackTraceToString(e), false);
			e.printStackTrace();
		}

		LogWriter.printLog(Log.DEBUG, "DataSyncCheckDirectionParser", "generateBodyText : " + null);
		return "";
	}

	/**
	 * Builds the whole request as sync, then head, then body. The head holds the device id
	 * prefixed with "uuid:", the os, the version, an empty account, the network type, the meta
	 * list, the current time as trace, the encrypted key, and an auth block with the app key and
	 * sign. Returns null if any step throws.
	 */
	@Override
	public String getKey() {
		StringWriter r = new StringWriter();
		XmlSerializer serializer = Xml.newSerializer();
		try {
			serializer.setOutput(r);
			serializer.startDocument("utf-8", null);
			serializer.startTag("", "sync");
			// ## HEAD ##
			serializer.startTag("", "head");
			{
				serializer.startTag("", "device_id");
				serializer.text("uuid:" + SystemIdentifier.getUniqueId());
				serializer.endTag("", "device_id");

				serializer.startTag("", "os");
				serializer.text("android");
				serializer.endTag("", "os");

				serializer.startTag("", "version");
				serializer.text(SystemIdentifier.getVersionName());
				serializer.endTag("", "version");

				serializer.startTag("", "account");
				serializer.text("");
				serializer.endTag("", "account");
				
				serializer.startTag("", "net_type");
				serializer.text(SystemIdentifier.getNetworkType());
				serializer.endTag("", "net_type");

				serializer.startTag("", "meta");
				// With the one type added in the constructor, the loop yields "sms_cloud".
				String metatype = "";
				for (int i = 0; i < metaTypes.size(); i++) {
					if (StringUtil.isEmpty(metatype)) {
						metatype = metatype + metaTypes.get(i);
					} else {
						metatype = ";" + metatype + metaTypes.get(i);
					}
				}
				serializer.text(metatype);
				serializer.endTag("", "meta");

				serializer.startTag("", "trace");
				serializer.text("" + System.currentTimeMillis());
				serializer.endTag("", "trace");

				serializer.startTag("", "secret_key");
				// The instance key goes out encrypted under EncryptFactory's public key; the body
				// below and the reply body in lookup both use the unencrypted key.
				PublicKey pubkey = EncryptFactory.getPublicKey();
				LogWriter.printLog(Log.INFO, "DataSyncCheckDirectionParser", "3DES key original " + key);
				String encryptKey = EncryptFactory.rsaEncrypt(pubkey, key);
				LogWriter.printLog(Log.INFO, "DataSyncCheckDirectionParser", "3DES key encrypt " + encryptKey);
				serializer.text(encryptKey);
				serializer.endTag("", "secret_key");

				serializer.startTag("", "auth");
				serializer.startTag("", "app_key");
				serializer.text(EncryptFactory.getPartnerId());
				serializer.endTag("", "app_key");

				String des = "";
				// buildBodyXml returns "" rather than null on failure, so this branch runs in
				// every case.
				String bodyContent = buildBodyXml();
				if (bodyContent != null) {
					// Drops everything up to the first '>', which is the declaration written by
					// startDocument, so only the data elements are compressed. For "" the index is
					// -1 and substring(0) leaves "".
					bodyContent = bodyContent.substring(bodyContent.indexOf(">") + 1);
					byte[] bodyBytes = NetUtil.gzipCompress(bodyContent.getBytes());
					// If gzipCompress returns null, the plain body string is encrypted instead.
					if(bodyBytes != null){
						des = EncryptFactory.desEncrypt(key, bodyBytes);
					} else {
						des = EncryptFactory.desEncryptString(key, bodyContent);
					}
					
					// decrypts the body again; the result is not used
					byte[] bs = EncryptFactory.desDecryptBytes(key, des);
					byte[] bs2 = NetUtil.gzipDecompress(bs);
					String str = new String(bs2);
					str += "zyc";
				}
				serializer.startTag("", "sign");
				// The sign is SHA-1 over the partner id, the encrypted body and
				// EncryptFactory.getDesKey(), joined in that order; it must be computed from the
				// same des string that is written into the body.
				serializer.text(EncryptFactory.sha1(EncryptFactory.getPartnerId() + des + EncryptFactory.getDesKey()));
				serializer.endTag("", "sign");
				serializer.endTag("", "auth");
				serializer.endTag("", "head");

				// ## Body ##
				serializer.startTag("", "body");
				serializer.text(des);
				serializer.endTag("", "body");

				serializer.endTag("", "sync");
				serializer.endDocument();
				LogWriter.printLog(Log.DEBUG, "DataSyncCheckDirectionParser", "getContent : " + r.toString());
				return r.toString();
			}
		} catch (Exception e) {
			LogWriter.logWithReport(context, Log.ERROR,"DataSyncCheckDirectionParser", StackTraces.stackTraceToString(e), false);
			e.printStackTrace();
		} finally {
			// Because a return inside finally replaces the earlier one, a failed close yields null
			// even after the document was built.
			try {
				r.close();
			} catch (Exception ex1) {
				LogWriter.printLog(Log.DEBUG, "DataSyncCheckDirectionParser", "getContent : " + null);
				return null;
			}
		}

		// Reached only after an exception while building the document.
		LogWriter.printLog(Log.DEBUG, "DataSyncCheckDirectionParser", "getContent : " + null);
		return null;
	}

	/**
	 * If content is empty or lacks "<secret>", it is read as an envelope: result text sets the
	 * code directly, and body text is DES-decrypted with this instance's key, gunzipped and parsed
	 * into the same entity. Content containing "<secret>" is parsed directly as plain reply XML.
	 * Failure to create a parser, or a pull parse error, returns ErrorResult("16") and discards
	 * the partly filled entity.
	 */
	@Override
	public ResultBase lookup(String content) {
		CheckDirectionResult entity = new CheckDirectionResult();
		if (!StringUtil.isNotEmpty(content) || !content.contains("<secret>")) {
			XmlPullParser parser = XmlParsers.createParser(content);
			if (parser == null) {
				return new ErrorResult("16");
			} else {
				try {
					String currentTag = null;
					int eventType = parser.getEventType();
					while (eventType != XmlPullParser.END_DOCUMENT) {
						switch (eventType) {
						case XmlPullParser.START_TAG:
							currentTag = parser.getName();
							break;
						case XmlPullParser.END_TAG:
							currentTag = "";
							break;
						case XmlPullParser.TEXT:
							String value = parser.getText();
							if (resultTag.equals(currentTag)) {
								entity.setResultCode(value);
							} else if ("body".equals(currentTag)) {
								try {
									byte[] bs = EncryptFactory.desDecryptBytes(key, value);
								    byte[] bs2 = NetUtil.gzipDecompress(bs);
								    String content2 = new String(bs2);
									// A result element inside the body overwrites a code set
									// earlier from the envelope's result, because both write to
									// the same entity.
									parseCheckResult(content2, entity);
								} catch (Exception e) {
									LogWriter.logWithReport(context, Log.ERROR,"DataSyncCheckDirectionParser", StackTraces.stackTraceToString(e), false);
									// A body that cannot be decrypted or decompressed marks the
									// entity with "-1", and parsing of the envelope continues.
									entity.setResultCode("-1");
								}
							}
							break;
						}
						eventType = parser.next();
					}
				} catch (XmlPullParserException e) {
					LogWriter.logWithReport(context, Log.ERROR,"DataSyncCheckDirectionParser", StackTraces.stackTraceToString(e), false);
					return new ErrorResult("16");
				} catch (IOException e) {
					LogWriter.logWithReport(context, Log.ERROR,"DataSyncCheckDirectionParser", StackTraces.stackTraceToString(e), false);
					return new ErrorResult("16");
				}
			}
		} else {
			parseCheckResult(content, entity);
		}
		return entity;
	}
}
