/*
 * Serves as the data source for one upload request: getKey turns the pending batch into the XML
 * request body, and lookup reads the server's reply into a DataNetResultEntity. The batch list is
 * given at construction and is read only by getKey. getKey handles action records only. lookup
 * takes just the text of the result element, which DataUploadCallback reads as the response code.
 */
package com.zalrorix.dallanex.dataCollect;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import org.zalrorix.framework.parser.DataSource;
import org.zalrorix.framework.parser.XmlParsers;
import org.zalrorix.framework.result.ErrorResult;
import org.zalrorix.framework.result.ResultBase;
import org.zalrorix.framework.util.SystemIdentifier;

import java.io.IOException;
import java.io.StringWriter;
import java.util.LinkedList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public final class DataCollectXmlParser extends DataSource {

    private final String tag = "DataCollectParser";
    /**
     * The batch to serialize; it is the same list object that the uploader holds as pendingData.
     */
    private LinkedList<DataCollectData> dataList = null;
    private Context context = null;
    /**
     * Name of the reply element whose text becomes the result code in lookup.
     */
    private final String resultTag = "result";

    DataCollectXmlParser(Context context, LinkedList<DataCollectData> lDcData) {
        this.context = context;
        dataList = lDcData;
    }

    @Override
    public final String getKey() {
        LogWriter.printLog(Log.INFO, tag, "getSendXML");
        StringWriter stringWriter = new StringWriter();

        XmlSerializer serializer = Xml.newSerializer();
        // An empty list, or one whose first item is not a DataCollectActionData, yields null
        // instead of a body.
        if (dataList.size() > 0) {
            if (dataList.get(0) instanceof DataCollectActionData) {
                try {
                    String delim = "";

                    // 开始 生成报文
                    LogWriter.printLog(Log.DEBUG, tag, "before generate xml");
                    serializer.setOutput(stringWriter);
                    // The document is declared as utf-8 with no standalone attribute.
                    serializer.startDocument("utf-8", null);

                    // Everything sits inside a root dns element: first a header of mode, trace,
                    // uuid, version and network type, then data_list.
                    serializer.startTag(delim, "dns");

                    // 头部
                    serializer.startTag(delim, "mode");
                    serializer.text("bi_4.15");
                    serializer.endTag(delim, "mode");

                    serializer.startTag(delim, "trace");
                    // The trace value is the current time in milliseconds at the moment the body
                    // is built.
                    serializer.text(String.valueOf(System.currentTimeMillis()));
                    serializer.endTag(delim, "trace");

                    serializer.startTag(delim, "uuid");
                    serializer.text(SystemIdentifier.getUniqueId());
                    serializer.endTag(delim, "uuid");

                    serializer.startTag(delim, "version");
                    serializer.text(SystemIdentifier.getVersionName());
                    serializer.endTag(delim, "version");

                    // 网络类型
                    LogWriter.printLog(Log.DEBUG, tag, "before get net method");
                    serializer.startTag(delim, "mobile_net_type");
                    serializer.text(SystemIdentifier.getNetworkType());
                    serializer.endTag(delim, "mobile_net_type");

                    serializer.startTag(delim, "version");
                    serializer.text(SystemIdentifier.getVersionName());
                    serializer.endTag(delim, "version");

                    // 具体数据内容
                    LogWriter.printLog(Log.DEBUG, tag, "after generate xml");

                    LogWriter.printLog(Log.DEBUG, tag, "before get data list");

                    // Each list item becomes one data element, in list order; a null item still
                    // produces an empty data element.
                    serializer.startTag("", "data_list");
                    DataCollectActionData dcData = new DataCollectActionData();
                    for (int i = 0; i < dataList.size(); i++) {
                        serializer.startTag(delim, "data");
                        // Every item is cast, so an item of another DataCollectData type throws,
                        // the catch logs it, and getKey returns null.
                        dcData = (DataCollectActionData)(dataList.get(i));

                        if (dcData != null)
                        {
                            LogWriter.printLog(Log.INFO, tag, "get data " + i);

                            // Each field is written only when its getter is non-null, so any of
                            // these child elements may be absent from a data element; the page
                            // value is sent under the tag view.
                            if (dcData.getTime() != null)
                            {
                                serializer.startTag(delim, "time");
                                serializer.text(dcData.getTime());
                                serializer.endTag(delim, "time");
                            }
                            if (dcData.getSession() != null)
                            {
                                serializer.startTag(delim, "session_id");
                                serializer.text(dcData.getSession());
                                serializer.endTag(delim, "session_id");
                            }

                            if (dcData.getModule() != null)
                            {
                                serializer.startTag(delim, "module");
                                serializer.text(dcData.getModule());
                                serializer.endTag(delim, "module");
                            }
                            if (dcData.getAction() != null)
                            {
                                serializer.startTag(delim, "action");
                                serializer.text(dcData.getAction());
                                serializer.endTag(delim, "action");
                            }

                            if (dcData.getPage() != null)
                            {
                                serializer.startTag(delim, "view");
                                serializer.text(dcData.getPage());
                                serializer.endTag(delim, "view");
                            }

                            if (dcData.getName() != null)
                            {
                                serializer.startTag(delim, "name");
                                serializer.text(dcData.getName());
                                serializer.endTag(delim, "name");
                            }

                            if (dcData.getContent() != null)
                            {
                                serializer.startTag(delim, "content");
                                serializer.text(dcData.getContent());
                                serializer.endTag(delim, "content");
                            }

                        }
                        serializer.endTag(delim, "data");
                    }
                    serializer.endTag("", "data_list");
                    LogWriter.printLog(Log.DEBUG, tag, "after get data list" );

                    serializer.endTag(delim, "dns");

                    serializer.endDocument();
                    // The finally block still runs after this return; if closing the writer threw,
                    // its return null would replace this body.
                    return stringWriter.toString();
                } catch (Exception e) {
                    // Serializer errors are logged, and control falls through to return null after
                    // the finally block.
                    LogWriter.printLog(Log.ERROR, tag, e.toString());
                } finally {
                    try {
                        stringWriter.close();
                    } catch (Exception e) {
                        LogWriter.log(Log.ERROR, tag, StackTraces.stackTraceToString(e), false);
                        return null;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public final ResultBase lookup(String responseKey) {

        DataNetResultEntity result = new DataNetResultEntity();
        // A parser that cannot be created, a malformed reply or a read failure each give an
        // ErrorResult with code "16".
        XmlPullParser parser = XmlParsers.createParser(responseKey);
        if (parser == null) {
            return new ErrorResult("16");
        }
        try {
            String nodeName = null;
            String value = null;
            int eventType = parser.getEventType();
            // Walks the pull events while keeping the name of the last opened tag. Text counts as
            // the result code only while that name is result, and END_TAG clears it so text after
            // a closing tag is not attributed to it. For <r><result>0</result></r> this calls
            // setResultCode("0"); if result appears twice, the later text wins.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        nodeName = parser.getName();
                        break;
                    case XmlPullParser.TEXT:
                        value = parser.getText();
                        if (resultTag.equals(nodeName)) {
                            result.setResultCode(value);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        nodeName = "";
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            LogWriter.log(Log.ERROR, tag, StackTraces.stackTraceToString(e), false);
            return new ErrorResult("16");
        } catch (IOException e) {
            LogWriter.log(Log.ERROR, tag, StackTraces.stackTraceToString(e), false);
            return new ErrorResult("16");
        }

        // A reply without a result element still returns the entity, with its code never set.
        return result;
    }
}
