/*
 * Builds two parallel lists from the .mp3 files in the public Music folder: songsList for the
 * service and arrSong for the list rows. Both are filled in the same sorted order, so a tapped
 * position indexes each of them. A tap stops the other two players' services and starts
 * PlayerService_Offline with the file's path, its title and an empty singer. The service reads the
 * static controls and list in onStartCommand, so onCreate must have filled them first.
 */
package com.bramerel.mp3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Offline screen: lists the .mp3 files of the device's music folder and plays a tapped one
 * through PlayerService_Offline, which drives the controls kept here.
 */
public class nhacoffline extends Activity {
	/**
	 * Public and static so that PlayerService_Offline.initViews can read them; each onCreate
	 * overwrites them.
	 */
	public static ImageButton btnPlay, btnForward, btnBackward, btnNext, btnPrevious, btnRepeat, btnShuffle;
	public static SeekBar songProgressBar;
	public static TextView songTitleLabel, tvSinger, songCurrentDurationLabel, songTotalDurationLabel;
	public static Intent playerService;
	public static ArrayList<HashMap<String, String>> songsList;
	ArrayList<ListSongPlayer> arrSong;
	AdapterSongAlbumplayer adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView, which throws if the order is reversed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.player);
		btnPlay = (ImageButton) findViewById(R.id.btnPlay);
		btnForward = (ImageButton) findViewById(R.id.btnForward);
		btnBackward = (ImageButton) findViewById(R.id.btnBackward);
		btnNext = (ImageButton) findViewById(R.id.btnNext);
		btnPrevious = (ImageButton) findViewById(R.id.btnPrevious);
		btnRepeat = (ImageButton) findViewById(R.id.btnRepeat);
		btnShuffle = (ImageButton) findViewById(R.id.btnShuffle);
		songProgressBar = (SeekBar) findViewById(R.id.songProgressBar);
		songTitleLabel = (TextView) findViewById(R.id.tvLogoTitleheader);
		tvSinger = (TextView) findViewById(R.id.tvInforheader);
		songCurrentDurationLabel = (TextView) findViewById(R.id.songCurrentDurationLabel);
		songTotalDurationLabel = (TextView) findViewById(R.id.songTotalDurationLabel);
		// the header's buttons lead to the online screens
		findViewById(R.id.imgbt_header).setVisibility(View.GONE);
		findViewById(R.id.imgbt1_header).setVisibility(View.GONE);
		songTitleLabel.setText(R.string.songoff);

		songsList = new ArrayList<HashMap<String, String>>();
		arrSong = new ArrayList<ListSongPlayer>();
		File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).listFiles();
		// listFiles returns null when the folder is missing or unreadable; the list then stays
		// empty.
		if (files != null) {
			// Files sort by path, so "Bai Hai.mp3" comes before "Bai Mot.mp3".
			Arrays.sort(files);
			for (File file : files) {
				String name = file.getName();
				// The match is case-sensitive, and files of any other type are left out.
				if (name.endsWith(".mp3")) {
					HashMap<String, String> song = new HashMap<String, String>();
					// Drops the four characters of ".mp3": "Bai Hai.mp3" becomes "Bai Hai".
					song.put("TitleTrinh", name.substring(0, name.length() - 4));
					song.put("SourceTrinh", file.getPath());
					song.put("SingerTrinh", "");
					songsList.add(song);
					ListSongPlayer row = new ListSongPlayer();
					row.TitleSong = song.get("TitleTrinh");
					row.UrlSong = file.getPath();
					row.authorAlbum = "";
					arrSong.add(row);
				}
			}
		}
		adapter = new AdapterSongAlbumplayer(this, R.layout.playlist_item, arrSong);
		ListView listsong = (ListView) findViewById(R.id.listplayersong);
		listsong.setAdapter(adapter);
		listsong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The other players' intents stay null until they have played.
				try {
					stopService(Main_PlayerActivity.playerService);
				} catch (Exception e) {
				}
				// Each stop has its own try, so a failure on the first still lets the second run.
				try {
					stopService(Main_playerActivityTimkiem.playerService);
				} catch (Exception e) {
				}
				// A new intent on every tap, kept in the static field so the search player can
				// stop this service. Starting a running service calls onStartCommand again, which
				// switches the song.
				playerService = new Intent(nhacoffline.this, PlayerService_Offline.class);
				playerService.putExtra("songLink", arrSong.get(position).UrlSong);
				playerService.putExtra("songTitle", arrSong.get(position).TitleSong);
				playerService.putExtra("singer", arrSong.get(position).authorAlbum);
				startService(playerService);
			}
		});
	}
}
