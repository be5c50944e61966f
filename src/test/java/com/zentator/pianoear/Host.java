// Stand-in for the Android host: starts MainActivity in Robolectric with the Intent extras
// -DLvlEnd (default "2") and -Dcurrlvlkey (default 1), then reads one line at a time from
// standard input, a view id of the layout to tap or "back" for the Back key, and prints what
// the screen shows. Its clock moves with real time; each note lasts about a second.
package com.zentator.pianoear;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

@RunWith(RobolectricTestRunner.class)
public class Host {
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Host.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
		Intent intent = new Intent().putExtra("LvlEnd", System.getProperty("LvlEnd", "2"))
				.putExtra("currlvlkey", Integer.getInteger("currlvlkey", 1));
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		MainActivity activity = controller.get();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		long last = System.currentTimeMillis();
		for (String line; (line = in.readLine()) != null;) {
			long now = System.currentTimeMillis();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
			last = now;
			line = line.trim();
			if (line.equals("back")) {
				activity.onBackPressed();
				Intent data = shadowOf(activity).getResultIntent();
				int code = shadowOf(activity).getResultCode();
				System.out.println("result " + (code == Activity.RESULT_OK ? "RESULT_OK" : code) + " LvlEnd "
						+ data.getStringExtra("LvlEnd") + " Score " + data.getIntExtra("Score", -1));
				controller.pause().stop().destroy();
				return;
			}
			View view = activity.findViewById(
					activity.getResources().getIdentifier(line, "id", activity.getPackageName()));
			if (view == null) {
				System.out.println("no view " + line);
				continue;
			}
			view.performClick();
			System.out.println("tvNote [" + ((TextView) activity.findViewById(R.id.tvNote)).getText()
					+ "] tvNota [" + ((TextView) activity.findViewById(R.id.tvNota)).getText()
					+ "] playing " + activity.midiPlayer.isPlaying());
		}
	}
}
