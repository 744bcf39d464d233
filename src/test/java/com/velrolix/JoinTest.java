/*
 * Runs the program as a client against a server socket the test controls on port 22541, after
 * first checking the message shown when no server answers and when the world is cut short. Given a
 * full greeting, the client replies with its name cut to 14 characters, shows the game, applies
 * the server's T:, P:, A: and R: lines and sends its own P:, T: and Y. A second session with an
 * empty name ends by closing the server, which must show Connection Lost. A thread on port 80
 * answers each address request with an empty page.
 */
package com.velrolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velrolix.gui.PaintPanel;
import com.velrolix.menu.ConnectMenu;
import com.velrolix.menu.CustomTextfield;
import com.velrolix.menu.LoadMenu;
import com.velrolix.menu.MessageMenu;
import com.velrolix.menu.StartMenu;

import java.awt.Container;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class JoinTest {

    private Container pane;

    /**
     * Fills the first text field with the player name and the second with the server address, then
     * presses Connect.
     */
    private void connect(String name) throws Exception {
        List<CustomTextfield> fields = Ui.find(pane, CustomTextfield.class);
        Ui.run(() -> {
            fields.get(0).setText(name);
            fields.get(1).setText("127.0.0.1");
        });
        Ui.click(pane, "Connect");
    }

    private void waitForMessage(String text) throws Exception {
        Ui.waitFor(text, () -> Ui.screen(pane) instanceof MessageMenu
                && Ui.find((Container) Ui.screen(pane), JLabel.class).get(0).getText().equals(text));
    }

    @Test
    public void joiningLoadsTheWorldSharesPlayersAndEditsAndEndsOnLeavingOrLoss() throws Exception {
        // The address service answers every request with an empty page.
        ServerSocket addressService = new ServerSocket(80);
        AtomicInteger answered = new AtomicInteger();
        Thread service = new Thread(() -> {
            while (true) {
                // Each request's header lines are read up to the blank line before replying;
                // closing addressService at the end makes accept throw, which ends the thread.
                try (Socket request = addressService.accept()) {
                    BufferedReader headers = new BufferedReader(new InputStreamReader(request.getInputStream()));
                    while (!headers.readLine().isEmpty()) {
                    }
                    request.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Length: 0\r\n\r\n".getBytes());
                    answered.incrementAndGet();
                } catch (Exception e) {
                    return;
                }
            }
        });
        service.setDaemon(true);
        service.start();

        pane = Ui.start();
        // A one-element array so the listener can set it; it records any component added to the
        // pane from a thread other than the event thread.
        boolean[] swappedOffTheEventThread = {false};
        ContainerListener swaps = new ContainerAdapter() {
            @Override
            public void componentAdded(ContainerEvent e) {
                swappedOffTheEventThread[0] |= !SwingUtilities.isEventDispatchThread();
            }
        };
        pane.addContainerListener(swaps);
        Ui.click(pane, "Multiplayer");
        Ui.click(pane, "Connect to Server");
        connect("Nobody");
        waitForMessage("Could not establish Connection");
        Ui.click(pane, "Back");
        assertTrue(Ui.screen(pane) instanceof ConnectMenu);

        // A server that closes the connection before the whole world is sent.
        ServerSocket server = new ServerSocket(22541);
        connect("Cut");
        Socket client = server.accept();
        // Only the header and one of the 6000 tiles arrive before the close, so loading must fail
        // instead of starting the game.
        client.getOutputStream().write("start:100:60\n2:0:0\n".getBytes());
        client.close();
        waitForMessage("Could not establish Connection");
        Ui.click(pane, "Back");

        connect("ABCDEFGHIJKLMNOPQRST");
        client = server.accept();
        client.setSoTimeout(5000);
        // The load screen shows while the client waits for the greeting.
        assertTrue(Ui.screen(pane) instanceof LoadMenu);
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
        OutputStream out = client.getOutputStream();
        StringBuilder world = new StringBuilder("start:100:60\n");
        int[][] tiles = Ui.flatWorld();
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 60; y++) {
                world.append(tiles[x][y]).append(':').append(x).append(':').append(y).append('\n');
            }
        }
        out.write((world + "I:3\nA:1700:900:0:-1:Server:0\nX\n").getBytes());
        // The 20-letter name arrives as its first 14 characters.
        assertEquals("ABCDEFGHIJKLMN", in.readLine());

        Ui.waitFor("the game", () -> Ui.screen(pane) instanceof PaintPanel);
        PaintPanel panel = (PaintPanel) Ui.screen(pane);
        assertFalse(swappedOffTheEventThread[0]);
        pane.removeContainerListener(swaps);
        // At least three empty address answers plus 200 ms more pass before the game is drawn once
        // into an offscreen image, so painting runs with an empty address in place.
        Ui.waitFor("the empty address", () -> answered.get() >= 3);
        Thread.sleep(200);
        Ui.run(() -> panel.paint(new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics()));
        assertEquals(100, panel.getMap().getWidth());
        assertEquals(2, panel.getMap().getTile(50, 33));
        assertEquals("Server", PaintPanel.players.get(0).getName());
        // The client's own P: lines end with the id 3 it was given.
        assertTrue(Ui.readUntil(in, "P:").endsWith(":3"));

        // Clears 50,33, moves the Server player to x 1800 and adds Carol under id 7, the id the
        // later R:7 line names to remove her.
        out.write("T:0:50:33\nP:1800:900:0:1:0.0:0.0:0\nA:0:0:0:-1:7:Carol\n".getBytes());
        Ui.waitFor("the server's edit and moves", () -> panel.getMap().getTile(50, 33) == 0
                && PaintPanel.players.get(0).getX() == 1800 && PaintPanel.players.size() == 2);
        assertEquals("Carol entered the game", panel.getMsg().getMessage());
        out.write("R:7\n".getBytes());
        Ui.waitFor("Carol leaving", () -> PaintPanel.players.size() == 1);
        assertEquals("Carol left the game", panel.getMsg().getMessage());

        Ui.waitFor("landing", () -> !panel.getPlayer().isJump());
        Ui.clickTile(panel, 52, 34, MouseEvent.BUTTON1);
        assertEquals("T:0:52:34", Ui.readUntil(in, "T:"));

        Ui.type(panel, KeyEvent.VK_ESCAPE, (char) 27);
        Ui.click(pane, "End");
        // Ending from the pause menu sends Y before returning to the title menu.
        assertEquals("Y", Ui.readUntil(in, "Y"));
        assertTrue(Ui.screen(pane) instanceof StartMenu);
        client.close();

        Ui.click(pane, "Multiplayer");
        Ui.click(pane, "Connect to Server");
        connect("");
        client = server.accept();
        out = client.getOutputStream();
        // No A: line this time, so the greeting holds only the world, the id 4 and X.
        out.write((world + "I:4\nX\n").getBytes());
        // With the name field empty, the line the client sends is the text null.
        assertEquals("null", new BufferedReader(new InputStreamReader(client.getInputStream())).readLine());
        Ui.waitFor("the game", () -> Ui.screen(pane) instanceof PaintPanel);
        client.close();
        server.close();
        // Closing both sockets during play leads to the Connection Lost message, and Back returns
        // to the connect menu.
        waitForMessage("Connection Lost");
        Ui.click(pane, "Back");
        assertTrue(Ui.screen(pane) instanceof ConnectMenu);
        addressService.close();
    }
}
