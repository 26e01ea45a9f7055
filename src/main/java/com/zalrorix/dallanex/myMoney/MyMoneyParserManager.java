/*
 * Turns bank SMS messages into account or bill records by matching each message against the regex
 * templates stored for its sender. findRecord loads and caches the templates for a numeric sender
 * and returns the first whose expanded pattern finds a match. parseRecord then extracts a
 * ###-separated list of key:::value pairs from the body. By template type, it either fills an
 * AccountRecord for income or outcome, or hands the text to parseBill. Pattern expansion and
 * extraction use a parser class loaded at construction from a separately installed package when
 * its signature matches the app's, and use the bundled MyMoneySmsParser otherwise or when a
 * reflective call fails. The date, amount and description holders are instance fields rewritten by
 * every parse, so calls on one instance must not overlap.
 */
package com.zalrorix.dallanex.myMoney;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.card.ContextHolder;
import com.zalrorix.dallanex.card2.Record;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;
import com.zalrorix.dallanex.myMoney.bill.BillRecord;
import com.zalrorix.dallanex.myMoney.bill.CardTemplate;
import com.zalrorix.dallanex.yxbutil.StackTraces;
import org.zalrorix.framework.util.StringUtil;

import dalvik.system.PathClassLoader;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.regex.Matcher;

/**
 * 短信解析引擎
 */

public final class MyMoneyParserManager extends ContextHolder
{

	/**
	 * The replaceTmp(String) and matchRegEx(String,String,String) methods of the loaded parser
	 * class. They are assigned, together with parserInstance, only after both lookups succeed, and
	 * are used only while parserMode is myMoneyNetParser.
	 */
	private Method replaceMethod 	= null;
	private Method matchMethod = null;
	/**
	 * The template matched by the latest findRecord. It is cleared whenever findRecord matches
	 * nothing and before parseRecord returns a result.
	 */
	private CardTemplate lastRecord = null;
	private  MyMoneySmsParser regexHelper;
	/**
	 * Set by the constructor to myMoneyNetParser (use the reflected methods) or myMoneyLocalParser
	 * (use regexHelper); matchesRule and extractValue branch on it.
	 */
	private String parserMode = "myMoneyNetParser";
	private Object parserInstance = null;

	/**
	 * firstDate holds the transaction or bill date and secondDate the repayment date read from the
	 * hk* keys. Each parse first fills them from the message date and then overwrites fields with
	 * whatever date keys the message yields.
	 */
	DateFields firstDate = new DateFields(this, (byte) 0); //账单中获取的日期的缓存
	DateFields secondDate = new DateFields(this, (byte) 0);
	/**
	 * The description and amount holders start empty on every parse call, so a value a message
	 * leaves out is never taken from the message parsed before it.
	 */
	private PaymentDetail descriptions = new PaymentDetail(this, (byte) 0);//描述的一个缓存
	/**
	 * primaryAmount collects the money, currency and unit keys, secondAmount the *1 keys and
	 * thirdAmount the *2 keys. The account path reads only the second and third.
	 */
	private Money primaryAmount = new Money(this);
	private Money secondAmount = new Money(this);
	private Money thirdAmount = new Money(this);

	/**
	 * Shared by all instances and filled by the first constructor that finds them null.
	 * currencyName, channelName and findKeyword read them.
	 */
	private static HashMap<String, String> CURRENCY_NAMES = null; //名称缓存
	private static HashMap<String, String> CHANNEL_NAMES = null;
	private static LinkedList<String> CHANNEL_KEYWORDS = null;
	/**
	 * Loaded once per process when the signature check passes. Later instances reuse it and only
	 * create their own instance and method handles.
	 */
	private static Class<?> parserClass = null;


	public MyMoneyParserManager()
	{
		// Maps codes, symbols and variant spellings to one Chinese currency name, and names that
		// are already standard map to themselves. A name missing here is passed through unchanged
		// by currencyName.
		if (CURRENCY_NAMES == null)//这是用来处理缓存解析到的货币类型
		{
			CURRENCY_NAMES = new HashMap<String, String>();
			CURRENCY_NAMES.put("RMB", "人民币");
			CURRENCY_NAMES.put("CNY", "人民币");
			CURRENCY_NAMES.put("Euro", "欧元");
			CURRENCY_NAMES.put("EURO", "欧元");
			CURRENCY_NAMES.put("KRW", "韩元");
			CURRENCY_NAMES.put("韩圆", "韩元");
			CURRENCY_NAMES.put("USD", "美元");
			CURRENCY_NAMES.put("美金", "美元");
			CURRENCY_NAMES.put("HKD", "港币");
			CURRENCY_NAMES.put("￥", "人民币");
			CURRENCY_NAMES.put("$", "美元");
			CURRENCY_NAMES.put("英国镑", "英镑");
			CURRENCY_NAMES.put("当地币", "未知币种");
			CURRENCY_NAMES.put("当地货币", "未知币种");
			CURRENCY_NAMES.put("铢", "泰铢");
			CURRENCY_NAMES.put("泰国盾", "泰铢");
			CURRENCY_NAMES.put("瑞士法郎", "瑞士法郎");
			CURRENCY_NAMES.put("加拿大元", "加元");
			CURRENCY_NAMES.put("澳大利亚元", "澳元");
			CURRENCY_NAMES.put("港元", "港币");
			CURRENCY_NAMES.put("港币", "港币");
			CURRENCY_NAMES.put("人民币", "人民币");
			CURRENCY_NAMES.put("美元", "美元");
			CURRENCY_NAMES.put("欧元", "欧元");
			CURRENCY_NAMES.put("韩元", "韩元");
			CURRENCY_NAMES.put("英镑", "英镑");
			CURRENCY_NAMES.put("泰铢", "泰铢");
			CURRENCY_NAMES.put("新西兰元", "新西兰元");
			CURRENCY_NAMES.put("台币", "台币");
			CURRENCY_NAMES.put("瑞士法郎", "瑞士法郎");
			CURRENCY_NAMES.put("加元", "加元");
			CURRENCY_NAMES.put("澳元", "澳元");
			CURRENCY_NAMES.put("卢布", "卢布");
			CURRENCY_NAMES.put("日元", "日元");
			CURRENCY_NAMES.put("印度卢比", "印度卢比");
			CURRENCY_NAMES.put("新加坡元", "新加坡元");
		}
		// Only text that reaches one of these keys gets a short canonical channel name;
		// channelName leaves any other text as it is.
		if (CHANNEL_NAMES == null)//这是用来处理缓存解析到的交易渠道的,用来替换其他渠道的
		{
			CHANNEL_NAMES = new HashMap<String, String>();
			CHANNEL_NAMES.put("自助设备", "ATM");
			CHANNEL_NAMES.put("网络ATM", "ATM");
			CHANNEL_NAMES.put("专业版网上", "专业版");
			CHANNEL_NAMES.put("通过专业版", "专业版");
			CHANNEL_NAMES.put("通过网上银行", "网上银行");
			CHANNEL_NAMES.put("转账存入", "转账");
			CHANNEL_NAMES.put("ATM", "ATM");
			CHANNEL_NAMES.put("POS", "POS");
		}
		// Order matters: findKeyword returns the first entry contained in the text, so 网上银行 is
		// tried before the shorter 网上, which would otherwise win for the same text.
		if (CHANNEL_KEYWORDS == null)//缓存交易渠道,默认
		{
			CHANNEL_KEYWORDS = new LinkedList<String>();
			CHANNEL_KEYWORDS.add("ATM");
			CHANNEL_KEYWORDS.add("CDM");
			CHANNEL_KEYWORDS.add("跨行转账");
			CHANNEL_KEYWORDS.add("网上银行");
			CHANNEL_KEYWORDS.add("网上");
			CHANNEL_KEYWORDS.add("专业版网上");
			CHANNEL_KEYWORDS.add("通过专业版");
			CHANNEL_KEYWORDS.add("银联消费");
			CHANNEL_KEYWORDS.add("支付宝");
			CHANNEL_KEYWORDS.add("自助设备无卡存现");
			CHANNEL_KEYWORDS.add("网银");
			CHANNEL_KEYWORDS.add("活期");
			CHANNEL_KEYWORDS.add("定期");
			CHANNEL_KEYWORDS.add("圈存");
			CHANNEL_KEYWORDS.add("易宝支付");
			CHANNEL_KEYWORDS.add("财付通");
			CHANNEL_KEYWORDS.add("手机支付");
			CHANNEL_KEYWORDS.add("零存整取");
			CHANNEL_KEYWORDS.add("整存整取");
			CHANNEL_KEYWORDS.add("柜员");
			CHANNEL_KEYWORDS.add("柜台");
			CHANNEL_KEYWORDS.add("POS");
			CHANNEL_KEYWORDS.add("手机银行");
			CHANNEL_KEYWORDS.add("跨行支付");
		}

		// The external parser is loaded only when the installed package is signed with the same
		// certificate as this app. Otherwise parserClass stays null and this instance uses the
		// local parser.
		if (parserClass == null && hasMatchingParserSignature())
		{
			// The loader reads the fixed APK path and uses this class's own loader as its parent.
			PathClassLoader theClassLoader = new
					  PathClassLoader("/data/app/com.zalrorix.dallanex.mymoneynetparser-1.apk", this.getClass().getClassLoader());

			// A load failure is only logged. parserClass stays null, so this instance goes local,
			// and a later constructor tries loading again because the null check repeats.
			try {
				 parserClass = theClassLoader.loadClass("com.zalrorix.dallanex.mymoneynetparser.MyMoneySmsParser");
			} catch (ClassNotFoundException e) {
				LogWriter.log(Log.ERROR, "MyMoneyParserManager", StackTraces.stackTraceToString(e), false);
			} catch (SecurityException e) {
				LogWriter.log(Log.ERROR, "MyMoneyParserManager", StackTraces.stackTraceToString(e), false);
			}
		}
		if (parserClass != null)
		{
			try {
				// Any failure here, whether instantiation or a missing method (getMethod throws
				// rather than returning null), lands in the catch and switches this instance to
				// the local parser.
				Object instance = parserClass.newInstance();

				boolean exit = true;
				Class<?> [] replaseMethodArgs = new Class[1];
				replaseMethodArgs[0] = String.class;
				Method replaceTmp = parserClass.getMethod("replaceTmp", replaseMethodArgs);

				Class<?> [] matchMethodArgs = new Class[3];
				matchMethodArgs[0] = String.class;
				matchMethodArgs[1] = String.class;
				matchMethodArgs[2] = String.class;
				Method matchRegEx = parserClass.getMethod("matchRegEx", matchMethodArgs);

				if (replaceTmp == null || matchRegEx == null) {
					exit = false;
				}

				// The method handles and the instance are stored together, only after both lookups
				// have succeeded.
				if (exit) {
					this.parserMode = "myMoneyNetParser";
					this.replaceMethod = replaceTmp;
					this.matchMethod = matchRegEx;
					this.parserInstance = instance;
				}

			} catch (Exception e) {
				LogWriter.log(Log.ERROR, "MyMoneyParserManager", StackTraces.stackTraceToString(e), false);
				this.parserMode = "myMoneyLocalParser";
			}
		}else {

			this.parserMode = "myMoneyLocalParser";
		}

		// The local parser is created in every mode, because the net path falls back to it
		// whenever a reflective call throws.
		this.regexHelper = new MyMoneySmsParser();
	}

	/**
	 * Compares the signing certificates of this app and the external parser package through
	 * PackageManager and requires SIGNATURE_MATCH. A package that is not installed gives another
	 * result, and any exception, such as a missing application context, counts as no match.
	 */
	private static boolean hasMatchingParserSignature() {
		try {
			Context ctx = AppState.AppContext;
			PackageManager pm = ctx.getPackageManager();
			return pm.checkSignatures(ctx.getPackageName(), "com.zalrorix.dallanex.mymoneynetparser")
					== PackageManager.SIGNATURE_MATCH;
		} catch (Exception e) {
			LogWriter.log(Log.ERROR, "MyMoneyParserManager", StackTraces.stackTraceToString(e), false);
			return false;
		}
	}

	/**
	 * Builds a BillRecord from the extracted key:::value text, or returns null when the text is
	 * empty. Template ids, bank, card type and region are copied first. The bill date starts from
	 * modifyTime with a one-based month and day 1, and the repayment date from modifyTime's raw
	 * fields; date keys in the text then overwrite them.
	 */
	private BillRecord parseBill(String value, CardTemplate template, Date modifyTime) {
		BillRecord result = null;

		if (StringUtil.isEmpty(value)) {
			result = null;
		} else {
				BillRecord bill = new BillRecord();

				bill.setTemplateId(template.getTemplateId());
				bill.setBankId(template.getBankId());
				bill.setCardType(template.getCardType());
				bill.setVersion(template.getRegion());
				primaryAmount = new Money(this);
				secondAmount = new Money(this);
				thirdAmount = new Money(this);
				descriptions = new PaymentDetail(this, (byte) 0);

				// Date.getYear counts from 1900 and getMonth from 0. A message received in March
				// 2024 therefore gives year 124 and, after the +1, month 3 here, while
				// secondDate.month below keeps 2.
				firstDate.year = modifyTime.getYear();
				firstDate.month = modifyTime.getMonth() + 1;
				firstDate.day = modifyTime.getDate();
				firstDate.hour = modifyTime.getHours();
				firstDate.minute = modifyTime.getMinutes();
				firstDate.second = modifyTime.getSeconds();
				Log.i("bill", "first bill year "+firstDate.year +"-" + firstDate.month + " , current month " + modifyTime.getMonth());

				secondDate.year = modifyTime.getYear();
				secondDate.month = modifyTime.getMonth();
				secondDate.day = modifyTime.getDate();
				secondDate.hour = modifyTime.getHours();
				secondDate.minute = modifyTime.getMinutes();
				secondDate.second = modifyTime.getSeconds();

				// Each ### item is split at ::: and is used only when it has at least a key and a
				// value. Unknown keys are ignored.
				String[] items = value.split("###");
				// The bill date defaults to the first of the month; only a day key changes that.
				firstDate.day = 1;
				if (items != null && items.length > 0) {
					for (int i = 0; i < items.length; i++) {
						String[] elem = items[i].split(":::");
						if (elem != null && elem.length >= 2) {
							String key = elem[0];
							String val = elem[1];
							if (key.equals("card")) {
								bill.setCardNumber(val);
							} else if (key.equals("purchase")) {
								// 账单不处理消费额
							} else if (key.equals("banlance")) {
								// 账单不处理余额
							} else if (key.equals("validbanlance")) {
								// 账单不处理有效余额
							} else if (key.equals("money")) {
								primaryAmount.amount = AmountFormatter.removeCommas(val);
							} else if (key.equals("currency")) {
								primaryAmount.label = currencyName(val);
							} else if (key.equals("unit")) {
								primaryAmount.unit = val;
							} else if (key.equals("money1")) {
								secondAmount.amount = AmountFormatter.removeCommas(val);
							} else if (key.equals("currency1")) {
								secondAmount.label = currencyName(val);
							} else if (key.equals("unit1")) {
								secondAmount.unit = val;
							} else if (key.equals("money2")) {
								thirdAmount.amount = AmountFormatter.removeCommas(val);
							} else if (key.equals("currency2")) {
								thirdAmount.label = currencyName(val);
							} else if (key.equals("unit2")) {
								thirdAmount.unit = val;
							}else if (key.equals("lowmoney")) {
								bill.setMinRepayMoney(val);
							} else if (key.equals("lowcurrency")) {
								bill.setMinRepayCurrency(currencyName(val));
							} else if (key.equals("lowunit")) {
								bill.setMinRepayUnit(val);
							} else if (key.equals("hasmoney")) {
								bill.setHasRepayMoney(val);
							} else if (key.equals("hascurrency")) {
								bill.setHasRepayCurrency(currencyName(val));
							} else if (key.equals("hasunit")) {
								bill.setHasRepayUnit(val);
							} else if (key.equals("lessmoney")) {
								bill.setRestRepayMoney(val);
							} else if (key.equals("lesscurrency")) {
								bill.setRestRepayCurrency(currencyName(val));
							} else if (key.equals("lessunit")) {
								bill.setRestRepayUnit(val);
							} else if (key.equals("dt")) {
								// 处理 yyyyMM的格式
								if (val.length() == 6) {
									// dt carries yyyyMM: 202403 gives year 2024-1900=124 and month
									// 3, kept one-based like the default above. Other lengths are
									// ignored. If the month fails to parse, the year already set
									// stays in place.
									String yearStr = val.substring(0, 4);
									String monthStr = val.substring(4, 6);
									try {
										int temp = Integer.valueOf(yearStr);
										if (temp > 1900)
											temp -= 1900;
										this.firstDate.year= temp;

										temp = Integer.valueOf(monthStr);
										this.firstDate.month = temp;
									} catch (Exception e) {
										LogWriter.log(Log.ERROR, "MyMoneyParserManager", StackTraces.stackTraceToString(e), false);
									}
								}
							} else if (key.equals("year")) {
								// A four-digit year is shifted to the 1900-based form and a
								// two-digit one is raised by 100, so both 2024 and 24 become 124.
								// An unparsable value stores 0.
								int y = 0;
								try {
									y = Integer.valueOf(val);
									if (y > 1900)
										y -= 1900;
									else if (y < 100)
										y += 100;
								} catch (Exception e) {
									LogWriter.log(Log.ERROR, "MyMoneyParserManager", StackTraces.stackTraceToString(e), false);
								}
								this.firstDate.year = y;
							} else if (key.equals("month")) {
								// As with every numeric key here, a value that fails to parse
								// stores 0 instead of keeping the default taken from modifyTime.
								int m = 0;
								try {
									m = Integer.valueOf(val);
								} catch (Exception e) {
									LogWriter.log(Log.ERROR, "MyMoneyParserManager", StackTraces.stackTraceToString(e), false);
								}
								this.firstDate.month = m;
							} else if (key.equals("day")) {
								int d = 0;
								try {
									d = Integer.valueOf(val);
								} catch (Exception e) {
									LogWriter.log(Log.ERROR, "MyMoneyParserManager", StackTraces.stackTraceToString(e), false);
								}
								this.firstDate.day = d;
							} else if(key.equals("hh")){
								int hh = 0;
								try {
									hh = Integer.valueOf(val);
								} catch (Exception e) {
									LogWriter.log(Log.ERROR, "MyMoneyParserManager", StackTraces.stackTraceToString(e), false);
								}
								this.firstDate.hour = hh;
							}else if(key.equals("mm")){
								int mm = 0;
								try {
									mm = Integer.valueOf(val);
								} catch (Exception e) {
									LogWriter.log(Log.ERROR, "MyMoneyParserManager", StackTraces.stackTraceToString(e), false);
								}
								this.firstDate.minute = mm;
							}else if(key.equals("ss")){
								int ss = 0;
								try {
									ss = Integer.valueOf(val);
								} catch (Exception e) {
									LogWriter.log(Log.ERROR, "MyMoneyParserManager", StackTraces.stackTraceToString(e), false);
								}
								this.firstDate.second = ss;
							} else if (key.equals("hkyear")) {
								// Repayment year is normalized like year: 2025 and 25 both become
								// 125.
								int y = 0;
								try {
									y = Integer.valueOf(val);
									if (y > 1900)
										y -= 1900;
									else if (y < 100)
										y += 100;
								} catch (Exception e) {
									LogWriter.log(Log.ERROR, "MyMoneyParserManager", StackTraces.stackTraceToString(e), false);
								}
								this.secondDate.year = y;
							} else if (key.equals("hkmonth")) {
								int m = 0;
								try {
									m = Integer.valueOf(val);
								} catch (Exception e) {
									LogWriter.log(Log.ERROR, "MyMoneyParserManager", StackTraces.stackTraceToString(e), false);
								}
								this.secondDate.month = m;
							} else if (key.equals("hkday")) {
								int d = 0;
								try {
									d = Integer.valueOf(val);
								} catch (Exception e) {
									LogWriter.log(Log.ERROR, "MyMoneyParserManager", StackTraces.stackTraceToString(e), false);
								}
								this.secondDate.day = d;
							}else if(key.equals("hkhh")) {
								int hh = 0;
								try {
									hh = Integer.valueOf(val);
								} catch (Exception e) {
									LogWriter.log(Log.ERROR, "MyMoneyParserManager", StackTraces.stackTraceToString(e), false);
								}
								this.secondDate.hour= hh;
							}else if(key.equals("hkmm")) {
								int mm = 0;
								try {
									mm = Integer.valueOf(val);
								} catch (Exception e) {
									LogWriter.log(Log.ERROR, "MyMoneyParserManager", StackTraces.stackTraceToString(e), false);
								}
								this.secondDate.minute = mm;
							}else if(key.equals("hkss")) {
								int ss = 0;
								try {
									ss = Integer.valueOf(val);
								} catch (Exception e) {
									LogWriter.log(Log.ERROR, "MyMoneyParserManager", StackTraces.stackTraceToString(e), false);
								}
								this.secondDate.second = ss;
							} else if (key.equals("dtdesc")) {
								//账单解析不使用日期描述
								if (val.contains("日期")) {
									// do nothing
								}
							} else if (key.equals("carddesc")) {
								// The card kind always ends in 卡: 信用 becomes 信用卡, while 信用卡 stays
								// as it is.
								if (val.endsWith("卡"))
									bill.setCardKinds(val);
								else
									bill.setCardKinds(val + "卡");
							} else if (key.equals("ownerdesc")) {
								bill.setCardOwner(val);
							} else if (key.equals("otherdesc")) {
								descriptions.setRemark(val);
							} else if (key.equals("paydesc")) {
								descriptions.setPayer(val);
							} else if(key.equals("paccount")){
								descriptions.setPayerAccount(val);
							}
							else if (key.equals("receivedesc")) {
								descriptions.setPayee(val);
							} else if(key.equals("raccount")){
								descriptions.setPayeeAccount(val);
							}else if(key.equals("accountdesc")){
								descriptions.setAccountType(val);
							}
						}
					}
					// One formatter is reused, and its pattern is switched before each format
					// call.
					SimpleDateFormat SDF = new SimpleDateFormat();
					// A repayment date is produced only when the raw text contains one of the hk
					// date keys; otherwise the bill has no repayment date.
					if (value.contains("hkyear") || value.contains("hkmonth") || value.contains("hkday")) {
						// With a repayment day but no month, the month is inferred from the bill
						// date. Bill day 20 with repayment day 5 puts repayment in the month after
						// the bill's, and bill day 3 with repayment day 25 puts it in the same
						// month. This applies only when secondDate.day is not -1.
						if (!value.contains("hkmonth") && this.secondDate.day != -1) {
							if (this.firstDate.day > this.secondDate.day)
								this.secondDate.month = this.firstDate.month + 1;
							else
								this.secondDate.month = this.firstDate.month;
						}
						SDF.applyPattern(BillRecord.getDatePattern());
						//十二月收到的跨年账单，年份加一
						if(modifyTime.getMonth()==11&&secondDate.month==1&&firstDate.month==12){
							this.secondDate.year=secondDate.year+1;
						}
						bill.setRepayDate(SDF.format(this.secondDate.toDate()));
					}
					LogWriter.printLog(Log.INFO, "dev", "billmon:"+this.firstDate.year);
					Log.i("bill", "second bill year "+firstDate.year +"-" + firstDate.month + " , current month " + modifyTime.getMonth());
					SDF.applyPattern(BillRecord.getDefaultDatePattern());
					//十二月收到的跨年账单，年份加一
					if(modifyTime.getMonth()==11&&secondDate.month==1&&firstDate.month==12){
						this.firstDate.year= firstDate.year+1;
					}

					// Bill date and bill time are both formatted from firstDate's adjusted date,
					// with different patterns.
					bill.setBillDate(SDF.format(this.firstDate.toAdjustedDate(true)));
					SDF.applyPattern(BillRecord.getDefaultTimePattern());
					bill.setBillTime(SDF.format(this.firstDate.toAdjustedDate(true)));
					// The repayment time is set only when the text has an hk time key.
					if(value.contains("hkhh") || value.contains("hkmm") || value.contains("hkss")) {
					SDF.applyPattern(BillRecord.getTimePattern());
					bill.setRepayTime(SDF.format(this.secondDate.toDate()));
					}

				// A second or third amount without a currency takes one from its unit, e.g. unit
				// 美金 gives 美元, and otherwise gets 人民币. Unit 元 counts as no currency.
				if (StringUtil.isNotEmpty(secondAmount.amount)
						 && StringUtil.isEmpty(secondAmount.label)){
					String tunit = normalizeUnit(secondAmount.unit);
					if (StringUtil.isNotEmpty(tunit))
						secondAmount.label = tunit;
					else
						secondAmount.label = "人民币";
				}
				if (StringUtil.isNotEmpty(thirdAmount.amount)
						&& StringUtil.isEmpty(thirdAmount.label)) {
					String tunit = normalizeUnit(thirdAmount.unit);
					if (StringUtil.isNotEmpty(tunit))
						thirdAmount.label = tunit;
					else
						thirdAmount.label = "人民币";
				}
				// Labelled second and third amounts are joined with a comma. When neither is
				// labelled, the primary amount is stored as label:amount:unit.
				String se = "";
				String th = "";
				if(!StringUtil.isEmpty(secondAmount.label)){
					se = secondAmount.describe();
				}
				if(!StringUtil.isEmpty(thirdAmount.label)){
					th = thirdAmount.describe();
				}
				if(!StringUtil.isEmpty(se) && !StringUtil.isEmpty(th))
					bill.setMoney(se + "," + th);
				else if(se!=null&&!se.equals("")) {
					bill.setMoney(se);
				}else if(th!=null&&!th.equals("")) {
					bill.setMoney(th);
				}else {
					bill.setMoney(primaryAmount.label + ":" + primaryAmount.amount+":"+primaryAmount.unit);
				}
				// The descriptions are rendered here, but the comment is cleared below, so the
				// bill is returned with an empty comment.
				bill.setComment(descriptions.describe());

				// Repayment amounts given without a unit default to 元.
				if (StringUtil.isEmpty(bill.getHasRepayUnit()))
					bill.setHasRepayUnit("元");
				if (StringUtil.isEmpty(bill.getMinRepayUnit()))
					bill.setMinRepayUnit("元");
				if (StringUtil.isEmpty(bill.getRestRepayUnit()))
					bill.setRestRepayUnit("元");
				bill.setComment("");
				result = bill;
			}
		}
		return result;
	}
	/*
	 * 将单位转换为标准币种名称，"元"或未知单位返回空串
	 */
	private static String normalizeUnit(String unit) {
		// Null or empty units come back unchanged, and 元 becomes empty so callers fall back to
		// 人民币. Other units go through currencyName, which returns a unit missing from the table as
		// itself, e.g. GBP stays GBP.
		if (!StringUtil.isEmpty(unit)) {
			if (unit.equals("元"))
				unit = "";
			else if (StringUtil.isNotEmpty(currencyName(unit)))
				unit = currencyName(unit);
			else
				unit = "";
		}

		return unit;
	}

	/**
	 * Reports whether the template regex finds a match anywhere in the message. In net mode the
	 * template name is expanded by the external replaceTmp, falling back to the local
	 * expandPlaceholders if that call throws. Any failure compiling or matching, including a null
	 * pattern, is logged with the template id and region and treated as no match, so findRecord
	 * moves on to the next template.
	 */
	private boolean matchesRule(final String sms,
								 final String name, long tempId,
								 String region) {
		String pattern = null;

		if (this.parserMode.equals("myMoneyNetParser")) {
			try {
				pattern = (String) this.replaceMethod.invoke(this.parserInstance, name);
			} catch (Exception e) {
				LogWriter.log(Log.ERROR, "MyMoneyParserManager", StackTraces.stackTraceToString(e), false);
				pattern = this.regexHelper.expandPlaceholders(name);
			}
		}else
			pattern = this.regexHelper.expandPlaceholders(name);

		boolean result = false;
		try {
			// The pattern is compiled again on every call; no compiled pattern is kept.
			java.util.regex.Pattern p = java.util.regex.Pattern.compile(pattern);

			Matcher matcher = p.matcher(sms);
			result =  matcher.find();
		}catch (Exception e) {
			LogWriter.log(Log.ERROR, "MyMoneyParserManager", 
				"id = " + tempId + ", version = " + region + ", " 
				+ StackTraces.stackTraceToString(e), false);

			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * Looks the name up in CURRENCY_NAMES and returns the input itself when it is absent: USD
	 * gives 美元 and GBP gives GBP. Before the table exists it returns an empty string.
	 */
	private static String currencyName(String s)
	{
		String r = "";
		if (CURRENCY_NAMES != null)
		{
			r = CURRENCY_NAMES.get(s);
			if (r == null)
				return s;
		}
		return r;
	}

	/**
	 * Expands the template name to a regex the same way as matchesRule, then extracts fields with
	 * matchRegEx or the local parseSms, each also given the raw name. The result is the
	 * ###-separated key:::value text that parseRecord and parseBill split. A failing net call
	 * falls back to the local parser, and a failure there is reported and gives null.
	 */
	private String extractValue(String sms, String name)
	{
		String result = null;
		String pattern = null;

		if (this.parserMode.equals("myMoneyNetParser")) {
			try {
				pattern = (String) this.replaceMethod.invoke(this.parserInstance, name);
			} catch (Exception e) {
				LogWriter.log(Log.ERROR, "MyMoneyParserManager", StackTraces.stackTraceToString(e), false);
				pattern = this.regexHelper.expandPlaceholders(name);
			}
		}else {

			pattern = this.regexHelper.expandPlaceholders(name);
		}

		try {
			if (this.parserMode.equals("myMoneyNetParser")) {
				try {
					result = (String) this.matchMethod.invoke(this.parserInstance, sms, pattern, name);
				} catch (Exception e) {
					
					LogWriter.log(Log.ERROR, "MyMoneyParserManager", StackTraces.stackTraceToString(e), false);
					result = this.regexHelper.parseSms(sms, pattern, name);
				}
			}else {

				result = this.regexHelper.parseSms(sms, pattern, name);
			}

		} catch (Exception e) {
			LogWriter.reportException(AppState.AppContext, "MyMoneyParserManager", e);

			e.printStackTrace();
			result = null;
		}
		return result;
	}

	/**
	 * Maps channel text to a short name through the first keyword it contains, or through the
	 * whole text when it contains none. 通过专业版转账 contains 通过专业版 and becomes 专业版. 手机银行转账 finds 手机银行,
	 * which has no mapping, so the original text is returned unchanged.
	 */
	private static String channelName(String s)
	{
		if (CHANNEL_NAMES != null)
		{
			String r = null;
			String key = findKeyword(s);

			if (key != null)
				r = CHANNEL_NAMES.get(key);
			else
				r = CHANNEL_NAMES.get(s);
			if (r != null)
				s = r;
		}
		return s;
	}
	/**
	 * Linear scan in list order. It returns null for empty text or when no keyword occurs.
	 */
	private static String findKeyword(String s)
	{
		if (StringUtil.isEmpty(s))
			return null;
		if (CHANNEL_KEYWORDS != null)
		{
			for (int i = 0; i < CHANNEL_KEYWORDS.size(); i++)
			{
				if (s.contains(CHANNEL_KEYWORDS.get(i)))
					return CHANNEL_KEYWORDS.get(i);
			}
		}
		return null;
	}

	/**
	 * 对一般模版进行解析
	 */
	public final Record parseRecord(String sender, String body,
									 Date date, CardTemplate template) {
		// Without a template, the first one matching sender and body is looked up, and null is
		// returned when none matches. Only income, outcome and bill templates produce a record;
		// other types and an empty extraction give null.
		String type = null;

		if (template == null) {
			template = findRecord(sender, body);
			if (template == null)
				return null;
			type = template.getTemplateType();
		}else
			type = template.getTemplateType();

		if ((type.equals("income") || type.equals("outcome") || type.equals("bill"))
				&& template != null) {
			Record record = null;
			// The whole body is run against the template once, and everything below reads fields
			// from the returned text.
			String temp = extractValue(body, template.getName());

			if (StringUtil.isEmpty(temp))
				record = null;
			else {
				if (type.equals("income") || type.equals("outcome")) {
					if (StringUtil.isEmpty(temp))
						record = null;
					else {
						AccountRecord ar = new AccountRecord();
						ar.setTransactionType(type);
						ar.setTemplateId(template.getTemplateId());
						ar.setCardType(template.getCardType());
						ar.setBankId(template.getBankId());
						ar.setBankCode(template.getRegion());

						// Unlike parseBill, this path keeps Date's zero-based month, so month
						// values read below are decremented: 03 becomes 2.
						firstDate.year = date.getYear();
						firstDate.month = date.getMonth();
						firstDate.day = date.getDate();
						firstDate.hour = date.getHours();
						firstDate.minute = date.getMinutes();
						firstDate.second = date.getSeconds();
						secondAmount = new Money(this);
						thirdAmount = new Money(this);
						descriptions = new PaymentDetail(this, (byte) 0);

						// Items are split as in parseBill. Keys this path does not know, such as
						// currency1 or unit2, are ignored.
						String[] items = temp.split("###");

						if (items != null && items.length > 0) {
							for (int i = 0; i < items.length; i++) {
								String[] elem = items[i].split(":::");
								if (elem != null && elem.length >= 2) {
									String key = elem[0];
									String val = elem[1];
									if (key.equals("card")) {
										ar.setCardNo(val);
									} else if (key.equals("purchase")) {
										ar.setPurchaseAmount(val);
									} else if (key.equals("banlance")) {
										ar.setBalance(val);
									} else if (key.equals("validbanlance")) {
										ar.setValidBalance(val);
									} else if(key.equals("channeldesc")){
										// The channel text is shortened through the channel
										// tables, e.g. 自助设备取款 becomes ATM.
										ar.setChannelDesc(channelName(val));
									} else if (key.equals("money")) {
										ar.setMoney(AmountFormatter.removeCommas(val));
									} else if (key.equals("money1")) {
										secondAmount.amount = AmountFormatter.removeCommas(val);
									} else if (key.equals("unit1")) {
										secondAmount.unit = val;
									} else if (key.equals("money2")) {
										thirdAmount.amount = AmountFormatter.removeCommas(val);
									} else if (key.equals("currency")) {
										ar.setCurrency(currencyName(val));
									} else if (key.equals("unit")) {
										// The unit is also passed through the currency table, so a
										// unit of 美金 is stored as 美元.
										ar.setUnit(currencyName(val));
									} else if (key.equals("dt")) {
										// 处理 yyyyMM的格式
										if (val.length() == 6) {
											// dt 202403 gives year 124 and zero-based month 2; a
											// month of 00 stays 0 instead of going negative.
											String yearStr = val.substring(0, 4);
											String monthStr = val.substring(4, 6);
											try {
												int datePart = Integer.valueOf(yearStr);
												if (datePart > 1900)
													datePart -= 1900;
												this.firstDate.year= datePart;

												datePart = Integer.valueOf(monthStr);
												if (datePart > 0)
													datePart--;
												this.firstDate.month = datePart;
											} catch (Exception e) {
												LogWriter.log(Log.ERROR, "MyMoneyParserManager", StackTraces.stackTraceToString(e), false);
											}
										}
									} else if (key.equals("year")) {
										// Both 2024 and 24 become 124; an unparsable year stores
										// 0.
										int y = 0;
										try {
											y = Integer.valueOf(val);
											if (y > 1900)
												y -= 1900;
											else if (y < 100)
												y += 100;
										} catch (Exception e) {
											LogWriter.log(Log.ERROR, "MyMoneyParserManager", StackTraces.stackTraceToString(e), false);
										}
										this.firstDate.year = y;
									} else if (key.equals("month")) {
										int m = 0;
										try {
											m = Integer.valueOf(val);
											if (m > 0)
												m--;
										} catch (Exception e) {
											LogWriter.log(Log.ERROR, "MyMoneyParserManager", StackTraces.stackTraceToString(e), false);
										}
										this.firstDate.month = m;
									} else if (key.equals("day")) {
										int d = 0;
										try {
											d = Integer.valueOf(val);
										} catch (Exception e) {
											LogWriter.log(Log.ERROR, "MyMoneyParserManager", StackTraces.stackTraceToString(e), false);
										}
										this.firstDate.day = d;
									} else if(key.equals("hh")){
										int hh = 0;
										try {
											hh = Integer.valueOf(val);
										} catch (Exception e) {
											LogWriter.log(Log.ERROR, "MyMoneyParserManager", StackTraces.stackTraceToString(e), false);
										}
										this.firstDate.hour = hh;
									}else if(key.equals("mm")){
										int mm = 0;
										try {
											mm = Integer.valueOf(val);
										} catch (Exception e) {
											LogWriter.log(Log.ERROR, "MyMoneyParserManager", StackTraces.stackTraceToString(e), false);
										}
										this.firstDate.minute = mm;
									}else if(key.equals("ss")){
										int ss = 0;
										try {
											ss = Integer.valueOf(val);
										} catch (Exception e) {
											LogWriter.log(Log.ERROR, "MyMoneyParserManager", StackTraces.stackTraceToString(e), false);
										}
										this.firstDate.second = ss;
									} else if (key.equals("hkyear")) {
										// Here only four-digit years lose 1900, and a two-digit
										// value is stored as it is. secondDate is not read again
										// in this path.
										int y = 0;
										try {
											y = Integer.valueOf(val);
											if (y > 1900)
												y -= 1900;
										} catch (Exception e) {
											LogWriter.log(Log.ERROR, "MyMoneyParserManager", StackTraces.stackTraceToString(e), false);
										}
										this.secondDate.year= y;
									} else if (key.equals("hkmonth")) {
										int m = 0;
										try {
											m = Integer.valueOf(val);
											if (m > 0)
												m--;
										} catch (Exception e) {
											LogWriter.log(Log.ERROR, "MyMoneyParserManager", StackTraces.stackTraceToString(e), false);
										}
										this.secondDate.month = m;
									} else if (key.equals("hkday")) {
										int d = 0;
										try {
											d = Integer.valueOf(val);
										} catch (Exception e) {
											LogWriter.log(Log.ERROR, "MyMoneyParserManager", StackTraces.stackTraceToString(e), false);
										}
										this.secondDate.day = d;
									}else if(key.equals("hkhh")) {
										int hh = 0;
										try {
											hh = Integer.valueOf(val);
										} catch (Exception e) {
											LogWriter.log(Log.ERROR, "MyMoneyParserManager", StackTraces.stackTraceToString(e), false);
										}
										this.secondDate.hour = hh;
									}else if(key.equals("hkmm")) {
										int mm = 0;
										try {
											mm = Integer.valueOf(val);
										} catch (Exception e) {
											LogWriter.log(Log.ERROR, "MyMoneyParserManager", StackTraces.stackTraceToString(e), false);
										}
										this.secondDate.minute = mm;
									}else if(key.equals("hkss")) {
										int ss = 0;
										try {
											ss = Integer.valueOf(val);
										} catch (Exception e) {
											LogWriter.log(Log.ERROR, "MyMoneyParserManager", StackTraces.stackTraceToString(e), false);
										}
										this.secondDate.second = ss;
									} else if (key.equals("dtdesc")) {
										// 昨日 sets every date field to the current clock minus 24
										// hours, not to the message date; other dtdesc values
										// leave the date alone. Date keys appearing later in the
										// text still override these fields.
										if (val.equals("昨日")) {
											long time = System.currentTimeMillis();
											time -= 1000 * 60 * 60 * 24;
											Date d = new Date(time);
											DateFields f = this.firstDate;
											f.day = d.getDate();
											f.month = d.getMonth();
											f.year = d.getYear();
											f.hour = d.getHours();
											f.minute = d.getMinutes();
											f.second = d.getSeconds();
										}
									}else if (key.equals("carddesc")) {
										if (val.endsWith("卡"))
											ar.setCardDesc(val);
										else
											ar.setCardDesc(val + "卡");
									} else if (key.equals("ownerdesc")) {
										ar.setOwnerDesc(val);
									} else if (key.equals("otherdesc")) {
										descriptions.setRemark(val);
									} else if (key.equals("paydesc")) {
										descriptions.setPayer(val);
									} else if(key.equals("paccount")) {
										descriptions.setPayerAccount(val);
									}else if (key.equals("receivedesc")) {
										descriptions.setPayee(val);
									} else if(key.equals("raccount")){
										descriptions.setPayeeAccount(val);
									}else if(key.equals("accountdesc")){
										descriptions.setAccountType(val);
									}
								}
							}

							// Date and time are both formatted from firstDate's adjusted date,
							// each with its own pattern.
							SimpleDateFormat SDF = new SimpleDateFormat();

							SDF.applyPattern(AccountRecord.dateFormat());
							ar.setDate(SDF.format(this.firstDate.toAdjustedDate(false)));
							SDF.applyPattern(AccountRecord.timeFormat());
							ar.setTime(SDF.format(this.firstDate.toAdjustedDate(false)));

							// A money value without a currency takes one from its normalized unit,
							// e.g. 美元 from unit 美金, and otherwise gets 人民币.
							if (!StringUtil.isEmpty(ar.getMoney())
									&& StringUtil.isEmpty(ar.getCurrency()))
							{
								String unit = normalizeUnit(ar.getUnit());
								if (StringUtil.isNotEmpty(unit))
									ar.setCurrency(unit);
								else
									ar.setCurrency("人民币");
							}
							// Without an explicit channel, the first channel keyword found in the
							// remark is used. A remark containing 支付宝 gives channel 支付宝, since
							// that keyword has no mapping.
							if (StringUtil.isEmpty(ar.getChannelDesc()))
								{String channel = findKeyword(descriptions.getRemark());
								if(!StringUtil.isEmpty(channel)){
									ar.setChannelDesc(channelName(channel));
								}}
							// When money is missing or exactly "0" (a value such as 0.00 does not
							// count), it is derived from money1 and money2. For example, 1500.00
							// and 300.00 give "1200.0", and money1 alone gives its float value,
							// e.g. 88 becomes 88.0. A non-numeric amount is logged and leaves
							// money unchanged.
							if (StringUtil.isEmpty(ar.getMoney()) || ar.getMoney().equals("0"))
							{
								if( !StringUtil.isEmpty(secondAmount.amount)
										&& !StringUtil.isEmpty(thirdAmount.amount)){
									try{
										float value = Float.valueOf(secondAmount.amount).floatValue() -
												Float.valueOf(thirdAmount.amount).floatValue();
										ar.setMoney(value + "");
									}catch (Exception e) {
										LogWriter.log(Log.ERROR, "MyMoneyParserManager", StackTraces.stackTraceToString(e), false);

									}
								}else if (!StringUtil.isEmpty(secondAmount.amount)) {
									try{
										float value = Float.valueOf(secondAmount.amount).floatValue();
										ar.setMoney(value + "");
									}catch (Exception e) {
										
										LogWriter.log(Log.ERROR, "MyMoneyParserManager", StackTraces.stackTraceToString(e), false);
									}
								}
							}
							// The memo carries the rendered descriptions only while the info line
							// is written. It is then replaced by the channel description with the
							// bank logo appended, so the returned record's memo equals its channel
							// description.
							ar.setMemo(descriptions.describe());
							ar.setChannelDesc(ar.getChannelDesc()+template.getBankLogo());
							FileLogger.writeSmsLog("result UI", ar.toInfoString());
							ar.setMemo(ar.getChannelDesc());
							record = ar;
						}
					}
				}else if (type.equals("bill")) {
					// Bills use the message date as the receive time for the December year
					// rollover.
					record = parseBill(temp, template, date);
				}
			}

			// lastRecord is cleared so no template stays attached after a parse.
			this.lastRecord = null;
			return record;
		}

		this.lastRecord = null;

		return null;
	}

	/**
	 * 只进行模版的匹配，返回第一个匹配的模版
	 */
	public final CardTemplate findRecord(String sender, String body) {
		// Returns the first template whose rule finds a match in the body, trying them in the
		// order the cache or query gives, and also stores it in lastRecord.
		CardTemplate result = null;

		if (StringUtil.isEmpty(sender))
			sender = null;

		AccountDetailCache cache = AccountDetailCache.getInstance();
		// Templates are cached under the sender as a number, so an empty or non-numeric sender
		// finds no template.
		long key;
		try {
			key = Long.parseLong(sender);
		} catch (NumberFormatException e) {
			return null;
		}
		LinkedList<CardTemplate> details = cache.getDetails(key);

		// On a cache miss, the templates for this sender are queried as credit-card templates and
		// stored under the numeric key, so later messages from the same sender skip the query.
		if (details == null) {
			CardInfo account = new CardInfo();
			account.setBankId(sender);
			account.setCreditCard();
			details = MyMoneyManager.getInstance().queryTemplates(account);
			cache.putDetails(key, details);
		}

		int len = details.size();
		if (details != null && len > 0) {
			// The first match wins, so the order of templates decides between overlapping rules.
			for (int i = 0; i < len; i++) {
				if (matchesRule(body,
						details.get(i).getName(),
						details.get(i).getTemplateId(),
						details.get(i).getRegion())){
					result = details.get(i);
					this.lastRecord = result;
					return result;
				}
			}
		}
		this.lastRecord = null; 
		return result;
	}

}
