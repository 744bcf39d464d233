package com.velrolix.gui;

import java.awt.Graphics2D;
import java.awt.Point;

/**
 * Hotbar or inventory cell holding one block type. Its position is null until the inventory is
 * first drawn.
 */
public class Slot {

    private int type;
    private Point pos;

    public Slot(int type) {
        this.type = type;
    }

    /**
     * Draw the block's tile.
     *
     * @param g - graphics
     * @param p - top left corner
     */
    public void draw(Graphics2D g, Point p) {
        g.drawImage(PaintPanel.tilemap[type], p.x, p.y, 32, 32, null);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Point getPos() {
        return pos;
    }

    public void setPos(Point pos) {
        this.pos = pos;
    }
}
