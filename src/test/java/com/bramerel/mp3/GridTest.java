/*
 * Drives the splash screen and the album grid. openGrid runs the splash, waits for the grid intent
 * it starts and sets the grid up, returning its controller so tests can pause and resume it.
 * shownNames builds each cell through the adapter, so it reads cells that are off screen as well.
 * Paging is checked by counting the log entries each listing fetch writes and by the visibility of
 * the load-more view.
 */
package com.bramerel.mp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The splash screen and the album grid. */
public class GridTest extends AppTestBase {
	/**
	 * The names on the grid's first page, in order and trimmed as shownNames reads them.
	 */
	static final List<String> FIRST_PAGE = Arrays.asList("Mua He Xanh", "Pho Dem", "Gio Mua Thu",
			"Nang Som", "Tuoi Hoc Tro", "Duong Xa", "Bien Nho", "Hoa Bang Lang", "Ve Nha");

	/** Starts the app with a network and returns the grid that the splash opens. */
	static ActivityController<MainListMenuActivity> openGrid() throws Exception {
		Robolectric.buildActivity(SplashTrinhCa.class).setup();
		// The splash moves on asynchronously; this idles the looper until it starts the grid.
		Intent intent = nextActivity();
		assertEquals(MainListMenuActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MainListMenuActivity.class, intent).setup();
	}

	static List<String> shownNames(GridView grid) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			TextView name = grid.getAdapter().getView(i, null, grid).findViewById(R.id.tvnameAlbum);
			// Trimmed so that padding around a name in the cell does not affect the comparison.
			names.add(name.getText().toString().trim());
		}
		return names;
	}

	/** "Bien Nho" is listed with no artist. */
	@Test
	public void splashLoadsTheFirstNineAlbumsIntoTheGrid() throws Exception {
		GridView grid = openGrid().get().findViewById(R.id.gridView1);
		assertEquals(FIRST_PAGE, shownNames(grid));
	}

	@Test
	public void tappingAnAlbumOpensItsPlayer() throws Exception {
		MainListMenuActivity menu = openGrid().get();
		GridView grid = menu.findViewById(R.id.gridView1);
		// Position 2 is the third album; its page and cover addresses must reach the player as
		// extras.
		grid.performItemClick(null, 2, 0);
		Intent intent = nextActivity();
		assertEquals(Main_PlayerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://mp3.zing.vn/album/ZWZ02T14.html", intent.getStringExtra("UrlLinkAlbum"));
		assertEquals("http://mp3.zing.vn/covers/ZWZ02T14.png", intent.getStringExtra("UrlLinkImage"));
	}

	@Test
	public void scrollingToTheEndAppendsTheNextListingPage() throws Exception {
		MainListMenuActivity menu = openGrid().get();
		// Splits on '@' and drops nothing but the trailing empty piece: "a@b@c@d@e@" gives five
		// parts.
		assertEquals(Arrays.asList("a", "b", "c", "d", "e"), menu.Div_Text("a@b@c@d@e@"));
		GridView grid = menu.findViewById(R.id.gridView1);
		// Selecting the last of the nine cells reaches the end of the grid; the wait ends once 9 +
		// 10 = 19 cells show.
		grid.setSelection(8);
		waitFor("page 3", () -> grid.getAdapter().getCount() >= 19);
		List<String> expected = new ArrayList<String>(FIRST_PAGE);
		expected.addAll(Arrays.asList("Sao Dem", "Hoa Sim", "Lang Toi", "Thu Xua", "Mua Rung", "Tinh Ca",
				"Nho Me", "Dong Que", "Phien Cho", "Khuc Hat Chieu"));
		assertEquals(expected, shownNames(grid));
		// one fetch at a time, and none after the empty page 4
		assertEquals(1, ShadowLog.getLogsForTag("LOg\t").size());
		// The last cell again, which leads to the second fetch; that page is empty, so the
		// load-more view hides.
		grid.setSelection(18);
		waitFor("page 4", () -> ShadowLog.getLogsForTag("LOg\t").size() == 2
				&& menu.findViewById(R.id.loadmore).getVisibility() == View.GONE);
		// Twenty more layout passes give the scroll listener more chances to fetch; the count
		// still being 2 shows none happened.
		for (int i = 0; i < 20; i++) {
			grid.requestLayout();
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(2, ShadowLog.getLogsForTag("LOg\t").size());
		assertEquals(expected, shownNames(grid));
	}

	@Test
	public void headerButtonsOpenThePlayerOnlyAfterPauseAndTheSearch() throws Exception {
		ActivityController<MainListMenuActivity> controller = openGrid();
		MainListMenuActivity menu = controller.get();
		// No album has been chosen yet, so the header only shows a toast and starts nothing.
		menu.buttonHeader.performClick();
		assertEquals("No Album is selected!", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(menu).getNextStartedActivity());

		menu.lv.performItemClick(null, 0, 0);
		nextActivity();
		// The header button opens the player only after an album was picked and the grid went
		// through pause and resume.
		controller.pause().resume();
		menu.buttonHeader.performClick();
		Intent player = shadowOf(menu).getNextStartedActivity();
		assertEquals(Main_PlayerActivity.class.getName(), player.getComponent().getClassName());
		// The flag brings an existing player screen forward instead of stacking a new one.
		assertTrue((player.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);

		menu.buttontimkiem.performClick();
		assertEquals(Timkiem.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void menuClearsTheCoverCaches() throws Exception {
		MainListMenuActivity menu = openGrid().get();
		String cover = "http://mp3.zing.vn/covers/ZWZ00T00.png";
		// Both caches must hold the first cover before clearing either can be checked.
		waitFor("the covers", () -> BaseActivity.imageLoader.isInited()
				&& !BaseActivity.imageLoader.getMemoryCache().keys().isEmpty()
				&& BaseActivity.imageLoader.getDiscCache().get(cover).exists());
		File cached = BaseActivity.imageLoader.getDiscCache().get(cover);
		RoboMenu options = new RoboMenu(menu);
		assertTrue(menu.onCreateOptionsMenu(options));
		assertEquals("Clear memory cache", options.findItem(R.id.item_clear_memory_cache).getTitle());
		assertEquals("Clear disc cache", options.findItem(R.id.item_clear_disc_cache).getTitle());

		assertTrue(shadowOf(menu).clickMenuItem(R.id.item_clear_memory_cache));
		assertTrue(BaseActivity.imageLoader.getMemoryCache().keys().isEmpty());
		// Clearing memory leaves the file on disc, and only the disc item removes it.
		assertTrue(cached.exists());
		assertTrue(shadowOf(menu).clickMenuItem(R.id.item_clear_disc_cache));
		assertFalse(cached.exists());
	}
}
