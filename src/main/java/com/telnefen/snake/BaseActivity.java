package com.telnefen.snake;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Base of the app's screens: the progress dialog that a screen may show, and the device's location.
 */
public class BaseActivity extends Activity {

	/** A progress dialog shown while a request runs; the screens close it when the answer comes. */
	protected Dialog mDialog;

	/**
	 * Receives the device's position as strings, or fail() when there is none.
	 */
	public interface LocationListenner {
		public void getLocation(String longitude, String latitude);

		public void fail();
	}

	/**
	 * Asks Android's LocationManager for the last position that an enabled provider knows.
	 */
	public void getLocationClient(LocationListenner listener) {
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		try {
			for (String provider : manager.getProviders(true)) {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null) {
					listener.getLocation(String.valueOf(location.getLongitude()),
							String.valueOf(location.getLatitude()));
					return;
				}
			}
		} catch (SecurityException e) {
			// Without the location permission there is no position to give.
		}
		listener.fail();
	}
}
