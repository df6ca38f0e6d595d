package com.telnefen.snake.service;

import static com.telnefen.snake.other.Contanst.HTTP_PATSLIST;
import static com.telnefen.snake.other.Contanst.HTTP_UPLOADPATS;

import com.telnefen.snake.conn.ServiceListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * One request to the app's server. A subclass per request name sets url and reads the answer.
 */
public abstract class Service {
	protected String url;
	protected ServiceListener serviceListener;
	protected String urlParams;
	private List<NameValuePair> pairs = new ArrayList<NameValuePair>();

	public Service(String requestType, Hashtable<String, String> params,
			String urlParams, ServiceListener serviceListener) {
		this.urlParams = urlParams;
		this.serviceListener = serviceListener;
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
		}
	}

	/**
	 * The service for a request name from Contanst, or null for a name the app has none for.
	 */
	public static Service getService(String name, Hashtable<String, String> params,
			String urlParams, ServiceListener listener) {
		if (HTTP_PATSLIST.equals(name)) {
			return new PatsListService(name, params, urlParams, listener);
		}
		if (HTTP_UPLOADPATS.equals(name)) {
			return new UploadPatsService(name, params, urlParams, listener);
		}
		return null;
	}

	public Service addList(List<NameValuePair> list) {
		pairs.addAll(list);
		return this;
	}

	/**
	 * Sends the pairs form-encoded off the main thread; the answer's body goes to httpSuccess, a
	 * failed connection or an HTTP error to httpFail.
	 */
	public void request(final String method) {
		new Thread() {
			public void run() {
				try {
					StringBuilder form = new StringBuilder();
					for (NameValuePair pair : pairs) {
						if (form.length() > 0) {
							form.append('&');
						}
						form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
								.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(
							urlParams == null ? url : url + urlParams).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(30000);
					conn.setRequestMethod(method);
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = conn.getOutputStream();
					out.write(form.toString().getBytes("UTF-8"));
					out.close();
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						httpFail("HTTP " + conn.getResponseCode());
						return;
					}
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) > 0;) {
						body.write(buf, 0, n);
					}
					in.close();
					httpSuccess(body.toString("UTF-8"));
				} catch (Exception e) {
					httpFail(e.toString());
				}
			}
		}.start();
	}

	/** The server's statusCode as the error code handed to the listener. */
	protected String errorCodeParse(String retcode) {
		return retcode;
	}

	abstract void httpFail(String error);

	abstract void httpSuccess(String response);

	abstract void parse(String response);
}
