package com.zentator.pianoear;

/** Plays one MIDI file at a time, by the name of the file. */
public interface MidiPlayer {
	void setLooping(boolean looping);

	void setVolume(float volume);

	void open(String name);

	void play();

	void stop();

	boolean isPlaying();

	void release();
}
