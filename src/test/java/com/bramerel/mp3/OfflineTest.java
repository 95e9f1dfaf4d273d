/*
 * Checks the offline path: with no active network the splash shows a toast and opens nhacoffline,
 * which lists the .mp3 files of the Music folder and plays them through PlayerService_Offline.
 * Files are created empty, since the shadow player treats every source as a 10 s song.
 */
package com.bramerel.mp3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.ListView;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The offline screen and its player service. */
public class OfflineTest extends AppTestBase {

	/**
	 * The same folder that nhacoffline reads in onCreate.
	 */
	static File musicFolder() {
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
	}

	@Test
	public void withoutANetworkTheSplashOpensTheDevicesMusic() throws Exception {
		File folder = musicFolder();
		folder.mkdirs();
		// The .jpg file must be left out of the list.
		for (String name : new String[] { "Bai Mot.mp3", "Bai Hai.mp3", "cover.jpg" }) {
			new File(folder, name).createNewFile();
		}
		Context app = RuntimeEnvironment.getApplication();
		// A null active network is what sends the splash to the offline screen.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		Robolectric.buildActivity(SplashTrinhCa.class).setup();
		assertEquals(app.getString(R.string.internet), ShadowToast.getTextOfLatestToast());
		nhacoffline offline = start(nhacoffline.class, nextActivity());
		ListView list = offline.findViewById(R.id.listplayersong);
		// Sorted by name with an empty singer, so "Bai Hai" comes first and each row ends in "/ ".
		assertEquals(Arrays.asList("Bai Hai / ", "Bai Mot / "), PlayerTest.rows(list));

		list.performItemClick(null, 0, 0);
		PlayerService service = PlayerTest.runService(PlayerService_Offline.class);
		String path = new File(folder, "Bai Hai.mp3").getPath();
		assertEquals(path, nhacoffline.playerService.getStringExtra("songLink"));
		assertEquals(DataSource.toDataSource(path), PlayerTest.playing(service));
		assertEquals("Bai Hai", nhacoffline.songTitleLabel.getText().toString());
		// Next from index 0 of two songs plays index 1.
		PlayerTest.click(nhacoffline.btnNext);
		assertEquals(DataSource.toDataSource(new File(folder, "Bai Mot.mp3").getPath()),
				PlayerTest.playing(service));
	}

	@Test
	public void aMissingOrEmptyMusicFolderGivesAnEmptyList() throws Exception {
		File folder = musicFolder();
		// The first pass runs with the folder deleted, so listFiles gives null; the second runs
		// with the folder present but empty.
		folder.delete();
		for (int pass = 0; pass < 2; pass++) {
			nhacoffline offline = Robolectric.buildActivity(nhacoffline.class).setup().get();
			assertEquals(0, ((ListView) offline.findViewById(R.id.listplayersong)).getAdapter().getCount());
			assertEquals(offline.getString(R.string.songoff), nhacoffline.songTitleLabel.getText().toString());
			folder.mkdirs();
		}
	}
}
