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

/**
 * Turns HTTP results into messages: what holds one of the four codes below, arg1 holds the
 * requestId and obj holds the payload.
 */
public class TextResponseHandler {

	protected static final int SUCCESS_MESSAGE = 0;
	protected static final int FAILURE_MESSAGE = 1;
    protected static final int START_MESSAGE = 2;
    protected static final int FINISH_MESSAGE = 3;
	private Handler handler;
	protected HttpResultCallback callback;


	public TextResponseHandler(HttpResultCallback paramHttpResultCallback) {
		// With a Looper on the constructing thread, results are posted to that thread. Without
		// one, sendMessage dispatches at once on the calling thread.
		if (Looper.myLooper() != null)
			this.handler = new ResponseMessageHandler(this);
		this.callback = paramHttpResultCallback;
	}

	protected Message createMessage(int requestId, int type, Object response) {
		Message localMessage = null;
		if (this.handler != null) {
			// Both paths end with the same what, arg1 and obj.
			localMessage = this.handler.obtainMessage(type, response);
		} else {
			localMessage = new Message();
			localMessage.what = type;
		}
		localMessage.arg1 = requestId;
		localMessage.obj = response;
		return localMessage;
	}

    public void onStart(int paramInt) {
    }

	public void onSuccess(int paramInt, String paramString) {
		 this.callback.onSuccess(paramInt,paramString);
	}

	public void onFailure(int paramInt, Throwable paramThrowable,
			String paramString) {
		 // onError runs before the callback sees the failure.
		 this.onError(paramThrowable);
		 this.callback.onFailure(paramInt, paramThrowable, paramString);
	}

	/**
	 * The payload has the same Object[]{throwable, body} shape as the String overload.
	 * BinaryResponseHandler's dispatch reads element 1 as byte[].
	 */
	protected void sendFailureMessage(int paramInt, Throwable paramThrowable,
			byte[] paramArrayOfByte) {
		sendMessage(createMessage(paramInt, FAILURE_MESSAGE,
				new Object[] { paramThrowable, paramArrayOfByte }));
	}

	protected void dispatchMessage(Message message) {
		Object[] response;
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
			// A failure payload is always Object[]{Throwable, body}, and the body may be null.
			response = (Object[]) message.obj;
			handleFailure(message.arg1, ((Throwable) response[0]),
					((String) response[1]));
			break;
		}
	}

	public void onError(Throwable paramThrowable) {

	}

	void handleResponse(HttpResponse paramHttpResponse, int paramInt) {
		StatusLine localStatusLine = paramHttpResponse.getStatusLine();
		String str = null;
		try {
			HttpEntity localHttpEntity = paramHttpResponse.getEntity();
			// The whole body is buffered and decoded as UTF-8. A response without an entity gives
			// a null body.
			if (localHttpEntity != null)
				str = EntityUtils.toString(new BufferedHttpEntity(
						localHttpEntity), "UTF-8");
		} catch (IOException localIOException) {
			// A read error is reported instead of the HTTP status.
			sendFailureMessage(paramInt, localIOException, (String) null);
			return;
		}
		// Any status of 300 or more counts as failure, redirects included. The body still goes
		// along: a 404 sends HttpResponseException(404, reason) plus the page text.
		if (localStatusLine.getStatusCode() >= 300)
			sendFailureMessage(
					paramInt,
					new HttpResponseException(localStatusLine.getStatusCode(),
							localStatusLine.getReasonPhrase()), str);	
		else    
			sendSuccessMessage(paramInt, str);
            
        

	}

	public void onFinish(int paramInt) {

	}

	protected void sendSuccessMessage(int requestId, String response) {
		sendMessage(createMessage(requestId, SUCCESS_MESSAGE, response));
	}

	protected void sendFailureMessage(int paramInt, Throwable paramThrowable,
			String paramString) {
		sendMessage(createMessage(paramInt, FAILURE_MESSAGE, new Object[] {
				paramThrowable, paramString }));
	}

	/**
	 * Without a Handler, the callbacks run synchronously on this thread.
	 */
	protected void sendMessage(Message paramMessage) {
		if (handler != null)
			this.handler.sendMessage(paramMessage);
		else
			dispatchMessage(paramMessage);
	}

	protected void sendStartMessage(int paramInt) {
		sendMessage(createMessage(paramInt, START_MESSAGE, null));
	}

	protected void handleSuccess(int paramInt, String paramString) {
		onSuccess(paramInt, paramString);
	}

	protected void handleFailure(int paramInt, Throwable paramThrowable,
			String paramString) {
		onFailure(paramInt, paramThrowable, paramString);
	}

	protected void sendFinishMessage(int paramInt) {
		sendMessage(createMessage(paramInt, FINISH_MESSAGE, null));
	}
}
