/*
 * Draws the game view: init builds the map, player, quick bar, particle list and images, and
 * paintComponent then redraws everything in layers on each paint. Background tiles come first,
 * then the tile highlight, the local player, other players, particles, the water, lava and cobweb
 * foreground, the quick bar, the inventory overlay and the text, with a pause shade over the top.
 * The local player is drawn at its own coordinates, while other players and particles are moved
 * into screen space by subtracting the camera and adding the player position. The static lists and
 * image arrays are shared with other classes, and each panel's init replaces them.
 */
package com.velrolix.gui;

import com.velrolix.Game;
import com.velrolix.Main;
import com.velrolix.Window;
import com.velrolix.entities.Particle;
import com.velrolix.entities.Player;
import com.velrolix.map.Block;
import com.velrolix.map.Map;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.JPanel;

public class PaintPanel extends JPanel {

    /**
     * ImageLoader.getExternalTilemap overwrites these with the sheet size divided by the tile
     * counts.
     */
    public static int tileWidth = 16;
    public static int tileHeight = 16;

    /**
     * Static and reset by each init; drawn only when Game.type is non-empty.
     */
    public static ArrayList<Player> players;
    public static ArrayList<Particle> particles;

    /**
     * Player animation frames indexed by frame number; other players are drawn with these same
     * frames.
     */
    public static BufferedImage[] playerImg;
    /**
     * Index 0 is a blank tile, so block type n uses tilemap[n].
     */
    public static BufferedImage[] tilemap;

    public Container contentPane;

    private boolean paused;
    private Font font;
    private Game game;
    private Map map;
    private Message msg;
    private Player player;
    /**
     * The same instance is passed to Player, so the view follows whatever position that object
     * holds.
     */
    private PointD camera;
    private QuickBar toolbar;
    private String address;

    public PaintPanel(Container contentPane, String worldName) {
        this.contentPane = contentPane;

        requestFocus();
        // Sizes are set before init runs, because init places the camera and the player using
        // getWidth and getHeight.
        setSize(new Dimension(contentPane.getWidth(), contentPane.getHeight()));
        setPreferredSize(new Dimension(contentPane.getWidth(), contentPane.getHeight()));
        setMinimumSize(new Dimension(contentPane.getWidth(), contentPane.getHeight()));
        setFocusable(true);
        setLayout(null);
        setBackground(new Color(169, 226, 227));
        setVisible(true);
        init(worldName);
    }

    /**
     * Initialize all objects.
     *
     * @param worldName - name of world
     */
    private void init(String worldName) {

        // Messages
        msg = new Message();

        // Particles
        particles = new ArrayList<Particle>();

        // Set player
        playerImg = ImageLoader.getTilemap("res/player/player.png", 32, 64, false);

        // Set tilemap
        tilemap = ImageLoader.getExternalTilemap(Window.path, 16, 16, true);

        // Load map
        map = new Map(worldName);
        try {
            map.load();
        } catch (IOException e) {

            // Map could not be loaded... generate random world
            map.generateRandomMap(500, 200);
        }

        // Set camera position
        camera = new PointD(getWidth() / 2 - playerImg[0].getWidth() / 2 + 1200
                - (getWidth() / 2 - 410), getHeight() / 2 - playerImg[0].getHeight() / 2 + 700
                - (getHeight() / 2 - 310));

        // Set mouse cursor
        BufferedImage mouse = ImageLoader.getImage("res/gui/mouse.png");
        // Hotspot (14, 14) is the pixel of the cursor image that mouse events report.
        setCursor(Toolkit.getDefaultToolkit().createCustomCursor(mouse, new Point(14, 14), "crosshair"));

        // Created before the Player, which receives it together with the camera. In the camera
        // formula above, getWidth()/2 cancels out, giving 1200 + 410 - 16 = 1594 and 700 + 310 -
        // 32 = 978 for a 32x64 frame. The player then lands at getWidth()/2 - 16 and getHeight()/2
        // - 32, centred on the panel.
        toolbar = new QuickBar();

        // Create player
        player = new Player((int) camera.getX() - 1200 + (getWidth() / 2 - 410), (int) camera.getY() - 700
                + (getHeight() / 2 - 310), playerImg, camera, toolbar, map);

        // Set font
        font = new Font("Minecraft Regular", Font.PLAIN, 16);

        // Reset here and read on every paint; the constructor runs init, so it exists before the
        // first paint.
        players = new ArrayList<Player>();

        address = "";
        // address stays empty until this background request returns its first line. A failed
        // request, or an empty answer, leaves it empty.
        new Thread() {

            @Override
            public void run() {
                try {

                    URL whatismyip = new URL("http://www.whatismyip.org/");
                    try (BufferedReader in = new BufferedReader(new InputStreamReader(whatismyip.openStream()))) {
                        String line = in.readLine();
                        if (line != null) {
                            address = line;
                        }
                    }
                } catch (Exception e) {
                }
            }
        }.start();
    }

    /**
     * Paint.
     *
     * @param g - graphics
     */
    @Override
    protected void paintComponent(Graphics g) {
        // Clears to the sky-blue background set in the constructor before any layer is drawn.
        super.paintComponent(g);
        Graphics2D g2d = (Graphics2D) g;

        // Set font
        g2d.setFont(font);

        // Draw BACKGROUND of the level
        int x = (int) (camera.getX() - player.getX()) / Main.TILE_WIDTH;
        int y = (int) (camera.getY() - player.getY()) / Main.TILE_HEIGHT;
        int xRemainder = (int) (camera.getX() - player.getX()) % Main.TILE_WIDTH;
        int yRemainder = (int) (camera.getY() - player.getY()) % Main.TILE_HEIGHT;

        // The two extra columns and rows cover the partly visible tiles at both edges.
        for (int i = x; i < x + (getWidth() / Main.TILE_WIDTH + 2); i++) {
            for (int j = y; j < y + (getHeight() / Main.TILE_HEIGHT + 2); j++) {
                // Type 0 is empty. Water, lava and cobweb are left for the foreground pass so they
                // cover the player and particles.
                if (map.getTile(i, j) > 0 && map.getTile(i, j) != Block.WATER
                        && map.getTile(i, j) != Block.LAVA
                        && map.getTile(i, j) != Block.COBWEB) {
                    g2d.drawImage(tilemap[map.getTile(i, j)], (i - x) * Main.TILE_WIDTH - xRemainder,
                            (j - y) * Main.TILE_HEIGHT - yRemainder, Main.TILE_WIDTH, Main.TILE_HEIGHT, this);
                }
            }
        }

        // Draw selected block
        if (!player.getInventory().isVisible()) {
            // Converts the highlighted world tile to screen pixels using the same origin and
            // remainder as the tiles.
            int posX = (player.getSelectedBlock().x - x) * Main.TILE_WIDTH - xRemainder;
            int posY = (player.getSelectedBlock().y - y) * Main.TILE_HEIGHT - yRemainder;

            g2d.setColor(new Color(1, 1, 1, 0.25f));
            g2d.fillRect(posX, posY, Main.TILE_WIDTH, Main.TILE_HEIGHT);
        }

        // Draw PLAYER
        if (player.getLastDirection() == -1) {
            int imgWidth = player.getImg()[0].getWidth();
            int imgHeight = player.getImg()[0].getHeight();

            g2d.drawImage(player.getImg()[player.getFrame()], player.getX(), player.getY(),
                    player.getX() + imgWidth, player.getY() + imgHeight, imgWidth, 0, 0, imgHeight, this);
        } else {
            g2d.drawImage(player.getImg()[player.getFrame()], player.getX(), player.getY(), this);
        }

        // Draw other players
        if (!Game.type.equals("")) for (int i = 0; i < players.size(); i++) {
            int px = players.get(i).getX() - (int) camera.getX() + player.getX();
            int py = players.get(i).getY() - (int) camera.getY() + player.getY();

            // Draw name
            FontMetrics metrics = g2d.getFontMetrics();
            int width = metrics.stringWidth(players.get(i).getName());
            int height = metrics.getHeight();

            g2d.setColor(Color.DARK_GRAY);
            // The name is centred over the sprite's middle, half a line height above its top, with
            // a shadow drawn 2 pixels right and down first.
            g2d.drawString(players.get(i).getName(), px - width / 2 + 2 + player.getImg()[0].getWidth() / 2, py - height / 2 + 2);

            g2d.setColor(Color.WHITE);
            g2d.drawString(players.get(i).getName(), px - width / 2 + player.getImg()[0].getWidth() / 2, py - height / 2);

            if (players.get(i).getLastDirection() == -1) {
                int imgWidth = player.getImg()[0].getWidth();
                int imgHeight = player.getImg()[0].getHeight();

                g2d.drawImage(player.getImg()[players.get(i).getFrame()], px, py, px + imgWidth,
                        py + imgHeight, imgWidth, 0, 0, imgHeight, this);
            } else {
                g2d.drawImage(player.getImg()[players.get(i).getFrame()], px, py, this);
            }
        }

        // Draw particles
        for (int i = 0; i < particles.size(); i++) {
            try {
                // Particle positions are world coordinates, converted the same way as other
                // players.
                int particleX = (int) particles.get(i).getX() - (int) camera.getX() + player.getX();
                int particleY = (int) particles.get(i).getY() - (int) camera.getY() + player.getY();

                // Copies a 4x4 patch at (sx, sy) of the block's texture, scaled to the particle
                // size; a NullPointerException while drawing skips only that particle.
                g2d.drawImage(tilemap[particles.get(i).getType()], particleX, particleY,
                        particleX + Main.PARTICLE_WIDTH, particleY + Main.PARTICLE_HEIGHT, particles.get(i).getSx(), particles.get(i).getSy(),
                        particles.get(i).getSx() + 4, particles.get(i).getSy() + 4, this);
            } catch (NullPointerException e) {
            }
        }

        // Draw FOREGROUND of the level
        for (int i = x; i < x + (getWidth() / Main.TILE_WIDTH + 2); i++) {
            for (int j = y; j < y + (getHeight() / Main.TILE_HEIGHT + 2); j++) {
                // Drawn after the players and particles so these three types appear in front of
                // them.
                if (map.getTile(i, j) > 0
                        && (map.getTile(i, j) == Block.WATER
                        || map.getTile(i, j) == Block.LAVA ||
                        map.getTile(i, j) == Block.COBWEB)) {
                    g2d.drawImage(tilemap[map.getTile(i, j)], (i - x) * Main.TILE_WIDTH - xRemainder,
                            (j - y) * Main.TILE_HEIGHT - yRemainder, Main.TILE_WIDTH, Main.TILE_HEIGHT, this);
                }
            }
        }

        // Draw quickbar
        int startX = getWidth() / 2 - toolbar.getGui().getWidth() * 2 * Main.TOOLBAR_SLOTS / 2;
        int startY = getHeight() - toolbar.getGui().getHeight() * 2;
        for (int i = 0; i < Main.TOOLBAR_SLOTS; i++) {
            g2d.drawImage(toolbar.getGui(), startX + i * toolbar.getGui().getWidth() * 2, startY,
                    toolbar.getGui().getWidth() * 2, toolbar.getGui().getHeight() * 2, this);
        }
        int width = toolbar.getGuiSelected().getWidth();
        int height = toolbar.getGuiSelected().getHeight();
        // The selected frame is shifted left and up by the size difference and doubled, which
        // centres it on its cell; a 24-pixel frame over a 20-pixel cell overhangs 4 pixels on each
        // side.
        g2d.drawImage(toolbar.getGuiSelected(), startX + toolbar.getCurSlot()
                * toolbar.getGui().getWidth() * 2 - (width - toolbar.getGui().getWidth()),
                startY - (height - toolbar.getGui().getHeight()), width * 2, height * 2, this);

        // Draw slots
        int dx = toolbar.getGui().getWidth() - 16;
        int dy = toolbar.getGui().getHeight() - 16;
        for (int i = 0; i < Main.TOOLBAR_SLOTS; i++) {
            if (toolbar.getSlot(i).getType() > 0) {
                toolbar.getSlot(i).draw(g2d, new Point(startX + i * toolbar.getGui().getWidth() * 2 + dx, startY + dy));
            }
        }

        // Draw inventory
        if (player.getInventory().isVisible()) {
            // Drawn after the quick bar so it covers it; draw also records the slot positions that
            // clicks are tested against.
            player.getInventory().draw(g2d, getSize());
        }

        // Draw message
        if (System.currentTimeMillis() - msg.getTime() < 10000) {
            FontMetrics metrics = g2d.getFontMetrics();

            g2d.setColor(Color.DARK_GRAY);
            g2d.drawString(msg.getMessage(), getWidth() - metrics.stringWidth(msg.getMessage()) + 2, g2d.getFont().getSize() + 2);

            g2d.setColor(Color.WHITE);
            g2d.drawString(msg.getMessage(), getWidth() - metrics.stringWidth(msg.getMessage()), g2d.getFont().getSize());
        }

        // Draw version text
        g2d.setColor(Color.DARK_GRAY);
        g2d.drawString("VelroLix Classic v1.1", 4, 20);
        g2d.setColor(Color.WHITE);
        g2d.drawString("VelroLix Classic v1.1", 2, 18);

        // Draw address in multiplayer
        if (!Game.type.equals("")) {
            g2d.setColor(Color.DARK_GRAY);
            g2d.drawString(address, 4, 36);
            g2d.setColor(Color.WHITE);
            g2d.drawString(address, 2, 34);
        }

        // Draw darker window while paused
        if (paused) {
            // Drawn last so the shade covers every layer, including the text.
            g2d.setColor(new Color(0, 0, 0, 0.5f));
            g2d.fillRect(0, 0, getWidth(), getHeight());
        }
    }

    public Map getMap() {
        return map;
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * Returns the camera object shared with the Player, not a copy.
     */
    public Point getCamera() {
        return camera;
    }

    public QuickBar getToolbar() {
        return toolbar;
    }

    public Container getContentPane() {
        return contentPane;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setGame(Game game) {
        this.game = game;
    }

    public Game getGame() {
        return game;
    }

    public Message getMsg() {
        return msg;
    }
}
