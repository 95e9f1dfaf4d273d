package com.bramerel.mp3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Scanner;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ShowToast")
public class Main_PlayerActivity extends Activity{
	boolean mBufferBroadcastIsRegistered;
	// create, declare and initialize controls
	public static  ImageButton btnPlay,btnForward,btnBackward,btnNext,btnPrevious,btnPlaylist,btnRepeat,btnShuffle;
	public ImageButton buttontimkiem;
	public ImageButton buttonHeader;
	public static Button bt;
	public static SeekBar songProgressBar;
	public static TextView songTitleLabel;
	public static TextView tvSinger;
	public static TextView tvCheckBack,tvCheckResume;
	public static TextView songCurrentDurationLabel,songTotalDurationLabel;
	public static String prefname="my_data";
	public String songlink= "";
	public String songTitle="";
	public String singer="";
	String urllinkplayAlbum="";
	String urllinkplayImage="";
	public static Intent playerService;

	// list song to arraylist songsList.
	public static ArrayList<HashMap<String, String>> songsList;

	// array save array sing list view.
	ArrayList<ListSongPlayer> arrSong;

	//adapeter list song take arraylist song
	AdapterSongAlbumplayer adapter;
	private ProgressDialog pdBuff = null;


	public static LinearLayout linearlayoutscroll;
	public static ListView listsong;
	private Toast mToast;

	// create component notification
	private NotificationManager notificationMgr;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Any failure during setup, including missing extras making myBundle or the link null,
		// sends the user back to the main menu and finishes this screen instead of crashing.
		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.player);

			// read the album and image links passed by the caller
			Intent myIntent = getIntent();
			Bundle myBundle = myIntent.getExtras();
			urllinkplayAlbum=myBundle.getString("UrlLinkAlbum");
			urllinkplayImage=myBundle.getString("UrlLinkImage");
			Log.e("Link nhac server ",urllinkplayAlbum);
			Log.e("Link anh ",urllinkplayImage);

			// find by id player
			initViews();
			songsList=new ArrayList<HashMap<String,String>>();

			buttontimkiem=(ImageButton) findViewById(R.id.imgbt1_header);
			buttonHeader=(ImageButton) findViewById(R.id.imgbt_header);
			buttontimkiem.setVisibility(View.INVISIBLE);

			notificationMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

			// create component for list_song
			listsong=(ListView) findViewById(R.id.listplayersong);
			arrSong=new ArrayList<ListSongPlayer>();
			// load link xml to arrSong
			new AsyntaskLoadData().execute();
			// The adapter wraps the same arrSong instance that onPostExecute fills later, so the
			// list must not be replaced with a new one.
			adapter = new AdapterSongAlbumplayer(this, R.layout.playlist_item, arrSong);

			listsong.setAdapter(adapter);
			listsong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// The position indexes arrSong, which holds rows in the same order as
					// songsList.
					songlink=arrSong.get(position).UrlSong;
					songTitle=arrSong.get(position).TitleSong;
					singer=arrSong.get(position).authorAlbum;
					// stop the offline player before playing the selected song; its intent stays
					// null until the offline screen has played
					try {
						stopService(nhacoffline.playerService);
					} catch (Exception e) {
					}
					startPlayerService(songlink,songTitle,singer);
				}
			});

			// for case control button playlist
			linearlayoutscroll=(LinearLayout) findViewById(R.id.layout_listviewsong);

			linearlayoutscroll.setVisibility(View.VISIBLE);
			// action in to button playlist
			btnPlaylist.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent=new Intent(getApplication(),PlayListActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
				}
			});
		} catch (Exception e1) {
			Toast.makeText(getApplication(), "vaoday-------------", Toast.LENGTH_LONG).show();
			Intent i = new Intent(getApplicationContext(), MainListMenuActivity.class);
			startActivity(i);
			finish();
		}



	}
	// create synctask load data from link to json and json to list
	class AsyntaskLoadData extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				String linkxmlJson="";
				// Drops the first 18 characters of the album link so only the path is appended to
				// the mobile host. A link of 18 characters or fewer throws here, and the whole
				// load ends in the catch with an empty list.
				urllinkplayAlbum=urllinkplayAlbum.substring(18, urllinkplayAlbum.length());
				Log.v("dachuan:",urllinkplayAlbum);
				HtmlCleaner cleaner = new HtmlCleaner();
				TagNode root = cleaner.clean(getString("http://m.mp3.zing.vn" + urllinkplayAlbum));
				// take the xml attribute of the audio player element

				TagNode[] dtContent = root.getElementsByAttValue("class", "none fnAudioPlayer", true, false);
				Log.v("luc do dai ",dtContent.length+"");
				if(dtContent.length>0){
					Log.v("trungph ",dtContent.toString());
					// Only the last matching element's "xml" attribute is kept. If none match,
					// linkxmlJson stays empty and the HttpGet below fails.
					for(int i=0;i< dtContent.length;i++){
						linkxmlJson= dtContent[i].getAttributeByName("xml");
						Log.v("Xml -------------- ",linkxmlJson);
					}
				}

				// fetch the playlist document
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(linkxmlJson);
				HttpResponse httpResponse = httpClient.execute(httpGet);
				// entity
				HttpEntity httpEntity = httpResponse.getEntity();
				InputStream inputStream = httpEntity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF8"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				inputStream.close();
				String json = sb.toString();
				Log.d("Phongcntt json ",json+"");
				// strip the wrapper around the JSON array
				String jsonEnd="";
				// Copies from index 8 up to two characters before the end, dropping a fixed
				// 8-character prefix and a 2-character suffix around the array. For
				// "abcdefgh[...]\n\n" this yields "[...]". A shorter reply gives an empty string
				// and the JSONArray constructor throws.
				for(int i=8;i<json.length()-2;i++){
					jsonEnd=jsonEnd+json.charAt(i);
				}
				Log.v("Chuoix tach"," = "+jsonEnd);
				JSONArray jArray = new JSONArray(jsonEnd);
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject c = jArray.getJSONObject(i);

					String title = c.getString("title");
					String performer = c.getString("performer");
					String sourcelink= c.getString("source");
					TrinhSong trinhSongObject=new TrinhSong();
					// Set field to object
					trinhSongObject.setTitle(title);
					trinhSongObject.setThumbnail(urllinkplayImage);
					trinhSongObject.setSource(sourcelink);
					trinhSongObject.setSinger(performer);

					// create field save in to list
					HashMap<String, String> hashMapListMusic=new HashMap<>();
					hashMapListMusic.put("TitleTrinh", trinhSongObject.getTitle());
					hashMapListMusic.put("SourceTrinh", trinhSongObject.getSource());
					hashMapListMusic.put("SingerTrinh",trinhSongObject.getSinger());
					hashMapListMusic.put("ThumbnailTrinh",trinhSongObject.getThumbnail());
					songsList.add(hashMapListMusic);

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPreExecute() {
			findViewById(R.id.loadmore).setVisibility(View.VISIBLE);
			findViewById(R.id.loadmore1).setVisibility(View.VISIBLE);
			super.onPreExecute();
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			findViewById(R.id.loadmore).setVisibility(View.GONE);
			findViewById(R.id.loadmore1).setVisibility(View.GONE);
			Log.v("", "OK \u00c3\u201e\u00e2\u20ac\u02dc\u00c3\u0192\u00c2\u00a3 load xong");

			Log.v("bat sukien:","-------------");

			// Runs on the UI thread after the background parse, so arrSong is only ever filled
			// from here, never from doInBackground.
			for (int i = 0; i < songsList.size(); i++) {
				AddArraySongPlayer(urllinkplayImage,songsList.get(i).get("TitleTrinh"),songsList.get(i).get("SingerTrinh"),
						songsList.get(i).get("SourceTrinh"));
			}

			// With no songs there is nothing to auto-play, and reading index 0 below would throw.
			if (songsList.isEmpty()) {
				return;
			}

			// occur event play song first
			songlink=songsList.get(0).get("SourceTrinh");
			Log.e("link de chay:", ":"+songlink);
			songTitle=songsList.get(0).get("TitleTrinh");
			singer=songsList.get(0).get("SingerTrinh");
			
			startPlayerService(songlink,songTitle,singer);
			// The other player activities' service intents may not exist yet. Each failure here is
			// ignored so the other service is still stopped and the list still gets its adapter.
			try {
				stopService(Main_playerActivityTimkiem.playerService);
			} catch (Exception e) {
			}
			try {
				stopService(nhacoffline.playerService);
			} catch (Exception e) {
			}

			// Resetting the adapter makes the list view show the rows appended above.
			listsong.setAdapter(adapter);

		}


	}
	// download the page at the given url as a string, or "error" on failure
	public synchronized String getString(String baseurl) {
		String rs = "";
		try {
			URL url = new URL(baseurl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			conn.setRequestMethod("GET");
			conn.setRequestProperty("User-Agent","Mozilla/5.0 (Windows NT 6.1; WOW64; rv:20.0) Gecko/20100101 Firefox/20.0");
			conn.setDoInput(true);
			conn.connect();
			Scanner s = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
			rs = s.next();
			s.close();
		} catch (Exception e) {
			System.out.println(baseurl);
			rs = "error";
		}
		return rs;
	}

	// append a song to the list shown in the list view
	public void AddArraySongPlayer(String ImgUrl,String title,String name,String urlsong) {
		ListSongPlayer fr = new ListSongPlayer();

		// Set field to object
		fr.ImagUrl = ImgUrl;
		fr.TitleSong = title;
		fr.authorAlbum = name;
		fr.UrlSong = urlsong;
		arrSong.add(fr);
	}


	/**
	 * Always uses id 0, so each call replaces the previous notification. Tapping it reorders the
	 * existing player activity to the front instead of creating a new one.
	 */
	private void displayNotificationMessage(String strNamesong,String strAuthor) {
		notificationMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		int icon = R.drawable.music72;
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, strNamesong, when);
		Intent intent =new Intent(this, Main_PlayerActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		PendingIntent launchIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);
		notification.setLatestEventInfo(getApplicationContext(), strNamesong, strAuthor, launchIntent);
		notificationMgr.notify(0, notification);
	}


	// start the player service with the given song

	public void startPlayerService(String songlink,String songTitle,String singer){
		playerService = new Intent(this, PlayerService.class);
		playerService.putExtra("songLink", songlink);
		playerService.putExtra("songTitle", songTitle);
		playerService.putExtra("singer", singer);
		startService(playerService);

	}


	// initialize the initial variable
	private void initViews() {
		btnRepeat = (ImageButton) findViewById(R.id.btnRepeat);
		btnShuffle = (ImageButton) findViewById(R.id.btnShuffle);
		btnPlay = (ImageButton) findViewById(R.id.btnPlay);
		btnForward = (ImageButton) findViewById(R.id.btnForward);
		btnNext = (ImageButton) findViewById(R.id.btnNext);
		btnPrevious = (ImageButton) findViewById(R.id.btnPrevious);
		btnPlaylist = (ImageButton) findViewById(R.id.imgbt_header);
		btnBackward = (ImageButton) findViewById(R.id.btnBackward);
		tvSinger=(TextView) findViewById(R.id.tvInforheader);
		tvCheckBack=(TextView) findViewById(R.id.tvCheckBack);
		tvCheckResume=(TextView) findViewById(R.id.tvCheckResume);
		songTitleLabel = (TextView) findViewById(R.id.tvLogoTitleheader);
		songProgressBar = (SeekBar) findViewById(R.id.songProgressBar);
		songCurrentDurationLabel = (TextView) findViewById(R.id.songCurrentDurationLabel);
		songTotalDurationLabel = (TextView) findViewById(R.id.songTotalDurationLabel);
		btnPlaylist.setImageResource(R.drawable.img_btn_playlist_pressed);
		
	}

	// start dialog buffer statements.
	private void BufferDialogue() {
		// Cancelable so the user can dismiss the buffering dialog with back.
		pdBuff = ProgressDialog.show(this, "Vui long cho trong giay nat.", "",
				true);
		pdBuff.setCancelable(true);
	}
	
	
	
	// on the first resume show the notification, afterwards read the stored preferences
	private int count =-1;
	@Override
	protected void onResume() {
		count ++;
		if(count>0){
			restoringPreferences();
		}else {
			displayNotificationMessage("MP3","Nơi cảm xúc thăng hoa!");
		}
		
		// Marks the activity as in front. onBackPressed sets this to "1" when the user leaves.
		tvCheckBack.setText("unback");
		
		super.onResume();
	}

	//This method will be called when the application is closed to store the required values in shared preferences
	@Override
	protected void onPause() {
		savingPreferences();
		Log.v("onPause", "ok");
		super.onPause();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 100 is the result code that carries a "songIndex" extra. An index outside songsList
		// throws.
		if (resultCode == 100) {
			int currentSongIndex = data.getExtras().getInt("songIndex");
			String s1 = songsList.get(currentSongIndex).get("SourceTrinh");
			String s2 = songsList.get(currentSongIndex).get("TitleTrinh");
			String s3 = songsList.get(currentSongIndex).get("SingerTrinh");
		}
	}

	@Override
	public void onBackPressed() {
		tvCheckBack.setText("1");
		Log.v("moveTaskToBack(true);", "ok thiet check -- 1");
		Intent intent=new Intent(getApplication(),MainListMenuActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

	/**
	 * Saves whatever the header labels currently show, not the fields of this activity. commit
	 * writes synchronously before onPause returns.
	 */
	public void savingPreferences() {
		// Create object of SharedPreferences.
		SharedPreferences pre = getSharedPreferences(prefname, MODE_PRIVATE);
		// Now get the editor to edit the values in it.
		SharedPreferences.Editor editor = pre.edit();
		String songTitle = songTitleLabel.getText().toString();
		String singer = tvSinger.getText().toString();
		// Now put new values in the pref, by put method.
		editor.putString("songTitle", songTitle);
		editor.putString("singer", singer);
		// Now save these preferences using editor.commit() method.
		editor.commit();
	}

	public void restoringPreferences() {
		SharedPreferences pre = getSharedPreferences(prefname, MODE_PRIVATE);
		String songTitle = pre.getString("songTitle", "");
		String singer = pre.getString("singer", "");     
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ids 0 and 1 are cancelled. displayNotificationMessage here only posts id 0. A setup that
		// failed before notificationMgr was set cancels nothing.
		if (notificationMgr != null) {
			notificationMgr.cancel(0);
			notificationMgr.cancel(1);
		}
	}

	 private float startX;
	 @Override
	 public boolean onTouchEvent(MotionEvent event) {
		  switch (event.getAction()) {
		  case MotionEvent.ACTION_DOWN: {
		   startX = event.getX();
		   break;
		  }
		  case MotionEvent.ACTION_UP: {
		   float endX = event.getX();
		   // swipe right shows the song list, swipe left hides it
		   if (startX < endX){
			   System.out.println("Move UP");
			   linearlayoutscroll.setVisibility(View.VISIBLE);
		   }else {
			   linearlayoutscroll.setVisibility(View.GONE);
		   } 
		   break;
		  }
		  }
			// Returning true consumes every event, so ACTION_UP is always delivered after
			// ACTION_DOWN.
			return true;
			 
		 
	}
}
