package com.velrolix.gui;

import java.awt.image.BufferedImage;

/**
 * Nine-slot hotbar. curSlot and getSlot indexes run from 0 to 8.
 */
public class QuickBar {

    private BufferedImage gui;
    private BufferedImage guiSelected;
    private Slot[] slot;
    private int curSlot;

    public QuickBar() {
        init();
    }

    /**
     * Initialize gui.
     */
    private void init() {
        this.gui = ImageLoader.getImage("res/gui/gui.png");
        this.guiSelected = ImageLoader.getImage("res/gui/gui_selected.png");

        // Create toolbar
        slot = new Slot[9];
        curSlot = 0;

        // Set some blocks in hotbar
        setSlot(0, new Slot(2));
        // Same blocks and order as the inventory's first row.
        setSlot(1, new Slot(17));
        setSlot(2, new Slot(8));
        setSlot(3, new Slot(3));
        setSlot(4, new Slot(5));
        setSlot(5, new Slot(21));
        setSlot(6, new Slot(23));
        setSlot(7, new Slot(50));
        setSlot(8, new Slot(37));

        for (int i = 9; i < 9; i++) {
            setSlot(i, new Slot(0));
        }
    }

    public BufferedImage getGui() {
        return gui;
    }

    public BufferedImage getGuiSelected() {
        return guiSelected;
    }

    public int getCurSlot() {
        return curSlot;
    }

    public void setCurSlot(int curSlot) {
        this.curSlot = curSlot;
    }

    public Slot getSlot(int slot) {
        return this.slot[slot];
    }

    public void setSlot(int slot, Slot value) {
        this.slot[slot] = value;
    }
}
