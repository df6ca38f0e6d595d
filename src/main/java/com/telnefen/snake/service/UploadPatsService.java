/*
 * Sends the upload form to uploadPats.html and turns the reply into a ServiceListener call. A JSON
 * body whose statusCode equals HTTP_SUCCESS is a success; any other code, a body that is not JSON,
 * or a failed connection is a failure. Every callback runs on the request's worker thread.
 */
package com.telnefen.snake.service;

import static com.telnefen.snake.other.Contanst.HTTP_SUCCESS;
import static com.telnefen.snake.other.Contanst.UPLOADPATS;

import com.telnefen.snake.conn.ServiceListener;
import com.telnefen.snake.conn.UrlParams;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads one pat: its picture and text go to the server's uploadPats.
 */
public class UploadPatsService extends Service {

	public UploadPatsService(String requestType, Hashtable<String, String> params,
			String urlParams, ServiceListener serviceListener) {
		super(requestType, params, urlParams, serviceListener);
		// The URL is the same whatever requestType is passed in.
		url = UrlParams.IP + "uploadPats.html";
	}

	@Override
	void httpFail(String error) {
		// The error detail is dropped; the listener gets an empty code and a fixed network
		// message.
		serviceListener.getJSONdataFail("", "网络异常", UPLOADPATS);
	}

	@Override
	void httpSuccess(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			// A missing statusCode throws JSONException and takes the server-error path.
			String retcode = jsonObject.getString("statusCode");
			if (HTTP_SUCCESS.equals(retcode)) {
				serviceListener.getJSONdataSuccess(null, retcode, UPLOADPATS);
			} else {
				// optString gives an empty message when "mess" is absent.
				serviceListener.getJSONdataFail(errorCodeParse(retcode),
						jsonObject.optString("mess"), UPLOADPATS);
			}
		} catch (JSONException e) {
			serviceListener.getJSONdataFail("", "服务器异常", UPLOADPATS);
		}
	}

	@Override
	void parse(String response) {
	}
}
