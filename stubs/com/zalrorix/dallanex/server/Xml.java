// Server replacement for the app's own backend (see README, "Server replacement"): reading and writing its XML.
package com.zalrorix.dallanex.server;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

final class Xml
{
    private Xml()
    {
    }

    static Element parse(String text)
    {
        try
        {
            int start = text.indexOf('<');
            byte[] bytes = (start > 0 ? text.substring(start) : text).trim().getBytes(StandardCharsets.UTF_8);
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(bytes));
            return doc.getDocumentElement();
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /** Text of every leaf element under root by tag name; the first occurrence wins. */
    static Map<String, String> leaves(Element root)
    {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (root != null)
        {
            NodeList all = root.getElementsByTagName("*");
            for (int i = 0; i < all.getLength(); i++)
            {
                Element e = (Element) all.item(i);
                if (!hasElementChild(e) && !map.containsKey(e.getTagName()))
                {
                    map.put(e.getTagName(), e.getTextContent().trim());
                }
            }
        }
        return map;
    }

    /** Leaf texts of each element named tag, in document order. */
    static List<Map<String, String>> items(Element root, String tag)
    {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        if (root != null)
        {
            NodeList nodes = root.getElementsByTagName(tag);
            for (int i = 0; i < nodes.getLength(); i++)
            {
                list.add(leaves((Element) nodes.item(i)));
            }
        }
        return list;
    }

    static String text(Element root, String tag)
    {
        String v = leaves(root).get(tag);
        return v == null ? "" : v;
    }

    private static boolean hasElementChild(Element e)
    {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (n.getNodeType() == Node.ELEMENT_NODE)
            {
                return true;
            }
        }
        return false;
    }

    static String escape(String s)
    {
        if (s == null)
        {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Appends &lt;tag&gt;value&lt;/tag&gt; for each pair. */
    static StringBuilder tags(StringBuilder sb, String... pairs)
    {
        for (int i = 0; i + 1 < pairs.length; i += 2)
        {
            sb.append('<').append(pairs[i]).append('>').append(escape(pairs[i + 1])).append("</").append(pairs[i]).append('>');
        }
        return sb;
    }

    static StringBuilder element(StringBuilder sb, String tag, Map<String, String> fields)
    {
        sb.append('<').append(tag).append('>');
        for (Map.Entry<String, String> f : fields.entrySet())
        {
            tags(sb, f.getKey(), f.getValue());
        }
        return sb.append("</").append(tag).append('>');
    }
}
