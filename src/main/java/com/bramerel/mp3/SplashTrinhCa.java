/*
 * Shows a spinner while a background task downloads a fixed album listing page, parses nine album
 * entries into the static songsListAlbum, then opens MainListMenuActivity and finishes. With no
 * connection it shows a toast and opens the offline screen instead. onCreate starts the task and
 * calls showDialog(0). onCreateDialog builds the ProgressDialog and starts a ProgressThread that
 * reports through handler. onPostExecute dismisses dialog 0 and hands over. Each album is stored
 * as a HashMap, and other screens read it by exact key name.
 */
package com.bramerel.mp3;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Scanner;

import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;

public class SplashTrinhCa extends Activity {

	/**
	 * Static so the next activity can read the albums after this one has finished; each online
	 * start of onCreate replaces it with a new list.
	 */
	public static  ArrayList<HashMap<String,String>> songsListAlbum;
	ProgressThread progThread;
	ProgressDialog progDialog;
	String urllinkplayAlbum="";
	String urllinkplayImage="";
	/**
	 * Runs on the main thread. Each message carries an int under "total" that becomes the dialog's
	 * progress, and a value of zero or less calls setState(0) on the progress thread.
	 */
	final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int total = msg.getData().getInt("total");

            progDialog.setProgress(total);
            if (total <= 0){
            	progThread.setState(0);
             }
        }
	};
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if(!ComonBasic.checkInternet(this)){
			Log.v("khong co internet", "");   	
			Toast.makeText(SplashTrinhCa.this, getString(R.string.internet), Toast.LENGTH_SHORT).show();
			Intent intentGetListmusic = new Intent(SplashTrinhCa.this, nhacoffline.class);
			startActivity(intentGetListmusic); 
			SplashTrinhCa.this.finish();
		} else{		
	        // The list is made before the task that fills it starts, since the task may run
	        // before onResume.
	        songsListAlbum= new ArrayList<HashMap<String,String>>();
	        new LoadDataAsynctask().execute();
	        showDialog(0);
		}
    
    }
    @Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 0: // normal progress dialog
			progDialog = new ProgressDialog(this);
			progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progDialog.setMessage("Loading...");
			progThread = new ProgressThread(handler);
			progThread.start();
			dialog = progDialog;
			break;
			default:
			dialog = null;
		}
		return dialog;
	}
    @Override
    protected void onResume() {
    	super.onResume();
    }
    
  
	/**
	 * Always returns a new empty list.
	 */
	public ArrayList<String> parseDataMP3First(){
		ArrayList<String> arrlist= new ArrayList<String>();
		return arrlist;
	}
	/**
	 * Reads the whole response body as one token, because the \A delimiter matches only at the
	 * start of input. Any failure returns the literal "error", including an empty body, where
	 * next() throws. That text parses to a page with no matching nodes.
	 */
	public  synchronized String getString(String Url){
		//return a String from ServiceURl
		String rs;
	    try {
	    	URL url = new URL(Url);
			HttpURLConnection conn = (HttpURLConnection) url
					.openConnection();
			conn.setRequestMethod("GET");
			conn.setRequestProperty(
					"User-Agent",
					"Mozilla/5.0 (Windows NT 6.1; WOW64; rv:20.0) Gecko/20100101 Firefox/20.0");
			conn.setDoInput(true);
			conn.connect();
			Scanner s = new Scanner(conn.getInputStream(), "UTF-8")
					.useDelimiter("\\A");
			rs= s.next();
			s.close();
			
		} catch (Exception e) {
			System.out.println(Url);
			rs="error";
		}
		return rs;
		
	}
	
	
	class LoadDataAsynctask extends AsyncTask<Void, Void, Void>{
	
		@Override
		protected Void doInBackground(Void... params) {
			try {
				
				
				
				String requestUrl = "http://mp3.zing.vn/the-loai-album/Nhac-Tre/IWZ9Z088.html";
				HtmlCleaner htmlCleaner = new HtmlCleaner();
				TagNode rootNode = htmlCleaner.clean(getString(requestUrl));
				TagNode[] dtContent = rootNode.getElementsByAttValue("class", "pone-of-four", true, false);
				Log.v("luc dodai", dtContent.length+"");
				if (dtContent.length>0) {
					Log.v("albumdev ",dtContent.toString());
					// Reads a fixed nine entries. If the page has fewer, indexing past the array
					// throws, the catch below ends parsing, and the list keeps the albums already
					// added.
					for (int i=0; i<9; i++) {
						Log.v("so abum: ",""+dtContent.length);
						
						TagNode thumbNode = dtContent[i].findElementByAttValue("class", "thumb", true, false);
						String strTemp = thumbNode.getAttributeByName("title");
						String strNameAlbum = strTemp+"-";
						
						Log.v("ParentLesson= ", "Name album "+strNameAlbum);
						ArrayList<String> arrayListNameAlbum = new ArrayList<String>();
						  String temp="";
						  // Splits the title on '-'. The extra '-' appended above makes the last
						  // piece count too, so "A-B" gives ["A", "B"]. A title without '-' yields
						  // one piece and no author.
						  for(int j=0 ;j<strNameAlbum.length() ;j++){
							  if(strNameAlbum.charAt(j)=='-'){
							 	arrayListNameAlbum.add(temp);
								  Log.e("day:",temp);
								temp="";
							 	 continue;
							  }
					
							  temp=temp+strNameAlbum.charAt(j);
						  }
						  
						
						// The first child of the thumb link is taken as the image element, and its
						// src is the thumbnail URL.
						TagNode tempImgTagNode = thumbNode.getChildren().get(0);
						String strImg = tempImgTagNode.getAttributeByName("src");
							
						
						
						Log.v("link anh", strImg+"");
						String strNameAlbumReal = arrayListNameAlbum.get(0);
						// A title like "X-Y-Z" gives three pieces, so only "Y" becomes the author.
						String strAuthorAlbumReal = arrayListNameAlbum.size() > 1 ? arrayListNameAlbum.get(1) : "";
						
						String strUrlAlbum = thumbNode.getAttributeByName("href");
						
						Log.v("ParentLesson= ", "link album "+strUrlAlbum);
						// Every album gets this same fixed view value.
						String strView = "32132";
						
						
						String templink = strImg+"@"+strNameAlbumReal+"@"+strAuthorAlbumReal+"@"+strView+"@"+strUrlAlbum+"@";	
						Log.v("templink", templink);
						
						AlbumSong AlbumSongObject= new AlbumSong();
						AlbumSongObject.setTitleAlbum(strNameAlbumReal);
						AlbumSongObject.seturlThumbnailAlbum(strImg);
						AlbumSongObject.seturlListSong(strUrlAlbum);
						AlbumSongObject.setViewpoint(strView);
						AlbumSongObject.setAuthorAlbum(strAuthorAlbumReal);
						
						
						// These keys must match exactly what readers of songsListAlbum look up,
						// spelling included.
						HashMap<String, String> hashMapListAlbum = new HashMap<String, String>();
						hashMapListAlbum.put("TitleAlbum",AlbumSongObject.getTitleAlbum());
						hashMapListAlbum.put("SourceAlbum",AlbumSongObject.geturlListSong());
						hashMapListAlbum.put("AuthorAlbum",AlbumSongObject.getAuthorAlbum());
						hashMapListAlbum.put("ThumbnaiAlbum",AlbumSongObject.geturlThumbnailAlbum());
						hashMapListAlbum.put("ViewAlbum",AlbumSongObject.getViewpoint());
										
						songsListAlbum.add(hashMapListAlbum);
					}
				}
			
			} catch (Exception e) {
				// Any parse error stops the loop, but onPostExecute still runs afterwards.
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The next screen opens even when no album was parsed, so it may receive an empty
			// list.
			dismissDialog(0);
       	    	
			Intent intentGetListmusic = new Intent(SplashTrinhCa.this, MainListMenuActivity.class);
			startActivity(intentGetListmusic);
			SplashTrinhCa.this.finish();
			
		}

	}
}
