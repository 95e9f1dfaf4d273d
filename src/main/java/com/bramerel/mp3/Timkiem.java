/*
 * Searches for songs by the typed keyword. A button click clears the static result lists and
 * starts a background task. The task fetches a mobile search page and parses each result item into
 * a ListSongPlayer and a matching HashMap. It then opens Main_playerActivityTimkiem with the first
 * result. Both lists are filled in the same order, so index i refers to the same song in each.
 */
package com.bramerel.mp3;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Scanner;

import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;

public class Timkiem extends Activity{


	public Button btsearch;
	 /**
	  * Static so the player screen can reach the results. onResume and every click replace it with
	  * a new list.
	  */
	 public static  ArrayList<ListSongPlayer> arrSong;
	 EditText etsearch;
	   public static ArrayList<HashMap<String, String>> songsList ;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.timkiem);

		
		btsearch =(Button)findViewById(R.id.button1);
		etsearch =(EditText)findViewById(R.id.editText1);

		    btsearch.setOnClickListener(new View.OnClickListener() {
	        	   public void onClick(View v) {
	        		// each search starts from empty lists
	        		songsList = new ArrayList<HashMap<String, String>>();
	        		arrSong = new ArrayList<ListSongPlayer>();
	        		new LoadDataAsynctask().execute();

	               	 }
	               });
		   
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Both lists are cleared on resume, and again by each search.
		songsList = new ArrayList<HashMap<String, String>>();
		arrSong = new ArrayList<ListSongPlayer>();

	}

	/**
	 * Returns the whole response body as one string, or "error" on any failure; "error" parses to
	 * a page with no result items.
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
			  // Encodes the keyword for a query string, so "hello world" becomes "hello+world".
			  String tukhoa =URLEncoder.encode(etsearch.getText().toString(), "UTF-8");
			  Log.e("tukhoaggg:", tukhoa);
				String requestUrl = "http://m.mp3.zing.vn/tim-kiem/bai-hat.html?q="+tukhoa;
				HtmlCleaner htmlCleaner = new HtmlCleaner();
				TagNode rootNode = htmlCleaner.clean(getString(requestUrl));
            
				// Each result is a node with class Content-items, and its own href is the song
				// link.
				TagNode[] dtContent= rootNode.getElementsByAttValue("class", "Content-items", true, false);
				Log.v("luc dodai:", dtContent.length+"");	
				for (int i = 0; i < dtContent.length; i++) {
			      //ten bai hat
					String name = dtContent[i].findElementByName("h3", true).getText().toString().trim();
					Log.v("bt tim:", ""+name);
					//ten tac gia 
					String nameAuthor = dtContent[i].findElementByName("h4", true).getText().toString().trim();
					//link bai hat
					String link = dtContent[i].getAttributeByName("href");
				
					Log.e("link timkiem:", link);
					// The result is discarded; an item with no "info-des" element gives an empty array.
					dtContent[i].getElementsByAttValue("class", "info-des", true, false);
					/*Sau day minh gan nhan vao bien */
					
					ListSongPlayer objectSong =	new ListSongPlayer();
					objectSong.UrlSong = link;
					objectSong.authorAlbum = nameAuthor;
					objectSong.TitleSong = name;
					
					arrSong.add(objectSong);
					//add lan thu hai vao list
					HashMap<String, String> hashMapListAlbum = new HashMap<String, String>();
					hashMapListAlbum.put("TitleAlbum",objectSong.TitleSong);
					hashMapListAlbum.put("SourceAlbum",objectSong.UrlSong);

					songsList.add(hashMapListAlbum);
				
				}
				
				
			
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// nothing found, nothing to play
			if (arrSong.isEmpty()) {
				return;
			}
			
			Intent intent =new Intent(Timkiem.this,Main_playerActivityTimkiem.class);
			Bundle mybunBundle = new Bundle();
			//từng bài playlist chuyền vào
			mybunBundle.putString("UrlLinkAlbum", arrSong.get(0).UrlSong);
			mybunBundle.putString("UrlLinkImage", arrSong.get(0).TitleSong);
			
			intent.putExtras(mybunBundle);
			// Opened with request code 2, and this search screen stays underneath it.
			startActivityForResult(intent, 2);
			
			
		}

	}


}
