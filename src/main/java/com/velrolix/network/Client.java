/*
 * Connects to a game host on TCP port 22541 and keeps the local Map and the shared
 * PaintPanel.players list in step with it. Messages are newline-terminated text lines with
 * colon-separated fields, picked by their first character. The constructor opens the socket.
 * receiveMap then reads the setup stream up to the X marker and answers with the player's name,
 * which the Server's setup thread waits for. After that, run applies live tile, position, join and
 * leave messages. closeConnection clears connectionLost so that run's closing failure is not
 * reported as a lost connection.
 */
package com.velrolix.network;

import com.velrolix.Game;
import com.velrolix.entities.Player;
import com.velrolix.gui.PaintPanel;
import com.velrolix.map.Map;
import com.velrolix.menu.LoadMenu;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

public class Client extends Thread {

	private Game game;
	private Socket client;
	private Map map;
	/**
	 * True until closeConnection runs; while it is true, any failure in run's read loop calls
	 * game.exitMultiplayer.
	 */
	private boolean connectionLost;

	public Client(String ip, Map map, Game game) {
		this.map = map;
		this.game = game;
		connectionLost = true;
		try {
			client = new Socket(ip, 22541);
			// With a 10 second read timeout, readLine throws if no line arrives for that long, and
			// run treats that as a lost connection.
			client.setSoTimeout(1000 * 10);
		} catch (Exception e) {
			// The socket stays null here, so callers must check Game.connected before using this
			// client.
			Game.connected = false;
		}
	}

	/**
	 * Runnable thread, which overrides the standard run method of the thread
	 * class
	 */
	@Override
	public void run() {
		while (true) {
			try {

				BufferedReader in = new BufferedReader(new InputStreamReader(
						client.getInputStream()));
				String msg;

				while ((msg = in.readLine()) != null) {
					// An empty line makes charAt throw, and the catch below handles that like a
					// lost connection.
					if (msg.charAt(0) == 'T') {
						// Fields 1 to 3 are passed in the same order as the map lines read in
						// receiveMap.
						String[] temp = msg.split("\\:");
						map.setTileReceive(Integer.parseInt(temp[1]),
								Integer.parseInt(temp[2]),
								Integer.parseInt(temp[3]));
					}
					// Layout is P:x:y:frame:direction:hspeed:vspeed:id; the frame is not applied.
					// For example, "P:120:340:2:1:0.5:0.0:3" moves player 3 to (120,340) with
					// direction 1.
					if (msg.charAt(0) == 'P') {
						String[] temp = msg.split("\\:");
						for (int i = 0; i < PaintPanel.players.size(); i++) {
							if (PaintPanel.players.get(i).getId() == Integer
									.parseInt(temp[7])) {
								PaintPanel.players.get(i).setX(
										Integer.parseInt(temp[1]));
								PaintPanel.players.get(i).setY(
										Integer.parseInt(temp[2]));
								PaintPanel.players.get(i).setLastDirection(
										Integer.parseInt(temp[4]));
								PaintPanel.players.get(i).setHorizontalSpeed(
										Double.parseDouble(temp[5]));
								PaintPanel.players.get(i).setVerticalSpeed(
										Double.parseDouble(temp[6]));
							}
						}
					}
					// Live joins use the Server's sendAddPlayer layout, with id at index 5 and
					// name at 6. This is the reverse of the setup layout in receiveMap.
					if (msg.charAt(0) == 'A') {
						String[] temp = msg.split("\\:");
						Player player = new Player(Integer.parseInt(temp[1]),
								Integer.parseInt(temp[2]),
								Integer.parseInt(temp[5]));
						player.setFrame(Integer.parseInt(temp[3]));
						player.setLastDirection(Integer.parseInt(temp[4]));
						player.setName(temp[6]);
						PaintPanel.players.add(player);
						game.getPaintPanel()
								.getMsg()
								.setMessage(player.getName() + " entered the game");
					}
					if (msg.charAt(0) == 'R') {
						String[] temp = msg.split("\\:");
						for (int i = 0; i < PaintPanel.players.size(); i++) {
							if (PaintPanel.players.get(i).getId() == Integer
									.parseInt(temp[1])) {
								game.getPaintPanel()
										.getMsg()
										.setMessage(PaintPanel.players.get(i).getName()+" left the game");
								// The decrement keeps the index on the element that shifted into
								// the removed slot.
								PaintPanel.players.remove(i--);
							}
						}
					}

				}
				// The end of the stream: the server has closed the connection.
				if (msg == null) {
					throw new IOException("Connection closed");
				}
			} catch (Exception e) {
				// The flag tells a deliberate close apart from a dropped link.
				if (this.connectionLost) {
					game.exitMultiplayer("Connection Lost");
				}
				break;
			}
			try {
				Thread.sleep(16);
			} catch (InterruptedException ie) {
				break;
			}
		}
	}

	/**
	 * Closes the connection to the server
	 */
	public void closeConnection() {
		try {
			// This is cleared before the socket closes, because closing makes run's pending read
			// fail.
			this.connectionLost = false;
			// Y makes the host's ClientThread remove this player and broadcast R to the others.
			this.send("Y\n");
			client.close();
			// Later sends then fail inside their try blocks, and send sets Game.connected to
			// false.
			this.client = null;
		} catch (IOException e) {
		}
	}

	/**
	 * Writes the bytes as given, so the caller must add the trailing newline the host's readLine
	 * needs.
	 */
	public void send(String msg) {
		try {
			DataOutputStream out = new DataOutputStream(
					client.getOutputStream());
			out.write(msg.getBytes());
		} catch (Exception e) {
			Game.connected = false;
		}
	}

	/**
	 * Retrieves the map from the server
	 * 
	 * @param p
	 *            local player, receives its id from the server
	 * @param menu
	 *            menu for observing the process
	 */
	public void receiveMap(Player p, LoadMenu menu) {
		boolean end = false;

		// Runs until X sets end, or until a failure breaks out, in which case Game.connected is
		// set to false. Either way, the name is still sent afterwards.
		while (!end) {
			try {
				String msg;
				BufferedReader in = new BufferedReader(new InputStreamReader(
						client.getInputStream()));
				// Both values are doubles so that count / data is not integer division. For a 20
				// by 10 map, data is 200, and after 50 tile lines the progress is 0.25.
				double data = 0;
				double count = 0;

				while ((msg = in.readLine()) != null) {
					if (end)
						break;
					String[] temp = msg.split("\\:");
					// This test must come before the generic three-field case, because "start:w:h"
					// also has three fields.
					if (temp.length == 3 && temp[0].equals("start")) {
						map.setSize(Integer.parseInt(temp[1]),
								Integer.parseInt(temp[2]));
						data = Integer.parseInt(temp[1])
								* Integer.parseInt(temp[2]);

					} else if (temp.length == 3) {
						map.setTileReceive(Integer.parseInt(temp[0]),
								Integer.parseInt(temp[1]),
								Integer.parseInt(temp[2]));
						count++;
						menu.setValue(count / data);
					}

					// Tile lines start with a number, so none of the letter checks below match
					// them.
					if (msg.charAt(0) == 'I') {
						p.setId(Integer.parseInt(temp[1]));
					}
					// Setup layout from sendData is A:x:y:frame:direction:name:id; the frame is
					// skipped.
					if (msg.charAt(0) == 'A') {
						Player player = new Player(Integer.parseInt(temp[1]),
								Integer.parseInt(temp[2]),
								Integer.parseInt(temp[6]));
						player.setLastDirection(Integer.parseInt(temp[4]));
						player.setName(temp[5]);
						System.out.println(temp[5]);
						PaintPanel.players.add(player);

					}
					if (msg.charAt(0) == 'P') {
						System.out.println("player");

					}
					if (msg.charAt(0) == 'R') {
						for (int i = 0; i < PaintPanel.players.size(); i++) {
							if (PaintPanel.players.get(i).getId() == Integer
									.parseInt(temp[1])) {
								game.getPaintPanel()
										.getMsg()
										.setMessage(PaintPanel.players.get(i).getName()+" left the game");
								PaintPanel.players.remove(i--);
							}
						}

					}
					if (msg.charAt(0) == 'X') {
						end = true;
						// Leaving with msg non-null skips the end-of-stream exception below.
						break;
					}

				}
				// The end of the stream before the end marker: the server has closed the connection.
				if (msg == null) {
					throw new IOException("Connection closed");
				}
			} catch (Exception e) {
				Game.connected = false;
				break;
			}
		}
		// Server.receiveName reads this line; a missing name is sent as the text "null".
		send((p.getName() == null) ? "null\n" : p.getName() + "\n");
	}

	/**
	 * Sends a player that can be interpreted by the server
	 * 
	 * @param p
	 *            player whose position and state are sent
	 */
	public void sendPlayer(Player p) {
		try {
			DataOutputStream out = new DataOutputStream(
					client.getOutputStream());
			// Camera coordinates are truncated to int; the field order matches the P parsing in
			// run and in the host's ClientThread. Write errors are ignored.
			out.write(("P:" + (int) p.getCamera().getX() + ":"
					+ (int) p.getCamera().getY() + ":" + p.getFrame() + ":"
					+ p.getLastDirection() + ":" + p.getHorizontalSpeed() + ":"
					+ p.getVerticalSpeed() + ":" + p.getId() + "\n")
					.getBytes());
		} catch (Exception ie) {
		}
	}
}
