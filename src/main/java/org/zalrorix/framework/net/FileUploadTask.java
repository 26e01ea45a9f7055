/*
 * Uploads one file to a server as a multipart/form-data POST on a background thread and reports
 * the server's reply to a UserInfoCallback. doInBackground builds the request URL from the first
 * string passed to execute. It routes through a fixed proxy host when NetUtil reports the WAP
 * network type. It then calls postFile up to three times, until the result is neither null nor a
 * network error code as judged by ActivityStack. postFile returns the response body on HTTP 200,
 * or a short numeric string for each kind of failure, which onPostExecute turns into a message map
 * and a ResultCode carrying the caller's tag.
 */
package org.zalrorix.framework.net;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.account.ResultCode;
import com.zalrorix.dallanex.log.LogWriter;
import org.zalrorix.framework.activity.ActivityStack;
import org.zalrorix.framework.util.NetUtil;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;

public final class FileUploadTask extends AsyncTask {
	/**
	 * timeout is in milliseconds and applies to both connecting and reading; postFile replaces
	 * values of 1000 or less with 10000.
	 */
	public FileUploadTask(Context context, File file, UserInfoCallback callBack, String tag, int timeout) {
		this.context = context;
		listener = callBack;
		this.timeout = timeout;
		this.file = file;
		callbackTag = tag;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		int i = 0;
		//初始化请求的uri地址.
		String url = "";
		// params must be a String[] whose first element is the full URL; when splitUrl yields
		// null, host and path keep their previous values, which start empty.
		String urlPath[] = NetUtil.splitUrl(((String[]) params)[i]);
		if (urlPath != null) {
			host = urlPath[i];
			path = urlPath[1];
		}
		// A null network type leaves apn unchanged, so the direct host is used.
		String APN = NetUtil.getNetworkType(context);
		if (APN != null) {
			apn = APN;
		}
		if (apn.equals(wapApn)) {
			url = "http://" + proxyHost + path;
		} else {
			url = "http://" + host + path;
		}
		String ret = postFile(file,//
				url);
		// At most three attempts are made; a null file makes every attempt return null, so the
		// task ends with "error" and onPostExecute never receives null.
		if (ret == null || ActivityStack.isNetErrorCode(ret)) {
			ret = postFile(file,//
					url);
			if (ret == null || ActivityStack.isNetErrorCode(ret)) {
				ret = postFile(file,//
						url);
			}
		}
		if (ret == null || ActivityStack.isNetErrorCode(ret)) {
			return "error";
		}
		return ret;
	}

	@Override
	protected void onPostExecute(Object _result) {
		String result = (String) _result;
		super.onPostExecute(_result);
		LogWriter.printLog(Log.INFO, "hcl", "myresult: " + result);
		if (listener != null) {
			HashMap<String, String> map = new HashMap<String, String>();
			if (result.equals("error")) {
				map.put("msg", "网络异常");
				map.put("img_url", "");
				listener.handleResult(ResultCode.NET_ERROR.getCode(), map,
						callbackTag);
			} else if (result.equals("-1")) {
				map.put("msg", context.getString(R.string.http_error));
				listener.handleResult(ResultCode.NET_ERROR.getCode(), map,
						callbackTag);
			} else if (result.equals("-2")) {
				map.put("msg", context.getString(R.string.signature_var));
				listener.handleResult(ResultCode.NET_ERROR.getCode(), map,
						callbackTag);
			} else if (result.equals("-3")) {
				map.put("msg", "签名错误");
				listener.handleResult(ResultCode.NET_ERROR.getCode(), map,
						callbackTag);
			} else if (result.equals("-12")) {// token illegel
				map.put("msg", "无效token");
				listener.handleResult(ResultCode.TOKEN_ILLGELL.getCode(), map,
						callbackTag);
			} else if (result.equals("-13")) {// token out time
				map.put("msg", "token超时");
				listener.handleResult(ResultCode.TOEKN_OUTTIME.getCode(), map,
						callbackTag);
			} else if (result.equals("-14")) {// token error
				map.put("msg", "token校验异常");
				listener.handleResult(ResultCode.TOKEN_ERROR.getCode(), map,
						callbackTag);
			} else {
				map.put("msg", "上传成功");
				map.put("img_url", result);
				LogWriter.printLog(Log.INFO, "hcl", "headurl: " + result);
				listener.handleResult(ResultCode.SUCC.getCode(), map,
						callbackTag);
			}
		}
	}

	/**
	 * @param file 上传的文件
	 * @param requestURL 请求的路径
	 * @return 上传结果，文件为空时返回null
	 */
	private String postFile(File file, String requestURL) {
		String result = null;
		DataOutputStream output = null;
		final String BOUNDARY = "--71c34e2f20216";
		URL url;
		HttpURLConnection connect = null;
		InputStream input = null;
		FileInputStream fileIn = null;
		try {
			url = new URL(requestURL);
			connect = (HttpURLConnection) url.openConnection();
			// Example: timeout -1 or 1000 gives 10000 ms for each phase, while 5000 gives 5000 ms.
			if (timeout <= 1000) {
				connect.setConnectTimeout(10000);
				connect.setReadTimeout(10000);
			} else {
				connect.setConnectTimeout(timeout);
				connect.setReadTimeout(timeout);
			}
			connect.setDoInput(true);
			// 允许输出
			connect.setDoOutput(true);
			//禁止缓存
			connect.setUseCaches(false);
			connect.setRequestMethod("POST");
			connect.setRequestProperty("Charset", "utf-8");
			connect.setRequestProperty("connection", "keep-alive");
			connect.setRequestProperty("Content-Type", "multipart/form-data" + ";boundary=" + BOUNDARY);
			if (file != null) {
				/**
				 * 当文件不为空，把文件包装并且上传
				 */
				output = new DataOutputStream(connect.getOutputStream());
				// Part header: opening boundary, disposition naming the form field file with the
				// file's own name, content type, then a blank line before the raw bytes.
				StringBuffer sb = new StringBuffer();
				sb.append("--");
				sb.append(BOUNDARY);
				sb.append("\r\n");
				sb.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n");
				sb.append("Content-Type: application/octet-stream; charset=utf-8" + "\r\n");
				sb.append("\r\n");
				output.write(sb.toString().getBytes());
				fileIn = new FileInputStream(file);
				int bytes = 0;
				byte[] buffer = new byte[1024];
				// Copies the file in 1 KB chunks until read returns -1 at end of file.
				while ((bytes = fileIn.read(buffer)) != -1) {
					output.write(buffer, 0, bytes);
				}
				fileIn.close();
				// The CRLF ends the file data and the boundary followed by -- closes the multipart
				// body, so the server knows where the part stops.
				output.write("\r\n".getBytes());
				output.write(("--" + BOUNDARY + "--" + "\r\n").getBytes());
				output.flush();
				int res = connect.getResponseCode();
				if (res == 200) {
					input = connect.getInputStream();
					StringBuffer responseText = new StringBuffer();
					int ss;
					while ((ss = input.read()) != -1) {
						responseText.append((char) ss);
					}
					result = responseText.toString();
				} else {
					// Any status other than 200 becomes "15" without reading the body.
					result = "15";
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			result = "10";
		} catch (ProtocolException e) {
			e.printStackTrace();
			result = "11";
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			result = "12";
		} catch (IOException e) {
			e.printStackTrace();
			// An unknown-host failure is recognised by its text and shares "14" with non-IO
			// exceptions; other IO errors give "13".
			if (e.toString().toLowerCase().indexOf("unknownhost") != -1) {
				result = "14";
			} else {
				result = "13";
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = "14";
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fileIn != null) {
				try {
					fileIn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (connect != null) {
				connect.disconnect();
			}
		}
		return result;
	}

	private Context context = null;
	private UserInfoCallback listener = null;
	private int timeout = -1;
	private String host = "";
	private String path = "";
	private String apn = "";
	/**
	 * When the network type equals this, requests go to proxyHost instead of the parsed host.
	 */
	private final String wapApn = "cmwap";
	private File file = null;
	private String proxyHost = "10.0.0.172";
	private String callbackTag = null;
}
