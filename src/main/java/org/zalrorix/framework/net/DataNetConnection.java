/*
 * Runs one POST request for a DataSource on an AsyncTask background thread and returns the parsed
 * result to a callback on the UI thread. doInBackground splits the URL passed as its first
 * parameter into host and path. It then posts the request key up to three times while the reply is
 * a network error code. A successful reply is handed to the DataSource to parse; otherwise the
 * code is wrapped in an ErrorResult. post builds the connection, picks a gateway host on cmwap,
 * sets encoding headers from the two encryption flags, writes the body and reads the whole reply
 * as UTF-8. The flags are read inside post, so they must be set before the task is executed.
 */
package org.zalrorix.framework.net;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zalrorix.dallanex.log.LogWriter;

import org.zalrorix.framework.activity.ActivityStack;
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

public final class DataNetConnection extends AsyncTask
{
    private ResultCallback listener = null;
    private DataSource request = null;
    private Context context = null;
    /**
     * Refreshed from NetUtil at the start of each post; if the network type is null it keeps its
     * last value, which starts as "" and so means a direct connection.
     */
    private String apn = "";
    private final String cmwap = "cmwap";
    /**
     * proxyHost and path are filled by doInBackground from splitUrl and stay "" if splitUrl
     * returns null.
     */
    private String proxyHost = "";
    private String path = "";
    /**
     * Used as the URL host only when the network type equals cmwap.
     */
    private String proxyIp = "10.0.0.172";
    private String logTag = "DataNetConnection";
    /**
     * Milliseconds; any value up to 1000, including the default -1, is replaced by 60 seconds in
     * post.
     */
    private int timeout = -1;
    private String dataFormat = "xml";
    /**
     * When true the body goes through compressIfLarge; when false the raw UTF-8 bytes are sent.
     */
    private boolean encryptRequest = true;
    private boolean encryptResponse = false;
    private String contentLength; 
    
    public final void setEncryptRequest(boolean encryptRequest)
    {
        this.encryptRequest = encryptRequest;
    }

    public final void setEncryptResponse(boolean encryptResponse)
    {
        this.encryptResponse = encryptResponse;
    }

    /**
     * The request must be non-null, because its key is read here.
     */
    DataNetConnection(ResultCallback listener, DataSource request,
            Context context, int timeout, String dataFormat)
    {
        this.listener = listener;
        this.request = request;
        this.context = context;
        this.timeout = timeout;
        this.dataFormat = dataFormat;
        try
        {
          // Counts UTF-8 bytes, not characters, so a key of "é" gives "2".
          this.contentLength = String.valueOf(request.getKey().getBytes("UTF-8").length);
        }
        catch (UnsupportedEncodingException e)
        {
           e.printStackTrace();
        }
    }

    // Returns the response text, or one of the error codes "10".."15" on failure
    private String post(String body)
    {
        String result = null;
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        ByteArrayOutputStream buff = null;
        try
        {
            String net = NetUtil.getNetworkType(context);
            if (net != null)
            {
                apn = net;
            }
            // On cmwap the request goes through the gateway, with the real host in X-Online-Host
            String urlString = "";
            if (apn.equals(cmwap))
            {
               urlString = "http://" + proxyIp + path;
            }
            else
            {
               urlString = "http://" + proxyHost + path;
            }
            
            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            if (apn.equals(cmwap))
            {
                conn.setRequestProperty("X-Online-Host", proxyHost);
            }
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            // Any format other than exactly "xml" is sent with the JSON content type.
            if(dataFormat.equals("xml"))
            {
                conn.setRequestProperty("content-type", "text/html;charset=UTF-8");
            }
            else
            {
                conn.setRequestProperty("content-type", "application/json;charset=UTF-8");
            }
            conn.setRequestProperty("connection", "keep-alive");
            if(encryptResponse)
            {
               conn.setRequestProperty("Accept-Encoding", "gzip,Encrypt");
            }
            else
            {
               conn.setRequestProperty("Accept-Encoding", "gzip");
            }
            conn.setRequestProperty("Accept-Charset", "UTF-8");
            
            byte[] compressBody = null;
            if(encryptRequest)
            {
               compressBody = body.getBytes("UTF-8");
               compressBody = NetUtil.compressIfLarge(compressBody);
            }
            // compressBody is null when encryptRequest is false or compressIfLarge returns null.
            // In that case Content-Encoding is set only if encryptResponse is on, and the length
            // is that of the raw UTF-8 body.
            if(compressBody != null)
            {
               conn.setRequestProperty("Content-length", String.valueOf(compressBody.length));
               if(encryptResponse)
               {
                  conn.setRequestProperty("Content-Encoding", "gzip,Encrypt");
               }
               else
               {
                  conn.setRequestProperty("Content-Encoding", "gzip");
               }
            }
            else
            {
               if(encryptResponse)
               {
                 conn.setRequestProperty("Content-Encoding", "gzip,Encrypt");
               }
               conn.setRequestProperty("Content-length", String.valueOf(body.getBytes("UTF-8").length));
            }           
            // For example, a timeout of 500 gives 60000 ms, and 30000 is used as given.
            if (this.timeout <= 1000)
            {
                conn.setConnectTimeout(60 * 1000);
                conn.setReadTimeout(60 * 1000);
            }
            else
            {
                conn.setConnectTimeout(this.timeout);
                conn.setReadTimeout(this.timeout);
            }
            // All request properties must be set before connect, since headers cannot change once
            // the connection is open.
            conn.connect();
            OutputStream os = null;
            if (compressBody != null)
            {
                os = conn.getOutputStream();
                os.write(compressBody);
                os.flush();
                os.close();
            }
            else
            {
                os = conn.getOutputStream();
                os.write(body.getBytes("UTF-8"));
                os.flush();
                os.close();
            }
            
            inputStream = NetUtil.getResponseStream(conn);            
            buff = new ByteArrayOutputStream();
            byte[] buffer = new byte[256];
            int len = 0;
            // Reads in 256-byte chunks until read returns -1; the whole body is kept in memory.
            while ((len = inputStream.read(buffer)) >= 0)
            {
                buff.write(buffer, 0, len);
            }

            byte[] buf = buff.toByteArray();
            buff.close();
            result = new String(buf, "UTF-8");
            inputStream.close();
            // A blank or whitespace-only reply becomes code "15" instead of being returned as
            // text.
            if ("".equals(result) || result.trim().length() <= 0)
            {
                result = "15";
            }
        }
        catch (MalformedURLException e)
        {
            LogWriter.printLog(Log.WARN, logTag, e.toString());
            e.printStackTrace();
            result = "10";
        }
        catch (ProtocolException e)
        {
            LogWriter.printLog(Log.WARN, logTag, e.toString());
            e.printStackTrace();
            result = "11";
        }
        catch (UnsupportedEncodingException e)
        {
            LogWriter.printLog(Log.WARN, logTag, e.toString());
            e.printStackTrace();
            result = "12";
        }
        catch (IOException e)
        {
            LogWriter.printLog(Log.WARN, logTag, e.toString());
            e.printStackTrace();
            // The match ignores case, so an UnknownHostException maps to "14" and other I/O
            // failures to "13".
            String err = e.toString().toLowerCase();
            if (err.indexOf("unknownhost") != -1)
            {
                result = "14";
            }
            else
            {
                result = "13";
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogWriter.printLog(Log.WARN, "DataNetConnection", e.toString());
            result = "14";
        }
        finally
        {
            // Runs on both success and failure; on success these streams were already closed, and
            // closing them again is harmless.
            if (buff != null)
            {
                try
                {
                    buff.close();
                }
                catch (IOException e)
                {
                    LogWriter.printLog(Log.WARN, logTag, e.toString());
                    e.printStackTrace();
                }
            }
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch (IOException e)
                {
                    LogWriter.printLog(Log.WARN, logTag, e.toString());
                    e.printStackTrace();
                }
            }
            if (conn != null)
            {
                // Disconnecting here releases the connection even when a step above threw.
                conn.disconnect();
            }
        }

        return result;
    }

    @Override
    protected final Object doInBackground(Object... params)
    {
        // params[0] must be a String, or this cast throws; index 0 of the split is the host and
        // index 1 the path.
        String[] back = NetUtil.splitUrl((String) params[0]);
        if (null != back)
        {
            proxyHost = back[0];
            path = back[1];
        }
        // The same key is sent on every attempt, so a retry resends an identical body.
        String key = request.getKey();
        // Up to two retries while the result is a network error code
        String resultPayload = post(key);
        if (ActivityStack.isNetErrorCode(resultPayload))
        {
            resultPayload = post(key);
            if (ActivityStack.isNetErrorCode(resultPayload))
            {
                resultPayload = post(key);
            }
        }
        if (!ActivityStack.isNetErrorCode(resultPayload))
        {
            // The DataSource parses the raw reply text into its result object.
            return request.lookup(resultPayload);
        }
        else
        {
            return new ErrorResult(resultPayload);
        }
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        // Both the lookup result and the ErrorResult must be ResultBase instances, or this cast
        // throws on the UI thread.
        ResultBase res = (ResultBase) result;
        super.onPostExecute(res);
        // With no listener, the result is dropped.
        if (listener != null)
        {
            listener.onResult(res);
        }
    }
}
