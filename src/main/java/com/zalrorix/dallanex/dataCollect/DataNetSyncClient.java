/*
 * Sends a blocking HTTP POST and hands the parsed result to a ResultCallback. The request body
 * comes from a DataSource. sync splits the target URL into host and path fields that the private
 * sendRequest then reads, so these instance fields carry state between the two methods.
 * sendRequest picks a direct or proxied URL by network type and may gzip the body. It streams the
 * response while reporting progress, then returns either the response text or a short numeric
 * status string when it fails. sync turns such status strings into an ErrorResult and gives any
 * other text to the DataSource to parse.
 */
package com.zalrorix.dallanex.dataCollect;

import android.content.Context;
import android.util.Log;

import com.zalrorix.dallanex.log.LogWriter;

import org.zalrorix.framework.activity.ActivityStack;
import org.zalrorix.framework.net.ChoiceCallback;
import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.parser.DataSource;
import org.zalrorix.framework.result.ErrorResult;
import org.zalrorix.framework.result.ResultBase;
import org.zalrorix.framework.util.NetUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

/**
 * 同步客户端。
 * 
 */
public final class DataNetSyncClient {
	
	private ResultCallback resultListener = null;
	private DataSource messageConverter = null;
	private Context context = null;
	// 日志标签
	private String logTag = "DataNetConnectionSync";
	private String networkType = "";
	// 需走代理的网络类型
	private final String defaultNetworkType = "cmwap";
	private String onlineHost = "";
	private String requestPath = "";
	// 是否采用压缩传输
	private boolean gzipEnabled = true;
	// 进度回调
	private ChoiceCallback progressListener = null;
	// 代理。
	private String proxyAddress = "10.0.0.172";

	/**
	 * 构建同步客户端。
	 * 
	 * @param resultListener
	 *            结果监听
	 * @param converter
	 *            消息转换管理器
	 * @param context
	 *            上下文
	 */
	public DataNetSyncClient(ResultCallback resultListener, DataSource converter, Context context) {
		this.resultListener = resultListener;
		this.messageConverter = converter;
		this.context = context;
	}

	private String sendRequest(String requestBody) {
		String rspData = null;
		String baseUrl = null;
		URL url = null;
		HttpURLConnection conn = null;
		OutputStream os = null;
		InputStream is = null;
		ByteArrayOutputStream baos = null;

		try {
			String type = NetUtil.getNetworkType(context);
			// When detection yields null, the type from an earlier call is kept; on a fresh client
			// it stays empty, which selects the direct URL.
			if (null != type) {
				networkType = type;
			}
			
			/*
			 * 根据网络类型构造URL：cmwap 通过代理请求并设置X-Online-Host，其他网络直接请求
			 */
			if (networkType.equals(defaultNetworkType)) {
				baseUrl = "http://" + proxyAddress + requestPath;
			} else {
				baseUrl = "http://" + onlineHost + requestPath;
			}
			
			LogWriter.printLog(Log.INFO, logTag, "syncurl11:"+baseUrl);
			      
			byte[] requestByte = null;

			url = new URL(baseUrl);

			// 打开连接
			conn = (HttpURLConnection) url.openConnection();

			if (networkType.equals(defaultNetworkType)) {
				conn.setRequestProperty("X-Online-Host", onlineHost);
			}

			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("content-type", "text/html;charset=UTF-8");
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("Accept-Encoding", "gzip");
			conn.setRequestProperty("Accept-Charset", "UTF-8");

			byte[] gzipRequest = null;
			if (gzipEnabled) {
				// compressIfLarge may return null, and in that case the uncompressed bytes are
				// sent without a Content-Encoding header.
				gzipRequest = NetUtil.compressIfLarge(requestBody.getBytes());
			}

			if (gzipRequest != null) {
				// Content-length is set from the byte array that will actually be written, so it
				// matches whichever form is sent.
				conn.setRequestProperty("Content-length", String
						.valueOf(gzipRequest.length));
				conn.setRequestProperty("Content-Encoding", "gzip");
				requestByte = gzipRequest;
			} else {
				conn.setRequestProperty("Content-length", 
						String.valueOf(requestBody.getBytes().length));
				requestByte = requestBody.getBytes();
			}

			conn.setConnectTimeout(60000);// 连接超时
			conn.setReadTimeout(60000);// 读取超时
			// Both timeouts must be set before connect() to take effect.
			conn.connect();
			if (requestByte != null) {
				os = conn.getOutputStream();
				os.write(requestByte);
				os.flush();
				os.close();
			} else {
				os = conn.getOutputStream();
				os.write(requestBody.getBytes());
				os.flush();
				os.close();
			}

			// 得到返回的数据
			is = NetUtil.getResponseStream(conn);

			baos = new ByteArrayOutputStream();
			byte[] b = new byte[256];
			int nread;

			// HttpURLConnection reports -1 when the length is unknown, so progress listeners may
			// receive -1 as the total.
			int totalBytes = conn.getContentLength();
			int readedBytes = 0;
			// Reads until read() returns -1; a 600-byte body arrives as chunks of 256, 256 and 88,
			// reporting 256, 512 and 600.
			while ((nread = is.read(b)) >= 0) {
				baos.write(b, 0, nread);
				if (null != progressListener) {
					readedBytes += nread;
					progressListener.resolveChoice(readedBytes, totalBytes);
				}
			}

			byte[] bBack = baos.toByteArray();

			baos.close();

			rspData = new String(bBack, "UTF-8");

			is.close();

			// An empty or whitespace-only body returns "15" at once; the finally block still
			// releases the resources.
			if ("".equals(rspData) || rspData.trim().length() <= 0) {
				rspData = "15";
				return rspData;
			}

		} catch (MalformedURLException e) {
			LogWriter.printLog(Log.WARN, logTag, e.toString());
			rspData = "10";
			e.printStackTrace();
		} catch (ProtocolException e) {
			LogWriter.printLog(Log.WARN, logTag, e.toString());
			rspData = "11";
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			LogWriter.printLog(Log.WARN, logTag, e.toString());
			rspData = "12";
			e.printStackTrace();
		} catch (IOException e) {
			// An UnknownHostException prints as "java.net.UnknownHostException: ...", which
			// contains "unknownhost" once lowercased, so it is told apart from other IO failures
			// by its text.
			if (e.toString().toLowerCase().indexOf("unknownhost") != -1) {
				rspData = "14";
			} else {
				rspData = "13";
			}
		} catch (Exception e) {
			LogWriter.printLog(Log.WARN, "DataNetConnection", e
					.toString());
			rspData = "14";
		} finally {
			// Releases whatever was opened, on success or failure; an error while closing is only
			// logged and does not change the returned value.
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					LogWriter.printLog(Log.WARN, logTag, e.toString());
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					LogWriter.printLog(Log.WARN, logTag, e.toString());
					e.printStackTrace();
				}
			}
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					LogWriter.printLog(Log.WARN, logTag, e.toString());
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return rspData;
	}

	/**
	 * 同步处理请求，同步结果将会传递到结果回调
	 * 
	 */
	public final void sync(String baseUrl) {
		String[] urls = NetUtil.splitUrl(baseUrl);
		// If splitUrl returns null, the host and path from the previous call stay in use.
		if (null != urls) {
			onlineHost = urls[0];
			requestPath = urls[1];
		}
		LogWriter.printLog(Log.INFO, logTag, "syncurl:"+onlineHost+requestPath);
		String respData = sendRequest(messageConverter.getKey());
		// 判断网络错误码。
		ResultBase result = null;
		// Status strings are checked first so they are never handed to the parser as response
		// data.
		if (ActivityStack.isNetErrorCode(respData)) {
			result = new ErrorResult(respData);
		} else {
			result = this.messageConverter.lookup(respData);
		}
		// Without a listener the result is built and then dropped.
		if (null != resultListener) {
			resultListener.onResult(result);
		}
	}
	
	/**
	 * 设置进度回调监听。
	 * 
	 * @param listener
	 *            进度回调监听。
	 */
	public final void setProgressListener(ChoiceCallback listener) {
		// Takes effect on the next sync; a null listener turns progress reporting off.
		progressListener = listener;
	}

	/**
	 * 设置压缩传输属性。
	 * 
	 * @param enabled
	 *            是否采用压缩传输。
	 */
	public final void setGzipEnabled(boolean enabled) {
		// When false, the body is always sent uncompressed.
		this.gzipEnabled = enabled;
	}
}
