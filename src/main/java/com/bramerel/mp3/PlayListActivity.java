/*
 * An activity that lists the songs in Main_PlayerActivity.songsList and plays the one tapped. It
 * starts PlayerService with the row's link, title and singer and stops the search player. It then
 * returns result code 100 with the row's position as songIndex and finishes.
 */
package com.bramerel.mp3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class PlayListActivity extends Activity {

	public static ListView listsong;
	public TextView tvLogo;
	public TextView tvInforHeader;
	// Tạo mảng Album
	AdapterSongAlbumplayer adapter;
	ArrayList<ListSongPlayer> arrSong;
	public ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
	public String songlink;
	public String songTitle;
	public String singer;
	public ImageButton buttonHeader;
	public static Intent playerService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playlist);
		buttonHeader = (ImageButton) findViewById(R.id.imgbt_header);
		tvLogo = (TextView) findViewById(R.id.tvLogoTitleheader);
		tvInforHeader = (TextView) findViewById(R.id.tvInforheader);
		tvLogo.setText("MP3 - PlayList");
		tvInforHeader.setText("Noi cam xuc thang hoa");
		buttonHeader.setVisibility(View.INVISIBLE);
		// Replaces the field's own empty list with a reference to Main_PlayerActivity's static
		// list, so the rows are built from that list as it stands at onCreate.
		songsList = Main_PlayerActivity.songsList;
		arrSong = new ArrayList<ListSongPlayer>();
		listsong = (ListView) findViewById(R.id.listplayersong);
		for (int i = 0; i < songsList.size(); i++) {
			// Each map's four keys are copied into a row; a missing key leaves that row field
			// null.
			AddArraySongPlayer(songsList.get(i).get("ThumbnailTrinh"),
					songsList.get(i).get("TitleTrinh"),
					songsList.get(i).get("SingerTrinh"),
					songsList.get(i).get("SourceTrinh"));
			Log.v("", "i=" + i);
		}

		adapter = new AdapterSongAlbumplayer(PlayListActivity.this,
				R.layout.playlist_item, arrSong);
		listsong.setAdapter(adapter);
		listsong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				songlink = arrSong.get(position).UrlSong;
				songTitle = arrSong.get(position).TitleSong;
				singer = arrSong.get(position).authorAlbum;
				startPlayerService(songlink, songTitle, singer);
				try {
					// Wrapped in a try block so that a failure stopping the search player does not
					// block the result and finish below.
					stopService(Main_playerActivityTimkiem.playerService);
				} catch (Exception e) {
				}
				// sending songIndex to PlayerActivity
				Intent in = new Intent(getApplicationContext(),
						Main_PlayerActivity.class);
				in.putExtra("songIndex", position);
				// The position indexes the same songsList order, so the caller can look the song
				// up again.
				setResult(100, in);
				// back activity
				finish();
			}

		});
	}

	/**
	 * Targets PlayerService, whereas the search screen uses PlayerService_Timkiem; each call
	 * replaces the static intent.
	 */
	public void startPlayerService(String songlink, String songTitle, String singer) {
		playerService = new Intent(PlayListActivity.this, PlayerService.class);
		playerService.putExtra("songLink", songlink);
		playerService.putExtra("songTitle", songTitle);
		playerService.putExtra("singer", singer);
		startService(playerService);
	}

	public void AddArraySongPlayer(String ImgUrl, String title, String name,
			String urlsong) {
		ListSongPlayer fr = new ListSongPlayer();
		fr.ImagUrl = ImgUrl;
		fr.TitleSong = title;
		fr.authorAlbum = name;
		fr.UrlSong = urlsong;
		arrSong.add(fr);
	}
}
