/*
 * Static string helpers: one-decimal rounding, URL template expansion, masking and grouping of
 * digit strings, URL and XML encoding, and emptiness tests. expandPlaceholders does most of the
 * work: each ${name} it finds is replaced by a device, account or argument value, the same value
 * is recorded in a map, and a SHA-1 sign is built from that map last.
 */
package org.zalrorix.framework.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.LoginType;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.encrypt.EncryptFactory;
import com.zalrorix.dallanex.log.LogWriter;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtil {
   private static String TAG = "StringUtil";
   /**
    * Substituted URL-encoded for ${app_key}, and left out of the signed parameters.
    */
   private static String APP_KEY = "YOUR_APP_KEY";
   private static String SECRET_KEY = "YOUR_SECRET_KEY";

   /**
    * Rounds to one decimal with halves going toward positive infinity: 2.25 gives floor(23.0) / 10
    * = 2.3, and -2.25 gives floor(-22.0) / 10 = -2.2.
    */
   public static Double round(double r) {
      Double result = null;

      try {
         double tempValue = Math.pow(10.0D, 1.0D);
         double tmpResult = Math.floor(r * tempValue + 0.5D) / tempValue;
         result = Double.valueOf(tmpResult);
      } catch (Exception e) {
         LogWriter.printLog(Log.WARN, TAG, e.toString());
         e.printStackTrace();
      }

      return result;
   }

   /**
    * Returns reURL unchanged when it is null or has no "${". Each known placeholder is replaced at
    * every occurrence; one whose value is missing (empty account, null bankId, offerId or
    * pushTaskId, empty token id) stays in the URL and out of the map. bank_id and offer_id go in
    * unencoded.
    */
   public static String expandPlaceholders(Context context, String reURL, String bankId, String offerId, String pushTaskId, String reurl) {
      if(reURL != null && reURL.contains("${")) {
         HashMap paraMap = new HashMap();
         // Initialised before the getString2 reads for pdn and tel below.
         PreferencesManager.init(context);
         if(reURL.contains("${uuid}")) {
            reURL = reURL.replace("${uuid}", urlEncode(SystemIdentifier.getUniqueId()));
            paraMap.put("uuid", urlEncode(SystemIdentifier.getUniqueId()));
         }

         if(reURL.contains("${account}")) {
            AccountManager2 useType = AccountManager2.getInstance();
            if(isNotEmpty(useType.getUserValue(PrefKey.USER_ID))) {
               reURL = reURL.replace("${account}", urlEncode(useType.getUserValue(PrefKey.USER_ID)));
               paraMap.put("account", urlEncode(useType.getUserValue(PrefKey.USER_ID)));
            }
         }

         if(reURL.contains("${os}")) {
            reURL = reURL.replace("${os}", "android" + urlEncode(String.valueOf(Build.VERSION.RELEASE)));
            paraMap.put("os", "android" + urlEncode(String.valueOf(Build.VERSION.RELEASE)));
         }

         if(reURL.contains("${version}")) {
            reURL = reURL.replace("${version}", urlEncode(SystemIdentifier.getVersionName()));
            paraMap.put("version", urlEncode(SystemIdentifier.getVersionName()));
         }

         if(reURL.contains("${channel}")) {
            reURL = reURL.replace("${channel}", urlEncode(SystemIdentifier.getChannel()));
            paraMap.put("channel", urlEncode(SystemIdentifier.getChannel()));
         }

         if(reURL.contains("${device}")) {
            reURL = reURL.replace("${device}", urlEncode(SystemIdentifier.getModel()));
            paraMap.put("device", urlEncode(SystemIdentifier.getModel()));
         }

         if(reURL.contains("${productor}")) {
            reURL = reURL.replace("${productor}", urlEncode(SystemIdentifier.getManufacturer()));
            paraMap.put("productor", urlEncode(SystemIdentifier.getManufacturer()));
         }

         if(reURL.contains("${pdn}")) {
            reURL = reURL.replace("${pdn}", urlEncode(PreferencesManager.getString2("yxbcid", "")));
            paraMap.put("pdn", urlEncode(PreferencesManager.getString2("yxbcid", "")));
         }

         if(reURL.contains("${bank_id}")) {
            if(bankId != null) {
               reURL = reURL.replace("${bank_id}", bankId);
               paraMap.put("bank_id", bankId);
            }
         }

         // tel and imei are URL-encoded in the URL but stored raw in the map, so the sign covers
         // the raw values.
         if(reURL.contains("${tel}")) {
            reURL = reURL.replace("${tel}", urlEncode(PreferencesManager.getString2("mobile_number", "")));
            paraMap.put("tel", PreferencesManager.getString2("mobile_number", ""));
         }

         if(reURL.contains("${imei}")) {
            reURL = reURL.replace("${imei}", urlEncode(SystemIdentifier.getImei()));
            paraMap.put("imei", SystemIdentifier.getImei());
         }

         if(reURL.contains("${imsi}")) {
            reURL = reURL.replace("${imsi}", urlEncode(SystemIdentifier.getImsi()));
            paraMap.put("imsi", urlEncode(SystemIdentifier.getImsi()));
         }

         if(reURL.contains("${resolution}")) {
            reURL = reURL.replace("${resolution}", urlEncode(SystemIdentifier.getScreenResolution()));
            paraMap.put("resolution", urlEncode(SystemIdentifier.getScreenResolution()));
         }

         if(reURL.contains("${push_task_id}")) {
            if(pushTaskId != null) {
               reURL = reURL.replace("${push_task_id}", urlEncode(pushTaskId));
               paraMap.put("push_task_id", urlEncode(pushTaskId));
            }
         }

         if(reURL.contains("${offer_id}")) {
            if(offerId != null) {
               reURL = reURL.replace("${offer_id}", offerId);
               paraMap.put("offer_id", offerId);
            }
         }

         if(reURL.contains("${is_root}")) {
            reURL = reURL.replace("${is_root}", String.valueOf(AndroidUtil.isRooted()));
            paraMap.put("is_root", String.valueOf(AndroidUtil.isRooted()));
         }

         if(reURL.contains("${app_key}")) {
            reURL = reURL.replace("${app_key}", urlEncode(APP_KEY));
            paraMap.put("app_key", urlEncode(APP_KEY));
         }

         if(reURL.contains("${token}")) {
            AccountManager2 accountManager = AccountManager2.getInstance();
            String token = accountManager.getUserValue(PrefKey.KEY_USER_TOKEN);
            reURL = reURL.replace("${token}", urlEncode(token));
            paraMap.put("token", urlEncode(token));
         }

         if(reURL.contains("${nick}")) {
            AccountManager2 accountManager = AccountManager2.getInstance();
            String userType = accountManager.getUserValue(PrefKey.USER_TYPE);
            String modifyAble = accountManager.getUserValue(PrefKey.MODIFY_NAME_ABLE);
            String nikename;
            // Only a user whose type is not YXB_USER and whose MODIFY_NAME_ABLE value is "yes"
            // gets the name; everyone else gets an empty nick.
            if(!userType.equals(LoginType.YXB_USER.getValue()) && modifyAble.equals("yes")) {
               nikename = accountManager.getUserValue(PrefKey.USER_NAME);
               reURL = reURL.replace("${nick}", urlEncode(nikename));
               paraMap.put("nick", urlEncode(nikename));
            } else {
               nikename = "";
               reURL = reURL.replace("${nick}", nikename);
               paraMap.put("nick", nikename);
            }
         }

         // The reurl argument, not the template reURL, supplies the value: null or empty gives an
         // empty string, anything else is encoded.
         if(reURL.contains("${reurl}")) {
            if(isEmpty(reurl)) {
               String emptyReurl = "";
               reURL = reURL.replace("${reurl}", emptyReurl);
               paraMap.put("reurl", emptyReurl);
            } else {
               reURL = reURL.replace("${reurl}", urlEncode(reurl));
               paraMap.put("reurl", urlEncode(reurl));
            }
         }

         if(reURL.contains("${tokenid}")) {
            AccountManager2 accountManager = AccountManager2.getInstance();
            if(isNotEmpty(accountManager.getUserValue(PrefKey.KEY_SHUMI_TOKEN_ID))) {
               reURL = reURL.replace("${tokenid}", urlEncode(accountManager.getUserValue(PrefKey.KEY_SHUMI_TOKEN_ID)));
               paraMap.put("tokenid", urlEncode(accountManager.getUserValue(PrefKey.KEY_SHUMI_TOKEN_ID)));
            }
         }

         // Signature over the collected parameters in key order, excluding sign and app_key.
         if(reURL.contains("${sign}") && paraMap.size() > 0) {
            // Sorting gives a fixed order, which HashMap iteration lacks. With map {uuid=U,
            // os=androidX} the signed text is partnerId + "os" + "androidX" + "uuid" + "U" +
            // desKey. With an empty map, or if sha1 throws, ${sign} stays in the URL.
            String[] key = (String[])paraMap.keySet().toArray(new String[0]);
            Arrays.sort(key);
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(EncryptFactory.getPartnerId());

            for(int i = 0; i < key.length; ++i) {
               if(!key[i].equals("sign") && !key[i].equals("app_key")) {
                  stringBuffer.append(key[i]);
                  stringBuffer.append((String)paraMap.get(key[i]));
               }
            }

            stringBuffer.append(EncryptFactory.getDesKey());

            try {
               reURL = reURL.replace("${sign}", urlEncode(EncryptFactory.sha1(stringBuffer.toString())));
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      }

      return reURL;
   }

   /**
    * \s* matches whitespace runs and empty matches are replaced with nothing, so "138 00\t1"
    * becomes "138001".
    */
   public static String removeWhitespace(String str) {
      Pattern p = Pattern.compile("\\s*|\t|\r|\n");
      Matcher m = p.matcher(str);
      String after = m.replaceAll("");
      return after;
   }

   /**
    * Keeps the first six and last four characters and stars the rest, then groups:
    * "1234567812345678" becomes "123456******5678" and then " 1234 56** **** 5678". Ten characters
    * or fewer are only grouped.
    */
   public static String maskMiddle(String inputStr) {
      String newStr = "";

      for(int i = 0; i < inputStr.length(); ++i) {
         if(i >= 6 && i <= inputStr.length() - 4 - 1) {
            newStr = newStr + "*";
         } else {
            newStr = newStr + inputStr.charAt(i);
         }
      }

      return groupByFour(newStr);
   }

   /**
    * Puts a space before every character at an index divisible by four, index 0 included: "abcdef"
    * gives " abcd ef".
    */
   public static String groupByFour(String text) {
      String formatTxt = "";

      for(int i = 0; i < text.length(); ++i) {
         if(i % 4 == 0) {
            formatTxt = formatTxt + " " + text.charAt(i);
         } else {
            formatTxt = formatTxt + text.charAt(i);
         }
      }

      return formatTxt;
   }

   /**
    * Form-style encoding, so a space becomes "+"; on UnsupportedEncodingException the input is
    * returned as is.
    */
   public static String urlEncode(String reURL) {
      try {
         reURL = URLEncoder.encode(reURL, "UTF-8");
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
      }

      return reURL;
   }

   /**
    * The one-argument decode uses the platform default charset; malformed input such as "%zz" is
    * caught and returned unchanged.
    */
   public static String urlDecode(String reURL) {
      try {
         reURL = URLDecoder.decode(reURL);
      } catch (Exception e) {
         e.printStackTrace();
      }

      return reURL;
   }

   /**
    * Wraps the text in a CDATA section. Each "]]>" in it splits the section, so "a]]>b" becomes
    * "<![CDATA[a]]]]><![CDATA[>b]]>" and the text cannot close the section early.
    */
   public static String cdata(String text) {
      return "<![CDATA[" + text.replace("]]>", "]]]]><![CDATA[>") + "]]>";
   }

   /** Escapes the five XML special characters, so the text stands as plain element content. */
   public static String escapeXml(String text) {
      if (text == null) {
         return null;
      }
      // & is replaced first so the ampersands of the entities added next are not escaped again.
      return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
            .replace("\"", "&quot;").replace("'", "&apos;");
   }

   /**
    * Whitespace-only text counts as not empty; isBlank treats it as blank.
    */
   public static boolean isEmpty(String strText) {
      return strText == null || strText.equals("");
   }

   /**
    * trim() drops leading and trailing characters up to U+0020.
    */
   public static boolean isBlank(String strText) {
      return strText == null || strText.trim().length() == 0;
   }

   public static boolean isNotEmpty(String strText) {
      return !isEmpty(strText);
   }
}
