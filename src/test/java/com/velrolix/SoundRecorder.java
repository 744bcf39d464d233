/*
 * Stands in for the game's sound library in tests. install puts a new recorder into
 * Window.soundlib, and each overridden call stores its argument instead of playing audio, so a
 * test can read afterwards which sounds, loop and volumes the game asked for.
 */
package com.velrolix;

import com.velrolix.sound.SoundLib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Takes Window.soundlib's place in a test and records what the game asks of it. */
public class SoundRecorder extends SoundLib {

    /**
     * A copy-on-write list and volatile fields let the test thread read values that other threads
     * stored.
     */
    public final List<String> played = new CopyOnWriteArrayList<String>();
    public volatile String looping;
    /**
     * -1 means the setter was never called.
     */
    public volatile double musicVolume = -1;
    public volatile double soundVolume = -1;

    public static SoundRecorder install() {
        SoundRecorder recorder = new SoundRecorder();
        Window.soundlib = recorder;
        return recorder;
    }

    @Override
    public void playSound(String name) {
        played.add(name);
    }

    @Override
    public void loopSound(String name) {
        looping = name;
    }

    @Override
    public void stopLoopingSound() {
        looping = null;
    }

    @Override
    public void setVolume(String name, double volume) {
        // Only the background volume is recorded; every other name is ignored.
        if (name.equals("background")) {
            musicVolume = volume;
        }
    }

    @Override
    public void setSoundVolume(double volume) {
        soundVolume = volume;
    }
}
