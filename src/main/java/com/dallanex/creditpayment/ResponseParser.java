/*
 * Turns an XML response string into a map and then into a BankListResponse. parseXmlToMap reads
 * the root's direct children. Leaf elements become string entries keyed by element name, and
 * creditBankList and debitBankList become ArrayLists of BankInfo built from their bank children.
 * toResponse then copies known keys from that map into the response object.
 */
package com.dallanex.creditpayment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ResponseParser {

	public static Map<String, Object> parseXmlToMap(String result) {

		// Removes every space, tab, CR and LF in the whole string, including inside text values,
		// so "Bank A" becomes "BankA". This also drops indentation text nodes, so a leaf such as
		// <retCode>00</retCode> has exactly one child.
		result = result.replace("\n", "").replace("\t", "")
				.replace(" ", "").replace("\r", "");
	
		Document doc = XmlParser.parse(result);
		Element root = doc.getDocumentElement();
		NodeList nodesList = root.getChildNodes();
		Map<String, Object> info = new HashMap<String, Object>();
		try {
			for (int i = 0; i < nodesList.getLength(); i++) {
				Node node = nodesList.item(i);
				if (node.hasChildNodes()) {
					// An element is stored only when it has a single child with a non-empty node
					// value. An element child has a null node value, so a list holding one bank is
					// not stored here as text.
					if (node.getChildNodes().getLength() == 1) {
						Node last = node.getFirstChild();
						String value = last.getNodeValue();
						if (value != null && !"".equals(value.toString())) {
							info.put(node.getNodeName(), value);
						}
					}

					if (node.getNodeName().equals("creditBankList")) {
						ArrayList<BankInfo> subList = new ArrayList<BankInfo>();
						NodeList child = node.getChildNodes();
						for (int j = 0; j < child.getLength(); j++) {
							if (child.item(j).getNodeName().equals("bank")) {
								BankInfo item = new BankInfo();
								NodeList subchild = child.item(j)
										.getChildNodes();
								for (int k = 0; k < subchild.getLength(); k++) {
									// getFirstChild() is null for an empty element such as
									// <limit/>. The resulting exception makes the whole parse
									// return null.
									Node subnode = subchild.item(k);
									if (subnode.getNodeName().equals("bankName"))
										item.setBankName(subnode.getFirstChild()
												.getNodeValue());
									if (subnode.getNodeName().equals(
											"binBankId")) {
										item.setLogoName(subnode
												.getFirstChild().getNodeValue());
									}

									if (subnode.getNodeName().equals(
											"receivedTime")) {
										item.setBankId(subnode.getFirstChild()
												.getNodeValue());
									}

									if (subnode.getNodeName().equals("limit")) {
										item.setBankCode(subnode.getFirstChild()
												.getNodeValue());
									}
									if (subnode.getNodeName().equals(
											"serviceCharge")) {
										item.setBankType(subnode.getFirstChild()
												.getNodeValue());
									}
								}
								subList.add(item);
							}
						}
						info.put("creditBankList", subList);
					} else if (node.getNodeName().equals("debitBankList")) {
						ArrayList<BankInfo> subList = new ArrayList<BankInfo>();
						NodeList child = node.getChildNodes();
						for (int j = 0; j < child.getLength(); j++) {
							if (child.item(j).getNodeName().equals("bank")) {
								BankInfo item = new BankInfo();
								NodeList subchild = child.item(j)
										.getChildNodes();
								// Debit banks read only the bankName and binBankId children.
								for (int k = 0; k < subchild.getLength(); k++) {
									Node subnode = subchild.item(k);
									if (subnode.getNodeName().equals("bankName"))
										item.setBankName(subnode.getFirstChild()
												.getNodeValue());
									if (subnode.getNodeName().equals(
											"binBankId")) {
										item.setLogoName(subnode
												.getFirstChild().getNodeValue());
									}
								}
								subList.add(item);
							}
							info.put("debitBankList", subList);
						}
					}

				}
			}

		} catch (Exception e) {
			// Any failure inside the loop logs and returns null rather than a partial map.
			e.printStackTrace();
			CreditLog.logError("HttpDataRecUtil", "解析返回数据出现异常");
			return null;
		}

		return info;
	}

	 /**
	  * info must not be null, and parseXmlToMap returns null on a parse error. Each key is copied
	  * only when present, leaving the response's own values otherwise. The list values are cast
	  * without checking their element type.
	  */
	 public static BankListResponse toResponse(Map<String, Object> info){
		 BankListResponse response = new BankListResponse();
		 if (info.get("retCode") != null) 
			   response.setRetCode(info.get("retCode").toString());
		 if (info.get("retMsg") != null) 
			   response.setRetMsg(info.get("retMsg").toString());
		 if (info.get("rpid") != null) 
			   response.setRpid(info.get("rpid").toString());
		 if(info.get("terminalId")!=null)
		      response.setStatusMessage(info.get("terminalId").toString());
		 
		 if(info.get("creditBankList")!=null)
			 response.setBankList((ArrayList<BankInfo>)info.get("creditBankList"));

	     if(info.get("debitBankList")!=null)
			  response.setCreditBankList((ArrayList<BankInfo>)info.get("debitBankList"));
           return response;
	 }
}
