/*
 * Robolectric tests of MainActivity. Each test builds the activity with LvlEnd "2" and currlvlkey
 * 1, taps views and reads their texts. Time moves only when the main looper is idled, and every
 * sound file reports a 1000 ms length, so the tests can decide whether a note is still sounding.
 * The activity's GRand, MyStrOld and midiPlayer fields are read directly.
 */
package com.zentator.pianoear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Entry i is the file expected for drawn value 48 + i, so 48 gives c4piano44n.mid and 59 gives
	 * b4piano44n.mid.
	 */
	static final String[] FILES = { "c4piano44n.mid", "c4piano44p.mid", "d4piano44n.mid", "d4piano44p.mid",
			"e4piano44n.mid", "f4piano44n.mid", "f4piano44p.mid", "g4piano44n.mid", "g4piano44p.mid",
			"a4piano44n.mid", "a4piano44p.mid", "b4piano44n.mid" };
	/**
	 * In the same order as FILES, so NOTE_IDS[i] is the button for drawn value 48 + i.
	 */
	static final int[] NOTE_IDS = { R.id.BtNote01, R.id.BtNote02, R.id.BtNote03, R.id.BtNote04, R.id.BtNote05,
			R.id.BtNote06, R.id.BtNote07, R.id.BtNote08, R.id.BtNote09, R.id.BtNote10, R.id.BtNote11, R.id.BtNote12 };
	MainActivity activity;

	@Before
	public void open() {
		// Every source reports a length of 1000 ms, so a started note ends after one second of
		// looper time.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
		Intent intent = new Intent().putExtra("LvlEnd", "2").putExtra("currlvlkey", 1);
		activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	void tap(int id) {
		activity.findViewById(id).performClick();
	}

	String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Advancing the main looper's clock is also what lets the shadow media player reach the end of
	 * a note.
	 */
	void idle(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void opensTheScreen() {
		assertEquals("Play", text(R.id.btPlay));
		assertEquals("ABC Piano Ear", ShadowToast.getTextOfLatestToast());
		assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
		assertTrue(activity.findViewById(R.id.adView).isShown());
	}

	@Test
	public void playSoundsTheDrawnNote() {
		tap(R.id.btPlay);
		assertTrue(activity.GRand >= 48 && activity.GRand <= 59);
		assertEquals(FILES[activity.GRand - 48], activity.MyStrOld);
		assertTrue(activity.midiPlayer.isPlaying());
		assertEquals("Note: ", text(R.id.tvNote));
	}

	@Test
	public void againReplaysTheNoteOnceEnded() {
		// Before any Play there is no note to replay, so nothing sounds.
		tap(R.id.btAgain);
		assertFalse(activity.midiPlayer.isPlaying());
		tap(R.id.btPlay);
		String played = activity.MyStrOld;
		// 1100 ms is past the 1000 ms length, so the note has ended.
		idle(1100);
		assertFalse(activity.midiPlayer.isPlaying());
		tap(R.id.btAgain);
		assertEquals(played, activity.MyStrOld);
		assertTrue(activity.midiPlayer.isPlaying());
	}

	@Test
	public void noteButtonsShowTheGuess() {
		String[] words = { "C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B" };
		for (int i = 0; i < 12; i++) {
			assertEquals(words[i], text(NOTE_IDS[i]));
			tap(NOTE_IDS[i]);
			assertEquals("Note: " + words[i], text(R.id.tvNote));
		}
	}

	@Test
	public void matchShowsTheDifference() {
		tap(R.id.btPlay);
		int played = activity.GRand - 48;
		// Guessing C (index 0) makes the shown difference equal the drawn index. For example,
		// drawn 52 gives index 4 and tvNota "4".
		tap(NOTE_IDS[0]);
		tap(R.id.BtMatch);
		assertEquals(String.valueOf(played), text(R.id.tvNota));
		tap(NOTE_IDS[played]);
		tap(R.id.BtMatch);
		assertEquals("0", text(R.id.tvNota));
		assertEquals("Note: MATCH ", text(R.id.tvNote));
	}

	@Test
	public void backReturnsTheResult() {
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		// LvlEnd comes back as "3", one more than the "2" passed in by open.
		assertEquals("3", result.getStringExtra("LvlEnd"));
		assertEquals(1, result.getIntExtra("Score", 0));
	}

	@Test
	public void sameFileWhilePlayingIsNotRestarted() {
		activity.PlayNote(1, 3, 4, 0, 44, "piano", 100);
		idle(500);
		// The same file at 500 ms is not restarted, so it still ends at 1000 ms and is silent by
		// 1100 ms.
		activity.PlayNote(1, 3, 4, 0, 44, "piano", 100);
		idle(600);
		assertFalse(activity.midiPlayer.isPlaying());
	}

	@Test
	public void differentFileStopsAndStartsTheNew() {
		activity.PlayNote(1, 3, 4, 0, 44, "piano", 100);
		idle(500);
		activity.PlayNote(1, 2, 4, 0, 44, "piano", 100);
		assertEquals("d4piano44n.mid", activity.MyStrOld);
		// The new file started at 500 ms, so at 1100 ms it has played only 600 ms and is still
		// sounding.
		idle(600);
		assertTrue(activity.midiPlayer.isPlaying());
	}
}
