/*
 * Builds an encrypted login request and parses the login reply into a BillDetailEntity. The
 * constructor stores the login parameters and generates a DES key; the setters for sex, mobile,
 * email, nickname, image URL and token must run before getKey or lookup to take effect. getKey
 * gzips and DES-encrypts the request XML with that key, RSA-encrypts the key itself and wraps both
 * in a signed envelope. lookup must run on the same instance, because it decrypts the reply body
 * with that key before parseBody maps the reply's elements onto the entity.
 */
package com.zalrorix.dallanex.parser;

import android.content.Context;
import android.util.Log;

import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.entity.DetailEntity;
import com.zalrorix.dallanex.encrypt.EncryptFactory;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.entity.BillDetailEntity;

import java.io.IOException;

import org.zalrorix.framework.parser.DataSource;
import org.zalrorix.framework.parser.XmlParsers;
import org.zalrorix.framework.result.ErrorResult;
import org.zalrorix.framework.result.ResultBase;
import org.zalrorix.framework.util.NetUtil;
import org.zalrorix.framework.util.StringUtil;
import org.zalrorix.framework.util.SystemIdentifier;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 账户登录请求服务.<br>
 */
public final class AccountLandParser extends DataSource {

	private String authCode = "";
	private String authType = "";
	private String openId = "";
	private String type = "";
	private String sex = "";
	private String mobile = "";
	private String email = "";
	private String nickname = "";
	private String imgUrl = "";
	private String channelId = "";
	private String token = "";
	private String code = "";
	private String isBind = "";
	private String yxbAccount;

	private Context context;

	/**
	 * Generated once per parser, so a reply can only be decrypted by the parser that built its
	 * request.
	 */
	private byte[] key = null;

	/**
	 * 账户登录请求参数。<br>
	 * 
	 * @param authCode 授权码
	 * @param authType 授权类型
	 * @param openId 用户id
	 * @param type qq：1，qq_blob：2，sina：3，其他原样传递
	 * @param code 登录标识符
	 */
	public AccountLandParser(Context context,String is_bind,String authcode, String authType, String type, String openId,String code, String yxbAccount) {
		super();
		this.context = context;
		this.authCode = authcode;
		this.authType = authType;
		// type must not be null, since equals is called on it directly; matching is
		// case-sensitive, so "QQ" is sent unchanged.
		if(type.equals("qq")){
			this.type = "1";
		} else if(type.equals("sina")){
			this.type = "3";
		} else if(type.equals("qq_blob")){
			this.type = "2";
		} else
			this.type = type;
		this.openId = openId;
		this.code = code;
		this.yxbAccount = yxbAccount;
		this.isBind = is_bind;
		
		key = EncryptFactory.generateDesKey();
	}

	@Override
	public String getKey() {
		// temp_value holds the outer envelope and builder the plain request; only builder's text
		// is compressed and encrypted.
		final StringBuffer temp_value = new StringBuffer();
		
		//--------------------------------------------------------------------------
		
		temp_value.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		
		//--------------------------------------------------------------------------	
		
		final StringBuffer builder = new StringBuffer();
		
		builder.append("<dns version=\"\">");
		builder.append("<mode>bi_1.4</mode>");
		// trace is the current time in milliseconds, so each call yields a different request and
		// signature.
		String trace = Long.toString( System.currentTimeMillis() );
		
		builder.append("<trace>");
		builder.append(trace);
		builder.append("</trace>");
		builder.append("<mobile_net_type>");
		builder.append( SystemIdentifier.getNetworkType() );
		builder.append("</mobile_net_type>");
		
		//--------------------------------------------------------------------------
		
		builder.append("<uuid>");
		builder.append( SystemIdentifier.getUniqueId() );
		builder.append("</uuid>");
		
		builder.append("<auth_type>");
		builder.append(authType);
		builder.append("</auth_type>");
		
		builder.append("<type>");
		builder.append(type);
		builder.append("</type>");
		
		builder.append("<openid>");
		builder.append(openId);
		builder.append("</openid>");
		
		builder.append("<auth_code>");
		builder.append(authCode);
		builder.append("</auth_code>");
		
		builder.append("<code>");
		builder.append(code);
		builder.append("</code>");
		
		builder.append("<sex>");
		builder.append(sex);
		builder.append("</sex>");
		
		builder.append("<yxb_account>");
		// StringBuffer.append writes the text "null" when yxbAccount is null.
		builder.append(yxbAccount);
		builder.append("</yxb_account>");
		
		// is_bind is left out entirely when isBind is null or empty, whereas mobile, email and
		// nickname below are always sent, possibly as empty elements.
		if(isBind != null && !isBind.equals("")){
			builder.append("<is_bind>");
			builder.append(isBind);
			builder.append("</is_bind>");
		}
		
		builder.append("<mobile>");
		if(StringUtil.isNotEmpty(mobile)){
			builder.append(mobile);
		} 
		builder.append("</mobile>");
		
		builder.append("<email>");
		if(StringUtil.isNotEmpty(email)){
			// Email and nickname are wrapped in CDATA so characters such as < or & in them do not
			// break the XML.
			builder.append("<![CDATA["+ email + "]]>");
		} 
		builder.append("</email>");
		
		builder.append("<nickname>");
		if(StringUtil.isNotEmpty(nickname)){
			builder.append("<![CDATA["+ nickname + "]]>");
		}  
		builder.append("</nickname>");
		
		builder.append("<img_url>");
		builder.append(imgUrl);
		builder.append("</img_url>");
		
		//--------------------------------------------------------------------------
		
		builder.append("<version>");
		builder.append( SystemIdentifier.getVersionName() );
		builder.append("</version>");
		
		AccountManager2 accountManager = AccountManager2.getInstance();
		// Account block: a current USER_ID is sent with status 0; otherwise a LAST_USER_ID is sent
		// with status 1; with neither, account is empty and no status element is written.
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
		
		
		// 明文请求含授权码，不写入日志
		LogWriter.printLog(Log.INFO, "AccountLandParser", "------- accountLandParser request built");
		
		
		String gzipString = builder.toString();
		String body = "";
		String secretKey = "";
		//--------------------------------------------------------------------------
		
		if (gzipString != null) {
			// The request is gzipped from its UTF-8 bytes and DES-encrypted; if gzipCompress
			// returns null, the uncompressed string is encrypted instead. An exception leaves
			// whichever of body and secretKey was not yet assigned as "", and the envelope is
			// still built.
			try {
				final byte[] desBytes = NetUtil.gzipCompress(gzipString.getBytes("UTF-8"));
				if (desBytes != null) {
					body = EncryptFactory.desEncrypt(key, desBytes);
				} else {
					body = EncryptFactory.desEncryptString(key, gzipString);
				}
				// The DES key travels in secretkey, RSA-encrypted with
				// EncryptFactory.getPublicKey(), so the receiver can recover it to decrypt body.
				secretKey = EncryptFactory.rsaEncrypt(EncryptFactory.getPublicKey(), key);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		temp_value.append("<secret>");
		temp_value.append("<head>");
		temp_value.append("<sign>");
		
		String sign = "";
		try {
			// The signature is EncryptFactory.sha1 over partner id, encrypted body and
			// EncryptFactory.getDesKey() concatenated in that order; on failure sign stays "" and
			// is sent empty.
			sign = EncryptFactory.sha1(EncryptFactory.getPartnerId() + body + EncryptFactory.getDesKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		temp_value.append( sign );
		
		//--------------------------------------------------------------------------
		
		temp_value.append("</sign>");
		temp_value.append("<publickey_version>");
		temp_value.append( EncryptFactory.getKeyVersion() );
		temp_value.append("</publickey_version>");
		temp_value.append("<secretkey>");
		temp_value.append(secretKey);
		temp_value.append("</secretkey>");
		temp_value.append("</head>");
		temp_value.append("<body>");
		temp_value.append(body);
		temp_value.append("</body>");
		temp_value.append("</secret>");
		
		//--------------------------------------------------------------------------
		
		LogWriter.printLog(Log.INFO, "AccountLandParser", "------- accountLandParser full content = " + temp_value.toString());
		
		return temp_value.toString();
	}

	@Override
	public ResultBase lookup(String packetContent) {
		

		// 这里对返回账户登录解析；报文可能为明文，不写入日志
		LogWriter.printLog(Log.INFO, "AccountLandParser", "------- AccountLand Parser received");
		
		final BillDetailEntity entity = new BillDetailEntity();
		
		ResultBase tmp = entity;
		
		// The entity is returned unless an ErrorResult replaces it.
		entity.setTime( this.token );
		
		// A non-empty reply without a <secret> element is parsed directly as an unencrypted body;
		// an empty reply, or one containing <secret>, goes through the envelope path.
		if (StringUtil.isNotEmpty(packetContent) && !packetContent.contains("<secret>")) {
			// 对未加密报文解析判断
			parseBody(packetContent, entity);
		} else {
			XmlPullParser xmlDoc = XmlParsers.createParser(packetContent);
			if (xmlDoc == null) return new ErrorResult("16");	
			String tag = null;
			
			try {
				int eventType = xmlDoc.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG: {
						tag = xmlDoc.getName();
						break;
					}
					case XmlPullParser.TEXT: {
						final String content = xmlDoc.getText();
						
						// Both this envelope result and a result inside the decrypted body set
						// payerName; whichever is read last wins.
						if( "result".equals(tag))
							entity.setPayerName(content);
						
						// The body text is DES-decrypted with this parser's key, gunzipped and
						// parsed; any failure there is reported and marks payerName "-1" while the
						// loop goes on.
						if ("body".equals(tag)) {
							final byte[] plainText;
							try {
								plainText = EncryptFactory.desDecryptBytes(key, content);
								final byte[] out = NetUtil.gzipDecompress(plainText);
								parseBody(new String(out), entity);
							} catch (Exception e) {
								LogWriter.reportException(context, "AccountLandParserpublic BaseEntity myParser packetContent = " + packetContent, e);
								entity.setPayerName("-1");
							}
						}
						
						break;
					}
					case XmlPullParser.END_TAG: {
						// Clearing tag on END_TAG keeps whitespace between elements from being
						// taken as a result or body value.
						tag = "";
						break;
					}
					}
					eventType = xmlDoc.next();
				}
			} catch (XmlPullParserException e) {
				LogWriter.reportException(context, "AccountLandParserpublic BaseEntity myParser packetContent = " + packetContent, e);
				e.printStackTrace();
				// Reading errors discard the partly filled entity and return ErrorResult("16").
				tmp = new ErrorResult("16");
			} catch (IOException e) {
				LogWriter.reportException(context, "AccountLandParserpublic BaseEntity myParser packetContent = " + packetContent, e);
				e.printStackTrace();
				tmp = new ErrorResult("16");
			}		
		}		
		
		return tmp;
	}
	
	/**
	 * 处理未加密的报文，其中含令牌，不写入日志
	 */
	private void parseBody(String packetContent , BillDetailEntity entity) {
		// Nothing happens when no parser can be created, so the entity stays as it was.
		XmlPullParser xmlDoc = XmlParsers.createParser(packetContent);
		if (xmlDoc != null) {
			LogWriter.printLog(Log.INFO, "AccountLandParser", "------- accountLandParser body received");
			// userPayInfo is the latest open_account entry; openid, auth_code, open_type and
			// open_nick texts apply to it and are dropped while it is still null.
			DetailEntity userPayInfo = null;
			
			try {
				int eventType = xmlDoc.getEventType();
				String tag = null;
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG: {
						tag = xmlDoc.getName();

						break;
					}

					case XmlPullParser.TEXT: {
						final String value = xmlDoc.getText();
						
						// Each reply tag is copied to one entity field as it stands, e.g. mobile
						// to cardNo, token to status and birth to signature; a tag matching none
						// is ignored.
						if( "result".equals(tag))
							entity.setPayerName(value);
						else if( "mobile".equals(tag))
							entity.setCardNo(value);
						else if( "email".equals(tag))
							entity.setCardHolder(value);
						else if( "flag".equals(tag))
							entity.setPhone(value);
						else if( "nickname".equals(tag))
							entity.setAmount(value);
						else if( "bind_name".equals(tag))
							entity.setBranchCode(value);
						else if( "sex".equals(tag))
							entity.setFee(value);
						else if( "id".equals(tag))
							entity.setChannel(value);
						else if( "img_url".equals(tag))
							entity.setBalance(value);
						else if( "token".equals(tag))
							entity.setStatus(value);
						else if( "type".equals(tag))
							entity.setRemark(value);
						else if( "nick_flag".equals(tag))
							entity.setMerchantNo(value);
						else if( "birth".equals(tag))
							entity.setSignature(value);
						else if( "constellation".equals(tag))
							entity.setErrorMsg(value);
						else if( "pass_status".equals(tag))
							entity.setExtra(value);
						
						else if( "openid".equals(tag) && userPayInfo != null)
							userPayInfo.setCode(value);
						else if( "auth_code".equals(tag) && userPayInfo != null)
							userPayInfo.setType(value);
						else if( "open_type".equals(tag) && userPayInfo != null)
							userPayInfo.setName(value);
						else if( "open_account".equals(tag)){
							// Each open_account starts a new DetailEntity appended to the entity,
							// e.g. open_account A, openid X, open_account B yields two details, A
							// with code X and B with no code set.
							userPayInfo = new DetailEntity();
							
							entity.addDetail(userPayInfo);
							userPayInfo.setPhone(value);
						}else if( "open_nick".equals(tag) && userPayInfo != null)
							userPayInfo.setAddress(value);
						else if( "shumi_token".equals(tag)){
							entity.setReqNo(value);
						}else if( "shumi_token_secret".equals(tag)){
							entity.setResultNo(value);
						}else if( "shumi_token_id".equals(tag)){
							entity.setShumiTokenId(value);
						}
						
						break;
					}

					case XmlPullParser.END_TAG: {
						tag = "";

						break;
					}
					}

					eventType = xmlDoc.next();
				}
			} catch (XmlPullParserException e) {
				LogWriter.reportException(context, "AccountLandParserpublic BaseEntity myParserResultBody", e);
				e.printStackTrace();
				// A parse error marks payerName "-1" but keeps the fields already copied.
				entity.setPayerName("-1");
			} catch (IOException e) {
				LogWriter.reportException(context, "AccountLandParserpublic BaseEntity myParserResultBody", e);
				e.printStackTrace();
				entity.setPayerName("-1");
			}
		}
	}
	
	/**
	 * sex must not be null; the literals "男" and "女" become "0" and "1", and any other text is
	 * sent unchanged.
	 */
	public void setSex(String sex) {
		if( sex.equals("男") )
			this.sex = "0";
		else if( sex.equals("女") )
			this.sex = "1";
		else
			this.sex = sex;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}
	
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	
	/**
	 * token is not sent in the request; lookup copies it into the result entity's time field.
	 */
	public void setToken(String token) {
		this.token = token;
	}
}
