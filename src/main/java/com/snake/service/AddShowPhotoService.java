/*
 * Compresses the static picture bitmap_temp to JPEG, packs it as Base64 with the message extra and
 * the phone and position from the "LOGIN" preferences into a form, and posts it through the
 * request Service. The reply comes back through the two ServiceListener callbacks on the request's
 * worker thread. Each callback hands its work to the main thread, which either opens the refreshed
 * feed or shows a toast, and then stops the service. The editor must set bitmap_temp before it
 * starts the service.
 */
package com.snake.service;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Base64;
import android.widget.Toast;

import com.telnefen.snake.conn.ServiceListener;
import com.telnefen.snake.conn.UrlParams;
import com.telnefen.snake.mylistview.ShowMainActivity;
import com.telnefen.snake.other.Contanst;
import com.telnefen.snake.service.Service;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Uploads the picture that the editor composed, with its text and the user's phone and position,
 * then shows the refreshed feed.
 */
public class AddShowPhotoService extends android.app.Service implements ServiceListener {
	/**
	 * The picture to send. The editor sets it before it starts this service.
	 */
	public static Bitmap bitmap_temp;

	/**
	 * The request calls back from its own thread, so the toast, the activity start and stopSelf
	 * are posted here to run on the main thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		bitmap_temp.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		String msg = intent.getStringExtra("msg");
		// Keys that are missing are sent as empty strings; longitude and latitude are the strings
		// the editor stored there.
		SharedPreferences login = getSharedPreferences("LOGIN", MODE_PRIVATE);
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("phone", login.getString("phone", "")));
		param.add(new BasicNameValuePair("longitude", login.getString("longitude", "")));
		param.add(new BasicNameValuePair("latitude", login.getString("latitude", "")));
		// The form never carries a null value, even when the extra is missing.
		param.add(new BasicNameValuePair("msg", msg == null ? "" : msg));
		// NO_WRAP keeps the Base64 text free of line breaks; Service then URL-encodes it with the
		// other pairs.
		param.add(new BasicNameValuePair("patImage",
				Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP)));
		// request returns at once; the answer arrives later through getJSONdataSuccess or
		// getJSONdataFail.
		Service.getService(Contanst.HTTP_UPLOADPATS, null, null, this).addList(param)
				.request(UrlParams.POST);
		// If the process dies, Android does not restart the service with a null intent, which
		// onStartCommand could not read.
		return START_NOT_STICKY;
	}

	@Override
	public void getJSONdataSuccess(Object bean, String sccmsg, int connType) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(AddShowPhotoService.this, ShowMainActivity.class);
				intent.putExtra("bundle", "refresh");
				// A service has no task of its own, so NEW_TASK is required; CLEAR_TOP reuses an
				// open feed and drops the screens above it.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				stopSelf();
			}
		});
	}

	@Override
	public void getJSONdataFail(String errcode, final String errmsg, int connType) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// errmsg is either the server's "mess" text or one of the fixed messages from
				// UploadPatsService.
				Toast.makeText(AddShowPhotoService.this, "发送失败：" + errmsg,
						Toast.LENGTH_SHORT).show();
				stopSelf();
			}
		});
	}
}
