package com.velrolix.sound;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.HashSet;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.BooleanControl;
import javax.sound.sampled.Clip;
import javax.sound.sampled.FloatControl;

/**
 * Sounds loaded once from the class path and played by name. Sounds loaded with loop set are music,
 * all others share the sound volume. A sound that cannot be loaded, for example on a machine without
 * a sound device, stays unknown, and an unknown name plays nothing.
 */
public class SoundLib {

    private HashMap<String, Clip> clips = new HashMap<String, Clip>();
    private HashSet<String> loops = new HashSet<String>();
    private Clip looping;

    /**
     * Load sound.
     *
     * @param name - name to play it by
     * @param path - class path location of a WAV or Ogg Vorbis file
     * @param loop - if true the sound is music
     */
    public void loadSound(String name, String path, boolean loop) {
        try {
            AudioInputStream in = AudioSystem.getAudioInputStream(ClassLoader.getSystemResource(path));
            // Decodes to 16 bit PCM, which every clip can play. Ogg Vorbis needs the Vorbis service
            // provider on the class path.
            AudioFormat source = in.getFormat();
            AudioFormat pcm = new AudioFormat(source.getSampleRate(), 16, source.getChannels(), true, false);
            AudioInputStream decoded = AudioSystem.getAudioInputStream(pcm, in);

            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = decoded.read(buffer)) != -1) {
                data.write(buffer, 0, read);
            }
            decoded.close();

            Clip clip = AudioSystem.getClip();
            clip.open(pcm, data.toByteArray(), 0, data.size());
            clips.put(name, clip);
            if (loop) {
                loops.add(name);
            }
        } catch (Exception e) {
            System.err.println("Sound " + name + " not loaded: " + e);
        }
    }

    /**
     * Play a sound once from its start.
     *
     * @param name - name of the sound
     */
    public void playSound(String name) {
        Clip clip = clips.get(name);
        if (clip != null) {
            clip.stop();
            clip.setFramePosition(0);
            clip.start();
        }
    }

    /**
     * Loop a sound from its start until stopLoopingSound.
     *
     * @param name - name of the sound
     */
    public void loopSound(String name) {
        Clip clip = clips.get(name);
        if (clip != null) {
            stopLoopingSound();
            clip.setFramePosition(0);
            clip.loop(Clip.LOOP_CONTINUOUSLY);
            looping = clip;
        }
    }

    public void stopLoopingSound() {
        if (looping != null) {
            looping.stop();
            looping = null;
        }
    }

    /**
     * Set the volume of one sound.
     *
     * @param name - name of the sound
     * @param volume - 0 (silent) to 1 (full)
     */
    public void setVolume(String name, double volume) {
        if (clips.containsKey(name)) {
            setVolume(clips.get(name), volume);
        }
    }

    /**
     * Set the volume of every sound that is not music.
     *
     * @param volume - 0 (silent) to 1 (full)
     */
    public void setSoundVolume(double volume) {
        for (String name : clips.keySet()) {
            if (!loops.contains(name)) {
                setVolume(clips.get(name), volume);
            }
        }
    }

    private void setVolume(Clip clip, double volume) {
        if (clip.isControlSupported(BooleanControl.Type.MUTE)) {
            ((BooleanControl) clip.getControl(BooleanControl.Type.MUTE)).setValue(volume <= 0);
        }
        if (clip.isControlSupported(FloatControl.Type.MASTER_GAIN)) {
            // Gain in decibels, kept inside the control's range: 0.5 gives about -6 dB, 0 the minimum.
            FloatControl gain = (FloatControl) clip.getControl(FloatControl.Type.MASTER_GAIN);
            gain.setValue((float) Math.max(gain.getMinimum(), Math.min(gain.getMaximum(), 20 * Math.log10(volume))));
        }
    }
}
