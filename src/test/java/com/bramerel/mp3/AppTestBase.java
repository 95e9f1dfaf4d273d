package com.bramerel.mp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import albumsite.AlbumSite;

/**
 * Runs the app under Robolectric against the album-site stand-in: the site's requests reach it
 * through the proxy settings, and Robolectric's MediaPlayer knows every source as a 10 s song.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	static final int SONG_MS = 10000;

	@Before
	public void startAlbumSite() throws Exception {
		// Each test starts the site and points the JDK's http proxy settings at its port, so plain
		// http requests of the app reach it.
		int port = AlbumSite.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		// Every source reports 10000 ms with no preparation delay, so a prepare completes at the
		// next idle of the looper.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SONG_MS, 0));
	}

	/** Idles the main looper, as the device would run it, until the condition holds. */
	static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		// At most 1000 rounds with a 10 ms sleep each, about 10 s, before failing.
		for (int i = 0; i < 1000; i++) {
			// Idling comes before each check, so posted work runs before the condition is read.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("timed out waiting for " + what);
	}

	/** Waits for the activity that the app starts next and starts it the way the system would. */
	static Intent nextActivity() throws InterruptedException {
		// getNextStartedActivity removes the intent from its queue, so the array keeps the first
		// one read.
		Intent[] next = new Intent[1];
		waitFor("an activity to start", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity()) != null);
		return next[0];
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// Fails if the app meant a different activity than the one the test is about to build.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
