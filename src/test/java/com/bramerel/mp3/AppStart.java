/*
 * start() turns each intent into a fully set-up activity, and print and texts recurse over its
 * window's views. The run ends only when the album grid shows or nextActivity's wait fails.
 */
package com.bramerel.mp3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: launches the manifest's launcher activity under Robolectric and starts each activity
 * it asks for in turn until the album grid shows, printing every screen's texts and list rows.
 * Run it with `mvn -q test -Dtest=AppStart`.
 */
public class AppStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The manifest's launcher entry, which the loop follows like any other started intent.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		while (true) {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			// setup runs the create, start and resume steps, so texts filled in onCreate or
			// onResume are printed.
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			System.out.println("== " + type.getSimpleName());
			print(activity.getWindow().getDecorView(), "   ");
			if (activity instanceof MainListMenuActivity) {
				return;
			}
			// Idles the main looper until the current screen starts another activity, then follows
			// that intent.
			intent = nextActivity();
		}
	}

	private static void print(View view, String indent) {
		// Hidden views and everything under them are skipped.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		} else if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				List<CharSequence> texts = new ArrayList<CharSequence>();
				texts(list.getAdapter().getView(i, null, list), texts);
				System.out.println(indent + "row " + (i + 1) + ": " + String.join(" | ", texts));
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}

	/**
	 * Gathers every TextView under a row, empty or hidden ones included, in depth-first order.
	 */
	private static void texts(View view, List<CharSequence> texts) {
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
