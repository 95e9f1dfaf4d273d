/*
 * Fills grid cells with an album cover and album name taken from a list of ListSongAnbum. For each
 * position, getView inflates the cell layout passed to the constructor and rebuilds the display
 * options. It then hands the cover URL to BaseActivity's shared ImageLoader, which loads it off
 * the UI thread. The loader shows the sound drawable until the image arrives, or if the URL is
 * empty or the load fails. getCount, getItem and getItemId read the same list that
 * MainListMenuActivity keeps appending to.
 */
package com.bramerel.mp3;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AdapterSongAnbum extends ArrayAdapter<ListSongAnbum> {
	DisplayImageOptions options;
	 Activity context = null;
     /**
      * Shared with the superclass, so rows appended by the activity are counted once
      * notifyDataSetChanged runs.
      */
     ArrayList<ListSongAnbum> item = null;
     
     int layoutId;
	public AdapterSongAnbum(Activity context, int layoutResource,ArrayList<ListSongAnbum> item) {
        super(context, layoutResource, item);
        
        this.context = context;
        this.layoutId = layoutResource;
        this.item = item;
    }
 @Override
    public int getCount() {
        return item.size();
    }
 
    @Override
    public ListSongAnbum getItem(int position) {
        return item.get(position);
    }
 
    @Override
    public long getItemId(int position) {
        // Uses the element's hashCode as id, so the id follows the object rather than its index.
        return item.get(position).hashCode();
    }
     @Override
    public View getView(int position, View convertView, ViewGroup parent) {
         LayoutInflater inflater = context.getLayoutInflater();
        convertView = inflater.inflate(layoutId, null);
         ImageView bticon = (ImageView)convertView.findViewById(R.id.iconAlbum);
         ListSongAnbum ob=item.get(position);
          String urlImg = ob.ImagUrl;
     // Covers are rounded by 5 pixels and cached in memory and on disk, so scrolling back to a
     // cell does not refetch.
     options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.sound) // resource or drawable
        .showImageForEmptyUri(R.drawable.sound)
        .showImageOnFail(R.drawable.sound)
        .cacheInMemory(true).cacheOnDisc(true)
        .considerExifParams(true)
        .displayer(new RoundedBitmapDisplayer(5)).build();
    // displayImage needs an initialised loader, so the default configuration is applied right
    // before it on every call.
    BaseActivity.imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    Log.v("Link \u00e1\u00ba\u00a3nh["+position+"]", urlImg);
    BaseActivity.imageLoader.displayImage(urlImg, bticon, options,animateFirstListener);
     TextView tvNameAlbum = (TextView) convertView.findViewById(R.id.tvnameAlbum);
     tvNameAlbum.setText(ob.NameSongAlbum);

    return convertView;
    
}
 private ImageLoadingListener animateFirstListener;
 private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

	/**
	 * Static list shared by all listener instances, holding each URI that has already faded in
	 * once.
	 */
	static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

	@Override
	public void onLoadingComplete(String imageUri,View view,Bitmap loadedImage ) {
		if (loadedImage != null) {
		ImageView imageView = (ImageView) view;
		// A URI fades in over 500 ms only on its first successful load; later loads show without
		// animation.
		boolean firstDisplay = !displayedImages.contains(imageUri);
		if (firstDisplay) {
		FadeInBitmapDisplayer.animate(imageView, 500);
		displayedImages.add(imageUri);
				}
			}
		}
	}
	
	}
