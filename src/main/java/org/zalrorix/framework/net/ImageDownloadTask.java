/*
 * Downloads a batch of images on an AsyncTask background thread and hands each one to an
 * ImageCallback. doInBackground walks the entries rows, points the shared host and path fields at
 * each row's URL, and calls downloadBytes up to three times. Each success goes through
 * publishProgress as an ImageResult, which onProgressUpdate unpacks into onImageReady on the main
 * thread. Failed keys are collected and passed to onImagesFailed from onPostExecute.
 */
package org.zalrorix.framework.net;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.log.LogWriter;

import org.zalrorix.framework.util.NetUtil;
import org.zalrorix.framework.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public final class ImageDownloadTask extends AsyncTask<String, Object, String[]> {
    private String TAG = "ImageNetConnection";
    /**
     * Rows of at least three strings: [0] is the key reported back, [1] the image URL, [2] extra
     * text passed through unchanged.
     */
    private String[][] entries = null;
    private String host = "";
    private String path = "";
    private ImageCallback callback = null;
    private Context context = null;
    private boolean showErrorDialog = false;
    /**
     * Network type from the last non-null NetUtil.getNetworkType result; it starts empty, so a
     * direct connection is used until a type equal to proxyType is reported.
     */
    private String apn = "";
    private final String proxyType = "cmwap";
    private String proxyHost = "10.0.0.172";

    public ImageDownloadTask(String[][] entries, ImageCallback callback, Context context) {
        this.entries = entries;
        this.callback = callback;
        this.context = context;
        this.showErrorDialog = false;
    }

    private byte[] downloadBytes() {
        String tmpURL;
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        HttpURLConnection conn = null;
        try {
            String temp = NetUtil.getNetworkType(context);
            if (temp != null) {
                this.apn = temp;
            }

            // When the network type equals proxyType, the request goes to proxyHost and the real
            // host travels in the X-Online-Host header.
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
            conn.connect();
            is = conn.getInputStream();
            baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[256];
            int inSize;
            // read returns -1 at end of stream; a 1000-byte image is copied as 256, 256, 256 and
            // 232 bytes, then the loop ends.
            while ((inSize = is.read(buffer)) >= 0) {
                baos.write(buffer, 0, inSize);
            }

            return baos.toByteArray();
        } catch (MalformedURLException e) {
            LogWriter.printLog(Log.WARN, TAG, e.toString());
        } catch (ProtocolException e) {
            LogWriter.printLog(Log.WARN, TAG, e.toString());
        } catch (UnsupportedEncodingException e) {
            LogWriter.printLog(Log.WARN, TAG, e.toString());
        } catch (IOException e) {
            LogWriter.printLog(Log.WARN, TAG, e.toString());
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    LogWriter.printLog(Log.WARN, TAG, e.toString());
                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LogWriter.printLog(Log.WARN, TAG, e.toString());
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

        return null;

    }

    @Override
    protected final String[] doInBackground ( final String... params ) {
        LogWriter.printLog(Log.INFO, "ImageNetConnection", "s>>>>>>>>>>>");
        List<String> keys = new ArrayList<String> ( 3 );
        for ( int i = 0; i <entries.length; i++ ) {
            // Rows with an empty URL are skipped: neither published nor reported as failed.
            if (StringUtil.isNotEmpty(entries[i][1])) {
                String url = entries[i][1];
                String[] urlparts = NetUtil.splitUrl(url);
                // If splitUrl returns null, host and path keep the previous row's values, or stay
                // empty for the first row.
                if (urlparts != null) {
                    host = urlparts[0];
                    path = urlparts[1];
                }
                LogWriter.printLog(Log.INFO, "ImageNetConnection", "url:" + url);
                byte[] data = downloadBytes();
                // Null and zero-length results both count as failure, so one URL gets at most
                // three attempts.
                if (data == null || data.length == 0) {
                    data = downloadBytes();
                    if (data == null || data.length == 0) {
                        data = downloadBytes();
                    }
                }

                if (data != null && data.length != 0) {
                    LogWriter.printLog(Log.INFO, "ImageNetConnection", "send");
                    // The byte argument only selects the package-visible ImageResult constructor.
                    ImageResult imageresult = new ImageResult(this, (byte) 0);
                    imageresult.key = entries[i][0];
                    imageresult.data = data;
                    imageresult.extra = entries[i][2];
                    publishProgress(imageresult);
                } else {
                    LogWriter.printLog(Log.INFO, "ImageNetConnection", "error:" + entries[i][1]);
                    // Failed rows are reported by key, not by URL.
                    keys.add(entries[i][0]);
                }
            }
        }

        final String[] array = new String[keys.size()];
        keys.toArray(array);
        return array;

    }

    @Override
    protected final void onPostExecute ( final String[] array ) {
        super.onPostExecute(array);
        if (array == null) {
            if (showErrorDialog) {
                String msg = context.getResources().getString(R.string.load_surround_error);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(msg);
                builder.setPositiveButton(R.string.ok, null);
                builder.show();
            } else {
                callback.onImagesFailed(array);
            }
        } else {
            // Delivers the failed keys, an empty array when every attempted row succeeded.
            callback.onImagesFailed(array);
        }

    }

    @Override
    protected final void onProgressUpdate ( final Object[] progress ) {
        super.onProgressUpdate(progress);
        // Only ImageResult objects are forwarded; onImageReady receives key, then extra, then
        // data.
        if (progress[0] instanceof ImageResult) {
            final ImageResult imageresult = (ImageResult) progress[0];
            callback.onImageReady(imageresult.key, imageresult.extra, imageresult.data);
        }
    }
}
