/*
 * Static helpers for network I/O: reading a possibly gzip-encoded HTTP body, classifying the
 * active connection, gzip compressing and decompressing byte arrays, splitting a URL into host and
 * path, and unpacking gzip data into a file. The methods share no state.
 */
package org.zalrorix.framework.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.zalrorix.dallanex.ui.util.ImageCache;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class NetUtil {
   /**
    * Wraps the body only when Content-Encoding equals "gzip" exactly; the GZIPInputStream
    * constructor reads the header at once, so a body that is not gzip fails here.
    */
   public static InputStream getResponseStream(HttpURLConnection conn) throws IOException {
      String contentEncoding = conn.getContentEncoding();
      return (InputStream)(contentEncoding != null && "gzip".equals(contentEncoding)?
            new GZIPInputStream(conn.getInputStream()):
               conn.getInputStream());
   }

   /**
    * Returns "error" when there is no available active network, "cmwap" for a mobile network whose
    * extra info contains "cmwap", and "normal" for anything else.
    */
   public static String getNetworkType(Context context) {
      ConnectivityManager conn = (ConnectivityManager)context
         .getSystemService("connectivity");
      NetworkInfo ni = conn.getActiveNetworkInfo();
      return ni != null && ni.isAvailable()?(ni != null && ni.isAvailable()?(ni
            .getTypeName().toLowerCase().indexOf("mobile") == -1?"normal":
               (ni.getExtraInfo() != null && ni.getExtraInfo().indexOf("cmwap") != -1?
                     "cmwap":"normal")):null): "error";
   }

   /**
    * Returns null for inputs under 300 bytes, so callers must send those raw; close() writes the
    * gzip trailer and must come before toByteArray.
    */
   public static byte[] compressIfLarge(byte[] bytes) throws IOException {
      byte[] retBytes = null;
      if(bytes.length >= 300) {
         ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
         GZIPOutputStream gzipOutputStream = new GZIPOutputStream(arrayOutputStream);
         gzipOutputStream.write(bytes);
         gzipOutputStream.flush();
         gzipOutputStream.close();
         retBytes = arrayOutputStream.toByteArray();
      }

      return retBytes;
   }

   public static String[] splitUrl(String url) {
      String[] rer = new String[2];
      if(url != null && !"".equals(url)) {
         if(url.length() > 7 && "http://".equals(url.substring(0, 7))) {
            url = url.substring(7, url.length());
         }

         int index = url.indexOf("/");
         if(index < 0) index = url.length();
         rer[0] = url.substring(0, index);
         rer[1] = url.substring(index, url.length());
      }

      return rer;
   }

   /**
    * Returns null for null; the result is re-encoded through a UTF-8 String, so the compressed
    * data is expected to be UTF-8 text.
    */
   public static byte[] gzipDecompress(byte[] in) throws IOException {
      if(in != null) {
         ByteArrayOutputStream out = new ByteArrayOutputStream();
         ByteArrayInputStream i = new ByteArrayInputStream(in);
         GZIPInputStream gzipIn = new GZIPInputStream(i);
         byte[] buffer = new byte[1024];

         int bytesRead;
         while((bytesRead = gzipIn.read(buffer)) >= 0) {
            out.write(buffer, 0, bytesRead);
         }

         String s = out.toString("utf-8");
         in = s.getBytes("utf-8");
         i.close();
         out.close();
         gzipIn.close();
      }

      return in;
   }

   /**
    * Writes to ImageCache.downloadMarkerPath when external storage is mounted, otherwise to
    * dataSyncPocket.txt under the download cache directory; the finally closes the file even when
    * decompression fails.
    */
   public static void saveDecompressedToFile(byte[] in) throws IOException {
      if(in != null) {
         FileOutputStream out;
         if(Environment.getExternalStorageState().equals("mounted")) {
            ImageCache.ensureDirectory(ImageCache.syncDir);
            out = new FileOutputStream(ImageCache.downloadMarkerPath);
         } else {
            ImageCache.ensureDirectory(Environment.getDownloadCacheDirectory() + "/dataSyncPocket");
            out = new FileOutputStream(Environment.getDownloadCacheDirectory().getAbsolutePath()
               + "/dataSyncPocket/dataSyncPocket.txt");
         }

         try {
            BufferedOutputStream outputStream = new BufferedOutputStream(out, 1024);
            ByteArrayInputStream i = new ByteArrayInputStream(in);
            GZIPInputStream gzipIn = new GZIPInputStream(i);
            byte[] buffer = new byte[1024];

            int bytesRead;
            while((bytesRead = gzipIn.read(buffer)) >= 0) {
               outputStream.write(buffer, 0, bytesRead);
            }

            outputStream.flush();
            gzipIn.close();
            i.close();
            outputStream.flush();
            outputStream.close();
         } finally {
            out.close();
         }
      }

   }

   /**
    * Unlike compressIfLarge, this compresses input of any length, empty included.
    */
   public static byte[] gzipCompress(byte[] in) throws IOException {
      byte[] retBytes = null;
      if(in.length >= 0) {
         ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
         GZIPOutputStream gzipOutputStream = new GZIPOutputStream(arrayOutputStream);
         gzipOutputStream.write(in);
         gzipOutputStream.flush();
         gzipOutputStream.close();
         retBytes = arrayOutputStream.toByteArray();
      }

      return retBytes;
   }
}
