/*
 * Fetches one URL with HTTP GET on a background thread and hands the parsed result to a
 * UserInfoCallback on the main thread. doInBackground splits the URL into host and path and reads
 * the current network type. On the cmwap type it sends the request to a fixed proxy host and
 * passes the real host in an X-Online-Host header. fetch returns either the body text or a short
 * numeric error code, and doInBackground makes up to three attempts before turning a remaining
 * error into "error". onPostExecute reports that value or an unparseable body as NET_ERROR, and a
 * parsed ResultInfo as SUCC with three key fields.
 */
package org.zalrorix.framework.net;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zalrorix.dallanex.account.ResultCode;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.entity.ResultInfo;
import com.zalrorix.dallanex.parser.SignedResponseParser;

import org.zalrorix.framework.activity.ActivityStack;
import org.zalrorix.framework.result.ResultBase;
import org.zalrorix.framework.util.NetUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;

public final class NetworkTask extends AsyncTask<String, String, String>
{
  private Context context = null;
  private UserInfoCallback callback = null;
  /**
   * Milliseconds used for both the connect and read timeouts. Any value up to 1000, including the
   * default -1, falls back to 60000.
   */
  private int timeout = -1;
  private String host = "";
  private String path = "";
  private String networkType = "";
  private final String proxyType = "cmwap";
  private String proxyHost = "10.0.0.172";
  private SignedResponseParser parser = null;

  public NetworkTask(Context context, int timeout, SignedResponseParser parser, UserInfoCallback callback)
  {
    this.context = context;
    this.callback = callback;
    this.timeout = timeout;
    this.parser = parser;
  }

  /**
   * Returns the response body as UTF-8 text, or an error code string. The codes are: 15 for a
   * non-200 status or a blank body, 10 for a malformed URL, 11 for a protocol error and 12 for an
   * unsupported encoding. An IOException gives 14 if it mentions an unknown host and 13 otherwise,
   * and any other exception gives 14.
   */
  private String fetch(String url)
  {
    ByteArrayOutputStream outputStream = null;
    InputStream inputStream = null;
    HttpURLConnection connection = null;
    try
    {
      connection = (HttpURLConnection)new URL(url).openConnection();
      // On cmwap the URL points at the proxy, so the target host travels in this header.
      if (this.networkType.equals("cmwap"))
        connection.setRequestProperty("X-Online-Host", host);
      connection.setDoInput(true);
      connection.setDoOutput(false);
      connection.setRequestMethod("GET");
      // Example: a timeout of 500 gives 60000 ms, and a timeout of 5000 gives 5000 ms.
      if (this.timeout <= 1000)
      {
	connection.setConnectTimeout(60000);
	connection.setReadTimeout(60000);
      }else
      {
	connection.setConnectTimeout(this.timeout);
	connection.setReadTimeout(this.timeout);
      }
      connection.connect();
      if (connection.getResponseCode() != 200)
	return "15";
      inputStream = connection.getInputStream();
      outputStream = new ByteArrayOutputStream();
      byte[] buffer = new byte[256];
      int read;
      // Reads until read returns -1, copying only the bytes actually read in each 256-byte pass.
      while ((read = inputStream.read(buffer)) >= 0)
      {
	outputStream.write(buffer, 0, read);
      }
      buffer = outputStream.toByteArray();
      outputStream.close();
      String str = new String(buffer, "UTF-8");
      inputStream.close();
      // A body of only whitespace counts as a failure and becomes code 15.
      if (("".equals(str)) || (str.trim().length() <= 0))
      {
	str = "15";
      }
      return str;
    }
    catch (MalformedURLException malformedURLException)
    {
      malformedURLException.printStackTrace();
	  return "10";
    }
    catch (ProtocolException protocolException)
    {
      protocolException.printStackTrace();
	  return "11";
    }
    catch (UnsupportedEncodingException unsupportedEncodingException)
    {
      unsupportedEncodingException.printStackTrace();
	  return "12";
    }
    catch (IOException ioException)
    {
      ioException.printStackTrace();
      // Unknown-host failures are recognised by searching the lower-cased exception text for
      // unknownhost, which matches the UnknownHostException class name in toString.
      if (ioException.toString().toLowerCase().indexOf("unknownhost") != -1)
      {
	return "14";
      }else {
	return "13";
      }
    }
    catch (Exception exception)
    {
      LogWriter.printLog(Log.WARN, "DataNetConnection", exception.toString());
      return "14";
    }
    finally
    {
      // Closing here covers the exception paths, since on success the streams are already closed.
      // The connection is disconnected on every path.
      if (outputStream != null)
      {
        try
        {
          outputStream.close();
        }
        catch (IOException closeException)
        {
          closeException.printStackTrace();
        }
      }
      if (inputStream != null)
      {
        try
        {
          inputStream.close();
        }
        catch (IOException closeException)
        {
          closeException.printStackTrace();
        }
      }
      if (connection != null)
        connection.disconnect();
    }
  }

  @Override
  protected final String doInBackground(String[] urls)
  {
    String str = null;
    String[] hostAndPath = NetUtil.splitUrl(urls[0]);
    // If splitUrl returns null, host and path stay empty and the request URL is just the scheme.
    if (hostAndPath != null)
    {
      this.host = hostAndPath[0];
      this.path = hostAndPath[1];
    }
    String type = NetUtil.getNetworkType(this.context);
    if (type != null)
    {
      this.networkType = type;
    }
    String curUrl = "http://" + 
    		(this.networkType.equals("cmwap") ? 
    				this.proxyHost : this.host) + this.path;
    // Up to three attempts in total: the second and third run only while the previous one gave
    // null or an error code.
    str = fetch(curUrl);
    if ((str == null) || (ActivityStack.isNetErrorCode(str)))
    {
      str = fetch(curUrl);
      if ((str == null) || (ActivityStack.isNetErrorCode(str)))
    	  str = this.fetch(curUrl);
    }
    // Any error code still left after the retries collapses into the single value error, so the
    // specific code is not passed on.
    if ((str == null) || (ActivityStack.isNetErrorCode(str)))
    	return "error";
    return str;
  }

  @Override
  protected final void onPostExecute(String data)
  {
    super.onPostExecute(data);
    if (this.callback != null)
    {
      HashMap<String, String> resultMap = new HashMap<String, String>();
      if (data.equals("error"))
      {
        resultMap.put("msg", "网络异常");
        this.callback.handleResult(ResultCode.NET_ERROR.getCode(), resultMap, "");
      }
      else
      {
        // parse may return null, which is reported as NET_ERROR. A non-null result must be a
        // ResultInfo, or the cast throws ClassCastException.
        final ResultBase resultBase = this.parser.parse(data);
        if(resultBase!=null){
	      ResultInfo resultInfo = (ResultInfo)resultBase;
	      resultMap.put("msg", "成功");
	      // The exponent, modulus and version entries are taken from the result's message, code
	      // and url in that order. The third argument to handleResult is always empty.
	      resultMap.put("key_public_keyexponent", resultInfo.getMessage());
	      resultMap.put("key_public_keymodulus", resultInfo.getCode());
	      resultMap.put("key_public_version", resultInfo.getUrl());
	      this.callback.handleResult(ResultCode.SUCC.getCode(), resultMap, "");
        }
        else
        {
          resultMap.put("msg", "网络异常");
          this.callback.handleResult(ResultCode.NET_ERROR.getCode(), resultMap, "");
        }
      }
    }
  }
  
}
