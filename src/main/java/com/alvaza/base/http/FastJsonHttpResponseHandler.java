package com.alvaza.base.http;

import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used to intercept and handle the responses from requests made using
 * HttpClient. The response body is read as a JSON object with "code",
 * "message" and "data" fields.
 */
@Deprecated
public class FastJsonHttpResponseHandler <E> extends AsyncHttpResponseHandler {

	/**
	 * Message id for a parsed success, handled in handleMessage. Every other id goes to the
	 * superclass.
	 */
	protected static final int SUCCESS_JSON_MESSAGE = 100;




	/**
	 * Set by parseResponse, so it holds the code and message of the most recent parse on this
	 * handler instance.
	 */
	private String m_strMessage;

	private int m_nResult;

	public FastJsonHttpResponseHandler() {
		super(null);
	}

	public FastJsonHttpResponseHandler(Looper looper) {
		super(looper);
	}

	//
	// Callbacks to be overridden, typically anonymously
	//

	/**
	 * Fired when a request returns successfully and contains a json object at
	 * the base of the response string. Override to handle in your own code
	 * 
	 * @param response
	 *            the parsed json object found in the server response
	 */
	public void onSuccess(E response) {
	}
	@Deprecated
	@Override
	public void onSuccess(String content) {
	};

	/**
	 * @param response
	 *            the parsed json object found in the server response
	 * @param responseBody
	 *            the body of the response
	 */
	private void onSuccess(E response, String responseBody) {
		// Chain: (E, body) -> (code, message, E) -> onSuccess(E), with code and message taken from
		// the last parse.
		onSuccess(m_nResult, m_strMessage, response);
	}

	/**
	 * @param statusCode
	 *            the code of the response
	 * @param message
	 *            the message of the response
	 * @param response
	 *            the parsed json object found in the server response
	 */
	private void onSuccess(int statusCode, String message, E response) {
		onSuccess(response);
	}

	@Deprecated
	@Override
	public void onSuccess(int statusCode, String content) {
	};
	/**
	 * @param object
	 *            the "data" string found in the server response.
	 * @return always null
	 */
	private E parseObject(final String object) {
		final Type superType = getClass().getGenericSuperclass();
		final Type type = superType instanceof ParameterizedType
				? ((ParameterizedType) superType).getActualTypeArguments()[0] : Object.class;
		if (type.toString().contains(Object.class.getName())) {
		}
		return null;
	}

	//
	// Pre-processing of messages (executes in background threadpool thread)
	//

	@Override
	protected void sendSuccessMessage(int statusCode, String responseBody) {
		// Parsing runs on the background thread. Any exception here turns the success into a
		// failure message that carries the raw body.
		try {
			E jsonResponse = parseResponse(responseBody);
			sendMessage(obtainMessage(SUCCESS_JSON_MESSAGE, new Object[] {
					jsonResponse, responseBody }));
		} catch (Exception e) {
			sendFailureMessage(e, responseBody);
		}
	}

	@Override
	@Deprecated
	public void onFailure(Throwable error, String s) {
	}

	/**
	 * Forwards a failed response to {@link #onFailure(Throwable, String)}.
	 * 
	 * @param error
	 *            the error that caused the failure
	 * @param object
	 *            the parsed response, or null
	 * @param responseBody
	 *            the body of the response
	 */
	private void onFailure(Throwable error, E object,
                              String responseBody) {
		onFailure(error, responseBody);
	}

	//
	// Pre-processing of messages (in original calling thread, typically the UI
	// thread)
	//

	/**
	 * @param message
	 *            the message to be sent to processing
	 */
	@Override
	protected void handleMessage(Message message) {
		switch (message.what) {
		case SUCCESS_JSON_MESSAGE:
			Object[] response = (Object[]) message.obj;
			// Unpacks the [parsed, body] pair built in sendSuccessMessage.
			onSuccess((E) response[0], (String) response[1]);
			break;
		default:
			super.handleMessage(message);
		}
	}

	@Override
	protected void handleFailureMessage(Throwable e, String responseBody) {
		// The body is parsed again so code and message reflect it. A parse error still reports the
		// failure with the raw body, and a null body is reported as "".
		try {
			if (responseBody != null) {
				onFailure(e, parseResponse(responseBody), responseBody);
			} else {
				onFailure(e, null, "");
			}
		} catch (Exception ex) {
			onFailure(e, null, responseBody);
		}
	}

	/**
	 * The body is trimmed, so a null body throws NullPointerException. Bodies not starting with
	 * "{" or "[" return null without error. A body starting with "[" fails in JSONObject. Missing
	 * "code" or "message" throws JSONException. Only code 200 reaches parseObject. The finally
	 * block logs the timing even when parsing throws.
	 */
	protected E parseResponse(String responseBody) throws JSONException {
		responseBody = responseBody.trim();
		long time = SystemClock.uptimeMillis();
		if (responseBody.startsWith("{") || responseBody.startsWith("[")) {
			try {
				JSONObject jObj = new JSONObject(responseBody);
				m_nResult = jObj.getInt("code");
				m_strMessage = jObj.getString("message");
				if(m_nResult==200){
					return parseObject(jObj.optString("data"));
				}
			}finally{
				final long msTook=SystemClock.uptimeMillis()-time;
				Log.d("ResponseHandler", "parseResponse called,used time:"+msTook);
			}
		}
		return null;
	}
}
