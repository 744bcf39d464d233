package com.velrolix;

import com.velrolix.menu.CustomButton;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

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

    public static void click(Container parent, String text) throws Exception {
        final CustomButton b = button(parent, text);
        SwingUtilities.invokeAndWait(b::doClick);
    }

    public static void run(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Starts the program as a player does and returns its content pane. */
    public static Container start() throws Exception {
        SwingUtilities.invokeAndWait(() -> Main.main(new String[0]));
        for (Frame f : Frame.getFrames()) {
            if (f instanceof Window) {
                return ((Window) f).getContentPane();
            }
        }
        throw new AssertionError("no window");
    }

    public static Component screen(Container pane) {
        return pane.getComponent(0);
    }
}
