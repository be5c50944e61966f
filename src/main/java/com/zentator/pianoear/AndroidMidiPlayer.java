/*
 * Wraps a single MediaPlayer that is reused for every asset: open resets it, points it at the
 * asset's bytes, prepares it synchronously and then applies the stored looping and volume
 * settings. The setters only record values, so a change takes effect at the next open. play and
 * stop act only after a successful open, while isPlaying and release go straight to the player.
 */
package com.zentator.pianoear;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/** Plays MIDI files from the app's assets through Android's MediaPlayer. */
public class AndroidMidiPlayer implements MidiPlayer {
	private final Context context;
	private final MediaPlayer player = new MediaPlayer();
	private boolean looping;
	private float volume = 1f;
	private boolean opened;

	public AndroidMidiPlayer(Context context) {
		this.context = context;
	}

	@Override
	public void setLooping(boolean looping) {
		this.looping = looping;
	}

	@Override
	public void setVolume(float volume) {
		this.volume = volume;
	}

	/** Loads the named asset; a name with no such asset leaves the player silent. */
	@Override
	public void open(String name) {
		player.reset();
		// Cleared before loading, so a failed load leaves play and stop as no-ops.
		opened = false;
		try (AssetFileDescriptor afd = context.getAssets().openFd(name)) {
			// The offset and length select this asset's bytes within the file that the descriptor
			// refers to.
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			player.prepare();
		} catch (IOException e) {
			System.out.println("No sound: " + e);
			return;
		}
		// Applied after prepare on each open, because reset clears the player's earlier settings.
		player.setLooping(looping);
		player.setVolume(volume, volume);
		opened = true;
	}

	@Override
	public void play() {
		if (opened) {
			player.start();
		}
	}

	@Override
	public void stop() {
		if (opened) {
			player.stop();
		}
	}

	@Override
	public boolean isPlaying() {
		return player.isPlaying();
	}

	@Override
	public void release() {
		player.release();
	}
}
