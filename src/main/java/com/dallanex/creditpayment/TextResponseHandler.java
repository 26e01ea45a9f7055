/*
 * Turns an HttpResponse into callback events and delivers them through Android Messages.
 * HttpRequestTask calls handleResponse and the send methods on its worker thread, and each builds
 * a Message with the request id in arg1. sendMessage either posts that Message to a
 * ResponseMessageHandler or, when there is none, dispatches it at once on the calling thread.
 * dispatchMessage then routes by type to onStart, onFinish, handleSuccess or handleFailure, which
 * subclasses override.
 */
package com.dallanex.creditpayment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.util.EntityUtils;

public class TextResponseHandler {

	/**
	 * These constants are the Message.what types. A FAILURE payload is an Object[] holding
	 * {Throwable, body}.
	 */
	protected static final int SUCCESS_MESSAGE = 0;
	protected static final int FAILURE_MESSAGE = 1;
    protected static final int START_MESSAGE = 2;
    protected static final int FINISH_MESSAGE = 3;
	private Handler handler;
	protected HttpResultCallback callback;


	public TextResponseHandler(HttpResultCallback callback) {
		// A handler exists only when the constructing thread has a Looper. Without one, callbacks
		// run synchronously on whichever thread sends the message.
		if (Looper.myLooper() != null)
			this.handler = new ResponseMessageHandler(this);
		this.callback = callback;
	}

	protected Message createMessage(int requestId, int type, Object response) {
		Message message = null;
		if (this.handler != null) {
			message = this.handler.obtainMessage(type, response);
		} else {
			message = new Message();
			message.what = type;
		}
		// arg1 and obj are set on both paths, so dispatch can read them however the Message was
		// made.
		message.arg1 = requestId;
		message.obj = response;
		return message;
	}

    public void onStart(int requestId) {
    }

	public void onSuccess(int requestId, String body) {
		 this.callback.onSuccess(requestId,body);
	}

	/**
	 * onError runs before the callback, giving subclasses a hook on every failure.
	 */
	public void onFailure(int requestId, Throwable error,
			String body) {
		 this.onError(error);
		 this.callback.onFailure(requestId, error, body);
	}

	protected void sendFailureMessage(int requestId, Throwable error,
			byte[] body) {
		sendMessage(createMessage(requestId, FAILURE_MESSAGE,
				new Object[] { error, body }));
	}

	protected void dispatchMessage(Message message) {
		Object[] response;
		// Types outside the four constants are ignored.
		switch (message.what) {
		case SUCCESS_MESSAGE:
			handleSuccess(message.arg1, (String) message.obj);
			break;
		case START_MESSAGE:
			onStart(message.arg1);
			break;
		case FINISH_MESSAGE:
            onFinish(message.arg1);
			break;
		case FAILURE_MESSAGE:
			response = (Object[]) message.obj;
			handleFailure(message.arg1, ((Throwable) response[0]),
					((String) response[1]));
			break;
		}
	}

	public void onError(Throwable error) {

	}

	void handleResponse(HttpResponse httpResponse, int requestId) {
		StatusLine statusLine = httpResponse.getStatusLine();
		String str = null;
		try {
			HttpEntity entity = httpResponse.getEntity();
			// The body is decoded as UTF-8 regardless of the response charset. A missing entity
			// leaves the body null, which still counts as success when the status is below 300.
			if (entity != null)
				str = EntityUtils.toString(new BufferedHttpEntity(
						entity), "UTF-8");
		} catch (IOException e) {
			sendFailureMessage(requestId, e, (String) null);
			return;
		}
		// For example, a 404 with a page body sends a failure carrying HttpResponseException(404,
		// reason) together with that page text.
		if (statusLine.getStatusCode() >= 300)
			sendFailureMessage(
					requestId,
					new HttpResponseException(statusLine.getStatusCode(),
							statusLine.getReasonPhrase()), str);	
		else    
			sendSuccessMessage(requestId, str);
            
        

	}

	public void onFinish(int requestId) {

	}

	protected void sendSuccessMessage(int requestId, String response) {
		sendMessage(createMessage(requestId, SUCCESS_MESSAGE, response));
	}

	protected void sendFailureMessage(int requestId, Throwable error,
			String body) {
		sendMessage(createMessage(requestId, FAILURE_MESSAGE, new Object[] {
				error, body }));
	}

	protected void sendMessage(Message message) {
		if (handler != null)
			this.handler.sendMessage(message);
		else
			dispatchMessage(message);
	}

	protected void sendStartMessage(int requestId) {
		sendMessage(createMessage(requestId, START_MESSAGE, null));
	}

	protected void handleSuccess(int requestId, String body) {
		onSuccess(requestId, body);
	}

	protected void handleFailure(int requestId, Throwable error,
			String body) {
		onFailure(requestId, error, body);
	}

	protected void sendFinishMessage(int requestId) {
		sendMessage(createMessage(requestId, FINISH_MESSAGE, null));
	}
}
