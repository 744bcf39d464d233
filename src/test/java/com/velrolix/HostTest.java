/*
 * Runs the program as host and plays a joining client by hand over port 22541. The greeting is a
 * start:width:height header, one type:x:y line per tile, then I:, A: and X lines, after which the
 * client sends its name. Later sections check P:, T: and Y traffic both ways, distinct ids for two
 * clients joining together, removal of a client that only closes its socket, and a single logged
 * failure from a second host on the taken port.
 */
package com.velrolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.velrolix.gui.PaintPanel;

import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.Socket;

import org.junit.Test;

public class HostTest {

    /**
     * Retries every 50 ms because the listener starts on another thread or process; once ten
     * seconds have passed the latest failure is rethrown.
     */
    private static Socket connect(int port) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            try {
                return new Socket("127.0.0.1", port);
            } catch (Exception e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(50);
            }
        }
    }

    @Test
    public void hostingSendsTheWorldTakesPlayersPassesEditsOnAndShowsItsAddress() throws Exception {
        // The port-80 program is started first, and connect(80) waits until it listens, so the
        // host's address lookup has something to reach.
        Process addressService = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                new File("../stubs/WhatIsMyIp.java").getAbsolutePath()).inheritIO().start();
        connect(80).close();

        try {
            Container pane = Ui.start();
            Ui.writeWorld("World 1", Ui.flatWorld());
            Ui.click(pane, "Multiplayer");
            Ui.click(pane, "Create Server");
            Ui.click(pane, "World 1");
            PaintPanel panel = (PaintPanel) Ui.screen(pane);

            Socket socket = connect(22541);
            socket.setSoTimeout(5000);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            OutputStream out = socket.getOutputStream();
            // Width 100 and height 60 mean 6000 tile lines, x outer and y inner, each matching the
            // flat world saved in slot 1.
            assertEquals("start:100:60", in.readLine());
            int[][] world = Ui.flatWorld();
            for (int x = 0; x < 100; x++) {
                for (int y = 0; y < 60; y++) {
                    assertEquals(world[x][y] + ":" + x + ":" + y, in.readLine());
                }
            }
            // The client gets id 1, the host is announced as Server with id 0, and X closes the
            // greeting; the name line is read only after this.
            assertEquals("I:1", in.readLine());
            assertEquals("A:0:0:0:-1:Server:0", in.readLine());
            assertEquals("X", in.readLine());
            out.write("Tester\n".getBytes());

            Ui.waitFor("the new player", () -> PaintPanel.players.size() == 1);
            assertEquals("Tester", PaintPanel.players.get(0).getName());
            assertEquals("Tester entered the game", panel.getMsg().getMessage());
            // The host's own P: lines end with its id 0.
            assertTrue(Ui.readUntil(in, "P:").endsWith(":0"));

            // A horizontal speed of -100 from x 1700 makes the host move this player left, so the
            // wait accepts an x between 1500 and 1700 with an animation frame above 0.
            out.write("P:1700:900:0:-1:-100.0:0.0:1\n".getBytes());
            Ui.waitFor("the player walking", () -> PaintPanel.players.get(0).getX() < 1700
                    && PaintPanel.players.get(0).getX() > 1500 && PaintPanel.players.get(0).getFrame() > 0);
            assertEquals(-1, PaintPanel.players.get(0).getLastDirection());

            // Sand placed by the player falls on the server, and every step reaches the player.
            out.write("T:19:60:10\n".getBytes());
            // Sand placed at 60,10 comes back as a move to row 11 followed by clearing row 10, and
            // keeps falling until it rests on row 32 above the ground.
            assertEquals("T:19:60:11", Ui.readUntil(in, "T:"));
            assertEquals("T:0:60:10", Ui.readUntil(in, "T:"));
            Ui.waitFor("the sand landing", () -> panel.getMap().getTile(60, 32) == 19);

            Ui.clickTile(panel, 52, 34, MouseEvent.BUTTON1);
            assertEquals("T:0:52:34", Ui.readUntil(in, "T:0:52"));

            // The shown address is a private field, read by reflection and polled because it is
            // filled in after the game starts.
            Field address = PaintPanel.class.getDeclaredField("address");
            address.setAccessible(true);
            Ui.waitFor("the address", () -> {
                try {
                    return "127.0.0.1".equals(address.get(panel));
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            });

            out.write("Y\n".getBytes());
            Ui.waitFor("the player leaving", () -> PaintPanel.players.isEmpty());
            assertEquals("Tester left the game", panel.getMsg().getMessage());
            socket.close();

            // Two players joining at once get ids of their own.
            socket = connect(22541);
            Socket third = connect(22541);
            BufferedReader secondIn = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            BufferedReader thirdIn = new BufferedReader(new InputStreamReader(third.getInputStream()));
            // Both sockets are open before either sends a name, so the two greetings overlap.
            assertNotEquals(Ui.readUntil(secondIn, "I:"), Ui.readUntil(thirdIn, "I:"));
            Ui.readUntil(thirdIn, "X");
            third.getOutputStream().write("Third\n".getBytes());
            Ui.waitFor("the third player", () -> PaintPanel.players.size() == 1);
            // Closing without Y must still remove the player on the host.
            third.close();
            Ui.waitFor("the third player leaving", () -> PaintPanel.players.isEmpty());

            // A player whose program ends without saying goodbye leaves as well.
            Ui.readUntil(secondIn, "X");
            socket.getOutputStream().write("Second\n".getBytes());
            Ui.waitFor("the second player", () -> PaintPanel.players.size() == 1);
            socket.close();
            Ui.waitFor("the second player leaving", () -> PaintPanel.players.isEmpty());
            assertEquals("Second left the game", panel.getMsg().getMessage());

            // A second copy hosting on the taken port says so once, not over and over.
            ByteArrayOutputStream errors = new ByteArrayOutputStream();
            // System.err stays replaced, with autoflush, so the second program's stack traces can
            // be counted as they are printed.
            System.setErr(new PrintStream(errors, true));
            Container second = Ui.start();
            Ui.click(second, "Multiplayer");
            Ui.click(second, "Create Server");
            Ui.click(second, "World 1");
            Ui.waitFor("the taken port", () -> errors.toString().contains("BindException"));
            Thread.sleep(200);
            // The 200 ms pause gives a repeated report time to appear; split with limit -1 keeps
            // the trailing piece, so one occurrence gives two pieces and a count of 1.
            assertEquals(1, errors.toString().split("network.Server\\$1.run", -1).length - 1);
        } finally {
            // The port-80 program is stopped even when an assertion fails.
            addressService.destroy();
        }
    }
}
