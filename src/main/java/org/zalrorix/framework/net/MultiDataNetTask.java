/*
 * Sends a list of RequestHolder POST requests one after another on an AsyncTask background thread.
 * For each holder, doInBackground splits its URL into the shared host and path fields, then
 * postAndParse builds the body through the holder's callback, posts it and stores either the
 * parsed ResultBase or a failure tag on the holder. Holders that succeed are published one by one
 * to NetCallback.onItemDone; holders that fail or finish after a cancel go into an error list
 * handed to onAllDone by onPostExecute or onCancelled.
 */
package org.zalrorix.framework.net;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zalrorix.dallanex.log.LogWriter;

import org.zalrorix.framework.activity.ActivityStack;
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
import java.util.ArrayList;
import java.util.List;

/**
 * 异步网络请求封装
 */
public final class MultiDataNetTask extends AsyncTask {
    private String TAG = "MultiDataNetConnection";
    /**
     * Requests in send order; postAndParse writes results and tags into these same holder objects.
     */
    private List<RequestHolder> items = null;
    private NetCallback callback = null;
    /**
     * Set by doInBackground before each postAndParse call and read there to build the URL, so the
     * two must run in that order.
     */
    private String host = "";
    private String path = "";
    private Context context = null;
    private String apn = "";
    private final String proxyType = "cmwap";
    private String proxyHost = "10.0.0.172";

    MultiDataNetTask ( final List<RequestHolder> items, final Context context, NetCallback callback ) {
        this.items = items;
        this.context = context;
        this.callback = callback;
    }

    /**
     * Returns the same holder it was given, after setting its result and, on failure, a tag: 10
     * malformed URL, 11 protocol error, 12 unsupported encoding, 13 other I/O error, 14 unknown
     * host, 15 blank response.
     */
    private RequestHolder postAndParse(RequestHolder holder) {
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        String tmpURL;
        HttpURLConnection conn = null;
        OutputStream out = null;

        try {
            String temp = NetUtil.getNetworkType(context);
            if (temp != null) {
                this.apn = temp;
            }

            // With the proxy network type, the URL uses proxyHost and the real host goes in
            // X-Online-Host.
            if (this.apn.equals(proxyType)) {
                tmpURL = "http://" + proxyHost + path;
            } else {
                tmpURL = "http://" + host + path;
            }
            conn = (HttpURLConnection) new URL(tmpURL).openConnection();
            if (this.apn.equals(proxyType)) {
                conn.setRequestProperty("X-Online-Host", host);
            }
            conn.setDoInput(true);// 获取返回结果，默认为true
            conn.setDoOutput(true);// 需要输出
            conn.setRequestMethod("POST");
            conn.setRequestProperty("content-type", "text/html");
            // The request body comes from the holder's own callback, so each holder serializes
            // itself.
            String xml = holder.getCallback().buildRequest();// 转换数据

            // 设置通用的请求属性
            conn.setRequestProperty("content-type", "text/html;charset=UTF-8");
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Accept-Encoding", "gzip");
            conn.setRequestProperty("Accept-Charset", "UTF-8");
            // A null result from compressIfLarge means the raw bytes are sent; otherwise the
            // compressed bytes go out with Content-Encoding gzip, and Content-length matches
            // whichever array is written.
            byte[] compress = NetUtil.compressIfLarge(xml.getBytes());
            if (compress != null) {
                conn.setRequestProperty("Content-length", String.valueOf(compress.length));
                conn.setRequestProperty("Content-Encoding", "gzip");
            } else {
                conn.setRequestProperty("Content-length", String.valueOf(xml.getBytes().length));
            }

            // 链接设置超时时间
            conn.setConnectTimeout(90 * 1000);

            // 读取全部数据设置超时时间
            conn.setReadTimeout(90 * 1000);

            // 建立实际的连接
            conn.connect();
            if (compress != null) {
                out = conn.getOutputStream();
                out.write(compress);
                out.flush();
                out.close();
            } else {
                out = conn.getOutputStream();
                out.write(xml.getBytes());
                out.flush();
                out.close();
            }

            is = NetUtil.getResponseStream(conn);
            baos = new ByteArrayOutputStream();

            byte[] buffer = new byte[256];
            int inSize;
            while ((inSize = is.read(buffer)) >= 0) {
                baos.write(buffer, 0, inSize);
            }
            byte[] data = baos.toByteArray();
            baos.close();
            String result = new String(data, "UTF-8");
            is.close();

            // The trim check means a body of only spaces counts as blank and never reaches
            // parseResponse.
            if (!"".equals(result) && result.trim().length() > 0) {
                ResultBase retResult = holder.getCallback().parseResponse(result);
                holder.setResult(retResult);
            } else {
                holder.setResult(null);
                holder.setTag("15");
            }
        } catch (MalformedURLException e) {
            LogWriter.printLog(Log.WARN, TAG, e.toString());
            e.printStackTrace();
            holder.setResult(null);
            holder.setTag("10");
        } catch (ProtocolException e) {
            LogWriter.printLog(Log.WARN, TAG, e.toString());
            e.printStackTrace();
            holder.setResult(null);
            holder.setTag("11");
        } catch (UnsupportedEncodingException e) {
            LogWriter.printLog(Log.WARN, TAG, e.toString());
            e.printStackTrace();
            holder.setResult(null);
            holder.setTag("12");
        } catch (IOException e) {
            LogWriter.printLog(Log.WARN, TAG, e.toString());
            e.printStackTrace();
            // Unknown-host failures are told apart only by searching the exception's text,
            // case-insensitively, for unknownhost.
            if (e.toString().toLowerCase().indexOf("unknownhost") != -1) {
                holder.setResult(null);
                holder.setTag("14");
            } else {
                holder.setResult(null);
                holder.setTag("13");
            }
        } finally {
            // Covers streams left open when an exception interrupts the try block; the connection
            // is disconnected on every path.
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    LogWriter.printLog(Log.WARN, TAG, e.toString());
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LogWriter.printLog(Log.WARN, TAG, e.toString());
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogWriter.printLog(Log.WARN, TAG, e.toString());
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return holder;
    }

    @Override
    protected final Object doInBackground ( final Object[] params ) {
        final List<RequestHolder> errors = new ArrayList<RequestHolder> ( 3 );
        for ( int i = 0; i < items.size(); i++ ) {
            RequestHolder holder = items.get ( i );
            // A cancel seen before a request starts tags that holder 19, adds it to errors and
            // stops the loop; later holders appear in neither errors nor progress.
            if (isCancelled()) {
                holder.setResult(null);
                holder.setTag("19");
                errors.add(holder);
                break;
            }
            // If splitUrl returns null, host and path keep the previous holder's values.
            String[] urlparts = NetUtil.splitUrl(holder.getUrl());
            if (urlparts != null) {
                host = urlparts[0];
                path = urlparts[1];
            }
            holder = postAndParse(holder);
            // Up to three attempts: a retry happens only while ActivityStack.isNetErrorCode
            // accepts the holder's tag.
            if (ActivityStack.isNetErrorCode(holder.getTag())) {
                holder = postAndParse(holder);
                if (ActivityStack.isNetErrorCode(holder.getTag())) {
                    holder = postAndParse(holder);
                }
            }

            // A request that ends after a cancel cannot be published, so it counts as failed.
            if (ActivityStack.isNetErrorCode(holder.getTag()) || isCancelled()) {
                errors.add(holder);
                continue;
            }

            // Published holders reach onProgressUpdate on the main thread, one per call.
            publishProgress ( new RequestHolder[]{holder} );
        }
        // The returned list holds only failed holders; it becomes onPostExecute's argument, or
        // onCancelled's when the task was cancelled.
        return errors;
    }

    @Override
    protected final void onPostExecute ( final Object t ) {
        super.onPostExecute ( t );
        // The list may be empty when every holder was published.
        callback.onAllDone((List<RequestHolder>) t);
    }

    /**
     * A cancelled task ends here instead of in onPostExecute. Without a result the task was
     * cancelled before it started, and every request failed.
     */
    @Override
    protected final void onCancelled ( final Object t ) {
        super.onCancelled ( t );
        callback.onAllDone(t != null ? (List<RequestHolder>) t : items);
    }

    @Override
    protected final void onProgressUpdate ( final Object[] progress ) {
        super.onProgressUpdate ( progress );
        // progress[0] is the single RequestHolder wrapped at publishProgress.
        callback.onItemDone((RequestHolder)progress[0]);
    }
}
