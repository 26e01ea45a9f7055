package org.zalrorix.framework.parser;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Xml 解析器
 */
public final class XmlParsers {
    /**
    *根据xml文本创建一个解析器对象
    */
    public static XmlPullParser createParser(String xmlContent){
        // Returns null on any failure, including a null xmlContent; callers must check before
        // parsing.
        XmlPullParser parser = null;
        try {
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            parser = pullParserFactory.newPullParser();
            // getBytes and InputStreamReader both use the platform default charset, so they match
            // each other.
            ByteArrayInputStream bais = new ByteArrayInputStream(xmlContent.getBytes());
            InputStreamReader bi=new InputStreamReader(bais);
            parser.setInput(bi);
        } catch (Exception e) {
            e.printStackTrace();
            parser = null;
        }
        return parser;
    }
}
