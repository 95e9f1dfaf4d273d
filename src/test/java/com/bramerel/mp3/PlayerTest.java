/*
 * Exercises the album, playlist and search players under Robolectric, opening screens through the
 * intents the app itself starts. runService builds a service from the last started intent and
 * idles the main looper so that the asynchronous prepare finishes. playing then checks the shadow
 * player is started and returns its source, which tests compare with source() built from the
 * current proxy port. Song ends are produced by idling the looper for SONG_MS, the length every
 * source is given.
 */
package com.bramerel.mp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

/** The album player, its service and controls, the playlist and the search. */
public class PlayerTest extends AppTestBase {
	// album ZWZ00T00 of the catalog: three songs by My Tam
	static final List<String> SONGS = Arrays.asList("Gio Ve Em", "Mua Dau Nang", "Chieu Vui Em");

	/**
	 * Builds the data source the player records for a song, using whichever proxy port the test
	 * has set.
	 */
	static DataSource source(String songId) {
		return DataSource.toDataSource("http://127.0.0.1:" + System.getProperty("http.proxyPort") + "/audio/"
				+ songId + ".mp3");
	}

	/** Opens the grid's first album as a user would and waits for its songs to load. */
	static ActivityController<Main_PlayerActivity> openAlbum() throws Exception {
		MainListMenuActivity menu = GridTest.openGrid().get();
		menu.lv.performItemClick(null, 0, 0);
		ActivityController<Main_PlayerActivity> player =
				Robolectric.buildActivity(Main_PlayerActivity.class, nextActivity()).setup();
		// The song list loads asynchronously; three rows means the album page has been read.
		waitFor("the album's songs", () -> Main_PlayerActivity.listsong.getAdapter().getCount() == 3);
		return player;
	}

	/** Runs the service that the app started last, as the system would, and lets it prepare. */
	static <T extends PlayerService> T runService(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// A new service instance with one start command; startId 1 and flags 0 match a first
		// start.
		T service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
		// Lets the posted prepare finish, so onPrepared has started the song before tests check
		// it.
		shadowOf(Looper.getMainLooper()).idle();
		return service;
	}

	static DataSource playing(PlayerService service) {
		ShadowMediaPlayer player = shadowOf(service.mp);
		// A song counts as playing only in the STARTED state; a paused or still-preparing player
		// fails here.
		assertEquals(State.STARTED, player.getState());
		return player.getDataSource();
	}

	static void click(View control) {
		control.performClick();
		// Runs the work the click posted, such as a prepare and its start.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int image(View button) {
		// The resource id the button's drawable was created from, which tells the play, pause and
		// toggle icons apart.
		return shadowOf(((ImageView) button).getDrawable()).getCreatedFromResId();
	}

	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Each row reads as "title / singer", built fresh through getView so rows off screen
			// are included.
			rows.add(((TextView) row.findViewById(R.id.songTitle)).getText() + " / "
					+ ((TextView) row.findViewById(R.id.tv_singer)).getText());
		}
		return rows;
	}

	@Test
	public void openingAnAlbumListsItsSongsAndPlaysTheFirst() throws Exception {
		openAlbum();
		assertEquals(Arrays.asList("Gio Ve Em / My Tam", "Mua Dau Nang / My Tam", "Chieu Vui Em / My Tam"),
				rows(Main_PlayerActivity.listsong));
		PlayerService service = runService(PlayerService.class);
		assertEquals(source("ZWZ00T00_0"), playing(service));
		assertEquals("Gio Ve Em", Main_PlayerActivity.songTitleLabel.getText().toString());
		assertEquals("My Tam", Main_PlayerActivity.tvSinger.getText().toString());
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(notifications).getNotification(0));
	}

	@Test
	public void tappingASongOfTheAlbumPlaysIt() throws Exception {
		nhacoffline.playerService = null;
		openAlbum();
		runService(PlayerService.class);
		// Tapping a song starts the service again; the lookup in onStartCommand then gives index
		// 1.
		Main_PlayerActivity.listsong.performItemClick(null, 1, 0);
		PlayerService service = runService(PlayerService.class);
		assertEquals(source("ZWZ00T00_1"), playing(service));
		assertEquals(1, service.currentSongIndex);
		assertEquals("Mua Dau Nang", Main_PlayerActivity.songTitleLabel.getText().toString());
	}

	@Test
	public void controlsDriveThePlayer() throws Exception {
		openAlbum();
		PlayerService service = runService(PlayerService.class);
		MediaPlayer mp = service.mp;

		click(Main_PlayerActivity.btnPlay);
		assertEquals(State.PAUSED, shadowOf(mp).getState());
		assertEquals(R.drawable.btn_play, image(Main_PlayerActivity.btnPlay));
		click(Main_PlayerActivity.btnPlay);
		assertEquals(State.STARTED, shadowOf(mp).getState());
		assertEquals(R.drawable.btn_pause, image(Main_PlayerActivity.btnPlay));

		// Seeks from 0 to 5000 ms.
		click(Main_PlayerActivity.btnForward);
		assertEquals(5000, mp.getCurrentPosition());
		click(Main_PlayerActivity.btnBackward);
		// Two steps back from 5000 go to 0 and then stay at 0, clamped by Math.max.
		click(Main_PlayerActivity.btnBackward);
		assertEquals(0, mp.getCurrentPosition());
		click(Main_PlayerActivity.btnForward);
		// From 0, two steps reach 5000 and then 10000, the song's whole length.
		click(Main_PlayerActivity.btnForward);
		// forward reached the song's end, so the next one plays
		assertEquals(source("ZWZ00T00_1"), playing(service));

		click(Main_PlayerActivity.btnPrevious);
		// From index 1, previous goes to 0 and then wraps to 2; next from 2 wraps to 0.
		click(Main_PlayerActivity.btnPrevious);
		assertEquals(source("ZWZ00T00_2"), playing(service));
		click(Main_PlayerActivity.btnNext);
		assertEquals(source("ZWZ00T00_0"), playing(service));
		assertEquals("Gio Ve Em", Main_PlayerActivity.songTitleLabel.getText().toString());

		// at a song's end: the next one, repeat the same, shuffle one of the list
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SONG_MS));
		assertEquals(source("ZWZ00T00_1"), playing(service));
		click(Main_PlayerActivity.btnShuffle);
		// Shuffle on, then repeat on: repeat clears shuffle, as both icons show.
		click(Main_PlayerActivity.btnRepeat);
		assertEquals(R.drawable.btn_repeat_focused, image(Main_PlayerActivity.btnRepeat));
		assertEquals(R.drawable.btn_shuffle, image(Main_PlayerActivity.btnShuffle));
		// Repeat plays index 1 again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SONG_MS));
		assertEquals(source("ZWZ00T00_1"), playing(service));
		// Shuffle on clears repeat.
		click(Main_PlayerActivity.btnShuffle);
		assertEquals(R.drawable.btn_repeat, image(Main_PlayerActivity.btnRepeat));
		assertEquals(R.drawable.btn_shuffle_focused, image(Main_PlayerActivity.btnShuffle));
		// in order, thirty ends would play 2, 0, 1, 2, ...
		List<DataSource> shuffled = new ArrayList<DataSource>(), inOrder = new ArrayList<DataSource>();
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SONG_MS));
			shuffled.add(playing(service));
			// (i + 2) % 3 gives 2, 0, 1, ..., the order next would follow after song 1.
			inOrder.add(source("ZWZ00T00_" + (i + 2) % 3));
		}
		// Thirty random picks from three songs match that order only with chance 3^-30.
		assertNotEquals(inOrder, shuffled);
		click(Main_PlayerActivity.btnShuffle);
		assertEquals(R.drawable.btn_shuffle, image(Main_PlayerActivity.btnShuffle));

		// the seek bar and the time labels
		Main_PlayerActivity.songProgressBar.setProgress(50);
		// Calls the listener directly, since no real touch happens; the drag start is skipped.
		shadowOf(Main_PlayerActivity.songProgressBar).getOnSeekBarChangeListener()
				.onStopTrackingTouch(Main_PlayerActivity.songProgressBar);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5000, mp.getCurrentPosition());
		// 1050 ms later the position is 6050 ms, which shows as "0:06" with the bar at 60.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1050));
		assertEquals("0:06", Main_PlayerActivity.songCurrentDurationLabel.getText().toString());
		assertEquals("0:10", Main_PlayerActivity.songTotalDurationLabel.getText().toString());
		assertEquals(60, Main_PlayerActivity.songProgressBar.getProgress());
	}

	@Test
	public void utilitiesTimeAndProgressRules() {
		Utilities utils = new Utilities();
		// 3725000 ms is 1 h 2 min 5 s; with hours shown, minutes are not padded but seconds are.
		assertEquals("1:2:05", utils.milliSecondsToTimer(3725000));
		// 245999 ms is cut to 245 s, giving "4:05", not "4:06".
		assertEquals("4:05", utils.milliSecondsToTimer(245999));
		assertEquals("10:30", utils.milliSecondsToTimer(630000));
		// These values agree with whole seconds being taken first: 122 of 245 s is 49.8 percent,
		// which gives 49.
		assertEquals(49, utils.getProgressPercentage(122900, 245000));
		assertEquals(0, utils.getProgressPercentage(0, 500));
		// 50 percent of 245 s is 122.5 s, which gives 122000 ms.
		assertEquals(122000, utils.progressToTimer(50, 245500));
	}

	@Test
	public void playlistPicksASongOfTheAlbum() throws Exception {
		openAlbum();
		runService(PlayerService.class);
		Main_PlayerActivity.btnPlaylist.performClick();
		Intent intent = nextActivity();
		PlayListActivity playlist = start(PlayListActivity.class, intent);
		ListView list = playlist.findViewById(R.id.listplayersong);
		// The playlist must show the same rows as the player screen.
		assertEquals(rows(Main_PlayerActivity.listsong), rows(list));

		list.performItemClick(null, 2, 0);
		assertEquals(source("ZWZ00T00_2"), playing(runService(PlayerService.class)));
		assertEquals("Chieu Vui Em", Main_PlayerActivity.songTitleLabel.getText().toString());
		assertTrue(playlist.isFinishing());
		// The playlist finishes with result code 100 and hands back the chosen index as
		// "songIndex".
		assertEquals(100, shadowOf(playlist).getResultCode());
		assertEquals(2, shadowOf(playlist).getResultIntent().getIntExtra("songIndex", -1));
	}

	@Test
	public void searchListsHitsAndPlaysTheTappedOne() throws Exception {
		// the album player never played; the offline one did
		Main_PlayerActivity.playerService = null;
		PlayListActivity.playerService = null;
		// This stands for the offline service having played; starting the search player must stop
		// it.
		Intent offline = new Intent(RuntimeEnvironment.getApplication(), PlayerService_Offline.class);
		nhacoffline.playerService = offline;
		Timkiem search = Robolectric.buildActivity(Timkiem.class).setup().get();
		((EditText) search.findViewById(R.id.editText1)).setText("quang LE");
		search.findViewById(R.id.button1).performClick();
		Main_playerActivityTimkiem results = start(Main_playerActivityTimkiem.class, nextActivity());
		ListView list = results.findViewById(R.id.listplayersong);
		assertEquals(Arrays.asList("Bien Chieu Thuong / Quang Le", "Vui Nho Mua / Quang Le",
				"Mua Hoa Thuong / Quang Le", "Nang Bien Em / Quang Le", "Nang Anh Gio / Quang Le",
				"Trang Thuong Dem / Quang Le", "Yeu Bien Mua / Quang Le", "Ve Nho Buon / Quang Le"), rows(list));

		list.performItemClick(null, 1, 0);
		// The tapped hit's song page is fetched first; its one song fills the list the service
		// reads.
		waitFor("the song page", () -> Main_playerActivityTimkiem.songsList.size() == 1);
		PlayerService service = runService(PlayerService_Timkiem.class);
		assertEquals(source("ZWZ00R00_1"), playing(service));
		assertEquals("Vui Nho Mua", Main_playerActivityTimkiem.songTitleLabel.getText().toString());
		assertEquals("Quang Le", Main_playerActivityTimkiem.tvSinger.getText().toString());
		assertEquals(offline, shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());

		// a song page out of reach plays nothing
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		list.performItemClick(null, 2, 0);
		// The load-more view hides once the failed load ends, so the service check below cannot
		// run too early.
		waitFor("the failed load", () -> results.findViewById(R.id.loadmore).getVisibility() == View.GONE);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	@Test
	public void aSecondSearchOnTheSameScreenOpensItsOwnTopHit() throws Exception {
		Timkiem search = Robolectric.buildActivity(Timkiem.class).setup().get();
		Intent player = null;
		// Only the last started intent is kept, so the extras checked below belong to the second
		// keyword's first hit.
		for (String keyword : new String[] { "quang LE", "my tam" }) {
			((EditText) search.findViewById(R.id.editText1)).setText(keyword);
			search.findViewById(R.id.button1).performClick();
			player = nextActivity();
		}
		assertEquals("/bai-hat/ZWZ00T00_0.html", player.getStringExtra("UrlLinkAlbum"));
		assertEquals("Gio Ve Em", player.getStringExtra("UrlLinkImage"));
	}

	@Test
	public void theSearchPlayersNotificationWithoutAnAlbumGoesBackToTheGrid() throws Exception {
		Timkiem search = Robolectric.buildActivity(Timkiem.class).setup().get();
		((EditText) search.findViewById(R.id.editText1)).setText("quang LE");
		search.findViewById(R.id.button1).performClick();
		start(Main_playerActivityTimkiem.class, nextActivity());
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The intent the notification's content intent would send, rebuilt here without a tap.
		Intent tapped = shadowOf(shadowOf(notifications).getNotification(0).contentIntent).getSavedIntent();
		ActivityController<Main_PlayerActivity> player = Robolectric.buildActivity(Main_PlayerActivity.class, tapped)
				.create();
		assertTrue(player.get().isFinishing());
		assertEquals(MainListMenuActivity.class.getName(), nextActivity().getComponent().getClassName());
		player.destroy();
	}

	@Test
	public void anEmptyKeywordOpensNothing() throws Exception {
		Timkiem search = Robolectric.buildActivity(Timkiem.class).setup().get();
		// The keyword box is left empty.
		search.findViewById(R.id.button1).performClick();
		// a task queued behind the search ends after it
		AtomicBoolean searched = new AtomicBoolean();
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				searched.set(true);
			}
		}.execute();
		// Idling runs onPostExecute, so the search task has ended once the flag is set.
		waitFor("the search", searched::get);
		assertNull(shadowOf(search).getNextStartedActivity());
	}

	@Test
	public void pauseSavesTheShownSongAndSwipesShowOrHideTheList() throws Exception {
		ActivityController<Main_PlayerActivity> controller = openAlbum();
		runService(PlayerService.class);
		// Pausing stores the shown title and singer in the "my_data" preferences.
		controller.pause();
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("my_data", 0);
		assertEquals("Gio Ve Em", prefs.getString("songTitle", null));
		assertEquals("My Tam", prefs.getString("singer", null));

		Main_PlayerActivity player = controller.resume().get();
		// A swipe from right to left hides the list, and one from left to right shows it again.
		swipe(player, 200, 10);
		assertEquals(View.GONE, Main_PlayerActivity.linearlayoutscroll.getVisibility());
		swipe(player, 10, 200);
		assertEquals(View.VISIBLE, Main_PlayerActivity.linearlayoutscroll.getVisibility());
	}

	static void swipe(Main_PlayerActivity player, float fromX, float toX) {
		// Both events are at the same height and 50 ms apart, so only the change in x separates
		// the two directions.
		player.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		player.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, toX, 100, 0));
	}
}
