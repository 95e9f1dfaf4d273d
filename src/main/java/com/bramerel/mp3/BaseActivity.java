/*
 * Gives every subclass an options menu that clears the image cache in memory or on disk. It also
 * holds the single ImageLoader through which the adapters show thumbnails. Other menu items return
 * false so normal handling goes on.
 */
package com.bramerel.mp3;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseActivity extends Activity {
	public static ImageLoader imageLoader = ImageLoader.getInstance();
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
		case R.id.item_clear_memory_cache:
			imageLoader.clearMemoryCache();
			break;
		case R.id.item_clear_disc_cache:
			imageLoader.clearDiscCache();
			break;
		default:
			ret = false;
		}
		return ret;
	}
}
