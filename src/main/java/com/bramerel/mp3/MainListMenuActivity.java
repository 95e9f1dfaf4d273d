/*
 * Shows albums in a grid, starting from the list SplashTrinhCa already fetched and appending
 * further pages scraped from a web page as the user scrolls. Reaching the bottom starts
 * LoadMoreAsynctask. On a background thread it downloads and parses one page into '@'-joined
 * records through getString and parseDataMP3More. Back on the UI thread it splits those records
 * with Div_Text into ListSongAnbum rows and notifies the adapter; isLoading keeps one fetch in
 * flight at a time. Tapping an album opens Main_PlayerActivity, the header button reopens the
 * player once an album has been opened, and the search button opens Timkiem.
 */
package com.bramerel.mp3;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.startapp.android.publish.StartAppAd;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Scanner;

import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;

public class MainListMenuActivity extends BaseActivity {

	GridView lv;
	/**
	 * Static, so it outlives this instance; set when any album is tapped and copied into flag on
	 * each pause.
	 */
	public static boolean checkgirdview = false;
	private AdapterSongAnbum adapter;
	ArrayList<ListSongAnbum> arrAlbum;
	/**
	 * Incremented before every fetch, so the first load-more request asks for page 3, the next for
	 * page 4, and so on.
	 */
	private int loadMorePage = 2;
	boolean flag = false;
	private NotificationManager notificationMgr1;
	private View footer;
	public ImageButton buttonHeader, buttontimkiem;
	public String nameAlbum = "";
	public String nameAuthor = "";
	public TextView tvLogo;
	public TextView tvInforHeader;
	/**
	 * Starts at -1 so the first onResume, the one right after onCreate, only raises it to 0 and
	 * cancels nothing.
	 */
	private int count = -1;

	String Url; 
	private boolean isLoading;

	public static ArrayList<HashMap<String, String>> songsListAlbum;
	private StartAppAd startAppAd;
	public static String prefname = "my_data";

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.menu_list_album);
		notificationMgr1 = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		buttonHeader = (ImageButton) findViewById(R.id.imgbt_header);
		buttontimkiem = (ImageButton) findViewById(R.id.imgbt1_header); 
		buttonHeader.setImageResource(R.drawable.imgpausing);
		tvLogo = (TextView) findViewById(R.id.tvLogoTitleheader);
		tvInforHeader = (TextView) findViewById(R.id.tvInforheader);
		tvLogo.setText("MP3 Nhac tre");
		tvInforHeader.setText("Noi cam xuc thang hoa");

		lv = (GridView) findViewById(R.id.gridView1);
		arrAlbum = new ArrayList<ListSongAnbum>();
		// the shared list from SplashTrinhCa, not a copy
		songsListAlbum = SplashTrinhCa.songsListAlbum;

		// Each map's values fill AddArraySongAlbum's parameters in order: thumbnail, title,
		// author, view value and album URL.
		for (int i = 0; i < songsListAlbum.size(); i++) {
			AddArraySongAlbum(songsListAlbum.get(i).get("ThumbnaiAlbum"),
					songsListAlbum.get(i).get("TitleAlbum"), songsListAlbum
							.get(i).get("AuthorAlbum"), songsListAlbum.get(i)
							.get("ViewAlbum"), songsListAlbum.get(i).get(
							"SourceAlbum"));
		}
		// The adapter keeps arrAlbum itself, so rows appended later by LoadMoreAsynctask appear
		// after notifyDataSetChanged.
		adapter = new AdapterSongAnbum(MainListMenuActivity.this,
				R.layout.list_song_anbum, arrAlbum);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Read by onPause, which copies it into flag so the header button will reopen the
				// player.
				checkgirdview = true;
				nameAlbum = arrAlbum.get(arg2).NameSongAlbum;
				nameAuthor = arrAlbum.get(arg2).authorAlbum;
				Intent i = new Intent(MainListMenuActivity.this,
						Main_PlayerActivity.class);
				Bundle mybun = new Bundle();
				// Passes the tapped album's page URL and cover URL to the player under these two
				// keys.
				mybun.putString("UrlLinkAlbum", arrAlbum.get(arg2).UrlAlbum);
				mybun.putString("UrlLinkImage", arrAlbum.get(arg2).ImagUrl);
				i.putExtras(mybun);
				startActivityForResult(i, 2);
			}
		});
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// reached the end of the grid: fetch the next page, one at a time
				if (!isLoading && firstVisibleItem + visibleItemCount >= totalItemCount) {
					isLoading = true;
					Log.e("LOg	", "load more");
					// Advanced before the task starts because parseDataMP3More reads this field to
					// build the page URL.
					loadMorePage++;
					new LoadMoreAsynctask().execute();
				}
			}
		});

		buttonHeader.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Notification 1 is cleared on every press, whether or not the player is opened.
				notificationMgr1.cancel(1);
				try {
					if (flag) {
						Log.v("ddddddd" + "đ", "ffffffffffffff");
						Intent i = new Intent(getApplication(),
								Main_PlayerActivity.class);
						// Brings an existing Main_PlayerActivity in this task to the front instead
						// of creating another one.
						i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(i);
					} else {
						Toast.makeText(getApplication(),
								"No Album is selected!", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception ex) {
					Log.v("", "Looix " + ex);
				}

			}
		});
		buttontimkiem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(getApplication(), Timkiem.class);
				startActivity(i);

			}

		});

	}

	/**
	 * Appends one album built from the five values in this order; onCreate uses it for the
	 * preloaded list.
	 */
	public void AddArraySongAlbum(String ImgUrl, String title, String author,
			String View, String urlAlbum) {
		ListSongAnbum ob = new ListSongAnbum();

		ob.ImagUrl = ImgUrl;
		ob.NameSongAlbum = title;
		ob.authorAlbum = author;
		ob.Viewpoint = View;
		ob.UrlAlbum = urlAlbum;
		arrAlbum.add(ob);
	}

	/**
	 * Pause - chạy background
	 * */
	@Override
	protected void onPause() {
		Log.v("onPause list album", "ok");
		// Leaving the screen once an album was opened marks the player as reachable from the
		// header button.
		flag = checkgirdview;
		buttonHeader.setImageResource(R.drawable.imgplaying);
		super.onPause();
	}

	/**
	 * Resume
	 * */
	@Override
	protected void onResume() {

		count++;

		// Only later resumes, such as returning from the player or search screen, clear
		// notifications 1 and 0.
		if (count > 0) {
			Log.v("onResume onPause list album", "ok");

			notificationMgr1.cancel(1);
			notificationMgr1.cancel(0);
		}

		super.onResume();
	}

	/**
	 * Fetches page loadMorePage of the album list and returns up to ten "img@name@author@view@url@"
	 * records; any exception ends the loop and returns the records built so far.
	 */
	public ArrayList<String> parseDataMP3More() {
		ArrayList<String> arrlist = new ArrayList<String>();
		try {
				HtmlCleaner cleaner = new HtmlCleaner();
				// Downloads the page through getString and cleans it into a tree. Every element,
				// at any depth, whose class equals "pone-of-four" is taken as one album cell.
				TagNode rootNode = cleaner
						.clean(getString("http://mp3.zing.vn/the-loai-album/Nhac-Tru-Tinh/IWZ9Z08B.html?sort=total_play&p="
								+ loadMorePage));
				TagNode[] dtContent = rootNode.getElementsByAttValue("class",
						"pone-of-four", true, false);
				if (dtContent.length > 0) {
					Log.v("tester ", dtContent.toString());
					// Reads exactly ten cells: with six cells, i = 6 throws, and the catch returns
					// the six records already built.
					for (int i = 0; i < 10; i++) {
						// A cell's "thumb" element carries the album title in its title attribute,
						// the album link in href, and the cover in its first child's src.
						String strTemp = dtContent[i].findElementByAttValue(
								"class", "thumb", true, false).getAttributeByName(
								"title");
						// The trailing '-' makes the last piece get added; a title without '-'
						// gives one piece and no author.
						String strNameAlbum =strTemp+"-";
						Log.v("ParentLesson= ", "Name album " + strNameAlbum);
						ArrayList<String> arrayListNameAlbum = new ArrayList<String>();
						String temp = "";
						// Example: "Tinh Ca - Singer" becomes "Tinh Ca - Singer-" and splits into
						// "Tinh Ca " and " Singer", spaces kept; pieces after the second are
						// ignored.
						for (int j = 0; j < strNameAlbum.length(); j++) {
							if (strNameAlbum.charAt(j) != '-') {
								temp += strNameAlbum.charAt(j);
							} else {
								arrayListNameAlbum.add(temp);
								temp = "";
								continue;
							}
						}
						String strNameAlbumReal=arrayListNameAlbum.get(0);
						String strAuthorAlbumReal=arrayListNameAlbum.size() > 1 ? arrayListNameAlbum.get(1) : "";
						
						String strImg = dtContent[i]
								.findElementByAttValue("class",
										"thumb", true, false).getChildren()
								.get(0).getAttributeByName("src");
						Log.v("link anh daidai", strImg + "");

						String strUrlAlbum = dtContent[i]
								.findElementByAttValue("class", "thumb", true,
										false).getAttributeByName("href");
						Log.v("ParentLesson= ", "link album " + strUrlAlbum);
						// Every record gets this same fixed view value.
						String strView = "45232";
						// Each field ends with '@', the last one included, which Div_Text needs in
						// order to emit all five fields.
						String templink = strImg + "@" + strNameAlbumReal + "@"+ strAuthorAlbumReal + "@"
								+ strView + "@" + strUrlAlbum + "@";
						arrlist.add(templink);
					}

					return arrlist;
				}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return arrlist;

	}

	public ArrayList<String> Div_Text(String s) {

		String temp = "";
		ArrayList<String> arrayList = new ArrayList<String>();
		for (int i = 0; i < s.length(); i++) {

			if (s.charAt(i) != '@') {
				temp += s.charAt(i);
			} else {
				arrayList.add(temp);
				temp = "";
				continue;
			}
		}

		return arrayList;

	}

	/**
	 * Synchronized on the activity, so concurrent callers on this instance fetch one URL at a
	 * time.
	 */
	public synchronized String getString(String baseurl) {
		String rs;
		try {
			URL url = new URL(baseurl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setRequestProperty("User-Agent",
					"Mozilla/5.0 (Windows NT 6.1; WOW64; rv:20.0) Gecko/20100101 Firefox/20.0");
			conn.setDoInput(true);
			conn.connect();

			// The \A delimiter makes next() return the whole body as one token; an empty body
			// throws and lands in the catch.
			Scanner s = new Scanner(conn.getInputStream(), "UTF-8")
					.useDelimiter("\\A");
			rs = s.next();
			s.close();
		} catch (Exception ex) {
			System.out.println(baseurl);
			// Failures return the literal "error" instead of throwing, so the caller parses that
			// text and finds no album cells.
			rs = "error";
		}
		return rs;
	}

	// ---------------------Load more
	// --------------------------------------------------------

	class LoadMoreAsynctask extends AsyncTask<String, Void, ArrayList<String>> {
		@Override
		protected void onPreExecute() {
			// The loadmore view stays visible while the fetch runs and is hidden again in
			// onPostExecute.
			findViewById(R.id.loadmore).setVisibility(RelativeLayout.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected ArrayList<String> doInBackground(String... params) {
			ArrayList<String> rs = null;
			try {
				rs = parseDataMP3More();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return rs;

		}

		@Override
		protected void onPostExecute(ArrayList<String> result) {
			super.onPostExecute(result);
			Log.e("load done", "result = " + result.size());
			String urlanh=null, nameAlbum = null, author = null, view = null, urlAlbum = null;
			findViewById(R.id.loadmore).setVisibility(RelativeLayout.GONE);
			// an empty page is past the last one, so no further page is fetched
			isLoading = result.isEmpty();

			for (int i = 0; i < result.size(); i++) {

				ArrayList<String> arrayList = Div_Text(result.get(i));

				// Every pass assigns the same five values from fixed indexes, so a record must
				// split into at least five parts or get(4) throws IndexOutOfBoundsException.
				for (int j = 0; j < arrayList.size(); j++) {
					urlanh = arrayList.get(0);

					Log.v("urlanh:  ", urlanh);
					nameAlbum = arrayList.get(1);
					author = arrayList.get(2);
					view = arrayList.get(3);
					urlAlbum = arrayList.get(4);
				}

				ListSongAnbum ob = new ListSongAnbum();
				ob.ImagUrl = urlanh;
				ob.NameSongAlbum = nameAlbum;
				ob.authorAlbum = author;
				ob.Viewpoint = view;
				ob.UrlAlbum = urlAlbum;

				arrAlbum.add(ob);

			}

			// Redraws the grid with the appended rows; because isLoading was reset above, reaching
			// the bottom again can start the next page.
			adapter.notifyDataSetChanged();

		}

	}

	public void restoringPreferences() {
		// Reads the last saved song title and singer from the "my_data" preferences, defaulting to
		// empty strings, and only logs them.
		SharedPreferences pre = getSharedPreferences(prefname, MODE_PRIVATE);
		String songTitle = pre.getString("songTitle", "");
		String singer = pre.getString("singer", "");

		Log.v("GI\u00c3? TR\u00e1\u00bb\u0160 C\u00c5\u00a8 : ", "songTitle = " + songTitle + " singer = "
				+ singer);

	}

	@Override
	public void onBackPressed() {
		Log.v("onBackPressed", "ok");
		// Sends the whole task to the background instead of finishing, so the grid and its loaded
		// pages stay in memory unless the system reclaims them.
		moveTaskToBack(true);
	}
}
