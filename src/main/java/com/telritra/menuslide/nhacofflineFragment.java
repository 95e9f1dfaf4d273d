/*
 * Has no view of its own: when its view is requested it starts the nhacoffline activity and
 * returns null.
 */
package com.telritra.menuslide;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bramerel.mp3.nhacoffline;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class nhacofflineFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

Log.v("ggggg", "ggggg");
// Runs each time the fragment's view is created, so every time this fragment is shown the offline
// activity is opened again.
Intent intentGetListmusic = new Intent(getActivity(), nhacoffline.class);
startActivity(intentGetListmusic);
Log.v("ggggg", "ggggggsau");

	return null;	
	}
}
