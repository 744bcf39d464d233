package com.velrolix;

import com.velrolix.gui.PaintPanel;
import com.velrolix.menu.CustomButton;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

/** Finds and clicks the program's components the way a player reaches them. */
public class Ui {

    public static <T> List<T> find(Container parent, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component c : parent.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(find((Container) c, type));
            }
        }
        return found;
    }

    public static CustomButton button(Container parent, String text) {
        for (CustomButton b : find(parent, CustomButton.class)) {
            if (b.getText().equals(text)) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** Presses the left mouse button over the button with that text, and releases it 100 ms later. */
    public static void click(Container parent, String text) throws Exception {
        CustomButton b = button(parent, text);
        mouse(b, MouseEvent.MOUSE_PRESSED, 5, 5, MouseEvent.BUTTON1);
        Thread.sleep(100);
        mouse(b, MouseEvent.MOUSE_RELEASED, 5, 5, MouseEvent.BUTTON1);
    }

    public static void run(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Starts the program as a player does and returns the content pane of the newest window. */
    public static Container start() throws Exception {
        // Set up before a window shows: set up on the event thread while the toolkit's thread
        // waits for it to pass on the pointer entering the window, the two deadlock.
        Class.forName(MouseEvent.class.getName());
        SwingUtilities.invokeAndWait(() -> Main.main(new String[0]));
        Container pane = null;
        for (Frame f : Frame.getFrames()) {
            if (f instanceof Window) {
                pane = ((Window) f).getContentPane();
            }
        }
        if (pane == null) {
            throw new AssertionError("no window");
        }
        return pane;
    }

    /** The screen shown, or null while a screen is being swapped (the network threads swap them too). */
    public static Component screen(Container pane) {
        Component[] screens = pane.getComponents();
        return screens.length == 0 ? null : screens[0];
    }

    /** A 100x60 world in bedrock: air above row 33, stone from there down. */
    public static int[][] flatWorld() {
        int[][] tiles = new int[100][60];
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 60; y++) {
                tiles[x][y] = (x == 0 || x == 99 || y == 0 || y == 59) ? 18 : y >= 33 ? 2 : 0;
            }
        }
        return tiles;
    }

    /** Writes a world where the game saves it, in the map format Map.load reads. */
    public static void writeWorld(String name, int[][] tiles) throws Exception {
        StringBuilder text = new StringBuilder(tiles.length + ":" + tiles[0].length + "\n");
        for (int[] column : tiles) {
            for (int tile : column) {
                text.append(tile).append(':');
            }
            text.append('\n');
        }
        Files.write(Paths.get(".\\" + name + ".map"), text.toString().getBytes());
    }

    public static void waitFor(String what, BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(10);
        }
    }

    public static void key(Component target, int id, int code, char ch) throws Exception {
        run(() -> target.dispatchEvent(new KeyEvent(target, id, System.currentTimeMillis(), 0, code, ch)));
    }

    public static void type(Component target, int code, char ch) throws Exception {
        key(target, KeyEvent.KEY_PRESSED, code, ch);
        key(target, KeyEvent.KEY_RELEASED, code, ch);
    }

    public static void mouse(Component target, int id, int x, int y, int button) throws Exception {
        run(() -> target.dispatchEvent(new MouseEvent(target, id, System.currentTimeMillis(), 0, x, y, 1, false, button)));
    }

    /** Presses a mouse button over the centre of the tile (tx, ty) of the game panel. */
    public static void clickTile(PaintPanel panel, int tx, int ty, int button) throws Exception {
        int offsetX = (int) (panel.getCamera().getX() - panel.getPlayer().getX());
        int offsetY = (int) (panel.getCamera().getY() - panel.getPlayer().getY());
        mouse(panel, MouseEvent.MOUSE_PRESSED, tx * 32 - offsetX + 16, ty * 32 - offsetY + 16, button);
    }

    /** Reads the line protocol until a line that starts with prefix. */
    public static String readUntil(BufferedReader in, String prefix) throws IOException {
        String line;
        while ((line = in.readLine()) != null) {
            if (line.startsWith(prefix)) {
                return line;
            }
        }
        throw new AssertionError("connection closed before " + prefix);
    }
}
