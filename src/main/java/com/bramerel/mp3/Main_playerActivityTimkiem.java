/*
 * An activity that lists songs copied from Timkiem.arrSong and plays the one tapped. A tap stores
 * the row's page path and runs AsyntaskLoadData. That task fetches the HTML page, reads the xml
 * attribute of the player element, downloads that document and parses it as a JSON array of songs.
 * Each song is appended to the static songsList, and the fields songlink, songTitle and singer
 * keep the last one. onPostExecute then starts PlayerService_Timkiem and stops the other players'
 * services. onPause saves the shown title and singer to shared preferences, later resumes read
 * them back, and horizontal swipes show or hide the song list.
 */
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ShowToast")
public class Main_playerActivityTimkiem extends Activity {

	private NotificationManager notificationMgr;
	/**
	 * Static view references, reassigned by initViews on every onCreate, so they always point at
	 * the views of the most recently created instance.
	 */
	public static ImageButton btnPlay;
	public static ImageButton btnPlaylist;
	public static ImageButton btnForward;
	public static ImageButton btnBackward;
	public static ImageButton btnNext;
	public static ImageButton btnPrevious;
	public static ImageButton btnShuffle;
	public static ImageButton btnRepeat;
	public boolean check = false;
	public static TextView tvSinger;
	public static TextView tvCheckBack;
	public static TextView tvCheckResume;
	public static TextView songTitleLabel;
	public static SeekBar songProgressBar;
	public static TextView songCurrentDurationLabel;
	public static TextView songTotalDurationLabel;
	/**
	 * Written by the background task for every parsed song, so after a load these three hold the
	 * last entry of the JSON array; onPreExecute clears songlink first.
	 */
	public String songlink = "";
	public String songTitle = "";
	public String singer = "";
	/**
	 * Replaced by each startPlayerService call; PlayListActivity reads it to stop this player.
	 */
	public static Intent playerService;
	// Tạo mảng Album
	AdapterSongAlbumplayer adapter;
	ArrayList<ListSongPlayer> arrSong;
	public static LinearLayout linearlayoutscroll;
	public static ListView listsong;
	// tim kiem
	public static Button bt;
	public ImageButton buttonHeader;
	public ImageButton buttontimkiem;
	/**
	 * Starts as the UrlLinkAlbum extra, is replaced by the tapped row's UrlSong, and becomes the
	 * path part of the page the task downloads.
	 */
	String urllinkplayAlbum = "";// link select load data
	String urllinkplayImage = "";// link select load ảnh bìa
	/**
	 * Recreated empty in onCreate and appended to by every load without being cleared, so songs
	 * from successive taps accumulate; onActivityResult indexes into it.
	 */
	public static ArrayList<HashMap<String, String>> songsList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.player);
		buttonHeader = (ImageButton) findViewById(R.id.imgbt_header);
		buttontimkiem = (ImageButton) findViewById(R.id.imgbt1_header);
		buttontimkiem.setVisibility(View.INVISIBLE);
		Intent myIntent = getIntent();
		Bundle myBundle = myIntent.getExtras();
		urllinkplayAlbum = myBundle.getString("UrlLinkAlbum");
		urllinkplayImage = myBundle.getString("UrlLinkImage");
		Log.e("Link nhac server ", urllinkplayAlbum);
		Log.e("Link anh ", urllinkplayImage);
		initViews();
		songsList = new ArrayList<HashMap<String, String>>();
		notificationMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		listsong = (ListView) findViewById(R.id.listplayersong);
		arrSong = new ArrayList<ListSongPlayer>();
		// Copies each search result into a new ListSongPlayer with the image URL set to the fixed
		// text "img", so later changes to this list do not touch Timkiem.arrSong.
		Log.e("", "Timkiem.arrSon = " + Timkiem.arrSong.size());
		for (int i = 0; i < Timkiem.arrSong.size(); i++) {
			ListSongPlayer songPlayer = new ListSongPlayer();
			songPlayer.setUrlSong(Timkiem.arrSong.get(i).UrlSong);
			songPlayer.setTitleSong(Timkiem.arrSong.get(i).TitleSong);
			songPlayer.setauthorAlbum(Timkiem.arrSong.get(i).authorAlbum);
			songPlayer.setImagUrl("img");
			arrSong.add(songPlayer);
		}

		adapter = new AdapterSongAlbumplayer(Main_playerActivityTimkiem.this,
				R.layout.playlist_item, arrSong);
		listsong.setAdapter(adapter);
		listsong.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long arg3) {
				// Only the row's URL is taken here; the title and singer that get played come from
				// the page the task parses.
				urllinkplayAlbum = arrSong.get(position).UrlSong;
				new AsyntaskLoadData().execute();
			}
		});
		linearlayoutscroll = (LinearLayout) findViewById(R.id.layout_listviewsong);
		linearlayoutscroll.setVisibility(View.VISIBLE);
		// btnPlaylist is the same imgbt_header view as buttonHeader; the reorder flag brings an
		// existing PlayListActivity forward instead of stacking a new one.
		btnPlaylist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplication(),
						PlayListActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			}
		});

		// When MainListMenuActivity.checkgirdview is false, the playlist header button is hidden
		// and a toast is shown, but the list below still works.
		if (!MainListMenuActivity.checkgirdview) {
			buttonHeader.setVisibility(View.INVISIBLE);
			Toast.makeText(getApplication(), "No Album is selected!",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Downloads the whole response body as one UTF-8 string; any exception, including a network or
	 * HTTP failure, yields the literal text "error". Because the method is synchronized, calls on
	 * the same activity run one at a time.
	 */
	public synchronized String getString(String baseurl) {

		String rs = "";
		try {
			URL url = new URL(baseurl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setRequestProperty(
					"User-Agent",
					"Mozilla/5.0 (Windows NT 6.1; WOW64; rv:20.0) Gecko/20100101 Firefox/20.0");
			conn.setDoInput(true);
			conn.connect();
			// The \A delimiter matches only at the start of input, so a single next() returns the
			// entire stream.
			java.util.Scanner s = new java.util.Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
			rs = s.next();
			s.close();
		} catch (Exception e) {
			System.out.println(baseurl);
			rs = "error";
		}
		return rs;
	}

	/**
	 * Appends one filled entry to arrSong; the adapter shows it only after it is notified of the
	 * change.
	 */
	public void AddArraySongPlayer(String ImgUrl, String title, String name,
			String urlsong) {
		ListSongPlayer fr = new ListSongPlayer();
		fr.ImagUrl = ImgUrl;
		fr.TitleSong = title;
		fr.authorAlbum = name;
		fr.UrlSong = urlsong;
		Log.v("img", ImgUrl);
		Log.v("url", urlsong);
		Log.v("name", name);
		Log.v("title", title);
		arrSong.add(fr);
	}

	/**
	 * Posts notification id 0, which onDestroy cancels; tapping it opens Main_PlayerActivity
	 * rather than this activity, brought to the front if it already exists.
	 */
	private void displayNotificationMessage(String strNamesong,
			String strAuthor) {
		// use NotificationManager to show the message

		notificationMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		int icon = R.drawable.music72;
		long when = System.currentTimeMillis();
		// Inform about bg playing
		Notification notification = new Notification(icon, strNamesong, when);
		// intent for starting main activity when user press this notifcation
		Intent intent = new Intent(this, Main_PlayerActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		PendingIntent launchIntent = PendingIntent.getActivity(
				getApplicationContext(), 0, intent, 0);
		notification.setLatestEventInfo(getApplicationContext(), strNamesong,
				strAuthor, launchIntent);
		notificationMgr.notify(0, notification);
	}

	/**
	 * The extras songLink, songTitle and singer are the values that PlayerService_Timkiem receives
	 * through startService.
	 */
	public void startPlayerService(String songlink, String songTitle, String singer) {
		playerService = new Intent(Main_playerActivityTimkiem.this,
				PlayerService_Timkiem.class);
		playerService.putExtra("songLink", songlink);
		playerService.putExtra("songTitle", songTitle);
		playerService.putExtra("singer", singer);
		startService(playerService);
	}

	private void initViews() {
		btnRepeat = (ImageButton) findViewById(R.id.btnRepeat);
		btnShuffle = (ImageButton) findViewById(R.id.btnShuffle);
		btnPlay = (ImageButton) findViewById(R.id.btnPlay);
		btnForward = (ImageButton) findViewById(R.id.btnForward);
		btnNext = (ImageButton) findViewById(R.id.btnNext);
		btnPrevious = (ImageButton) findViewById(R.id.btnPrevious);
		btnPlaylist = (ImageButton) findViewById(R.id.imgbt_header);
		btnBackward = (ImageButton) findViewById(R.id.btnBackward);
		tvSinger = (TextView) findViewById(R.id.tvInforheader);
		tvCheckBack = (TextView) findViewById(R.id.tvCheckBack);
		tvCheckResume = (TextView) findViewById(R.id.tvCheckResume);
		songTitleLabel = (TextView) findViewById(R.id.tvLogoTitleheader);
		songProgressBar = (SeekBar) findViewById(R.id.songProgressBar);
		songCurrentDurationLabel = (TextView) findViewById(R.id.songCurrentDurationLabel);
		songTotalDurationLabel = (TextView) findViewById(R.id.songTotalDurationLabel);
		btnPlaylist.setImageResource(R.drawable.img_btn_playlist_pressed);
	}

	/**
	 * Shows an indeterminate progress dialog that the user can cancel, keeping it in pdBuff.
	 */
	private void BufferDialogue() {
		// BUFFERING DIALOGUE
		pdBuff = ProgressDialog.show(this, "Vui long cho trong giay nat.", "",
				true);
		pdBuff.setCancelable(true);

	}

	private ProgressDialog pdBuff = null;
	boolean mBufferBroadcastIsRegistered;

	/**
	 * Starts at -1, so the first onResume raises it to 0 and posts the notification, and every
	 * later resume (1, 2, …) restores the preferences instead.
	 */
	private int count = -1;

	@Override
	protected void onResume() {
		count++;
		if (count > 0) {
			restoringPreferences();
		} else {
			displayNotificationMessage("MP3", "Nơi cảm xúc thăng hoa!");
		}
		Log.v("onResume", "ok - check");
		// Reset on every resume; onBackPressed sets it to "1", so the text records whether the
		// last exit was through the back key.
		tvCheckBack.setText("unback");
		super.onResume();

	}

	@Override
	protected void onPause() {
		// Runs before super.onPause so the labels are saved while the views still hold the current
		// song.
		savingPreferences();
		Log.v("onPause", "ok");
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 100 is the result code that PlayListActivity sets, with the tapped row's position as
		// songIndex; that position is looked up in this class's songsList.
		if (resultCode == 100) {

			int currentSongIndex = data.getExtras().getInt("songIndex");
			String sourceTrinh = songsList.get(currentSongIndex).get(
					"SourceTrinh");
			String titleTrinh = songsList.get(currentSongIndex).get(
					"TitleTrinh");
			String singerTrinh = songsList.get(currentSongIndex).get(
					"SingerTrinh");
		}
	}

	/**
	 * Shared-preferences file name used by both savingPreferences and restoringPreferences.
	 */
	public static String prefname = "my_data";

	@Override
	public void onBackPressed() {
		tvCheckBack.setText("1");
		Log.v("moveTaskToBack(true);", "ok thiet lap check -- 1");
		// Back to main list menu
		Intent intent = new Intent(getApplication(), MainListMenuActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

	public void savingPreferences() {
		// create object for reference to SharedPreferences
		SharedPreferences pre = getSharedPreferences(prefname, MODE_PRIVATE);
		// create editor for SharedPreferences
		SharedPreferences.Editor editor = pre.edit();
		// variables for SharedPreferences
		String songTitle = songTitleLabel.getText().toString();
		String singer = tvSinger.getText().toString();
		// put the values in editor with suitable name
		editor.putString("songTitle", songTitle);
		editor.putString("singer", singer);
		Log.v("GI\u00c3? TR\u00e1\u00bb\u0160 M\u00e1\u00bb\u203ai \u00c4\u2018\u00c6\u00b0\u00e1\u00bb\u00a3c ghi : ", "songTitle = " + songTitle + " singer = "
				+ singer);
		// commit writes synchronously, so the values are on disk before onPause returns.
		editor.commit();

	}

	public void restoringPreferences() {
		// create object for reference to SharedPreferences
		SharedPreferences pre = getSharedPreferences(prefname, MODE_PRIVATE);
		// get the SharedPreferences values and store them to variables

		String songTitle= pre.getString("songTitle", "");
		// Missing keys fall back to an empty string; the restored values are only logged.
		String singer= pre.getString("singer", "");
		
		Log.v("GI\u00c3? TR\u00e1\u00bb\u0160 C\u00c5\u00a8 : ", "songTitle = " + songTitle + " singer = "
				+ singer);
	}

	public void onDestroy() {
		super.onDestroy();
		// Id 0 is the notification posted by displayNotificationMessage.
		notificationMgr.cancel(0);
		notificationMgr.cancel(1);
	}

	private float startX;

	/**
	 * A swipe that ends to the right of where it began shows the list; any other release hides it.
	 * For example, down at x=100 and up at 300 shows it, and down at 300 and up at 100 hides it. A
	 * tap with equal x also hides it. Returning true consumes every event.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:// Bắt đầu vuốt
			startX = event.getX();
			break;
		case MotionEvent.ACTION_UP:// Kết thúc vuốt
			float endX = event.getX();
			if (startX < endX) {
				System.out.println("Move UP");
				linearlayoutscroll.setVisibility(View.VISIBLE);
			} else {
				linearlayoutscroll.setVisibility(View.GONE);
			}

			break;
		}
		return true;
	}

	/**
	 * Runs on a background thread; it writes the activity's fields and the static songsList, then
	 * onPostExecute on the UI thread starts playback from them.
	 */
	class AsyntaskLoadData extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				String linkxmlJson = "";
				// doc file html.
				HtmlCleaner cleaner = new HtmlCleaner();
				// The page address is a fixed host with urllinkplayAlbum appended; a failed
				// download parses the text "error", which has no matching element.
				TagNode node = cleaner.clean(getString("http://m.mp3.zing.vn"+ urllinkplayAlbum));
				// lay the content xml
				TagNode[] dtContent = node.getElementsByAttValue("class",
						"none fnAudioPlayer", true, false);
				Log.v("luc do dai ", (dtContent.length) + "");
				if (dtContent.length > 0) {
					Log.v("devuser ", dtContent.toString());
					// Only the xml attribute of the last matching element is kept; with no match
					// linkxmlJson stays empty, the request below throws, and the catch leaves
					// songlink empty.
					for (int i = 0; i < dtContent.length; i++) {
						linkxmlJson = dtContent[i].getAttributeByName("xml");
						Log.v("Xml -------------- ", linkxmlJson);
					}
				}
				// doc file xml
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(linkxmlJson);
				HttpResponse httpResponse = httpClient.execute(httpGet);
				HttpEntity httpEntity = httpResponse.getEntity();
				InputStream inputStream = httpEntity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inputStream, "UTF8"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				inputStream.close();
				String json = sb.toString();
				Log.d("Testerdev json ", json + "");
				// lay mang.
				// Cat vi tri trong file json
				String jsonEnd = "";
				// Drops the first 8 characters and the last 2, one of which is the newline
				// appended above; a 20-character string keeps indices 8 to 17, which is 10
				// characters.
				for (int i = 8; i < json.length() - 2; i++) {
					jsonEnd += json.charAt(i);
				}
				Log.v("Chuoix tach", " = " + jsonEnd);

				// Chuyen -> JsonArrray
				JSONArray jArray = new JSONArray(jsonEnd);
				// Each item needs title, performer and source; a missing key throws, skipping the
				// remaining items but keeping those already added to songsList.
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject c = jArray.getJSONObject(i);
					// Storing each json item in variable
					String title = c.getString("title");
					String performer = c.getString("performer");
					String sourcelink = c.getString("source");
					songlink = sourcelink;
					songTitle = title;
					singer = performer;
					Log.v("tester t\u00c3\u00a1c gi\u00e1\u00ba\u00a3", performer);
					Log.v("Tester T\u00c3\u00aan b\u00c3\u00a0i h\u00c3\u00a1t", title);
					Log.v("Tester Link nh\u00e1\u00ba\u00a1c", sourcelink);

					// Luu vao class
					TrinhSong trinhSongObject = new TrinhSong();
					trinhSongObject.setTitle(title);
					// Every song gets the album image URL from the intent as its thumbnail.
					trinhSongObject.setThumbnail(urllinkplayImage);
					trinhSongObject.setSource(sourcelink);
					trinhSongObject.setSinger(performer);
					// Luu vao HashMap
					HashMap<String, String> hashMapListMusic = new HashMap<String, String>();
					hashMapListMusic.put("TitleTrinh", trinhSongObject.getTitle());
					hashMapListMusic.put("SourceTrinh",
							trinhSongObject.getSource());
					hashMapListMusic.put("SingerTrinh",
							trinhSongObject.getSinger());
					hashMapListMusic.put("ThumbnailTrinh",
							trinhSongObject.getThumbnail());

					// add to my array
					songsList.add(hashMapListMusic);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			// cleared so that a failed load doesn't replay the song found before
			songlink = "";
			// The two loading views are shown for the length of the task and hidden again in
			// onPostExecute.
			findViewById(R.id.loadmore).setVisibility(View.VISIBLE);
			findViewById(R.id.loadmore1).setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			findViewById(R.id.loadmore).setVisibility(View.GONE);
			findViewById(R.id.loadmore1).setVisibility(View.GONE);
			Log.v("", "OK \u00c4\u2018\u00c3\u00a3 load xong");
			// Bắt sự kiện
			Log.v("bat sukien:", "-------------" + songsList.size());
			Log.e("dđ", songlink);
			// A song page or playlist that failed leaves songlink empty, and nothing is played.
			if (songlink.equals("")) {
				return;
			}
			// Starts this player first, then stops each of the other three players in its own try
			// block, so a failure stopping one still lets the next stop run.
			startPlayerService(songlink, songTitle, singer);
			try {
				stopService(Main_PlayerActivity.playerService);
			} catch (Exception e) {
			}
			try {
				stopService(PlayListActivity.playerService);
			} catch (Exception e) {
			}
			try {
				stopService(nhacoffline.playerService);
			} catch (Exception e) {
			}

		}
	}
}
