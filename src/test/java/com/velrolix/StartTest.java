/*
 * Starts the game through Ui.start and checks the title menu: the window title, that the window
 * shows, the logo, and the five button labels in order. It then paints the menu twice, once
 * through a graphics translated by (40, 30), and compares the two pixel by pixel. Finally, with a
 * SoundRecorder installed, it clicks into each sub-screen and back, and counts the click sounds.
 */
package com.velrolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.velrolix.menu.CustomButton;
import com.velrolix.menu.LoadMapMenu;
import com.velrolix.menu.MultiplayerMenu;
import com.velrolix.menu.OptionMenu;
import com.velrolix.menu.StartMenu;
import com.velrolix.menu.TexturePackMenu;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class StartTest {

    @Test
    public void titleMenuOpensEachScreenAndBackReturns() throws Exception {
        Container pane = Ui.start();
        JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(pane);
        assertEquals("VelroLix - Classic", frame.getTitle());
        assertTrue(frame.isShowing());
        assertNotNull(Window.logo);

        List<String> texts = new ArrayList<String>();
        for (CustomButton b : Ui.find(pane, CustomButton.class)) {
            texts.add(b.getText());
        }
        assertEquals(Arrays.asList("Singleplayer", "Multiplayer", "Options", "Texture Pack", "Exit"), texts);

        // Painted through a moved graphics, the menu and its splash are only moved.
        StartMenu menu = (StartMenu) Ui.screen(pane);
        BufferedImage plain = new BufferedImage(menu.getWidth(), menu.getHeight(), BufferedImage.TYPE_INT_RGB);
        // The moved image is 40 wider and 30 taller so the translated paint fits whole, and pixel
        // (x, y) of plain must equal pixel (x + 40, y + 30) of moved.
        BufferedImage moved = new BufferedImage(menu.getWidth() + 40, menu.getHeight() + 30, BufferedImage.TYPE_INT_RGB);
        // Both paints run on the event thread through invokeAndWait, so they have finished before
        // the pixels are compared.
        Ui.run(() -> {
            menu.paint(plain.getGraphics());
            Graphics g = moved.getGraphics();
            g.translate(40, 30);
            menu.paint(g);
        });
        for (int x = 0; x < plain.getWidth(); x++) {
            for (int y = 0; y < plain.getHeight(); y++) {
                assertEquals(plain.getRGB(x, y), moved.getRGB(x + 40, y + 30));
            }
        }

        // Installed after startup and the paint check, so only sounds from the clicks below are
        // counted.
        SoundRecorder sounds = SoundRecorder.install();
        Object[][] screens = {{"Singleplayer", LoadMapMenu.class}, {"Multiplayer", MultiplayerMenu.class},
                {"Options", OptionMenu.class}, {"Texture Pack", TexturePackMenu.class}};
        for (Object[] s : screens) {
            Ui.click(pane, (String) s[0]);
            // isInstance is false for the null that Ui.screen returns mid-swap, so a swap not yet
            // done fails here.
            assertTrue(((Class<?>) s[1]).isInstance(Ui.screen(pane)));
            Ui.click(pane, "Back");
            assertTrue(Ui.screen(pane) instanceof StartMenu);
        }
        // Four screens, each entered with one press and left with one Back press, make 4 × 2 = 8,
        // so each press must play exactly one click.
        assertEquals(8, sounds.played.stream().filter("click"::equals).count());
    }
}
