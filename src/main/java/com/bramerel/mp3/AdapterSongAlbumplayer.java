/*
 * Binds a list of ListSongPlayer entries to rows that show a rounded thumbnail, a song title and a
 * singer name. getView inflates the layout given to the constructor, fills the two text views, and
 * passes the image URL to the ImageLoader held statically by BaseActivity. That loader shows the
 * sound drawable while loading, when the URL is empty or when loading fails.
 */
package com.bramerel.mp3;

import android.app.Activity;
import android.graphics.Bitmap;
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

public class AdapterSongAlbumplayer extends ArrayAdapter<ListSongPlayer>{
	DisplayImageOptions options;
     /**
      * The same list handed to the superclass, so getCount, getItem and ArrayAdapter's own methods
      * all see one set of rows.
      */
     ArrayList<ListSongPlayer> item = null;
     Activity context=null;
     int layoutId;
	public AdapterSongAlbumplayer(Activity context, int layoutResource,ArrayList<ListSongPlayer> item) {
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
    public ListSongPlayer getItem(int position) {
        return item.get(position);
    }
 
    @Override
    public long getItemId(int position) {
        // The id is the element's hashCode, not its position, so a row keeps its id when other
        // rows are added before it.
        return item.get(position).hashCode();
    }
     @Override
    public View getView(int position, View convertView, ViewGroup parent) {
         LayoutInflater inflater = context.getLayoutInflater();
        convertView = inflater.inflate(layoutId, null);
         ImageView bticon = (ImageView)convertView.findViewById(R.id.img_thumbnail_song);
         ListSongPlayer ob=item.get(position);
          String urlImg = ob.ImagUrl;
     // Rebuilt on every call with the same settings: corners rounded by 5 pixels, and results
     // cached both in memory and on disk so rebuilding a row does not refetch the image.
     options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.sound) // resource or drawable
        .showImageForEmptyUri(R.drawable.sound)
        .showImageOnFail(R.drawable.sound)
        .cacheInMemory(true).cacheOnDisc(true)
        .considerExifParams(true)
        .displayer(new RoundedBitmapDisplayer(5)).build();
    // The shared loader must be initialised before displayImage, so this default configuration is
    // applied right before each display.
    BaseActivity.imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    BaseActivity.imageLoader.displayImage(urlImg, bticon, options,animateFirstListener);
     TextView tvTitleSong = (TextView) convertView.findViewById(R.id.songTitle);
     tvTitleSong.setText(ob.TitleSong);
     TextView tvAuthor = (TextView) convertView.findViewById(R.id.tv_singer);
     tvAuthor.setText(ob.authorAlbum);

    return convertView;
    
}
 private ImageLoadingListener animateFirstListener;
 private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

	/**
	 * Static, so one record of shown URIs is shared by every listener instance for the life of the
	 * process.
	 */
	static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

	@Override
	public void onLoadingComplete(String imageUri,View view,Bitmap loadedImage ) {
		if (loadedImage != null) {
		ImageView imageView = (ImageView) view;
		// Only the first successful load of a URI fades in over 500 ms; later loads of the same
		// URI appear at once.
		boolean firstDisplay = !displayedImages.contains(imageUri);
		if (firstDisplay) {
		FadeInBitmapDisplayer.animate(imageView, 500);
		displayedImages.add(imageUri);
				}
			}
		}
	}
	
	}
