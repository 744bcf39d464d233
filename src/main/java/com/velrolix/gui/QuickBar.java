/*
 * Holds the quick bar state: two frame images, an array of Main.TOOLBAR_SLOTS slots and the index
 * of the current slot. The constructor loads the images and fills every slot, the first nine with
 * fixed blocks and any later ones with type 0, which PaintPanel treats as empty and does not draw.
 */
package com.velrolix.gui;

import com.velrolix.Main;
import com.velrolix.map.Block;

import java.awt.image.BufferedImage;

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
        slot = new Slot[Main.TOOLBAR_SLOTS];
        // Index of the slot that PaintPanel draws the selected frame over.
        curSlot = 0;

        // Set some blocks in hotbar
        setSlot(0, new Slot(Block.STONE));
        setSlot(1, new Slot(Block.COBBLESTONE));
        setSlot(2, new Slot(Block.BRICK));
        setSlot(3, new Slot(Block.DIRT));
        setSlot(4, new Slot(Block.PLANK));
        setSlot(5, new Slot(Block.WOOD));
        setSlot(6, new Slot(Block.LEAVES));
        setSlot(7, new Slot(Block.GLASS));
        setSlot(8, new Slot(Block.MOSS_STONE));

        // Slots from index 9 up get type 0, so none stays null; setSlot(8) above already needs at
        // least nine slots.
        for (int i = 9; i < Main.TOOLBAR_SLOTS; i++) {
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

    /**
     * The index must be below TOOLBAR_SLOTS, or the array access throws.
     */
    public Slot getSlot(int slot) {
        return this.slot[slot];
    }

    public void setSlot(int slot, Slot value) {
        this.slot[slot] = value;
    }
}
