/*
 * Holds a fixed 9-by-5 grid of block slots, indexed as slots[column][row], and draws it as a
 * centred overlay. draw lays out the grid for the current panel size and records each slot's
 * screen position. checkSelectedSlot then tests a mouse point against those recorded positions, so
 * draw must run at least once before a click can select anything. getSelectedSlot returns the
 * block type in the chosen slot, which starts as the top-left one.
 */
package com.velrolix.gui;

import com.velrolix.map.Block;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

public class Inventory {

    /**
     * Read by PaintPanel to decide whether to draw this overlay and whether to show the block
     * highlight.
     */
    private boolean visible;
    /**
     * Column and row of the chosen slot, not a pixel position; (0,0) preselects the first slot.
     */
    private Point selectedSlot = new Point(0, 0);
    /**
     * Area in pixels that the slot grid spreads over; the backdrop is padded around it.
     */
    private Dimension size = new Dimension(400, 250);
    private Slot[][] slots;

    public Inventory() {
        // The first index is the column (9) and the second the row (5); all 45 cells are filled
        // below, so none stays null.
        slots = new Slot[9][5];

        // First row
        slots[0][0] = new Slot(Block.STONE);
        slots[1][0] = new Slot(Block.COBBLESTONE);
        slots[2][0] = new Slot(Block.BRICK);
        slots[3][0] = new Slot(Block.DIRT);
        slots[4][0] = new Slot(Block.PLANK);
        slots[5][0] = new Slot(Block.WOOD);
        slots[6][0] = new Slot(Block.LEAVES);
        slots[7][0] = new Slot(Block.GLASS);
        slots[8][0] = new Slot(Block.MOSS_STONE);

        // Second row
        slots[0][1] = new Slot(Block.TREE);
        slots[1][1] = new Slot(Block.YELLOW_FLOWER);
        slots[2][1] = new Slot(Block.RED_FLOWER);
        slots[3][1] = new Slot(Block.MUSHROOM);
        slots[4][1] = new Slot(Block.FLY_AGARIC);
        slots[5][1] = new Slot(Block.SAND);
        slots[6][1] = new Slot(Block.GRAVEL);
        slots[7][1] = new Slot(Block.SPONGE);
        slots[8][1] = new Slot(Block.RED_WOOL);

        // Third row
        slots[0][2] = new Slot(Block.ORANGE_WOOL);
        slots[1][2] = new Slot(Block.YELLOW_WOOL);
        slots[2][2] = new Slot(Block.LIGHT_GREEN_WOOL);
        slots[3][2] = new Slot(Block.GREEN_WOOL);
        slots[4][2] = new Slot(Block.DARK_GREEN_WOOL);
        slots[5][2] = new Slot(Block.CYAN_WOOL);
        slots[6][2] = new Slot(Block.LIGHT_BLUE_WOOL);
        slots[7][2] = new Slot(Block.BLUE_WOOL);
        slots[8][2] = new Slot(Block.PURPLE_WOOL);

        // Fourth row
        slots[0][3] = new Slot(Block.DARK_PINK_WOOL);
        slots[1][3] = new Slot(Block.PINK_WOOL);
        slots[2][3] = new Slot(Block.LIGHT_PINK_WOOL);
        slots[3][3] = new Slot(Block.DARK_GRAY_WOOL);
        slots[4][3] = new Slot(Block.GRAY_WOOL);
        slots[5][3] = new Slot(Block.WHITE_WOOL);
        slots[6][3] = new Slot(Block.COAL);
        slots[7][3] = new Slot(Block.IRON_ORE);
        slots[8][3] = new Slot(Block.GOLD_ORE);

        // Fifth row
        slots[0][4] = new Slot(Block.IRON_BLOCK);
        slots[1][4] = new Slot(Block.GOLD_BLOCK);
        slots[2][4] = new Slot(Block.BOOKSHELF);
        slots[3][4] = new Slot(Block.TNT);
        slots[4][4] = new Slot(Block.OBSIDIAN);
        slots[5][4] = new Slot(Block.LADDER);
        slots[6][4] = new Slot(Block.WATER);
        slots[7][4] = new Slot(Block.LAVA);
        slots[8][4] = new Slot(Block.COBWEB);
    }

    /**
     * Check slot.
     * 
     * @param mouse - mouse position
     * @return boolean
     */
    public boolean checkSelectedSlot(Point mouse) {
        for (int i = 0; i < slots.length; i++) {
            for (int j = 0; j < slots[i].length; j++) {
                // Skips any slot whose position has not been recorded by draw yet.
                if (slots[i][j].getPos() == null) {
                    continue;
                }

                // Create rectangle
                Rectangle bounds = new Rectangle(slots[i][j].getPos().x, slots[i][j].getPos().y, 32, 32);

                // The 32x32 hit box matches the drawn icon. Positions are set on every draw, so they
                // follow the panel when it is resized. Slots of type 0 cannot be selected.
                if (bounds.contains(mouse) && slots[i][j].getType() != 0) {
                    // Stores grid indices, which draw compares against to place the highlight.
                    this.selectedSlot = new Point(i, j);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Draw inventory.
     *
     * @param g - graphics
     * @param panelSize - panel size
     */
    public void draw(Graphics2D g, Dimension panelSize) {

        // Draw rectangle
        int x = (int) (panelSize.getWidth() / 2 - size.getWidth() / 2);
        int y = (int) (panelSize.getHeight() / 2 - size.getHeight() / 2);
        // Translucent black fading to translucent dark blue over the first 200 pixels below the
        // grid top.
        GradientPaint pat = new GradientPaint(x, y, new Color(0, 0, 0, 0.5f), x, y + 200, new Color(0, 0, 0.2f, 0.5f));
        FontMetrics metrics = g.getFontMetrics();

        g.setPaint(pat);
        // The backdrop extends 20 pixels past the grid on the left and right, 60 above for the
        // title and 20 below.
        g.fillRect(x - 20, y - 60, (int) size.getWidth() + 40, (int) size.getHeight() + 80);

        // Draw text
        g.setColor(Color.DARK_GRAY);
        // This dark copy, 2 pixels right and down, is the shadow under the white title drawn next,
        // centred 30 pixels above the grid.
        g.drawString("Select block", (int) (x + size.getWidth() / 2) + 2 - (metrics.stringWidth("Select block") / 2), y - 30 + 2);

        g.setColor(Color.WHITE);
        g.drawString("Select block", (int) (x + size.getWidth() / 2) - (metrics.stringWidth("Select block") / 2), y - 30);

        // Draw slots
        int hgap = (int) (size.getWidth() - (slots.length * 32)) / (slots.length - 1);
        int vgap = (int) (size.getHeight() - (slots[0].length * 32)) / (slots[0].length - 1);
        for (int i = 0; i < slots.length; i++) {
            for (int j = 0; j < slots[i].length; j++) {

                // Draw selected slot
                if (selectedSlot.equals(new Point(i, j))) {
                    g.setColor(new Color(1, 1, 1, 0.5f));
                    // The highlight is 42 pixels square, 5 pixels larger than the icon on every
                    // side.
                    g.fillRect(x + i * 32 + i * hgap - 5, y + j * 32 + j * vgap - 5, 42, 42);
                }

                // Draw slot
                g.drawImage(PaintPanel.tilemap[slots[i][j].getType()], x + i * 32 + i * hgap, y + j * 32 + j * vgap, 32, 32, null);

                // Recorded after drawing, so the next checkSelectedSlot tests against where the
                // icon is now.
                slots[i][j].setPos(new Point(x + i * 32 + i * hgap, y + j * 32 + j * vgap));
            }
        }
    }

    /**
     * Returns the block type held by the chosen slot, not its grid position.
     */
    public int getSelectedSlot() {
        return slots[selectedSlot.x][selectedSlot.y].getType();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
