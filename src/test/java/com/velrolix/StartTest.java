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

        SoundRecorder sounds = SoundRecorder.install();
        Object[][] screens = {{"Singleplayer", LoadMapMenu.class}, {"Multiplayer", MultiplayerMenu.class},
                {"Options", OptionMenu.class}, {"Texture Pack", TexturePackMenu.class}};
        for (Object[] s : screens) {
            Ui.click(pane, (String) s[0]);
            assertTrue(((Class<?>) s[1]).isInstance(Ui.screen(pane)));
            Ui.click(pane, "Back");
            assertTrue(Ui.screen(pane) instanceof StartMenu);
        }
        assertEquals(8, sounds.played.stream().filter("click"::equals).count());
    }
}
