/*
 * Runs the game loop on its own thread. Each pass turns the local player's direction flags into
 * speeds and collects solid tiles in a 10 by 10 tile window around the camera. It then moves the
 * local player, each remote player and each particle against solids near them, and drops expired
 * particles. Finally it plays footstep sounds, updates the map unless acting as client, repaints
 * and sleeps one frame. The three constructors set up client, server or single-player mode and
 * record it in the static type field that the loop reads.
 */
package com.velrolix;

import com.velrolix.entities.Player;
import com.velrolix.gui.PaintPanel;
import com.velrolix.input.FocusInputHandler;
import com.velrolix.input.KeyInputHandler;
import com.velrolix.input.MouseInputHandler;
import com.velrolix.input.MouseMotionInputHandler;
import com.velrolix.input.MouseWheelInputHandler;
import com.velrolix.map.Block;
import com.velrolix.map.Map;
import com.velrolix.menu.MessageMenu;
import com.velrolix.network.Client;
import com.velrolix.network.Server;

import java.awt.Container;
import java.awt.Point;
import java.util.ArrayList;

public class Game extends Thread
{
    private PaintPanel paintPanel;
    private Player player;
    private Map map;

    /**
     * Set to true only by the client constructor.
     */
    public static boolean connected;
    /**
     * "" means single player; the loop runs map physics only when this is "" or "Server".
     */
    public static String type;
    public static Server server;
    public static Client client;

    /* Prepare new Client */
    public Game(PaintPanel paintPanel, String type, String address)
    {
        this.paintPanel = paintPanel;

        map = paintPanel.getMap();
        player = paintPanel.getPlayer();

        Game.type = type;
        
        connected = true;

        // Unlike the other two constructors, this one does not call initGame, so it attaches no
        // input listeners and starts no music.
        client = new Client(address, paintPanel.getMap(), this);
    }

    /* Prepare new Server */
    public Game(PaintPanel paintPanel, String type)
    {
        this.paintPanel = paintPanel;

        map = paintPanel.getMap();
        player = paintPanel.getPlayer();

        Game.type = type;

        server = new Server(paintPanel.getMap(), this);

        initGame();
    }

    /* Prepare new single player game */
    public Game(PaintPanel paintPanel)
    {
        this.paintPanel = paintPanel;

        map = paintPanel.getMap();
        player = paintPanel.getPlayer();

        Game.type = "";

        initGame();
    }

    /**
     * Starts the looping background music and attaches fresh input handlers to the panel; calling
     * it again would add a second set of listeners, so each input would be handled twice.
     */
    public void initGame()
    {
        Window.soundlib.loopSound("background");

        paintPanel.setGame(this);
        paintPanel.addFocusListener(new FocusInputHandler(player));
        paintPanel.addKeyListener(new KeyInputHandler(player));
        paintPanel.addMouseListener(new MouseInputHandler(player, map));
        paintPanel.addMouseMotionListener(new MouseMotionInputHandler(player));
        paintPanel.addMouseWheelListener(new MouseWheelInputHandler(paintPanel.getToolbar()));
    }

    /**
     * Swaps the whole content pane for a message menu and stops the music. Interrupting this
     * thread makes the pending or next sleep in run throw InterruptedException, which breaks the
     * loop. Uses the static client, so it expects the client constructor to have run.
     */
    public void exitMultiplayer(String msg)
    {
        Container contentPane = paintPanel.getContentPane();
        contentPane.removeAll();
        contentPane.add(new MessageMenu(contentPane, msg));
        // After removeAll and add, validate lays out the new menu before the repaint draws it.
        contentPane.validate();
        contentPane.repaint();
        
        Window.soundlib.stopLoopingSound();

        client.interrupt();
        this.interrupt();
    }

    @Override
    public void run()
    {
        // Timestamp of the previous pass; the gap to it gives each pass's delta in milliseconds,
        // which scales movement.
        long lastLoop = System.currentTimeMillis();
        ArrayList<Point> collisionBlocks = new ArrayList<Point>();

        while (true)
        {
            // Calculates delta time
            long delta = System.currentTimeMillis() - lastLoop;
            lastLoop = System.currentTimeMillis();

            // Reset every pass, so the player moves only while exactly one of left or right is
            // held; holding both leaves speed at 0.
            player.setHorizontalSpeed(0);

            if (player.isLeft() && !player.isRight())
            {
                player.setHorizontalSpeed(-Main.MOVE_SPEED);
            }
            else if (player.isRight() && !player.isLeft())
            {
                player.setHorizontalSpeed(Main.MOVE_SPEED);
            }

            // Collision detection
            collisionBlocks = new ArrayList<Point>();

            // Camera pixels divided by the 32 pixel tile size give a tile index, e.g. camera x 200
            // gives tile 6, and the scan then covers tiles 1 to 10, ten per axis.
            int x = (int)paintPanel.getCamera().getX() / Main.TILE_WIDTH;
            int y = (int)paintPanel.getCamera().getY() / Main.TILE_HEIGHT;

            for (int i = x - 5; i < x + 5; i++)
            {
                for (int j = y - 5; j < y + 5; j++)
                {
                    // A tile blocks movement when its id is above 0 and it is not one of the
                    // listed plant or decoration blocks.
                    if (map.getTile(i, j) > 0 && map.getTile(i, j) != Block.YELLOW_FLOWER && map.getTile(i, j) != Block.RED_FLOWER && map.getTile(i, j) != Block.TREE && map.getTile(i, j) != Block.MUSHROOM && map.getTile(i, j) != Block.FLY_AGARIC)
                    {
                        collisionBlocks.add(new Point(i, j));
                    }
                }
            }

            // A jump starts only from the ground (jump flag false) and sets an upward speed of
            // -200; the flag stays set until the player's move code clears it.
            if (player.isUp() && !player.isJump())
            {
                player.setJump(true);
                player.setVerticalSpeed(-Main.GRAVITY);
            }

            // Moves player and other clients
            player.move(delta, collisionBlocks);

            // Remote players get their own 10 by 10 window around their integer pixel position and
            // move through moveClient, not move.
            for (int i = 0; i < PaintPanel.players.size(); i++)
            {
                collisionBlocks = new ArrayList<Point>();

                x = PaintPanel.players.get(i).getX() / Main.TILE_WIDTH;
                y = PaintPanel.players.get(i).getY() / Main.TILE_HEIGHT;

                for (int j = x - 5; j < x + 5; j++)
                {
                    for (int k = y - 5; k < y + 5; k++)
                    {
                        if (map.getTile(j, k) > 0 && map.getTile(j, k) != Block.YELLOW_FLOWER && map.getTile(j, k) != Block.RED_FLOWER && map.getTile(j, k) != Block.TREE && map.getTile(j, k) != Block.MUSHROOM && map.getTile(j, k) != Block.FLY_AGARIC)
                        {
                            collisionBlocks.add(new Point(j, k));
                        }
                    }
                }

                PaintPanel.players.get(i).moveClient(delta, collisionBlocks);
            }

            if (player.isJump())
            {
                // While airborne, speed grows by 500 per second, e.g. a 16 ms pass adds 8, so an
                // initial -200 reaches 0 after about 0.4 s.
                player.setVerticalSpeed(player.getVerticalSpeed() + delta * (double)Main.FALL_SPEED / 1000);
            }

            // Moves particles and removes them if needed
            for (int i = 0; i < PaintPanel.particles.size(); i++)
            {
                collisionBlocks = new ArrayList<Point>();

                x = (int)PaintPanel.particles.get(i).getX() / Main.TILE_WIDTH;
                y = (int)PaintPanel.particles.get(i).getY() / Main.TILE_HEIGHT;

                // Particles scan a smaller 4 by 4 window, and also pass through ladders, cobwebs,
                // water and lava.
                for (int j = x - 2; j < x + 2; j++)
                {
                    for (int k = y - 2; k < y + 2; k++)
                    {
                        if (map.getTile(j, k) > 0 && map.getTile(j, k) != Block.LADDER && map.getTile(j, k) != Block.YELLOW_FLOWER && map.getTile(j, k) != Block.RED_FLOWER && map.getTile(j, k) != Block.TREE && map.getTile(j, k) != Block.MUSHROOM && map.getTile(j, k) != Block.FLY_AGARIC && map.getTile(j, k) != Block.COBWEB && map.getTile(j, k) != Block.WATER && map.getTile(j, k) != Block.LAVA)
                        {
                            collisionBlocks.add(new Point(j, k));
                        }
                    }
                }

                PaintPanel.particles.get(i).move(delta, collisionBlocks);
            }

            // Removal runs as a separate pass; i-- after remove makes the next iteration revisit
            // the index the following particle shifted into, so none is skipped.
            for (int i = 0; i < PaintPanel.particles.size(); i++)
            {
                try
                {
                    if (System.currentTimeMillis() - PaintPanel.particles.get(i).getStartTime() > PaintPanel.particles.get(i).getDuration())
                    {
                        PaintPanel.particles.remove(i--);
                    }
                }
                catch (NullPointerException e)
                {
                    // Any NullPointerException while checking an entry, such as a null entry,
                    // removes that entry as well.
                    PaintPanel.particles.remove(i--);
                }
            }

            // Footsteps play at most every 400 ms, and only while walking on the ground. The name
            // is the standing block's sound attribute plus a random suffix 1 to 4, matching the
            // four variants loaded per material in Window.
            if (player.getHorizontalSpeed() != 0 && !player.isJump() && System.currentTimeMillis() - player.getLastSound() > 400)
            {
                player.setLastSound(System.currentTimeMillis());
                Window.soundlib.playSound(Block.soundAttributes.get(player.getSoundBlock()) + ((int)(Math.random() * 4) + 1));
            }

            // Updates physics and entities
            if (Game.type.equals("") || Game.type.equals("Server"))
            {
                map.update();
            }

            // repaint only queues a paint on the Swing thread; drawing happens there, not in this
            // loop.
            paintPanel.repaint();

            try
            {
                // 1000 / 60 is 16 in integer math, so a pass takes at least 16 ms plus its own
                // work.
                sleep(1000 / Main.FPS);
            }
            catch (InterruptedException e)
            {
                break;
            }
        }
    }

    public Player getPlayer()
    {
        return player;
    }

    public PaintPanel getPaintPanel()
    {
        return paintPanel;
    }
}
