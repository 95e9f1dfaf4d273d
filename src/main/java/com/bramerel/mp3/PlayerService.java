/*
 * Plays one song list through a single MediaPlayer and keeps a player screen's controls in step
 * with it. Each start copies the screen's fields through initViews, finds the index of the
 * songLink extra, wires the listeners and plays that song. playSong resets the player and prepares
 * it asynchronously, and the prepared listener starts playback and the 100 ms update task. Song
 * ends and the next, previous and shuffle controls work out a new index from currentSongIndex and
 * the list size, wrapping at both ends.
 */
package com.bramerel.mp3;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * Plays the songs of the album player. The player screen keeps its controls in public static
 * fields and its songs in songsList; every start picks them up again, plays the "songLink" extra
 * and drives the controls.
 */
public class PlayerService extends Service implements MediaPlayer.OnCompletionListener,
		SeekBar.OnSeekBarChangeListener, View.OnClickListener {
	/**
	 * Set only by initViews, so they stay null until the first start; subclasses point them at
	 * other screens.
	 */
	protected ImageButton btnPlay, btnForward, btnBackward, btnNext, btnPrevious, btnRepeat, btnShuffle;
	protected SeekBar songProgressBar;
	protected TextView songTitleLabel, tvSinger, songCurrentDurationLabel, songTotalDurationLabel;
	protected ArrayList<HashMap<String, String>> songsList;

	MediaPlayer mp;
	private final Handler mHandler = new Handler();
	private final Utilities utils = new Utilities();
	private final Random random = new Random();
	// forward and backward jump 5 s
	private final int seekTime = 5000;
	/**
	 * Position in songsList of the current song: set by the lookup in onStartCommand, and by index
	 * in playSong(int).
	 */
	int currentSongIndex = 0;
	/**
	 * Turning either flag on clears the other, so at most one of them is true.
	 */
	boolean isShuffle = false;
	boolean isRepeat = false;

	/**
	 * Every 100 ms: the time labels and the seek bar follow the song.
	 */
	private final Runnable mUpdateTimeTask = new Runnable() {
		// Reposts itself, so it keeps running until a removeCallbacks stops it. For example, 6050
		// ms into a 10000 ms song it shows 0:06 and 0:10, with the bar at 60.
		public void run() {
			long totalDuration = mp.getDuration();
			long currentDuration = mp.getCurrentPosition();
			songTotalDurationLabel.setText(utils.milliSecondsToTimer(totalDuration));
			songCurrentDurationLabel.setText(utils.milliSecondsToTimer(currentDuration));
			songProgressBar.setProgress(utils.getProgressPercentage(currentDuration, totalDuration));
			mHandler.postDelayed(this, 100);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mp = new MediaPlayer();
		mp.setOnCompletionListener(this);
		mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer player) {
				// Runs once prepareAsync completes, so playback and the timer never start on a
				// player that is not ready.
				player.start();
				mHandler.postDelayed(mUpdateTimeTask, 100);
			}
		});
	}

	/**
	 * Picks up the album player's controls and songs; the screen may be new since the last start.
	 */
	protected void initViews() {
		btnPlay = Main_PlayerActivity.btnPlay;
		btnForward = Main_PlayerActivity.btnForward;
		btnBackward = Main_PlayerActivity.btnBackward;
		btnNext = Main_PlayerActivity.btnNext;
		btnPrevious = Main_PlayerActivity.btnPrevious;
		btnRepeat = Main_PlayerActivity.btnRepeat;
		btnShuffle = Main_PlayerActivity.btnShuffle;
		songProgressBar = Main_PlayerActivity.songProgressBar;
		songTitleLabel = Main_PlayerActivity.songTitleLabel;
		tvSinger = Main_PlayerActivity.tvSinger;
		songCurrentDurationLabel = Main_PlayerActivity.songCurrentDurationLabel;
		songTotalDurationLabel = Main_PlayerActivity.songTotalDurationLabel;
		songsList = Main_PlayerActivity.songsList;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Runs on every start, because the screen may hold new views and a new list since the last
		// start.
		initViews();
		String songLink = intent.getStringExtra("songLink");
		// If no entry's "SourceTrinh" equals the link, the index falls back to 0, but the link
		// itself is still what plays.
		currentSongIndex = 0;
		for (int i = 0; i < songsList.size(); i++) {
			if (songsList.get(i).get("SourceTrinh").equals(songLink)) {
				currentSongIndex = i;
				break;
			}
		}
		for (View control : new View[] { btnPlay, btnForward, btnBackward, btnNext, btnPrevious,
				btnRepeat, btnShuffle }) {
			// Wired again on each start so that the current screen's views report to this service.
			control.setOnClickListener(this);
		}
		// The bar works in percent, the unit that getProgressPercentage returns and
		// progressToTimer takes.
		songProgressBar.setMax(100);
		songProgressBar.setOnSeekBarChangeListener(this);
		playSong(songLink, intent.getStringExtra("songTitle"), intent.getStringExtra("singer"));
		return START_NOT_STICKY;
	}

	void playSong(String songLink, String songTitle, String singer) {
		// Removed first so the task never reads the player while it is being reset or prepared;
		// onPrepared posts it again.
		mHandler.removeCallbacks(mUpdateTimeTask);
		try {
			mp.reset();
			mp.setDataSource(songLink);
			mp.prepareAsync();
		} catch (Exception e) {
			Log.e("PlayerService", "cannot play " + songLink, e);
		}
		songTitleLabel.setText(songTitle);
		tvSinger.setText(singer);
		btnPlay.setImageResource(R.drawable.btn_pause);
	}

	void playSong(int index) {
		// On an empty list, next and shuffle arrive here with 0 and previous with -1; all of them
		// return before get.
		if (songsList.isEmpty()) {
			return;
		}
		currentSongIndex = index;
		HashMap<String, String> song = songsList.get(index);
		playSong(song.get("SourceTrinh"), song.get("TitleTrinh"), song.get("SingerTrinh"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnPlay:
			if (mp.isPlaying()) {
				mp.pause();
				btnPlay.setImageResource(R.drawable.btn_play);
			} else {
				mp.start();
				btnPlay.setImageResource(R.drawable.btn_pause);
			}
			break;
		case R.id.btnForward:
			// Clamped to the duration: at 8000 of 10000 ms this seeks to 10000, not 13000.
			mp.seekTo(Math.min(mp.getCurrentPosition() + seekTime, mp.getDuration()));
			break;
		case R.id.btnBackward:
			// Clamped at zero: at 3000 ms this seeks to 0.
			mp.seekTo(Math.max(mp.getCurrentPosition() - seekTime, 0));
			break;
		case R.id.btnNext:
			playSong(nextIndex());
			break;
		case R.id.btnPrevious:
			// Wraps around: from index 0 of three songs, this plays index 2.
			playSong(currentSongIndex > 0 ? currentSongIndex - 1 : songsList.size() - 1);
			break;
		case R.id.btnRepeat:
			isRepeat = !isRepeat;
			if (isRepeat) {
				isShuffle = false;
				btnShuffle.setImageResource(R.drawable.btn_shuffle);
			}
			btnRepeat.setImageResource(isRepeat ? R.drawable.btn_repeat_focused : R.drawable.btn_repeat);
			break;
		case R.id.btnShuffle:
			isShuffle = !isShuffle;
			if (isShuffle) {
				isRepeat = false;
				btnRepeat.setImageResource(R.drawable.btn_repeat);
			}
			btnShuffle.setImageResource(isShuffle ? R.drawable.btn_shuffle_focused : R.drawable.btn_shuffle);
			break;
		}
	}

	/**
	 * At a song's end: repeat plays it again, shuffle a random song of the list, else the next one.
	 */
	@Override
	public void onCompletion(MediaPlayer player) {
		if (isRepeat) {
			playSong(currentSongIndex);
		} else if (isShuffle) {
			// Math.max keeps the bound positive, because nextInt(0) would throw; on an empty list
			// playSong(0) then returns. The pick may be the song that just ended.
			playSong(random.nextInt(Math.max(songsList.size(), 1)));
		} else {
			playSong(nextIndex());
		}
	}

	private int nextIndex() {
		// Wraps after the last song: with three songs, index 2 gives 0 and index 0 gives 1. An
		// empty list gives 0.
		return currentSongIndex < songsList.size() - 1 ? currentSongIndex + 1 : 0;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Stopping the updates during a drag keeps the task from moving the bar under the finger.
		mHandler.removeCallbacks(mUpdateTimeTask);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		mHandler.removeCallbacks(mUpdateTimeTask);
		// Converts percent back to milliseconds: 50 on a 10000 ms song seeks to 5000. The task is
		// reposted at once so the labels catch up.
		mp.seekTo(utils.progressToTimer(seekBar.getProgress(), mp.getDuration()));
		mHandler.post(mUpdateTimeTask);
	}

	@Override
	public void onDestroy() {
		// Removed before release so that a pending run cannot query a released player.
		mHandler.removeCallbacks(mUpdateTimeTask);
		mp.release();
		super.onDestroy();
	}
}
