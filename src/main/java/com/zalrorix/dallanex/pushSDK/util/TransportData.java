package com.zalrorix.dallanex.pushSDK.util;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class TransportData {
	public String httpTranport(String  ur,String sendtext) {
	    URL bankUrl = null;
	    HttpURLConnection nfcConn = null;
	    String backstring = null;
	    InputStream getinputstream = null;
	    ByteArrayOutputStream bout = null;
	    BufferedWriter bufout=null;
	    try {
	        try
	        {
	        	bankUrl = new URL(ur);
	            nfcConn = (HttpURLConnection) bankUrl.openConnection();
	            nfcConn.setDoInput(true);
	            nfcConn.setDoOutput(true);
	            nfcConn.setRequestMethod("POST");
	            nfcConn.setRequestProperty("content-type","text/html");
	            nfcConn.setRequestProperty("connection","keep-alive");
	            nfcConn.setRequestProperty("content-length",String.valueOf((sendtext).getBytes().length));
	            nfcConn.setConnectTimeout(120000);
	            nfcConn.setReadTimeout(120000);
	            nfcConn.connect();//get connection
	            bufout=new BufferedWriter(new OutputStreamWriter(nfcConn.getOutputStream(),"UTF-8"));
	            bufout.write(sendtext);
	            bufout.flush();
	            bufout.close();
	           
	            Log.d("connectionManager", "httpTranport send:"+sendtext);
	            getinputstream = nfcConn.getInputStream();
	            bout = new ByteArrayOutputStream();//组合响应报文
	            byte ch[] = new byte[1024];
	            int len;
	            while ((len = getinputstream.read(ch)) >= 0)
	                bout.write(ch,0,len);
	            ch=bout.toByteArray();
	            bout.close();
	            backstring = new String(ch,"UTF-8");
	            Log.d("connectionManager", "httpTranport backstring:"+backstring);
	            getinputstream.close();
	            if(  backstring!=null&& !"".equals(backstring) )
	        	{
	                if (backstring.trim().length()>0 )
	                	return backstring;
	        	}
	            
	        }
	        catch (Exception e) {
	            e.printStackTrace();
	        }

	    } finally {
	        if (bout!=null)
	            try {
	                bout.close();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	            if (getinputstream!=null)
	            try {
	                getinputstream.close();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	            if(null != bufout){
	            try {
	            	bufout.close();
	            } catch (IOException e) {
	            	e.printStackTrace();
	            }
	        }
	        if (nfcConn != null) {
	            InputStream errStream = nfcConn.getErrorStream();
	            if (errStream != null)
	            try {
	                errStream.close();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	            nfcConn.disconnect();
	        }
	                
	    }
	    return null;
	}

}
