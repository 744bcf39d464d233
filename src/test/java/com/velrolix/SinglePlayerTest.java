/*
 * Plays single-player games through the real interface, each test starting in a fresh game opened
 * from a flat world saved to slot 1 and ending back at the title menu with the game thread
 * stopped. A newly installed SoundRecorder catches sounds by name and the music loop, and its list
 * is cleared once the player has landed so each test counts only its own sounds. Tests press keys
 * and click tiles on the game panel and also edit the map directly, then wait for the game loop to
 * react, since movement, falling blocks and spreading liquids advance on the game thread.
 */
package com.velrolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velrolix.entities.Player;
import com.velrolix.gui.Inventory;
import com.velrolix.gui.PaintPanel;
import com.velrolix.gui.PointD;
import com.velrolix.map.Map;
import com.velrolix.menu.LoadMapMenu;
import com.velrolix.menu.PauseMenu;
import com.velrolix.menu.StartMenu;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class SinglePlayerTest {

    private static Container pane;
    private SoundRecorder sounds;
    private PaintPanel panel;
    private Player player;
    private Map map;

    @BeforeClass
    public static void startProgram() throws Exception {
        pane = Ui.start();
    }

    /** Opens the flat world of slot 1 from the title menu and waits until the player stands on it. */
    @Before
    public void openWorld() throws Exception {
        Ui.writeWorld("World 1", Ui.flatWorld());
        // Slot 2 must be empty, since the slot test expects all five slots to read Empty after
        // deleting slot 1.
        new File(".\\World 2.map").delete();
        sounds = SoundRecorder.install();
        Ui.click(pane, "Singleplayer");
        Ui.click(pane, "World 1");
        panel = (PaintPanel) Ui.screen(pane);
        player = panel.getPlayer();
        map = panel.getMap();
        Ui.waitFor("landing", () -> !player.isJump());
        sounds.played.clear();
    }

    @After
    public void endGame() throws Exception {
        if (Ui.screen(pane) instanceof PaintPanel) {
            Ui.type(panel, KeyEvent.VK_ESCAPE, (char) 27);
            Ui.click(pane, "End");
        }
        // Waits for the game thread to stop so the next test does not open a world while the old
        // loop still runs.
        Ui.waitFor("the game thread to end", () -> !panel.getGame().isAlive());
    }

    @Test
    public void slotsShowSavedWorldsOpenThemAgainAndDeleteThem() throws Exception {
        // Type 2 is the ground at row 33; breaking a tile and ending the game saves the change to
        // slot 1.
        assertEquals(2, map.getTile(50, 33));
        Ui.clickTile(panel, 50, 33, MouseEvent.BUTTON1);
        Ui.type(panel, KeyEvent.VK_ESCAPE, (char) 27);
        Ui.click(pane, "End");
        assertTrue(Ui.screen(pane) instanceof StartMenu);

        Ui.click(pane, "Singleplayer");
        assertEquals("World 1", Ui.button(pane, "World 1").getText());
        Ui.click(pane, "World 1");
        panel = (PaintPanel) Ui.screen(pane);
        assertEquals(0, panel.getMap().getTile(50, 33));
        assertEquals(2, panel.getMap().getTile(51, 33));
        Ui.type(panel, KeyEvent.VK_ESCAPE, (char) 27);
        Ui.click(pane, "End");

        Ui.click(pane, "Singleplayer");
        LoadMapMenu slots = (LoadMapMenu) Ui.screen(pane);
        // Delete switches the slot menu so the next slot pressed is deleted, its file removed and
        // its button relabelled Empty.
        Ui.click(slots, "Delete");
        Ui.click(slots, "World 1");
        assertFalse(new File(".\\World 1.map").exists());
        assertEquals(5, Ui.find(slots, com.velrolix.menu.CustomButton.class).stream().filter(b -> b.getText().equals("Empty")).count());

        // An empty slot starts a new world of 500 by 200 tiles.
        Ui.click(slots, "Empty");
        panel = (PaintPanel) Ui.screen(pane);
        assertEquals(500, panel.getMap().getWidth());
        assertEquals(200, panel.getMap().getHeight());
    }

    @Test
    public void walkingJumpingFallingAndWalls() throws Exception {
        double startX = panel.getCamera().getX();
        // Standing on ground row 33, whose top is at 33 * 32 = 1056 px, the camera y is 64 px
        // higher, at 992.
        assertEquals(33 * 32 - 64, panel.getCamera().getY(), 1);

        Ui.key(panel, KeyEvent.KEY_PRESSED, KeyEvent.VK_D, 'd');
        Ui.waitFor("walking right", () -> panel.getCamera().getX() > startX + 20 && player.getFrame() > 0);
        Ui.key(panel, KeyEvent.KEY_RELEASED, KeyEvent.VK_D, 'd');
        assertEquals(1, player.getLastDirection());

        // A wall two tiles to the left stops the player.
        int wallX = (int) (panel.getCamera().getX() / 32) - 2;
        for (int y = 20; y < 33; y++) {
            map.setTile(2, wallX, y);
        }
        Ui.key(panel, KeyEvent.KEY_PRESSED, KeyEvent.VK_A, 'a');
        Thread.sleep(1500);
        Ui.key(panel, KeyEvent.KEY_RELEASED, KeyEvent.VK_A, 'a');
        assertEquals(-1, player.getLastDirection());
        // After 1.5 s of walking left, camera x + 8 must be no more than 2 px left of the wall's
        // right face at (wallX + 1) * 32.
        assertTrue(panel.getCamera().getX() + 8 >= (wallX + 1) * 32 - 2);

        double groundY = panel.getCamera().getY();
        Ui.key(panel, KeyEvent.KEY_PRESSED, KeyEvent.VK_W, 'w');
        Ui.waitFor("jumping", () -> panel.getCamera().getY() < groundY - 20);
        Ui.key(panel, KeyEvent.KEY_RELEASED, KeyEvent.VK_W, 'w');
        Ui.waitFor("falling back", () -> !player.isJump());
        assertEquals(groundY, panel.getCamera().getY(), 1);

        // A head rising under two ceiling tiles turns down once and is pushed down 1 px, not once
        // per tile.
        map.setTile(2, 60, 29);
        map.setTile(2, 61, 29);
        // Starts at y 959, 1 px into the bottom of the two row-29 tiles, which end at 30 * 32 =
        // 960.
        PointD camera = new PointD(61 * 32 - 18, 30 * 32 - 1);
        Player jumper = new Player(0, 0, PaintPanel.playerImg, camera, panel.getToolbar(), map);
        jumper.setVerticalSpeed(-200);
        // With both tiles passed as contacts, one move of 16 flips the speed of -200 to 200 once,
        // pushes y down 1 px to 960 and then travels 200 * 16 / 1000 = 3.2 px, giving 963.2; a
        // push per tile would end lower.
        jumper.move(16, new ArrayList<Point>(Arrays.asList(new Point(60, 29), new Point(61, 29))));
        assertEquals(200, jumper.getVerticalSpeed(), 0);
        assertEquals(30 * 32 + 3.2, camera.getY(), 0.001);
    }

    @Test
    public void ladderClimbsAndLiquidsAndCobwebSlowDown() throws Exception {
        // The column under camera x + 16.
        int x = (int) (panel.getCamera().getX() + 16) / 32;
        // Tile type and expected speed rate in percent, compared after rounding so float error
        // cannot fail it: water 15 gives 70, lava 31 gives 25 and type 12 gives 10.
        int[][] cases = {{15, 70}, {31, 25}, {12, 10}};
        for (int[] c : cases) {
            // Each block fills rows 31 and 32, the rows the player spans from y 992 to 1056, and
            // is cleared before the next case.
            map.setTile(c[0], x, 31);
            map.setTile(c[0], x, 32);
            Ui.waitFor("speed rate of " + c[0], () -> Math.round(player.getSpeedRate() * 100) == c[1]);
            map.setTile(0, x, 31);
            map.setTile(0, x, 32);
        }

        // Type 26 is the ladder; holding W climbs more than two tiles, and letting go sinks the
        // player back to within 1 px of the start.
        for (int y = 20; y < 33; y++) {
            map.setTile(26, x, y);
        }
        double bottom = panel.getCamera().getY();
        Ui.key(panel, KeyEvent.KEY_PRESSED, KeyEvent.VK_W, 'w');
        Ui.waitFor("climbing", () -> panel.getCamera().getY() < bottom - 64);
        Ui.key(panel, KeyEvent.KEY_RELEASED, KeyEvent.VK_W, 'w');
        Ui.waitFor("sinking", () -> panel.getCamera().getY() >= bottom - 1);
    }

    @Test
    public void stepSoundsFollowTheBlockUnderfootAtMostEvery400ms() throws Exception {
        Ui.key(panel, KeyEvent.KEY_PRESSED, KeyEvent.VK_D, 'd');
        Thread.sleep(1000);
        Ui.key(panel, KeyEvent.KEY_RELEASED, KeyEvent.VK_D, 'd');
        // One second of walking with at least 400 ms between step sounds allows two or three, for
        // example at 0, 400 and 800 ms.
        assertTrue(sounds.played.size() >= 2 && sounds.played.size() <= 3);
        for (String name : sounds.played) {
            assertTrue(name, name.matches("stone[1-4]"));
        }
    }

    @Test
    public void leftClickBreaksBlocksButNotBedrockWaterOrLava() throws Exception {
        Ui.clickTile(panel, 52, 34, MouseEvent.BUTTON1);
        assertEquals(0, map.getTile(52, 34));
        // A broken block leaves 5 particles and plays one of four stone sounds.
        assertEquals(5, PaintPanel.particles.size());
        assertTrue(sounds.played.get(0).matches("stone[1-4]"));

        map.setTile(77, 56, 34);
        Ui.clickTile(panel, 56, 34, MouseEvent.BUTTON1);
        assertTrue(sounds.played.get(1).matches("cloth[1-4]"));

        map.setTile(15, 53, 34);
        map.setTile(31, 54, 34);
        map.setTile(18, 55, 34);
        for (int x = 53; x <= 55; x++) {
            Ui.clickTile(panel, x, 34, MouseEvent.BUTTON1);
        }
        // Water 15, lava 31 and type 18 stay, and with no sound played the list still holds only
        // the two earlier ones.
        assertEquals(2, sounds.played.size());
        assertEquals(15, map.getTile(53, 34));
        assertEquals(31, map.getTile(54, 34));
        assertEquals(18, map.getTile(55, 34));
    }

    @Test
    public void rightClickPlacesTheHotbarBlockButNotIntoThePlayer() throws Exception {
        int px = (int) (panel.getCamera().getX() + 16) / 32;
        // Right click places the block of hotbar slot 0, stone type 2, into empty air three
        // columns from the player.
        Ui.clickTile(panel, px + 3, 30, MouseEvent.BUTTON3);
        assertEquals(2, map.getTile(px + 3, 30));
        assertTrue(sounds.played.get(0).matches("stone[1-4]"));

        map.setTile(15, px + 4, 32);
        // Water is replaced by the placed block, but a second click on an occupied tile changes
        // nothing.
        Ui.clickTile(panel, px + 4, 32, MouseEvent.BUTTON3);
        assertEquals(2, map.getTile(px + 4, 32));
        Ui.clickTile(panel, px + 4, 31, MouseEvent.BUTTON3);
        Ui.clickTile(panel, px + 4, 31, MouseEvent.BUTTON3);
        assertEquals(2, map.getTile(px + 4, 31));

        // Stone is refused in the player's own column at row 32, while the ladder, type 26, put
        // into slot 0, is placed there.
        Ui.clickTile(panel, px, 32, MouseEvent.BUTTON3);
        assertEquals(0, map.getTile(px, 32));
        panel.getToolbar().getSlot(0).setType(26);
        Ui.clickTile(panel, px, 32, MouseEvent.BUTTON3);
        assertEquals(26, map.getTile(px, 32));
    }

    @Test
    public void hotbarKeysAndMouseWheelWrapBothWays() throws Exception {
        // Key 5 selects index 4; after key 1 sets 0, wheel rotation -1 wraps to the last index 8,
        // and rotation 1 from 8 wraps back to 0.
        Ui.type(panel, KeyEvent.VK_5, '5');
        assertEquals(4, panel.getToolbar().getCurSlot());
        Ui.type(panel, KeyEvent.VK_1, '1');
        Ui.run(() -> panel.dispatchEvent(new MouseWheelEvent(panel, MouseEvent.MOUSE_WHEEL, 0, 0, 10, 10, 0, false,
                MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, -1)));
        assertEquals(8, panel.getToolbar().getCurSlot());
        Ui.run(() -> panel.dispatchEvent(new MouseWheelEvent(panel, MouseEvent.MOUSE_WHEEL, 0, 0, 10, 10, 0, false,
                MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 1)));
        assertEquals(0, panel.getToolbar().getCurSlot());
    }

    @Test
    public void inventoryPutsThePickedBlockIntoTheCurrentSlot() throws Exception {
        Inventory inventory = player.getInventory();
        Ui.type(panel, KeyEvent.VK_3, '3');
        // B opens the inventory with slot 2 current; while it is open, holding D does not move the
        // camera.
        Ui.type(panel, KeyEvent.VK_B, 'b');
        assertTrue(inventory.isVisible());
        double x = panel.getCamera().getX();
        Ui.key(panel, KeyEvent.KEY_PRESSED, KeyEvent.VK_D, 'd');
        Thread.sleep(300);
        Ui.key(panel, KeyEvent.KEY_RELEASED, KeyEvent.VK_D, 'd');
        assertEquals(x, panel.getCamera().getX(), 0.001);

        // Sand is in the sixth column of the second row, drawn at 46 px columns and 54 px rows.
        Point sand = new Point(panel.getWidth() / 2 - 200 + 5 * 46 + 16, panel.getHeight() / 2 - 125 + 54 + 16);
        // Slot positions are set only when the inventory is first drawn, so the hit test is
        // retried until then.
        Ui.waitFor("the inventory drawn", () -> inventory.checkSelectedSlot(sand));
        Ui.mouse(panel, MouseEvent.MOUSE_PRESSED, sand.x, sand.y, MouseEvent.BUTTON1);
        assertEquals(19, panel.getToolbar().getSlot(2).getType());
        assertFalse(inventory.isVisible());

        // Drawn at another size, the slots are hit where they are drawn.
        inventory.draw(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics(), new Dimension(1000, 800));
        assertTrue(inventory.checkSelectedSlot(new Point(500 - 200 + 6 * 46 + 16, 400 - 125 + 54 + 16)));
        assertEquals(20, inventory.getSelectedSlot());
    }

    @Test
    public void respawnReturnsThePlayerToTheStart() throws Exception {
        double startX = panel.getCamera().getX();
        Ui.key(panel, KeyEvent.KEY_PRESSED, KeyEvent.VK_D, 'd');
        Ui.waitFor("walking", () -> panel.getCamera().getX() > startX + 30);
        Ui.key(panel, KeyEvent.KEY_RELEASED, KeyEvent.VK_D, 'd');
        Ui.type(panel, KeyEvent.VK_R, 'r');
        assertEquals(startX, panel.getCamera().getX(), 1);
    }

    @Test
    public void pauseContinueGivesKeysBackAndEndSavesStopsAndReturns() throws Exception {
        Ui.waitFor("focus on the game", panel::isFocusOwner);
        Ui.key(panel, KeyEvent.KEY_PRESSED, KeyEvent.VK_D, 'd');
        // D is still held when Escape pauses; losing focus to the pause menu clears the right
        // flag, since the key's release never reaches the game.
        Ui.type(panel, KeyEvent.VK_ESCAPE, (char) 27);
        assertTrue(panel.isPaused());
        Ui.waitFor("the held key let go with the focus", () -> !player.isRight());
        assertEquals(1, Ui.find(panel, PauseMenu.class).size());
        Ui.click(pane, "Continue");
        assertFalse(panel.isPaused());
        assertEquals(0, Ui.find(panel, PauseMenu.class).size());
        Ui.waitFor("focus back on the game", panel::isFocusOwner);

        Ui.type(panel, KeyEvent.VK_ESCAPE, (char) 27);
        PauseMenu menu = Ui.find(panel, PauseMenu.class).get(0);
        // Escape inside the pause menu also resumes the game.
        Ui.type(menu, KeyEvent.VK_ESCAPE, (char) 27);
        assertFalse(panel.isPaused());

        // Type 5 placed high in the air checks that End saves the map, read back from slot 1 once
        // the game thread has stopped.
        map.setTile(5, 60, 20);
        assertEquals("background", sounds.looping);
        Ui.type(panel, KeyEvent.VK_ESCAPE, (char) 27);
        Ui.click(pane, "End");
        assertTrue(Ui.screen(pane) instanceof StartMenu);
        assertNull(sounds.looping);
        Ui.waitFor("the game thread to end", () -> !panel.getGame().isAlive());
        Map saved = new Map("World 1");
        saved.load();
        assertEquals(5, saved.getTile(60, 20));
    }

    @Test
    public void sandAndGravelFallWaterAndLavaSpreadGrassUnderBlocksTurnsToDirt() throws Exception {
        map.setTile(15, 30, 32);
        map.setTile(31, 70, 32);
        // Water 15 at 30,32 and lava 31 at 70,32 first spread one tile to each side.
        Ui.waitFor("first spreading", () -> map.getTile(29, 32) == 15 && map.getTile(31, 32) == 15
                && map.getTile(69, 32) == 31 && map.getTile(71, 32) == 31);
        long start = System.currentTimeMillis();
        // Sand 19 and gravel 20 dropped at row 10 fall to row 32 on the ground, leaving their
        // start empty.
        map.setTile(19, 40, 10);
        map.setTile(20, 42, 10);
        Ui.waitFor("sand and gravel on the ground", () -> map.getTile(40, 32) == 19 && map.getTile(42, 32) == 20);
        assertEquals(0, map.getTile(40, 10));
        Ui.waitFor("water spreading again", () -> map.getTile(28, 32) == 15);
        // Timed from after the first spreading, the second water step takes over 1.3 s and lava's
        // over 4.8 s, so lava has not reached 72 when water reaches 28.
        assertTrue(System.currentTimeMillis() - start > 1300);
        assertEquals(0, map.getTile(72, 32));
        Ui.waitFor("lava spreading again", () -> map.getTile(72, 32) == 31);
        assertTrue(System.currentTimeMillis() - start > 4800);

        int[][] world = Ui.flatWorld();
        // Grass 4 at 20,33 has stone on it at 20,32, while grass at 22,33 has nothing above it.
        world[20][33] = 4;
        world[20][32] = 2;
        world[22][33] = 4;
        Ui.type(panel, KeyEvent.VK_ESCAPE, (char) 27);
        // The world is written only after End, since End saves the running game over slot 1.
        Ui.click(pane, "End");
        Ui.writeWorld("World 1", world);
        Ui.click(pane, "Singleplayer");
        Ui.click(pane, "World 1");
        panel = (PaintPanel) Ui.screen(pane);
        Ui.waitFor("grass under stone turning to dirt", () -> panel.getMap().getTile(20, 33) == 3);
        // Uncovered grass is still grass once the covered one has turned to dirt 3.
        assertEquals(4, panel.getMap().getTile(22, 33));
    }
}
