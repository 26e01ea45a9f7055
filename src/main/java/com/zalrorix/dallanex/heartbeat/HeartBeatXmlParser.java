/*
 * Builds the heartbeat request XML and reads the result code from the reply. getKey writes a dns
 * document with a mode, a millisecond trace, the device uuid, the network code, channel, version
 * and account state. lookup walks the reply with a pull parser and copies the text of a result
 * element into a DataNetResultEntity, which HeartBeatCallback checks for code 0. A parser that
 * cannot be created, or a parse failure, yields ErrorResult with code 16.
 */
package com.zalrorix.dallanex.heartbeat;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.dataCollect.DataNetResultEntity;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.yxbutil.StackTraces;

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

public final class HeartBeatXmlParser extends DataSource
{
  private final String tag = "HeartBeatParser";
  private Context context = null;
  /**
   * This is the element whose text lookup takes as the result code.
   */
  private final String resultTag = "result";

  public HeartBeatXmlParser(Context context)
  {
    this.context = context;
  }

  @Override
  public final String getKey()
  {
    StringWriter writer = new StringWriter();
    XmlSerializer serializer = Xml.newSerializer();
    // Stays null if any serializer call throws, so getKey then returns null.
    String result = null;
    try {
      LogWriter.printLog(Log.DEBUG, tag, "before generate xml");
      serializer.setOutput(writer);
      serializer.startDocument("utf-8", null);
      serializer.startTag("", "dns");
      serializer.startTag("", "mode");
      serializer.text("bi_4.16");
      serializer.endTag("", "mode");
      serializer.startTag("", "trace");
      // The trace is the current time in milliseconds when the key is built, so each request
      // carries a fresh value.
      serializer.text(String.valueOf(System.currentTimeMillis()));
      serializer.endTag("", "trace");
      serializer.startTag("", "uuid");
      serializer.text(SystemIdentifier.getUniqueId());
      serializer.endTag("", "uuid");
      LogWriter.printLog(Log.DEBUG, tag, "before get net method");
      serializer.startTag("", "mobile_net_type");
      serializer.text(SystemIdentifier.getNetworkType());
      serializer.endTag("", "mobile_net_type");
      serializer.startTag("", "channel");
      serializer.text(SystemIdentifier.getChannel());
      serializer.endTag("", "channel");
      serializer.startTag("", "version");
      serializer.text(SystemIdentifier.getVersionName());
      serializer.endTag("", "version");
      AccountManager2 accountManager = AccountManager2.getInstance();
      // Account state: a current user id gives status 0, a last user id alone gives status 1, and
      // neither gives an empty account element with no status element.
      if (StringUtil.isNotEmpty(accountManager.getUserValue(PrefKey.USER_ID))) {
        // logged in user
        serializer.startTag("", "account");
        serializer.text(accountManager.getUserValue(PrefKey.USER_ID));
        serializer.endTag("", "account");
        serializer.startTag("", "status");
        serializer.text("0");
        serializer.endTag("", "status");
      } else if (StringUtil.isEmpty(accountManager.getUserValue(PrefKey.USER_ID))
          && StringUtil.isNotEmpty(accountManager.getUserValue(PrefKey.LAST_USER_ID))) {
        // logged out, report the last user
        serializer.startTag("", "account");
        serializer.text(String.valueOf(accountManager.getUserValue(PrefKey.LAST_USER_ID)));
        serializer.endTag("", "account");
        serializer.startTag("", "status");
        serializer.text("1");
        serializer.endTag("", "status");
      } else {
        serializer.startTag("", "account");
        serializer.text("");
        serializer.endTag("", "account");
      }
      serializer.endTag("", "dns");
      serializer.endDocument();
      result = writer.toString();
    } catch (Exception e) {
      LogWriter.printLog(Log.ERROR, tag, e.toString());
    } finally {
      // If close throws, the return inside this finally block makes getKey return null even when
      // result was already built.
      try {
        writer.close();
      } catch (Exception e) {
        LogWriter.logWithReport(context, Log.ERROR, tag, StackTraces.stackTraceToString(e), false);
        return null;
      }
    }
    return result;
  }

  @Override
  public final ResultBase lookup(String xml)
  {
    String currentTag = null;
    DataNetResultEntity entity = new DataNetResultEntity();
    // Defaults to the entity, which is returned when parsing completes, even if no result element
    // appeared.
    ResultBase result = entity;
    XmlPullParser parser = XmlParsers.createParser(xml);
    if (parser == null) {
      // Code 16 is returned both for a null parser and for parse errors, so callers cannot tell
      // the two apart.
      result = new ErrorResult("16");
    } else {
      try {
        // The loop runs until END_DOCUMENT; next() may throw, which jumps to the catch branches
        // and replaces the entity with an error result.
        for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
          switch (eventType) {
            case XmlPullParser.START_TAG:
              currentTag = parser.getName();
              break;
            case XmlPullParser.END_TAG:
              // Resetting on end tags keeps text after the closing result tag, such as whitespace,
              // from overwriting the code.
              currentTag = "";
              break;
            case XmlPullParser.TEXT:
              {
                String text = parser.getText();
                // If several result elements appear, the text of the last one wins.
                if (resultTag.equals(currentTag)) {
                  entity.setResultCode(text);
                }
                break;
              }
            default:
              break;
          }
        }
      } catch (XmlPullParserException e) {
        LogWriter.logWithReport(context, Log.ERROR, tag, StackTraces.stackTraceToString(e), false);
        result = new ErrorResult("16");
      } catch (IOException e) {
        LogWriter.logWithReport(context, Log.ERROR, tag, StackTraces.stackTraceToString(e), false);
        result = new ErrorResult("16");
      }
    }
    return result;
  }
}
