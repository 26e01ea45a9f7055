package com.dallanex.creditpayment;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public final class XmlParser {

	/** Parses UTF-8 XML text into a DOM document; a text that is not XML gives an IllegalArgumentException. */
	public static Document parse(String xml) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		} catch (Exception e) {
			throw new IllegalArgumentException("not an XML answer: " + e.getMessage(), e);
		}
	}
}
