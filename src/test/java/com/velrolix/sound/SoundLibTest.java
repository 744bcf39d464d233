/*
 * Drives a real SoundLib against the Java Sound mixers and checks what it sets on the clips it
 * opens. It loads three sounds, one from a path with no file, and expects exactly two open clips,
 * taking the longer as the music. It then checks that playSound starts the click, that loopSound
 * keeps the music running past its own length until stopLoopingSound, and how the two volume
 * setters change mute and master gain.
 */
package com.velrolix.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.BooleanControl;
import javax.sound.sampled.Clip;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.Mixer;

import org.junit.Test;

/** Plays into the sound device that stubs/asound.conf gives the tests. */
public class SoundLibTest {

    /**
     * A mixer's source lines are the lines currently open on it, so this collects every clip
     * SoundLib has opened, across all mixers.
     */
    private static List<Clip> openClips() {
        List<Clip> clips = new ArrayList<Clip>();
        for (Mixer.Info info : AudioSystem.getMixerInfo()) {
            for (Line line : AudioSystem.getMixer(info).getSourceLines()) {
                if (line instanceof Clip) {
                    clips.add((Clip) line);
                }
            }
        }
        return clips;
    }

    private static boolean muted(Clip clip) {
        return ((BooleanControl) clip.getControl(BooleanControl.Type.MUTE)).getValue();
    }

    @Test
    public void musicLoopsUntilStoppedSoundsPlayOnceAndVolumesFollowTheSliders() throws Exception {
        SoundLib sounds = new SoundLib();
        sounds.loadSound("click", "res/sound/click.wav", false);
        sounds.loadSound("background", "res/sound/hal4.ogg", true);
        // No file exists at this path, and only two clips are counted below, so loading it must
        // not open a clip.
        sounds.loadSound("missing", "res/sound/none.wav", false);
        List<Clip> clips = openClips();
        assertEquals(2, clips.size());
        // The clips are told apart by frame length: the music is the longer one, about 2 s by the
        // next check.
        Clip music = clips.get(0).getFrameLength() > clips.get(1).getFrameLength() ? clips.get(0) : clips.get(1);
        Clip click = music == clips.get(0) ? clips.get(1) : clips.get(0);
        assertEquals(2.0, music.getMicrosecondLength() / 1e6, 0.1);

        List<LineEvent.Type> clickEvents = new ArrayList<LineEvent.Type>();
        click.addLineListener(e -> clickEvents.add(e.getType()));
        sounds.playSound("click");
        // This name was never loaded, and the test goes on, so playSound must not throw for it.
        sounds.playSound("null2");
        Thread.sleep(300);
        assertTrue(clickEvents.contains(LineEvent.Type.START));
        assertFalse(music.isRunning());

        sounds.loopSound("background");
        // 2.5 s is longer than the 2 s music, so a clip that is still running shows it loops
        // rather than playing once.
        Thread.sleep(2500);
        assertTrue(music.isRunning());
        sounds.stopLoopingSound();
        Thread.sleep(100);
        assertFalse(music.isRunning());

        FloatControl musicGain = (FloatControl) music.getControl(FloatControl.Type.MASTER_GAIN);
        // Volume 0 both mutes the clip and drops its gain to the control's minimum, while 1
        // unmutes it at 0 dB.
        sounds.setVolume("background", 0);
        assertTrue(muted(music));
        assertEquals(musicGain.getMinimum(), musicGain.getValue(), 0.01);
        sounds.setVolume("background", 1);
        assertFalse(muted(music));
        assertEquals(0, musicGain.getValue(), 0.01);

        sounds.setSoundVolume(0.5);
        // Half volume is 20 · log10(0.5) ≈ -6.02 dB, hence -6.0 within 0.1.
        assertEquals(-6.0, ((FloatControl) click.getControl(FloatControl.Type.MASTER_GAIN)).getValue(), 0.1);
        sounds.setSoundVolume(0);
        assertTrue(muted(click));
        // Muting the sound effects leaves the music unmuted.
        assertFalse(muted(music));
    }
}
