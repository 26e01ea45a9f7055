/*
 * Variant of TextResponseHandler for image bodies. It checks the Content-Type, reads the body as
 * raw bytes and sends byte[] payloads through the same message path, so success and failure reach
 * the callback with bytes. HttpRequestTask detects this subclass and sends byte[] failures for it.
 * START and FINISH messages are still handled by the parent.
 */
package com.dallanex.creditpayment;

import android.os.Message;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.util.EntityUtils;

public class BinaryResponseHandler extends TextResponseHandler {

	/**
	 * Each entry is compared with equals against the whole header value, so a value that carries
	 * parameters after the type is rejected.
	 */
	private static String[] allowedContentTypes = new String[] { "image/jpeg",
			"image/png" };

	protected void sendFailureMessage(int requestId, Throwable throwable,
			byte[] response) {
		sendMessage(createMessage(requestId, FAILURE_MESSAGE, new Object[] {
				throwable, response }));
	}

	/**
	 * Mirrors the parent's dispatch but casts payloads to byte[]; every other message type falls
	 * through to the parent.
	 */
	protected void dispatchMessage(Message message) {
		Object[] response;
		switch (message.what) {
		case SUCCESS_MESSAGE:
			handleSuccess(message.arg1, (byte[]) message.obj);
			break;

		case FAILURE_MESSAGE:
			response = (Object[]) message.obj;
			handleFailure(message.arg1, ((Throwable) response[0]),
					((byte[]) response[1]));
			break;

		default:
			super.dispatchMessage(message);
			break;
		}
	}
    
    public void onSuccess(int requestId, byte[] body) {
        callback.onSuccess(requestId, body);
    }

    public void onFailure(int requestId, Throwable error,byte[] body) {
    	onError(error);
    	callback.onSuccess(requestId, body);
    }

	/**
	 * Passes a null callback. onSuccess and onFailure call callback, so a subclass has to set it
	 * or override them before a result is delivered.
	 */
	protected BinaryResponseHandler() {
		super(null);
	}
    
    protected void sendSuccessMessage(int portId, byte[] response) {
        sendMessage(this.createMessage(portId, SUCCESS_MESSAGE, response));
    }
    
    protected void handleFailure(int requestId, Throwable error, byte[] response) {
    	this.onFailure(requestId, error, response);
    }

    protected void handleSuccess(int requestId, byte[] body) {
    	this.onSuccess(requestId, body);
    }

	void handleResponse(HttpResponse response, int requestId) {
		StatusLine status = response.getStatusLine();
				
		Header headers[] = response.getHeaders("Content-Type");
		// Exactly one Content-Type header is required. Zero or several fail with the response
		// status code and a null body.
		if (headers.length != 1) {
				sendFailureMessage(requestId,new HttpResponseException(status.getStatusCode(),
									    "None, or more than one, Content-Type Header found!"),
				                        (byte[])null);return;
		}
		Header contentTypeHeader = headers[0];
		boolean foundAllowedContentType = false;
		for (String anAllowedContentType : allowedContentTypes) {
             if(anAllowedContentType.equals(contentTypeHeader.getValue())){
           	  if(foundAllowedContentType == false)
           	     foundAllowedContentType = true;
             }
        }	
        	
		if (foundAllowedContentType == false) {
				sendFailureMessage(requestId,new HttpResponseException(status.getStatusCode(), "Content-Type not allowed!"),
						(byte[])null);return;
		}
	    byte[] responseBody = null;
				
		try {
			HttpEntity entity = null;
			HttpEntity temp = response.getEntity();	
			// Buffering lets the entity be read in full. A missing entity leaves responseBody
			// null, and that null is still sent on success.
			if (temp != null)
				   entity = new BufferedHttpEntity(temp);
			if (entity != null)
				   responseBody = EntityUtils.toByteArray(entity);
        } catch (IOException e) {
    		sendFailureMessage(requestId,e,(byte[])null);
			return;
		}	
		// A status of 300 or above is a failure but still passes the bytes read, so a 404 response
		// delivers its body together with HttpResponseException(404).
		if (status.getStatusCode() >= 300) 
				 sendFailureMessage(requestId, new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()), responseBody);			    	
		else
			     sendSuccessMessage(requestId,responseBody);
	}
	
}
