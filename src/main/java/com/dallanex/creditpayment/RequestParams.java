/*
 * Collects string request parameters and turns them into an HTTP entity whose plain fields are
 * funCode and rpid, while the parameters themselves travel encrypted. Each build generates a fresh
 * key, encrypts it with RsaUtil and a fixed key string as secretKey, and encrypts the GBK bytes of
 * the parameter text with that key as secretData. With files attached the result is a
 * FormDataEntity multipart body. Otherwise it is a UTF-8 form-urlencoded body built from
 * toNameValuePairs.
 */
package com.dallanex.creditpayment;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class RequestParams
{

	/**
	 * ConcurrentHashMap rejects null keys and values, which is why put drops them. Its iteration
	 * order is unspecified, so the encoded parameter order can differ from one build to the next.
	 */
	protected ConcurrentHashMap<String, String> params;

	protected ConcurrentHashMap<String, FileParam> fileParams;

	private static String charset = "UTF-8";

	public String funCode;

	/**
	 * Both constructors replace the default of 256; this class only reads it back through
	 * getLimit.
	 */
	public int limit = 256;

	public RequestParams(String requestId, int limit, Object query)
	{
		this.funCode = requestId;
		this.limit = limit;
		initMaps();
		// query must be non-null. Its text is split on & and then on =, with no URL
		// decoding.
		String str = query.toString();
		// A query whose text is empty produces no parameters.
		if ((str == null) || ("".equals(str)))
		{
			return;
		}
		String[] pairs = str.split("&");
		for (int i = 0; i < pairs.length; i++)
		{
			// Pairs that do not split into exactly two parts are skipped. For example,
			// "a=1&b&c=2=3&d=" keeps only a=1, because "d=" splits into one part.
			String[] keyValue = pairs[i].split("=");
			if ((keyValue == null) || (keyValue.length != 2))
			{
				continue;
			}
			put(keyValue[0], keyValue[1]);
		}
	}

	public RequestParams(String requestId, int limit, String[][] pairs)
	{
		this.funCode = requestId;
		this.limit = limit;
		initMaps();
		// Each inner array needs at least two elements. A null key or value is silently dropped by
		// put.
		for (String[] pair : pairs)
		{
			put(pair[0], pair[1]);

		}
	}

	private void initMaps()
	{
		this.params = new ConcurrentHashMap<String, String>();
		this.fileParams = new ConcurrentHashMap<String, FileParam>();
	}

	private String encodeParams()
	{
		StringBuilder builder = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet())
		{
			builder.append(entry.getKey()).append("=")
					.append(entry.getValue()).append("&");

		}
		String str = "";
		// Drops the trailing &, so {a=1, b=2} becomes "a=1&b=2" in map order and an empty map
		// gives "". Values are not URL-encoded here.
		if (builder.length() > 1)
		{
			str = builder.substring(0, -1 + builder.length());
		}
		return str;
	}

	public org.apache.http.HttpEntity toHttpEntity()
	{
		org.apache.http.HttpEntity entity = null;
		HttpEntity entity1;
		if (!fileParams.isEmpty())
		{
			// files present: send a multipart body
			FormDataEntity multipartEntity = new FormDataEntity();
			entity1 = multipartEntity;
			multipartEntity.addPart("funCode", this.funCode);
			multipartEntity.addPart("rpid", RequestIdGenerator
					.generateRequestId());
			String key = CryptoUtil.generateKey();
			multipartEntity.addPart("secretKey", RsaUtil.encrypt(key,
					"30819F300D06092A864886F70D010101050003818D0030818902818100BA728AD0B0A61EBE827AE3F31F27B9CF8928A46FE7E6D1A567C7DD848F98E10FE69288F55720AB937AD8DFAAB1E1E28947316D1DFC11B40E767C9B97A18083E9B94982C439BCC483A0EBD752E095097D2E8F309905F0893AFF3915875491C3A4B6FF97C660FB34DE3967B65ACD9E6A023CDD75973AE466317D81C5FEFCF7EFCB0203010001"));
			String secretData;
			try
			{
				secretData = CryptoUtil.encode(CryptoUtil.encrypt(
						encodeParams().getBytes("GBK"), key.getBytes()));
			} catch (Exception e)
			{
				CreditLog.logError("HttpPairUtil", "请求参数加密明文错误:");
				e.printStackTrace();
				// An encryption failure returns null instead of an entity, so callers have to
				// handle a null body.
				return entity;
			}
			multipartEntity.addPart("secretData", secretData);
			// index counts every entry, including those skipped for a null stream, so isLast is
			// true only for the entry at the final iteration position.
			int lastIndex = fileParams.entrySet().size() - 1;
			int index = 0;
			for (Map.Entry<String, FileParam> entry : fileParams.entrySet())
			{
				FileParam value = entry.getValue();
				if (value.stream != null)
				{
					boolean isLast;
					if (index == lastIndex)
					{
						isLast = true;
					} else
					{
						isLast = false;
					}
					if (value.contentType != null)
					{
						multipartEntity.addFilePart(entry.getKey(),
								value.getFileName(), value.stream,
								value.contentType, isLast);
					} else
					{
						multipartEntity.addFilePart(entry.getKey(),
								value.getFileName(), value.stream, isLast);
					}
				}
				index++;
			}
		} else
		{
			try
			{		
					// toNameValuePairs generates its own key and rpid, and returns null when
					// encryption fails.
					entity1 = new UrlEncodedFormEntity(toNameValuePairs(),
							RequestParams.charset);	

			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
				entity1 = null;
			}
		}
		entity = entity1;
		return entity;
	}

	public void put(String key, String value)
	{
		if ((key == null) || (value == null))
		{
			return;
		}
		params.put(key, value);
	}

	public int getLimit()
	{
		return this.limit;
	}

	/**
	 * Pairs go in a fixed order: funCode, rpid, secretKey, secretData. The key that encrypts
	 * secretData is the same one wrapped into secretKey, and every call generates a new key and
	 * rpid.
	 */
	protected List<BasicNameValuePair> toNameValuePairs()
	{
		List<BasicNameValuePair> pairs = new LinkedList<BasicNameValuePair>();
		pairs.add(new BasicNameValuePair("funCode", this.funCode));
		pairs.add(new BasicNameValuePair("rpid", RequestIdGenerator
				.generateRequestId()));

		String key = CryptoUtil.generateKey();
		pairs.add(new BasicNameValuePair("secretKey", RsaUtil.encrypt(key,
						"30819F300D06092A864886F70D010101050003818D0030818902818100BA728AD0B0A61EBE827AE3F31F27B9CF8928A46FE7E6D1A567C7DD848F98E10FE69288F55720AB937AD8DFAAB1E1E28947316D1DFC11B40E767C9B97A18083E9B94982C439BCC483A0EBD752E095097D2E8F309905F0893AFF3915875491C3A4B6FF97C660FB34DE3967B65ACD9E6A023CDD75973AE466317D81C5FEFCF7EFCB0203010001")));

		String secretData = "";
		try
		{
			secretData = CryptoUtil.encode(CryptoUtil.encrypt(
					encodeParams().getBytes("GBK"), key.getBytes()));
		} catch (Exception e)
		{
			CreditLog.logError("HttpPairUtil", "请求参数加密明文错误:");
			e.printStackTrace();
			return null;
		}
		pairs.add(new BasicNameValuePair("secretData", secretData));
		return pairs;
	}

	/**
	 * Lists params first, then files, with each file value shown as the literal FILE. A separator
	 * is added only once the builder is non-empty, so the result looks like "a=1&f=FILE" with no
	 * trailing &.
	 */
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
	
			for (Map.Entry<String, String> entry : params.entrySet())
			{
				if (builder.length() > 0)
				{
					builder.append("&");
				}
				builder.append(entry.getKey());
				builder.append("=");
				builder.append(entry.getValue());

			}

			for (Map.Entry<String, FileParam> entry : fileParams.entrySet())
			{
				if (builder.length() > 0)
				{
					builder.append("&");
				}
				builder.append(entry.getKey());
				builder.append("=");
				builder.append("FILE");
			}
		
		return builder.toString();
	}
}
