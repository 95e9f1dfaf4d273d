/*
 * Reports whether the device has an active network that is connected or still connecting.
 */
package com.bramerel.mp3;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class checkinternet {
	public static boolean checkInternet(Context context) {
		ConnectivityManager connect = (ConnectivityManager) context
		.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connect.getActiveNetworkInfo();
		// With no active network this is null, giving false.
		if (networkInfo != null) {
		if (networkInfo.isConnectedOrConnecting()) {
		return true;
		}
		}
		return false;
		} 
}
