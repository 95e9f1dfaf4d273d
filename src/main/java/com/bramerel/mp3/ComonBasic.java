/*
 * Reports whether the device has an active network that is connected or connecting; with no active
 * network at all it returns false.
 */
package com.bramerel.mp3;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class ComonBasic {
	public static boolean checkInternet(Context ctx) {
		boolean ret = false;
		ConnectivityManager con = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = con.getActiveNetworkInfo();
		if (networkinfo != null && networkinfo.isConnectedOrConnecting()) {

			ret = true;
			Log.v("co", "internet");
		}
		return ret;
	}
}
