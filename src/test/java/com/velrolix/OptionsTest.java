/*
 * Checks the options screens through one program instance started once for the class: key
 * rebinding, the two volume sliders, switching full-screen mode on and off, and picking a texture
 * pack through the file chooser. Rebinding and the texture pack are also checked inside a game
 * opened from slot 1, and each test clicks Back at its end so the next one starts from the title
 * menu.
 */
package com.velrolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.velrolix.gui.PaintPanel;
import com.velrolix.menu.OptionMenu;

import java.awt.Color;
import java.awt.Container;
import java.awt.GraphicsDevice;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class OptionsTest {

    private static Container pane;

    @BeforeClass
    public static void startProgram() throws Exception {
        pane = Ui.start();
    }

    /**
     * Saves a flat world to slot 1, opens it and waits for the player to land, so keys and tile
     * pixels are checked on level ground.
     */
    private PaintPanel openWorld() throws Exception {
        Ui.writeWorld("World 1", Ui.flatWorld());
        Ui.click(pane, "Singleplayer");
        Ui.click(pane, "World 1");
        PaintPanel panel = (PaintPanel) Ui.screen(pane);
        Ui.waitFor("landing", () -> !panel.getPlayer().isJump());
        return panel;
    }

    /**
     * Escape opens the pause menu, whose End button returns to the title menu.
     */
    private void end(PaintPanel panel) throws Exception {
        Ui.type(panel, KeyEvent.VK_ESCAPE, (char) 27);
        Ui.click(pane, "End");
    }

    @Test
    public void keyBindingArmsOneAtATimeTakesTheNextKeyAndTheGameUsesIt() throws Exception {
        Ui.click(pane, "Options");
        // Pressing a key button arms it, shown as the key between > and <; arming left disarms
        // respawn, so only one button waits for a key at a time.
        Ui.mouse(OptionMenu.respawn, MouseEvent.MOUSE_PRESSED, 5, 5, MouseEvent.BUTTON1);
        assertEquals("> R <", OptionMenu.respawn.getText());
        Ui.mouse(OptionMenu.left, MouseEvent.MOUSE_PRESSED, 5, 5, MouseEvent.BUTTON1);
        assertEquals("> A <", OptionMenu.left.getText());
        assertEquals("R", OptionMenu.respawn.getText());
        assertFalse(OptionMenu.respawn.pressed);

        Ui.key(OptionMenu.left, KeyEvent.KEY_PRESSED, KeyEvent.VK_J, 'j');
        assertEquals("J", OptionMenu.left.getText());
        // Respawn is no longer armed, so K leaves its binding at R.
        Ui.key(OptionMenu.respawn, KeyEvent.KEY_PRESSED, KeyEvent.VK_K, 'k');
        assertEquals("R", OptionMenu.respawn.getText());
        Ui.click(pane, "Back");

        PaintPanel panel = openWorld();
        double x = panel.getCamera().getX();
        // The game now walks left on J; the camera must move more than 20 px left.
        Ui.key(panel, KeyEvent.KEY_PRESSED, KeyEvent.VK_J, 'j');
        Ui.waitFor("walking left with J", () -> panel.getCamera().getX() < x - 20);
        Ui.key(panel, KeyEvent.KEY_RELEASED, KeyEvent.VK_J, 'j');
        end(panel);
    }

    @Test
    public void slidersSetTheMusicAndTheSoundVolume() throws Exception {
        SoundRecorder sounds = SoundRecorder.install();
        Ui.click(pane, "Options");
        int width = OptionMenu.music.getWidth();
        Ui.mouse(OptionMenu.music, MouseEvent.MOUSE_PRESSED, 0, 10, MouseEvent.BUTTON1);
        assertEquals(0, OptionMenu.music.getValue());
        assertEquals(0.0, sounds.musicVolume, 0.001);

        Ui.mouse(OptionMenu.sound, MouseEvent.MOUSE_PRESSED, width, 10, MouseEvent.BUTTON1);
        assertEquals(100, OptionMenu.sound.getValue());
        assertEquals(1.0, sounds.soundVolume, 0.001);

        int knob = Window.slider.getWidth();
        // The knob's centre travels over width - knob px starting at knob / 2, so this press is a
        // quarter of the way: for a 200 px slider with a 20 px knob it lands at 10 + 45 = 55,
        // giving 25 and a volume near 0.25 within rounding.
        Ui.mouse(OptionMenu.sound, MouseEvent.MOUSE_PRESSED, knob / 2 + (width - knob) / 4, 10, MouseEvent.BUTTON1);
        assertEquals(0.25, sounds.soundVolume, 0.011);
        Ui.click(pane, "Back");
    }

    @Test
    public void fullscreenSwitchesAndSwitchesBack() throws Exception {
        Ui.click(pane, "Options");
        // The device holding the window must support full screen, or the switch cannot be checked.
        GraphicsDevice device = SwingUtilities.getWindowAncestor(pane).getGraphicsConfiguration().getDevice();
        assertTrue(device.isFullScreenSupported());
        Ui.click(pane, "Fullscreen");
        assertEquals("Window", OptionMenu.fullscreen.getText());
        // Full screen makes the program's own window the device's full-screen window; the button
        // then reads Window and switches back.
        assertSame(SwingUtilities.getWindowAncestor(pane), device.getFullScreenWindow());
        Ui.click(pane, "Window");
        assertEquals("Fullscreen", OptionMenu.fullscreen.getText());
        assertNull(device.getFullScreenWindow());
        Ui.click(pane, "Back");
    }

    /**
     * Looks through all open windows for a showing dialog that holds a file chooser, returning
     * null while none is open yet.
     */
    private static JFileChooser chooser() {
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && !Ui.find(((JDialog) w).getContentPane(), JFileChooser.class).isEmpty()) {
                return Ui.find(((JDialog) w).getContentPane(), JFileChooser.class).get(0);
            }
        }
        return null;
    }

    /** Chooses the file in the texture pack chooser as a player does; returns what its filter shows. */
    private boolean[] choose(File file) throws Exception {
        boolean[] shown = new boolean[3];
        // The chooser is waited for and answered from its own thread, while this thread clicks the
        // button that opens it and then joins.
        Thread player = new Thread(() -> {
            try {
                Ui.waitFor("the file chooser", () -> chooser() != null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            JFileChooser c = chooser();
            // Records whether the chooser's filter shows a PNG file, a directory and a text file.
            shown[0] = c.getFileFilter().accept(new File("pack.png"));
            shown[1] = c.getFileFilter().accept(new File(".").getAbsoluteFile());
            shown[2] = c.getFileFilter().accept(new File("notes.txt"));
            SwingUtilities.invokeLater(() -> {
                c.setSelectedFile(file);
                c.approveSelection();
            });
        });
        player.start();
        Ui.click(pane, "Select Texture Pack");
        player.join();
        return shown;
    }

    @Test
    public void texturePackIsChosenFromPngFilesDrawsTheNextGameAndDefaultRestores() throws Exception {
        // A palette sheet: red, and a clear first tile.
        IndexColorModel palette = new IndexColorModel(8, 2, new byte[] {(byte) 200, 0}, new byte[] {50, 0}, new byte[] {50, 0}, 1);
        // Index 1 is the palette's transparent entry, so the top-left 16 by 16 square is clear and
        // every other pixel, left at index 0, is red 200,50,50.
        BufferedImage sheet = new BufferedImage(256, 256, BufferedImage.TYPE_BYTE_INDEXED, palette);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                sheet.getRaster().setSample(x, y, 0, 1);
            }
        }
        File pack = new File("pack.png").getAbsoluteFile();
        ImageIO.write(sheet, "png", pack);

        Ui.click(pane, "Texture Pack");
        boolean[] shown = choose(new File(".").getAbsoluteFile());
        assertTrue(shown[0] && shown[1] && !shown[2]);
        // A file that does not exist is refused and the default sheet path stays.
        choose(new File("missing.png").getAbsoluteFile());
        assertEquals("res/terrain/terrain.png", Window.path);
        choose(pack);
        assertEquals(pack.getPath(), Window.path);
        Ui.click(pane, "Back");

        PaintPanel panel = openWorld();
        // The next game's tiles come from the chosen sheet: type 2 is red and type 1 has alpha 0,
        // the top byte of its ARGB value.
        assertEquals(new Color(200, 50, 50).getRGB(), PaintPanel.tilemap[2].getRGB(5, 5));
        assertEquals(0, PaintPanel.tilemap[1].getRGB(5, 5) >>> 24);
        end(panel);

        Ui.click(pane, "Texture Pack");
        // Default puts the built-in sheet path back.
        Ui.click(pane, "Default");
        assertEquals("res/terrain/terrain.png", Window.path);
        Ui.click(pane, "Back");
    }
}
