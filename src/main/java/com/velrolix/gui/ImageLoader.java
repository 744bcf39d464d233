package com.velrolix.gui;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Loads images and cuts tile sheets into equal tiles. Every result is copied into an image
 * matching the default screen, so a display device is required.
 */
public class ImageLoader {

    /**
     * Load tilemap.
     *
     * @param path - location of the tilemap
     * @param tilesizeX - tile width
     * @param tilesizeY - tile height
     * @param emptyTile - if true then first tile is empty
     * @return BufferedImage[] - tiles
     */
    public static BufferedImage[] getTilemap(String path, int tilesizeX, int tilesizeY, boolean emptyTile) {
        // Tiles are numbered row by row from the top-left: id = row * columns + column, plus 1
        // when emptyTile is set.
        BufferedImage texture = null;
        int count;

        // Load image
        try {
            texture = ImageIO.read(ImageLoader.class.getResource("/" + path));
            if (texture == null) {
                throw new IOException("No reader for " + path);
            }

            // count is both the number of reserved leading slots and the write index of the first
            // real tile. With emptyTile, index 0 is a blank tile and sheet tiles start at id 1.
            if (emptyTile) {
                count = 1;
            } else {
                count = 0;
            }
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();

            // A missing or unreadable image prints the trace and returns null instead of an array.
            return null;
        }

        // Create tilemap
        BufferedImage[] tilemap = new BufferedImage[(texture.getWidth() / tilesizeX) * (texture.getHeight() / tilesizeY) + count];
        // Integer division drops partial strips at the right and bottom edges. A 256x256 sheet
        // with 16x16 tiles gives 256 tiles, or 257 entries with emptyTile. The blank tile starts
        // with all pixels zero.
        if (emptyTile) {
            tilemap[0] = new BufferedImage(tilesizeX, tilesizeY, BufferedImage.TYPE_INT_ARGB);
        }

        for (int row = 0; row < (texture.getHeight() / tilesizeY); row++) {
            for (int column = 0; column < (texture.getWidth() / tilesizeX); column++) {
                tilemap[count] = new BufferedImage(tilesizeX, tilesizeY, BufferedImage.TYPE_INT_ARGB);

                for (int y = 0; y < tilesizeY; y++) {
                    for (int x = 0; x < tilesizeX; x++) {
                        // Copies pixel by pixel through getRGB/setRGB into ARGB tiles, so a palette
                        // or gray sheet keeps its colours and transparency.
                        tilemap[count].setRGB(x, y, texture.getRGB(column * tilesizeX + x,
                                row * tilesizeY + y));
                    }
                }

                count++;
            }
        }

        BufferedImage[] finishedTilemap = new BufferedImage[tilemap.length];

        // Convert to screen-compatible images
        GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
        // TRANSLUCENT keeps per-pixel alpha. The copies use the screen's own pixel format.
        GraphicsDevice device = env.getDefaultScreenDevice();
        GraphicsConfiguration config = device.getDefaultConfiguration();

        for (int i = 0; i < tilemap.length; i++) {
            finishedTilemap[i] = config.createCompatibleImage(tilemap[i].getWidth(), tilemap[i].getHeight(), Transparency.TRANSLUCENT);
            Graphics g = finishedTilemap[i].getGraphics();
            g.drawImage(tilemap[i], 0, 0, null);
            g.dispose();
        }

        return finishedTilemap;
    }

    /**
     * Load tilemap from outside world.
     *
     * @param path - location of the tilemap
     * @param tilesX - number of tiles per row
     * @param tilesY - number of tiles per column
     * @param emptyTile - if true then first tile is empty
     * @return BufferedImage[] - tiles
     */
    public static BufferedImage[] getExternalTilemap(String path, int tilesX, int tilesY, boolean emptyTile) {
        // Takes tile counts instead of a tile size and derives the size from the image. A file
        // path is tried first, then the same path as a system class-loader resource.
        BufferedImage texture = null;
        Image img;
        MediaTracker mt;

        // Load image
        try {
            texture = ImageIO.read(new File(path));
        } catch (IOException e) {
            // MediaTracker blocks until the image has loaded, so getWidth/getHeight report real
            // sizes below. An interrupt is ignored and loading continues with whatever size is
            // known.
            img = Toolkit.getDefaultToolkit().createImage(ClassLoader.getSystemResource(path));
            mt = new MediaTracker(new Container());

            mt.addImage(img, 0);
            try {
                mt.waitForAll();
            } catch (InterruptedException e1) {
            }

            // TYPE_INT_ARGB gives the sheet an alpha channel, as the tiles below have.
            texture = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_ARGB);
            Graphics g = texture.getGraphics();
            g.drawImage(img, 0, 0, null);
        }

        // Create tilemap
        int count = (emptyTile ? 1 : 0);
        int tilesizeX = texture.getWidth() / tilesX;
        int tilesizeY = texture.getHeight() / tilesY;

        // The derived tile size is published globally. Every call overwrites it.
        PaintPanel.tileWidth = tilesizeX;
        PaintPanel.tileHeight = tilesizeY;

        // Columns and rows are recomputed from the rounded tile size, so they can differ from
        // tilesX/tilesY. For example, width 100 with tilesX 30 gives 3 px tiles and 33 columns.
        BufferedImage[] tilemap = new BufferedImage[(texture.getWidth() / tilesizeX) * (texture.getHeight() / tilesizeY) + count];
        if (emptyTile) {
            tilemap[0] = new BufferedImage(tilesizeX, tilesizeY, BufferedImage.TYPE_INT_ARGB);
        }

        for (int row = 0; row < (texture.getHeight() / tilesizeY); row++) {
            for (int column = 0; column < (texture.getWidth() / tilesizeX); column++) {
                tilemap[count] = new BufferedImage(tilesizeX, tilesizeY, BufferedImage.TYPE_INT_ARGB);

                for (int y = 0; y < tilesizeY; y++) {
                    for (int x = 0; x < tilesizeX; x++) {
                        tilemap[count].setRGB(x, y, texture.getRGB(column * tilesizeX + x,
                                row * tilesizeY + y));
                    }
                }
                count++;
            }
        }

        BufferedImage[] finishedTilemap = new BufferedImage[tilemap.length];

        // Convert to screen-compatible images
        GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice device = env.getDefaultScreenDevice();
        GraphicsConfiguration config = device.getDefaultConfiguration();

        for (int i = 0; i < tilemap.length; i++) {
            finishedTilemap[i] = config.createCompatibleImage(tilemap[i].getWidth(), tilemap[i].getHeight(), Transparency.TRANSLUCENT);
            Graphics g = finishedTilemap[i].getGraphics();
            g.drawImage(tilemap[i], 0, 0, null);
            g.dispose();
        }

        return finishedTilemap;
    }

    /**
     * Load image.
     *
     * @param path - location of the image
     * @return BufferedImage - image
     */
    public static BufferedImage getImage(String path) {
        // Resolved through the system class loader and waited on with MediaTracker before the size
        // is read.
        Image img = Toolkit.getDefaultToolkit().createImage(ClassLoader.getSystemResource(path));
        MediaTracker mt = new MediaTracker(new Container());

        mt.addImage(img, 0);
        try {
            mt.waitForAll();
        } catch (InterruptedException e) {
        }

        BufferedImage image = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_ARGB);
        Graphics g = image.getGraphics();
        g.drawImage(img, 0, 0, null);

        // Convert to a screen-compatible image
        GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice device = env.getDefaultScreenDevice();
        GraphicsConfiguration config = device.getDefaultConfiguration();

        BufferedImage finishedImage = config.createCompatibleImage(image.getWidth(), image.getHeight(), Transparency.TRANSLUCENT);
        g = finishedImage.getGraphics();
        // The loaded img is drawn here, so the ARGB copy only supplies the dimensions.
        g.drawImage(img, 0, 0, null);

        return finishedImage;
    }
}
